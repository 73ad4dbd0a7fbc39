/*
 * A static bridge that turns game calls into numbered messages on the handler of the running XiYou
 * instance, and copies text to the clipboard. Charge stores server, amount and uin in static
 * fields before it queues its message, while paste only records a flag. The other static fields
 * are plain shared state. Only Login and Charge check that the instance exists; the other methods
 * use it directly.
 */
package com.brabefen.xiyou;

import android.content.Context;
import android.text.ClipboardManager;
import android.util.Log;

public class GameLogic {

	public static String sessionID;
	public static String uid;
	public static String caseid;

	public static int channelID;
	public static int uin;
	public static int money;
	public static String zoneId;
	public static String zoneName;
	public static String roleId;
	public static String roleName;
	public static String roleLevel;
	public static String gameSever;
	public static String url;
	public static int clipFlag = 0;
	public static int serverId = 0;

	public static int shakeflag = 0;
	public static int isShake  = 1;
	
	// 拷贝到剪切板
	public static void copy(String str) {
		// 将文本内容放到系统剪贴板里。
		ClipboardManager cmb = (ClipboardManager) XiYou._self
				.getSystemService(Context.CLIPBOARD_SERVICE);

		// Leading and trailing whitespace is dropped before the text goes to the clipboard.
		cmb.setText(str.trim());
	}

	// 读入剪切板
	public static void paste(int flag) {
		// Only records the flag; nothing here reads the clipboard.
		clipFlag = flag;
	}

	public static void ShakeSatrt() {
		XiYou._self.m_hanlder.sendEmptyMessage(4);
	}
	
	public static void ShakeEnd() {
		XiYou._self.m_hanlder.sendEmptyMessage(5);
	}

	// 震动
	public static void ToVibrator() {
		XiYou._self.m_hanlder.sendEmptyMessage(6);
	}

	// 登录调用
	public static void Login() {
		Log.d("TAG", "login_by_uc_user");
		// If no XiYou instance exists yet, the call only logs and sends nothing.
		if (XiYou._self != null) {
			//发送登录消息
			XiYou._self.m_hanlder.sendEmptyMessage(0);
			return;
		}

	}

	public static void LoginOut() {
		Log.d("TAG", "LoginOutGame");
		XiYou._self.m_hanlder.sendEmptyMessage(3);
	}

	// 充值调用
	public static void Charge(int c_serverid, int c_money, int c_uin) {
		// 购买商品
		Log.d("TAG", "ChargeChargeChargeChargeCharge");
		if (XiYou._self != null) {
			// Set before message 1 is queued, so the values are in place by the time it is
			// handled.
			serverId = c_serverid;
			money = c_money;
			uin = c_uin;
			//发送充值消息
			XiYou._self.m_hanlder.sendEmptyMessage(1);
			return;
		}

	}
	
	public static void Exit() {
		XiYou._self.m_hanlder.sendEmptyMessage(7);
	}
	
	
	public static void audioUp() {
		XiYou._self.m_hanlder.sendEmptyMessage(8);
	}
	
	public static void audioDown() {
		XiYou._self.m_hanlder.sendEmptyMessage(9);
	}
	
	

}
