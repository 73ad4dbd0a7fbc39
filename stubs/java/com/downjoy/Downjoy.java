// Stand-in for the Downjoy sign-in and payment SDK: no dialogs, no server. Login answers with the
// account signed in through signIn, payment answers unpaid unless setPaymentSucceeds(true) was
// called. Each call is logged (tag Downjoy).
package com.downjoy;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class Downjoy {
	private static Downjoy instance;
	private static Bundle account;
	private static boolean paymentSucceeds;

	public static Downjoy getInstance(Context context, String merchantId, String appId,
			String serverSeqNum, String appKey) {
		log("getInstance " + merchantId + "," + appId + "," + serverSeqNum + "," + appKey);
		if (instance == null) {
			instance = new Downjoy();
		}
		return instance;
	}

	public static void signIn(String mid, String username, String nickname, String token) {
		account = new Bundle();
		account.putString("dj_mid", mid);
		account.putString("dj_username", username);
		account.putString("dj_nickname", nickname);
		account.putString("dj_token", token);
	}

	public static void setPaymentSucceeds(boolean succeeds) {
		paymentSucceeds = succeeds;
	}

	private static void log(String msg) {
		Log.i("Downjoy", msg);
	}

	public void showDownjoyIconAfterLogined(boolean show) {
	}

	public void setInitLocation(int location) {
	}

	public void openLoginDialog(Activity activity, CallbackListener listener) {
		log("login");
		if (account != null) {
			listener.onLoginSuccess(new Bundle(account));
		} else {
			listener.onLoginError(new DownjoyError(1, "not signed in"));
		}
	}

	public void logout(Context context, CallbackListener listener) {
		log("logout");
		account = null;
		listener.onLogoutSuccess();
	}

	public void openPaymentDialog(Activity activity, int money, String productName, String extInfo,
			CallbackListener listener) {
		log("pay " + money + " " + productName + " " + extInfo);
		if (paymentSucceeds) {
			listener.onPaymentSuccess(extInfo);
		} else {
			listener.onPaymentError(new DownjoyError(2, "unpaid"), extInfo);
		}
	}

	public void pause() {
		log("pause");
	}

	public void resume(Context context) {
		log("resume");
	}

	public void destroy() {
		log("destroy");
		instance = null;
	}
}
