/*
 * Full-screen activity that plays the Uri passed in its intent under INTENT_URL_KEY in a
 * VideoView. Once playback completes, it reports code 0 through UserHsk.callBack and finishes.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

public class VedioActivity extends Activity implements OnCompletionListener {

    public static final String INTENT_URL_KEY= "INTENT_URL_KEY";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, which the framework
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                         WindowManager.LayoutParams.FLAG_FULLSCREEN); 

        Uri url = getIntent().getParcelableExtra(INTENT_URL_KEY);
        System.out.println(url);
        //实例化VideoView
        VideoView mVideoView = new VideoView(this);
        //设置使用哪个VideoView
        setContentView(mVideoView);
        // The listener is set before playback starts, so onCompletion receives the end of this
        // video.
        mVideoView.setOnCompletionListener(this);
        //设置视频路径
        mVideoView.setVideoURI( url);
        //开始播放
        mVideoView.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
    	UserHsk.callBack(0, "");
        finish();
    }
}
