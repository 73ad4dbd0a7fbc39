// Stand-in for the Downjoy SDK's callback: every answer does nothing unless overridden.
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {
	public void onLoginSuccess(Bundle data) {
	}

	public void onLoginError(DownjoyError error) {
	}

	public void onLogoutSuccess() {
	}

	public void onLogoutError(DownjoyError error) {
	}

	public void onPaymentSuccess(String extInfo) {
	}

	public void onPaymentError(DownjoyError error, String extInfo) {
	}

	public void onError(Error error) {
	}
}
