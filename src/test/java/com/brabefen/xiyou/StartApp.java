/*
 * Runs the whole launch path and prints what happens instead of asserting. The launcher is polled
 * for up to 2000 rounds of 10 ms, printing each change of the progress text and each new toast,
 * until it starts another activity. The stored version and the path of the unpacked library are
 * printed next. The intent it started is then used to build XiYou, whose calls to the engine are
 * read back from the cocos2dcpp log tag.
 */
package com.brabefen.xiyou;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.UpdateServer;

/**
 * Starts the app under Robolectric, its host: the launcher checks the update server stand-in, takes
 * the update (the stand-in engine library) and starts the game screen. mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		UpdateServer server = new UpdateServer("2", "1.1", new File("target/jni/libcocos2dcpp.so"));
		System.setProperty("checkVersionUrl", server.checkVersionUrl());
		LoadSoActivity launcher = Robolectric.buildActivity(LoadSoActivity.class).setup().get();
		System.out.println("version shown: " + launcher.mCurrVersionTv.getText());
		String shown = "";
		Toast toast = null;
		Intent next = null;
		for (int i = 0; i < 2000 && next == null; i++) {
			Thread.sleep(10);
			// idleFor also moves the looper clock on by 10 ms, so delayed work, such as the start
			// 700 ms after the up-to-date message, comes due.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (!shown.equals(launcher.mShowProgressTv.getText().toString())) {
				shown = launcher.mShowProgressTv.getText().toString();
				System.out.println("screen: " + shown);
			}
			// Compared by identity, so a new toast with the same text still gets printed.
			if (ShadowToast.getLatestToast() != toast) {
				toast = ShadowToast.getLatestToast();
				System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
			}
			// Reading the next started activity consumes it, and a non-null intent ends the loop.
			next = shadowOf(launcher).getNextStartedActivity();
		}
		server.stop();
		System.out.println("inner_version stored: " + launcher.mSpCache.getString("inner_version", null));
		System.out.println("engine library: " + new File(launcher.getFilesDir(), LoadSoActivity.LOADSOPATH));
		Robolectric.buildActivity(XiYou.class, next).setup();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			System.out.println("engine was told: " + item.msg);
		}
	}
}
