/*
 * Keeps the running Application in a static field set in onCreate, so getInStance gives null
 * before that.
 */
package com.brabefen.xiyou;

import android.app.Application;

public class MyApplication extends Application {
	private static MyApplication instance;

	public static MyApplication getInStance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
