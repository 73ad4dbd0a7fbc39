/*
 * Hosts a Cocos2d-x game and bridges it to the Downjoy SDK for login, logout and payment, to
 * TalkingData and DataEye analytics, and to device features such as shake detection, vibration and
 * volume. Callers post integer codes to m_hanlder, which runs the matching method on the UI thread
 * through the static _self reference. SDK callbacks post result codes back to the same handler to
 * show toasts. Login results and shake events go to native code through JniHelper. The Activity
 * lifecycle methods pause, resume and tear down the SDK and the shake listener.
 */
package com.brabefen.xiyou;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dataeye.DCAgent;
import com.downjoy.CallbackListener;
import com.downjoy.Downjoy;
import com.downjoy.DownjoyError;
import com.tendcloud.tenddata.TalkingDataGA;

import java.io.File;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.plugin.PluginWrapper;

public class XiYou extends Cocos2dxActivity {
	static XiYou _self;

	private Downjoy downjoy;
	
	ShakeListener shakeListener;

	private Vibrator m_vibrator;
	static boolean loginSuccess = false;

	/**
	 * Codes 0 to 9 run actions on _self and codes 10 to 13 only show result toasts. Codes with no
	 * case, such as 2, are ignored.
	 */
	public Handler m_hanlder = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10:
				Toast.makeText(XiYou.this, "登录成功", Toast.LENGTH_SHORT).show();
				break;
			case 11:
				Toast.makeText(XiYou.this, "登录失败", Toast.LENGTH_SHORT).show();
				break;

			case 12:
				Toast.makeText(XiYou.this, "支付成功", Toast.LENGTH_SHORT).show();
				break;
			case 13:
				Toast.makeText(XiYou.this, "支付失败", Toast.LENGTH_SHORT).show();
				break;
			case 0:
				_self.onLogin();
				break;
			case 1:
				_self.onPay();
				break;
			case 3:
				_self.onLoginout();
				break;
			case 4:
				_self.ShakeListenerStart();
				break;
			case 5:
				_self.ShakeListenerEnd();
				break;
				case 6:
					
					_self.ToVibrator();
				break;
				case 7:
					_self.onExit();
					break;
				case 8:
					_self.upAudio();
					break;
				case 9:
					_self.downAudio();
					break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// _self must be set before any message reaches the handler, because every action case
		// calls through it.
		_self = this;
		
		// Initialises the SDK before the plugin layer and analytics start.
		DLSdkInit();
        PluginWrapper.init(this);
        PluginWrapper.setGLSurfaceView(Cocos2dxGLSurfaceView.getInstance());
        //统计
        TalkingDataGA.init(this, "YOUR_TALKINGDATA_APP_KEY", "Test");//前一个参数为程序申请的APPKey,后一个参数为渠道名称	
        DCAgent.setReportMode(2);
        DCAgent.setDebugMode(true);    	
        // -----短代获取短代回调-----
        JniHelper.LoginCode(DLSdkConfig.LOGIN_CODE);
	}

	static {
		// Runs once when the class loads, before onCreate. It prefers a native library placed
		// under files/resupdate and falls back to the one bundled with the APK, so a downloaded
		// library replaces the bundled one.
		Context context = MyApplication.getInStance();
		String sofile = context.getFilesDir() + "/resupdate/libcocos2dcpp.so";
		File file = new File(sofile);
		if (file.exists()) {
			System.load(sofile);
		} else {
			System.loadLibrary("cocos2dcpp");
		}
	}
	
	//判断网络连接
	 public void checkNetwork() { 
		 // With no network, a dialog offers the system settings screen or quits the process. With
		 // a network, the SDK is initialised again.
		 if (!APNUtil.isNetworkAvailable(this)) { 
			 AlertDialog.Builder ab = new AlertDialog.Builder(this); 
			 ab.setMessage("网络未连接,请设置网络"); 
			 ab.setPositiveButton("设置", new DialogInterface.OnClickListener() { 
				 public void onClick(DialogInterface dialog, int which) {
				 Intent intent =new Intent(Settings. ACTION_SETTINGS); 
				 startActivityForResult(intent, 0);
				 } 
			 }); 
			ab.setNegativeButton ("退出", new DialogInterface.OnClickListener() {
			 @Override
			  public void onClick(DialogInterface dialog, int which) {
				System. exit(0); 
			}
			}); 
			ab.show(); 
			} else {
	        DLSdkInit();
			} 
	 } 	
	/**
	 * 初始化方法
	 */
	private void DLSdkInit() {
		// A failure is only printed, which leaves downjoy null. onPause, onResume and onDestroy
		// check for null, but the login, logout and payment methods call it directly.
		try {

			downjoy = Downjoy.getInstance(this, DLSdkConfig.MERCHANT_ID,
					DLSdkConfig.APP_ID, DLSdkConfig.SERVER_SEQ_NUM,
					DLSdkConfig.APP_KEY);
			downjoy.showDownjoyIconAfterLogined(true);
			downjoy.setInitLocation(4);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * 登录
	 */ 
	protected  void  onLogin(){

    downjoy.openLoginDialog(this, new CallbackListener() {
        // 登录成功方法

		public void onLoginSuccess(Bundle data) {
			String dj_mid = data.getString("dj_mid");
			String dj_username = data.getString("dj_username");
			String dj_nickname = data.getString("dj_nickname");
			String dj_token = data.getString("dj_token");
			// Queues the success toast; the handler shows it on the UI thread.
			_self.m_hanlder.sendEmptyMessage(10);
			Log.e("DLGameSDK", "DLGameSdk登录接口返回数据:" + dj_mid + "," + dj_username
					+ "," + dj_nickname);
			// The token is kept for GameLogic and sent to native code as "mid,token". For example,
			// mid 123 and token abc are sent as "123,abc".
			GameLogic.sessionID = dj_token;
			JniHelper.UserLogin(2, dj_mid+","+dj_token);
			
		}

        @Override
        public void onError(Error error) {
            Log.e("onError:", error.getMessage());
        }

        //登录失败方法
        @Override
        public void onLoginError(DownjoyError error) {
            int errorCode = error.getMErrorCode();
            String errorMessage = error.getMErrorMessage();
            Log.e("onLoginError:", errorCode + "|" + errorMessage);
			_self.m_hanlder.sendEmptyMessage(11);
        }
    });
}
	
	
	/**
	 * 登出
	 */ 
	protected  void  onLoginout(){
		downjoy.logout(this,new CallbackListener() {
            //注销成功
            @Override
            public void onLogoutSuccess() {
            	Log.e("TAG","登出成功");
            }

            //注销失败
            @Override
            public void onLogoutError(DownjoyError error) {
                int errorCode = error.getMErrorCode();
                String errorMessage = error.getMErrorMessage();
                Log.e("onLogoutError:", errorCode + "|" + errorMessage);
            }

            @Override
            public void onError(Error error) {
                Log.e("onError:", error.getMessage());
            }
        });
	}
	
	/**
	 *  支付
	 */ 
	
	protected  void  onPay(){

		// The amount comes from GameLogic.money, which must be set before code 1 is posted. Each
		// call creates a new random UUID, so no two payment requests share an identifier.
		downjoy.openPaymentDialog(this, 
				GameLogic.money,
				"元宝",
				UUID.randomUUID().toString(),
				new CallbackListener() {
				
				//支付成功
		        @Override
		        public void onPaymentSuccess(String extInfo_back) {
		            Log.e("payment success! \n extInfo_back:", extInfo_back);
		            _self.m_hanlder.sendEmptyMessage(12);
		        }
		
		        //支付失败
		        @Override
		        public void onPaymentError(DownjoyError error, String extInfo_back) {
		            int errorCode = error.getMErrorCode();
		            String errorMessage = error.getMErrorMessage();          
		            Log.e("onPaymentError:", 
		            		errorCode + "|" + errorMessage + 
		            		"\n extInfo_back:" + extInfo_back);
		            _self.m_hanlder.sendEmptyMessage(13);
		        }
		
		        @Override
		        public void onError(Error error) {
		            Log.e("onError:", error.getMessage());
		        }
            }
        );
		
	}


	protected void ShakeListenerEnd() {
		shakeListener.stop();
	}

	protected void ShakeListenerStart() {
		// Stops any existing listener first, so repeated calls, one on every onResume, leave only
		// one active.
		if (shakeListener != null) {
			shakeListener.stop();
		}
		shakeListener = new ShakeListener(this);
		shakeListener.start();
		shakeListener.setOnShakeListener(new ShakeListener.OnShakeListener() {

			@Override
			public void onShake() {
				System.out.println("shake");
				// The shake callback does not run on the GL thread, so the native call is posted
				// to it.
				runOnGLThread(new Runnable() {
					public void run() {
							JniHelper.Shake();
					}
				});
			}
		});
	}

	protected void ToVibrator() {
		m_vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			// The first value is the delay before vibrating, then on and off times alternate: wait
			// 400 ms, vibrate 600 ms, pause 400 ms, vibrate 600 ms. A repeat index of -1 plays the
			// pattern once.
			long[] pattern = { 400, 600, 400, 600 }; 
			m_vibrator.vibrate(pattern, -1);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        TalkingDataGA.onPause(this);
        DCAgent.onPause(this);
		if (downjoy != null) {
			downjoy.pause();
		}	
	}

	@Override
	protected void onResume() {
		super.onResume();
		 TalkingDataGA.onResume(this);
		 DCAgent.onResume(this);
		ShakeListenerStart();
		if (downjoy != null) {
			downjoy.resume(this);
		}

	}

	@Override
	protected void onDestroy() {
		// Teardown order: stop shake detection, report the exit to analytics, log out, then
		// destroy the SDK. Setting downjoy to null makes the later null checks skip it.
		super.onDestroy();
		ShakeListenerEnd();
		DCAgent.onKillProcessOrExit();
		onLoginout();
		if (null != downjoy) {
			downjoy.destroy();
			downjoy = null;
		}

	}

	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// XiYou should create stencil buffer
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
    public void onExit()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定退出游戏吗？");
        builder.setTitle("退出游戏");
        builder.setPositiveButton("退出", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                // The process is ended explicitly after finishing the Activity.
                finish();
                System.exit(0);
            }
        });
        builder.setNeutralButton("取消", new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which) 
            {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    
    public void upAudio()
    {
    	AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // 调高声音
        audioManager.adjustVolume(
        		AudioManager.ADJUST_RAISE,
                50);
    }
    
    public void downAudio()
    {
    	AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // 调低声音
        audioManager.adjustVolume(
        		AudioManager.ADJUST_LOWER,
                0);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
    	// Returns true without acting, so the menu key is consumed.
    	case KeyEvent.KEYCODE_MENU: 
    	break;
	case KeyEvent.KEYCODE_BACK:
		new AlertDialog.Builder(this)
				.setTitle("标题")
				.setMessage("是否退出？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming kills the package and ends the process. Cancelling
								// only closes the dialog.
								ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
								am.restartPackage("com.brabefen.xiyou.dl");
								System.exit(0);
							}
						}).setNegativeButton("取消", null).show();
		break;
	default:
		// Every key except Menu and Back keeps the default handling.
		return super.onKeyDown(keyCode, event);
	}

    return true;
    }
}
