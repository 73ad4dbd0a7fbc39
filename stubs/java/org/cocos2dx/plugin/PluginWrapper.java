// Stand-in for the cocos2d-x plug-in framework's PluginWrapper: keeps the context and game view,
// and runs plug-in work on the main thread.
package org.cocos2dx.plugin;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class PluginWrapper {
	private static Context context;
	private static GLSurfaceView glSurfaceView;

	public static void init(Context ctx) {
		context = ctx;
	}

	public static void setGLSurfaceView(GLSurfaceView view) {
		glSurfaceView = view;
	}

	public static void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
