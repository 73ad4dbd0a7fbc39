/*
 * Robolectric tests for the game screen XiYou and the static GameLogic calls the engine makes into
 * it. Each test builds a fresh XiYou through create, start and resume, then drives GameLogic, key
 * presses or lifecycle steps. It checks what reached the engine, the SDKs, system services and
 * dialogs. Calls to the engine and SDKs are seen as log lines under the tags cocos2dcpp, Downjoy,
 * TalkingDataGA and DCAgent. Most GameLogic calls are followed by idle(), which runs the work they
 * queue on the main looper.
 */
package com.brabefen.xiyou;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.downjoy.Downjoy;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class XiYouTest {
	private ActivityController<XiYou> controller;
	private XiYou game;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(XiYou.class).setup();
		game = controller.get();
	}

	/**
	 * Collects the texts logged under a tag, in logging order.
	 */
	private static List<String> logs(String tag) {
		List<String> msgs = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			msgs.add(item.msg);
		}
		return msgs;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Asserts that the latest AlertDialog is showing with this title and message, and returns it
	 * so its buttons can be checked.
	 */
	private static AlertDialog dialog(String title, String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(title, shadowOf(dialog).getTitle().toString());
		assertEquals(message, shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void startSetsUpSdksAndTellsEngineTheLoginCode() {
		assertTrue(logs("cocos2dcpp").contains("LoginCode(2)"));
		assertTrue(logs("Downjoy").contains("getInstance YOUR_MERCHANT_ID,YOUR_APP_ID,1,YOUR_APP_KEY"));
		assertTrue(logs("TalkingDataGA").contains("init Test"));
		assertTrue(logs("DCAgent").contains("setReportMode 2"));
		// The engine's game view must be the first child of the content frame.
		assertSame(Cocos2dxGLSurfaceView.getInstance(), ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0));
	}

	@Test
	public void loginPassesTokenToEngine() {
		// signIn gives Downjoy's login an account to answer with. Login then succeeds, keeps the
		// token as the session id and passes user id 42 and the token to the engine.
		Downjoy.signIn("42", "user", "nick", "tok");
		GameLogic.Login();
		idle();
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("tok", GameLogic.sessionID);
		assertTrue(logs("cocos2dcpp").contains("UserLogin(2, 42,tok)"));
	}

	@Test
	public void logoutForgetsAccountSoLoginFails() {
		// Logout clears the signed-in account, so the next login is answered with an error and
		// shows the failure toast.
		Downjoy.signIn("42", "user", "nick", "tok");
		GameLogic.LoginOut();
		idle();
		assertTrue(logs("Downjoy").contains("logout"));
		GameLogic.Login();
		idle();
		assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void chargeIsUnpaidUnlessTheSdkSaysPaid() {
		// Charge(3, 60, 7) keeps 60 as money, 3 as serverId and 7 as uin. It asks Downjoy to pay
		// 60 元宝, with 36 hex digits and dashes as the extra info.
		GameLogic.Charge(3, 60, 7);
		idle();
		assertEquals(60, GameLogic.money);
		assertEquals(3, GameLogic.serverId);
		assertEquals(7, GameLogic.uin);
		assertTrue(logs("Downjoy").get(logs("Downjoy").size() - 1).matches("pay 60 元宝 [0-9a-f-]{36}"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

		// Payment success is a static flag, so it is reset right after the call to keep later
		// tests unpaid.
		Downjoy.setPaymentSucceeds(true);
		GameLogic.Charge(3, 60, 7);
		idle();
		Downjoy.setPaymentSucceeds(false);
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyPutsTrimmedTextOnClipboard() {
		// copy trims the text before it reaches the clipboard; paste(1) leaves 1 in clipFlag.
		GameLogic.copy("  code  ");
		GameLogic.paste(1);
		ClipboardManager cm = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("code", cm.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals(1, GameLogic.clipFlag);
	}

	@Test
	public void shakePastThresholdReachesEngineUntilShakeEnd() {
		SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		// The sensor manager starts with no accelerometer here, so one is added before ShakeSatrt
		// registers the listener.
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(accelerometer);
		GameLogic.ShakeSatrt();
		idle();
		// The jumps from the previous reading are 9.8 (from 0,0,0), 14 and 16; only 16 passes the
		// threshold of 15, so Shake() is logged once.
		float[][] readings = { { 0, 0, 9.8f }, { 14, 0, 9.8f }, { 30, 0, 9.8f } };
		for (float[] values : readings) {
			shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values).build());
		}
		assertEquals(1, logs("cocos2dcpp").stream().filter("Shake()"::equals).count());

		GameLogic.ShakeEnd();
		idle();
		// This reading is 30 away from the last one and would count as a shake if the listener
		// were still registered.
		shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] { 0, 0, 9.8f }).build());
		assertEquals(1, logs("cocos2dcpp").stream().filter("Shake()"::equals).count());
	}

	@Test
	public void vibratesPatternOnce() {
		GameLogic.ToVibrator();
		idle();
		Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
		// Vibrates for 400 ms, pauses 600 ms, and does both again, once; a repeat index of -1
		// means the pattern does not repeat.
		assertArrayEquals(new long[] { 400, 600, 400, 600 }, shadowOf(vibrator).getPattern());
		assertEquals(-1, shadowOf(vibrator).getRepeat());
	}

	@Test
	public void exitAsksFirstAndCancelDismisses() {
		GameLogic.Exit();
		idle();
		AlertDialog dialog = dialog("退出游戏", "确定退出游戏吗？");
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// Cancel is the neutral button; clicking it only closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void volumeUpAndDown() {
		List<Integer> directions = new ArrayList<>();
		ShadowContextImpl context = Shadow.extract(game.getBaseContext());
		// Puts in an AudioManager that records the direction of each adjustVolume call, in call
		// order.
		context.setSystemService(Context.AUDIO_SERVICE, new AudioManager(game) {
			@Override
			public void adjustVolume(int direction, int flags) {
				directions.add(direction);
			}
		});
		GameLogic.audioUp();
		GameLogic.audioDown();
		idle();
		assertEquals(List.of(AudioManager.ADJUST_RAISE, AudioManager.ADJUST_LOWER), directions);
	}

	@Test
	public void backAsksMenuIsSwallowedOtherKeysPass() {
		// Menu is consumed without a dialog, and other keys such as A return false so the system
		// handles them. Back is consumed and asks whether to quit.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(game.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		AlertDialog dialog = dialog("标题", "是否退出？");
		assertEquals("确定", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		// The negative button keeps the game running and closes the dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void networkCheckOfflineOffersSettingsOnlineSetsUpDownjoy() {
		// Robolectric reports a connected network by default, so no dialog appears and Downjoy is
		// set up a second time after startup.
		game.checkNetwork();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, logs("Downjoy").stream().filter(m -> m.startsWith("getInstance")).count());

		ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the check shows a dialog whose positive button opens the system
		// settings.
		shadowOf(cm).setActiveNetworkInfo(null);
		game.checkNetwork();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Settings.ACTION_SETTINGS, shadowOf(game).getNextStartedActivity().getAction());
	}

	@Test
	public void lifecycleReachesSdks() {
		controller.pause();
		SensorManager sm = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added after the first pause, so the listener registered by the next
		// resume can be observed.
		shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		assertTrue(logs("TalkingDataGA").contains("onPause"));
		assertTrue(logs("DCAgent").contains("onPause"));
		assertTrue(logs("Downjoy").contains("pause"));
		controller.resume();
		assertTrue(logs("TalkingDataGA").contains("onResume"));
		assertTrue(logs("DCAgent").contains("onResume"));
		assertTrue(logs("Downjoy").contains("resume"));
		assertTrue(shadowOf(sm).hasListener(game.shakeListener));
		// Each resume makes a new ShakeListener, so the one from the previous resume must have
		// been unregistered by the pause.
		ShakeListener first = game.shakeListener;
		controller.pause().resume();
		assertFalse(shadowOf(sm).hasListener(first));
		assertTrue(shadowOf(sm).hasListener(game.shakeListener));
		// Tearing down logs Downjoy out and destroys it, and leaves no shake listener registered.
		controller.pause().stop().destroy();
		assertFalse(shadowOf(sm).hasListener(game.shakeListener));
		assertTrue(logs("Downjoy").containsAll(List.of("logout", "destroy")));
	}
}
