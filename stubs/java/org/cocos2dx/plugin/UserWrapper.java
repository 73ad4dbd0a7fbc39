// Stand-in for the cocos2d-x plug-in framework's UserWrapper: where the engine would receive a
// plug-in's result, it is logged (tag UserWrapper).
package org.cocos2dx.plugin;

import android.util.Log;

public class UserWrapper {

	public static void onActionResult(InterfaceUser plugin, int code, String msg) {
		String name = plugin == null ? "null" : plugin.getClass().getSimpleName();
		Log.i("UserWrapper", "onActionResult(" + name + ", " + code + ", " + msg + ")");
	}
}
