// Stand-in for the DataEye analytics SDK: sends nothing, only logs each call (tag DCAgent).
package com.dataeye;

import android.content.Context;
import android.util.Log;

public class DCAgent {
	public static void setReportMode(int mode) {
		Log.i("DCAgent", "setReportMode " + mode);
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onPause(Context context) {
		Log.i("DCAgent", "onPause");
	}

	public static void onResume(Context context) {
		Log.i("DCAgent", "onResume");
	}

	public static void onKillProcessOrExit() {
		Log.i("DCAgent", "onKillProcessOrExit");
	}
}
