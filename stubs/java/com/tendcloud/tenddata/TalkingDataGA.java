// Stand-in for the TalkingData analytics SDK: sends nothing, only logs each call (tag TalkingDataGA).
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TalkingDataGA {
	public static void init(Context context, String appKey, String channel) {
		Log.i("TalkingDataGA", "init " + channel);
	}

	public static void onPause(Activity activity) {
		Log.i("TalkingDataGA", "onPause");
	}

	public static void onResume(Activity activity) {
		Log.i("TalkingDataGA", "onResume");
	}
}
