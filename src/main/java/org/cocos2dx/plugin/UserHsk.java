/*
 * Implements InterfaceUser mostly with stubs, and adds helpers that play a bundled raw video in a
 * full-screen VedioDialog, read version and ID strings, and report results. The constructor stores
 * the Activity and itself in static fields, so callBack, which VedioDialog and VedioActivity call
 * when playback ends, reports through the most recently built instance.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.Hashtable;

public class UserHsk implements InterfaceUser {

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Constants and Fields
	/////////////////////////////////////////////////////////////////////////////////////////////
	private static final String LOG_TAG = "UserHsk";
	/**
	 * Shared statically. The constructor casts its Context to Activity, so passing any other
	 * Context throws ClassCastException.
	 */
	private static Activity mContext = null;
	protected static UserHsk mPlugin = null;
	private static boolean bDebug = false;
	SPCache mSpCache ;
	public static int CODE_VIDEO_PLAY_COMPLETE = 1;
	public static int CODE_VIDEO_PLAY_FAILD = 2;

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////////    
	public UserHsk(Context context) 
	{
		mContext = (Activity)context;
		mPlugin = this;
		mSpCache = new SPCache(context, "soversion");

	}

	protected static void LogD(String msg) {
		if (bDebug) {
			Log.d(LOG_TAG, msg);
		}
	}

	protected static void LogE(String msg, Exception e) {
		Log.e(LOG_TAG, msg, e);
		e.printStackTrace();
	}

	/**
	 * @param rawName 资源文件名称。 放在R.raw目录下
	 **/
	public void showVedio(final String rawName) {
		LogD("showVedio invoked! event : " );

		try {
			PluginWrapper.runOnMainThread(new Runnable() {

				@Override
				public void run() {
					// The raw resource is looked up by name at run time. An unknown name gives id
					// 0, so the URI then ends in /0.
					int id=mContext.getResources().getIdentifier(rawName, "raw", mContext.getPackageName());
					Uri url = Uri.parse("android.resource://" + mContext.getPackageName()+"/"+id); 

					// The dialog theme is also resolved by name, so a FullScreenDialog style must
					// exist in the app package.
					int theme = mContext.getResources().getIdentifier("FullScreenDialog", "style", mContext.getPackageName());
					VedioDialog vedioDialog = new VedioDialog(mContext, theme, url);
					vedioDialog.show();
				}
			});


		}catch(Exception e){
			LogE("Exception in showVedio", e);

		}


	}

	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
	}

	public void login() {
		
	}

	public void logout() {

	}

	public boolean isLogined() {

		return false;
	}

	public String getSessionID() {

		return null;
	}

	public void setDebugMode(boolean debug) {
		bDebug = debug;
	}

	public String getSDKVersion() {
		return "1.0";
	}

	public String getGameVersion() {
		String version = "";
		try{
			PackageManager manager = mContext.getPackageManager();
			PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
			version = info.versionName;
			// A stored inner_version overrides the package versionName, which is used only when
			// that key is absent. If the package lookup fails, the result is an empty string.
			return mSpCache.getString("inner_version", version);
		}catch(PackageManager.NameNotFoundException e){
			e.printStackTrace();
		}
		return "";
	}

	public String getPluginVersion() {
		return "1.0";
	}

	/**
	 * This is static so the dialog and activity can report without holding a reference. mPlugin
	 * stays null until a UserHsk has been constructed.
	 */
	protected static void callBack(int code, String msg){
		UserWrapper.onActionResult(mPlugin, code, msg);
		LogD("User result : " + code + " msg : " + msg);
	}

	////调试专用函数
	public void log(String msg){
		Log.i("cocos2dx", msg);
	}

	
	public String getDeviceID()
	{
		String deviceID = "";
		try{
			// Returns whatever getDeviceId gives. Any exception yields the empty string.
			TelephonyManager tm = (TelephonyManager)mContext.getSystemService(Context.TELEPHONY_SERVICE);   
			deviceID = tm.getDeviceId();  
			return deviceID;
		}catch(Exception e){
			return deviceID;
		}
	}
	
	public String getGameId() {
		String id = "";
		try{
			// Reads the string resource named gameId. If it is missing, the lookup gives 0,
			// getString throws, and the empty string is returned.
			int stringId = mContext.getResources().getIdentifier("gameId",
					"string", mContext.getPackageName());
			id = mContext.getResources().getString(stringId); 
			return id;
		}catch(Exception e){
			return id;
		}
	}


}
