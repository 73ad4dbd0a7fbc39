// Stand-in for the cocos2d-x plug-in framework's PluginWrapper: runs plug-in work on the main
// thread; there is no engine here to hand the context and game view to.
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	public static void init(Context ctx) {
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
	}

	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
