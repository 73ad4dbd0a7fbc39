/*
 * Declares native calls for user login, a login code and shaking.
 */
package com.brabefen.xiyou;

public class JniHelper {

	public static native void UserLogin(int in_uin, String in_uid);

	public static native void LoginCode(int code);
	
	public static native void Shake();
	

}
