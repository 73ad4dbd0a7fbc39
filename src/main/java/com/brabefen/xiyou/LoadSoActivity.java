/*
 * Checks a server for a newer resource package before it opens the XiYou activity. onCreate shows
 * the stored version, starts a cycling hint text and requests version info. A non-empty download
 * link leads to downloadUrl, which saves a zip, unpacks it, records the new version and starts
 * XiYou. With no link, XiYou starts after a short delay. Request, download and unpack failures
 * stay on this screen with a message.
 */
package com.brabefen.xiyou;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.brabefen.xiyou.dl.R;
import com.brabefen.xiyou.http.Message.VersionReceiveMsg;
import com.brabefen.xiyou.http.SPCache;
import com.brabefen.xiyou.http.utils.HttpClientHelper;
import com.brabefen.xiyou.http.utils.ZipUtils;

import java.io.File;
import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadSoActivity extends Activity {  
	/**
	 * Message 1 advances the hint text and reposts itself every 100 ms, so it loops until
	 * removeMessages(1). Message 2 opens XiYou and closes this screen.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mCurrUpdateHintIndex++;

				// Wraps the index, giving 0, 1, 2, 0 across the three hints.
				if(mCurrUpdateHintIndex >= updateHintStrArr.length){
					mCurrUpdateHintIndex = 0;
				}

				mShowProgressTv.setText(updateHintStrArr[mCurrUpdateHintIndex]);

				handler.sendEmptyMessageDelayed(1, 100);

				break;

			case  2:
				Intent intent = new Intent();
				intent.setClass(activity, XiYou.class);
				activity.startActivity(intent);
	       		finish();
			// Case 2 falls through to here, which only breaks.
			default:
				break;
			}
		}
		
	};
	LoadSoActivity activity;
		
	int mCurrUpdateHintIndex;
	public static final String[] updateHintStrArr = {
		"检测是否有新版本中.",
		"检测是否有新版本中..",
		"检测是否有新版本中..."
	};
	
	public static final String LOADZIPPATH = "resupdate/download.zip";
	public static final String GAME_CODE = "2";
	public static final String LOADSOPATH = "resupdate/libcocos2dcpp.so";
	TextView mShowProgressTv;
	TextView mCurrVersionTv;
	ProgressBar mProgressBar;
	SPCache mSpCache;
	
	VersionReceiveMsg mVersionReceivemsg;
	
	protected void onDestroy(){
		super.onDestroy();
		
		// Stops the self-reposting hint loop once the activity is gone.
		handler.removeMessages(1);
	}
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
		setContentView(R.layout.loadso_main);
		
		mCurrUpdateHintIndex = 0;
 
       // Must be set before getInitVersion runs below, since that method reads this field.
       activity=this;
		mShowProgressTv = findViewById(R.id.loadsomain_showprogress_tv);
		mCurrVersionTv = findViewById(R.id.loadsomain_currversion_tv);
		mProgressBar = findViewById(R.id.loadsomain_load_progressbar);
		mSpCache = new SPCache(this, "soversion");
		
		// The version saved after the last unpack; before any update it falls back to the app's
		// versionName, or "" if the package lookup fails.
		String versionCode = mSpCache.getString("inner_version", getInitVersion());
		mCurrVersionTv.setText(versionCode);
		
		mShowProgressTv.setText(updateHintStrArr[mCurrUpdateHintIndex]);
		mProgressBar.setProgress(0);
		
		handler.sendEmptyMessageDelayed(1, 100);
		
		String gameId = getResources().getString(R.string.gameId);
		requestVersionInfo(versionCode, gameId);
    }

    private String getInitVersion() {
		String version = "";
		try {
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(activity.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return version;
	}

	public void requestVersionInfo(String versionNo, String gameNo) {
    	// The base address comes from the checkVersionUrl system property if set, with the version
    	// and game id appended as query parameters.
    	String baseUrl = System.getProperty("checkVersionUrl", "http://203.0.113.10:8080/Control9500/checkVersion.jsp");
    	String url = baseUrl	
    					+ "?versionId=" + versionNo
    					+ "&gameId=" + gameNo;

    	HttpClientHelper.put(url, new JsonHttpResponseHandler(){

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(activity, "请求版本信息失败", Toast.LENGTH_SHORT).show();
				handler.removeMessages(1);
				mShowProgressTv.setText("请求版本信息失败");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				VersionReceiveMsg msg = new VersionReceiveMsg();

				try {
					msg.setStatus(response.getInt("status"));

					// Only status 0 fills the next version, link and size; the link check below
					// then decides the path.
					if(msg.getStatus() == 0){
						msg.setNextVersion(response.getString("nextVersion"));
						msg.setDownload(response.getString("download"));
						// Size arrives as a string, so a non-numeric value throws
						// NumberFormatException, which is caught below.
						msg.setSize(Long.valueOf(response.getString("size")));
					}

					System.out.println(response);

					mVersionReceivemsg = msg;
					
					if( msg.getDownload() != null && msg.getDownload().length() > 0 ){
						// 下载url
						handler.removeMessages(1);
						downloadUrl(msg.getDownload());
					}else{
						Toast.makeText(activity, "已经是最新版本", Toast.LENGTH_SHORT).show();
						
						handler.removeMessages(1);
						mShowProgressTv.setText("已经是最新版本");
						
						// Waits 700 ms so the up-to-date text is visible before message 2 opens
						// XiYou.
						handler.sendEmptyMessageDelayed(2, 700);
					}

				} catch (JSONException | NumberFormatException e) {
					e.printStackTrace();
					onFailure(statusCode, headers, e, response);
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// A non-JSON failure is passed on with a null body, so both failure kinds share
				// one handler.
				onFailure(statusCode, headers, throwable, (JSONObject) null);
			}
		});
    }
    
    public void downloadUrl(String url){
		File file = getFilesDir();
		// The zip is saved under the app's private files directory, at resupdate/download.zip.
		File saveFile = new File(file, LOADZIPPATH);
		
		// Creates the resupdate directory on first use so the file can be written.
		if( !saveFile.getParentFile().exists() ){
			saveFile.getParentFile().mkdirs();
		}
		
		HttpClientHelper.get(url, new FileAsyncHttpResponseHandler(saveFile){

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);

				// Multiplies as long before dividing, so large sizes do not overflow int; 512 of
				// 2048 bytes gives 25.
				mProgressBar.setProgress((int) (bytesWritten * 100L / totalSize));
				
				String totalStr = bytes2kb(totalSize);
				String progressStr = bytes2kb(bytesWritten);
				mShowProgressTv.setText("正在下载: " + progressStr +" / "+ totalStr);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
				
				Toast.makeText(activity, "下载失败!", Toast.LENGTH_SHORT).show();
				mShowProgressTv.setText("下载失败!");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				try {
					// Unpacks into the zip's own directory, resupdate.
					ZipUtils.upZipFile(file, file.getParent());

					// 解压成功，记录新版本号
					mSpCache.putString("inner_version", mVersionReceivemsg.getNextVersion());
					
					Intent intent = new Intent();
					intent.setClass(activity, XiYou.class);
					activity.startActivity(intent);
		       		finish();
				} catch (Exception e) {
					Toast.makeText(activity, "解压文件失败!", Toast.LENGTH_SHORT).show();
					mShowProgressTv.setText("解压文件失败!");
				}
			}
		});

    }
    
    /**
     * Divides by 1 MiB, rounded up to two decimals, and uses MB only when the result exceeds 1;
     * otherwise it divides by 1024 for KB. For example, 1572864 bytes gives 1.5 MB, while exactly
     * 1048576 gives 1.0, which is not above 1, so it returns 1024.0 KB.
     */
    public static String bytes2kb(long bytes) {
    	BigDecimal filesize = new BigDecimal(bytes);
    	BigDecimal megabyte = new BigDecimal(1024 * 1024);
    	float returnValue = filesize.divide(megabyte, 2, BigDecimal.ROUND_UP)
    			.floatValue();
    	if (returnValue > 1)
    		return (returnValue + "  MB ");
    	BigDecimal kilobyte = new BigDecimal(1024);
    	returnValue = filesize.divide(kilobyte, 2, BigDecimal.ROUND_UP)
    			.floatValue();
    	return (returnValue + "  KB ");

    }

}
