/*
 * Full-screen, non-cancellable dialog that plays a video Uri in a VideoView built in its
 * constructor. When the video ends, onCompletion reports code 0 through UserHsk.callBack and then
 * posts a dismiss message. Dismissal, button clicks and the stop-time destroy step all go through
 * the nested ButtonHandler, so they run later on that handler's looper rather than inside the
 * calling method.
 */
package org.cocos2dx.plugin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import java.lang.ref.WeakReference;

public class VedioDialog extends Dialog implements OnCompletionListener{

  //================================================================================
    // Handler for button click events for the dialogs
    //================================================================================

    protected static final class ButtonHandler extends Handler {

        protected static final int MSG_DISMISS_DIALOG = 1;
        protected static final int MSG_DESTROY_DIALOG = 2;
        protected static final int MSG_CLICK_EVENT = 3;

        /**
         * The reference is weak so a queued message does not keep the dialog reachable. get() can
         * return null once the dialog has been collected, which MSG_DESTROY_DIALOG checks for.
         */
        private WeakReference<Dialog> mDialog;

        public ButtonHandler(Dialog dialog) {
            mDialog = new WeakReference<Dialog>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
        	
            switch (msg.what) {
            case MSG_CLICK_EVENT:
            	 final DialogInterface.OnClickListener onClickListener = (DialogInterface.OnClickListener) msg.obj;
                 if (onClickListener != null) {
                     onClickListener.onClick(mDialog.get(), msg.arg1);
                 }
                break;

            // Dismisses the object carried in msg.obj, which both senders set to this dialog.
            case MSG_DISMISS_DIALOG:
                ((DialogInterface) msg.obj).dismiss();
                break;
            case MSG_DESTROY_DIALOG:
            	Dialog dialog = mDialog.get();
        		if (dialog != null) {
        			((VedioDialog) dialog).onDestroy();
        		}
            	break;
            default:
                break;
            }
        }

    }

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Constants and Fields
	/////////////////////////////////////////////////////////////////////////////////////////////
	protected Dialog dialog;
	protected Context context;

	public ButtonHandler eventHandler;

	//////////////////////////////////////////////////////////////////////////////////////////////
	// Constructor
	/////////////////////////////////////////////////////////////////////////////////////////////    
	public VedioDialog(Context context, int theme,Uri uri) {
		super(context,theme);
		
		 // Window features must be requested before the setContentView further down, so this order
		 // is required.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);  
		this.context = context;
		dialog = this;
		eventHandler = new ButtonHandler(dialog);
		
		// With both off, neither the back key nor outside taps close the dialog. It stays until
		// dismiss is reached, for example through onCompletion and onCloseClick.
		dialog.setCanceledOnTouchOutside(false);
		setCancelable(false);

        DisplayMetrics dm = new DisplayMetrics();
       
        WindowManager mWm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        mWm.getDefaultDisplay().getMetrics(dm);
      
        System.out.println(uri);
        //实例化VideoView
        VideoView mVideoView = new VideoView(context);
        
        // Sizes the video surface to the full display in pixels, for example 1080 by 1920 on such
        // a screen, instead of the video's own size.
        mVideoView.getHolder().setFixedSize(dm.widthPixels,dm.heightPixels);

        //设置使用哪个VideoView
        setContentView(mVideoView);
        mVideoView.setOnCompletionListener(this);
        //设置视频路径
        mVideoView.setVideoURI( uri);
        //开始播放
        mVideoView.start();

        
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs the empty onDestroy hook through the handler after the dialog stops.
		eventHandler.sendEmptyMessage(ButtonHandler.MSG_DESTROY_DIALOG);
	}
	
	
	@Override
	public void onCompletion(MediaPlayer mp) {

    	UserHsk.callBack(0, "");
		onCloseClick();	
	}

	@Override
	public void dismiss(){
		// Any exception from Dialog.dismiss is caught and dropped, so callers see no error; show
		// does the same.
		try{
			super.dismiss();
		}catch(Exception e){}
	}
	
	@Override
	public void show(){
		try{
			super.show();
		}catch(Exception e){}
	}

	protected void onDestroy(){

	}

  
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Do nothing.
    }

    /**
     * what is sent as both arg1 and arg2, and the handler gives arg1 to the listener as its which
     * value. A null listener skips the click message and only dismisses.
     */
    public final void onButtonClick(int what, DialogInterface.OnClickListener l) {
    	if (l != null) {
            Message.obtain(eventHandler,
                    ButtonHandler.MSG_CLICK_EVENT, what, what, l).sendToTarget();
        }
    	
        // Post a message so we dismiss after the above handlers are executed
        Message.obtain(eventHandler,
                ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
    }
    
    public final void onCloseClick(){
    	 Message.obtain(eventHandler,
                 ButtonHandler.MSG_DISMISS_DIALOG, dialog).sendToTarget();
    }
}
