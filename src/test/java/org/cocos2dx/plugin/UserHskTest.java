/*
 * Robolectric tests for the engine plug-in UserHsk and its two video players, VedioActivity and
 * VedioDialog. A finished video is reported to the engine as an onActionResult line with code 0
 * under the UserWrapper tag, which assertReportedDone checks. The VideoView is found as the first
 * child of each screen's content frame.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.ContextThemeWrapper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.brabefen.xiyou.XiYou;
import com.brabefen.xiyou.dl.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class UserHskTest {
	private XiYou game;

	@Before
	public void setUp() {
		game = Robolectric.buildActivity(XiYou.class).setup().get();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static VideoView video(ViewGroup content) {
		return (VideoView) content.getChildAt(0);
	}

	/**
	 * Only the first UserWrapper line is checked; the pattern requires code 0 and an empty
	 * message.
	 */
	private static void assertReportedDone() {
		assertTrue(ShadowLog.getLogsForTag("UserWrapper").get(0).msg.matches("onActionResult\\(\\w+, 0, \\)"));
	}

	@Test
	public void showVedioPlaysRawResourceFullScreenUntilDone() {
		// showVedio finds the raw resource by name and plays it in a full-screen dialog that
		// cannot be cancelled. Finishing the video reports done and closes the dialog.
		new UserHsk(game).showVedio("intro");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertFalse(shadowOf(dialog).isCancelable());
		assertEquals(R.style.FullScreenDialog, ((ContextThemeWrapper) dialog.getContext()).getThemeResId());
		VideoView view = video((ViewGroup) dialog.findViewById(android.R.id.content));
		int raw = game.getResources().getIdentifier("intro", "raw", game.getPackageName());
		// The URI is made from the package name and the resource id.
		assertEquals("android.resource://com.brabefen.xiyou.dl/" + raw, shadowOf(view).getVideoURIString());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		idle();
		assertReportedDone();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void informationForTheEngine() {
		UserHsk hsk = new UserHsk(game);
		// The game version is 1.0 until inner_version is stored in soversion; after that the
		// stored value is returned.
		assertEquals("1.0", hsk.getGameVersion());
		new SPCache(game, "soversion").putString("inner_version", "1.1");
		assertEquals("1.1", hsk.getGameVersion());
		assertEquals("2", hsk.getGameId());
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId("86001");
		assertEquals("86001", hsk.getDeviceID());
		// Without permission to read the phone state, the device id is an empty string.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("", hsk.getDeviceID());
		telephony.setReadPhoneStatePermission(true);
		assertEquals("1.0", hsk.getSDKVersion());
		assertEquals("1.0", hsk.getPluginVersion());
		hsk.log("hello");
		assertEquals("hello", ShadowLog.getLogsForTag("cocos2dx").get(0).msg);
		// LogD writes under the UserHsk tag only while debug mode is on, so only "shown" appears.
		UserHsk.LogD("hidden");
		hsk.setDebugMode(true);
		UserHsk.LogD("shown");
		hsk.setDebugMode(false);
		assertEquals(1, ShadowLog.getLogsForTag("UserHsk").size());
		assertEquals("shown", ShadowLog.getLogsForTag("UserHsk").get(0).msg);
	}

	@Test
	public void vedioActivityPlaysUriAndFinishesWhenDone() {
		Uri uri = Uri.parse("android.resource://com.brabefen.xiyou.dl/7");
		Intent intent = new Intent(game, VedioActivity.class).putExtra(VedioActivity.INTENT_URL_KEY, uri);
		VedioActivity activity = Robolectric.buildActivity(VedioActivity.class, intent).setup().get();
		VideoView view = video((ViewGroup) activity.findViewById(android.R.id.content));
		assertEquals(uri.toString(), shadowOf(view).getVideoURIString());
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertReportedDone();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void dialogButtonsCallListenerThenDismissAndStopPostsDestroy() {
		final boolean[] destroyed = { false };
		// onDestroy is overridden only to record that it ran.
		VedioDialog dialog = new VedioDialog(game, 0, Uri.EMPTY) {
			@Override
			protected void onDestroy() {
				destroyed[0] = true;
			}
		};
		dialog.show();
		final int[] which = { -1 };
		// The click passes its index, 5, to the listener; the closing and destroy step are checked
		// only after the looper has run.
		dialog.onButtonClick(5, (d, w) -> which[0] = w);
		idle();
		assertEquals(5, which[0]);
		assertFalse(dialog.isShowing());
		assertTrue(destroyed[0]);

		dialog.show();
		// Closing happens through posted work, so the dialog is still showing until the looper
		// runs.
		dialog.onCloseClick();
		assertTrue(dialog.isShowing());
		idle();
		assertFalse(dialog.isShowing());
	}
}
