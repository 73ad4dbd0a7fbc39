/* Stand-in for the cocos2d-x engine's native library libcocos2dcpp: implements JniHelper's
 * natives by logging each call and its arguments through android.util.Log (tag cocos2dcpp). */
#include <jni.h>
#include <stdio.h>

static void log_call(JNIEnv *env, const char *text)
{
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, text));
}

JNIEXPORT void JNICALL Java_com_brabefen_xiyou_JniHelper_UserLogin(JNIEnv *env, jclass cls, jint uin, jstring uid)
{
	char text[512];
	const char *s = (*env)->GetStringUTFChars(env, uid, NULL);
	snprintf(text, sizeof text, "UserLogin(%d, %s)", (int) uin, s);
	(*env)->ReleaseStringUTFChars(env, uid, s);
	log_call(env, text);
}

JNIEXPORT void JNICALL Java_com_brabefen_xiyou_JniHelper_LoginCode(JNIEnv *env, jclass cls, jint code)
{
	char text[64];
	snprintf(text, sizeof text, "LoginCode(%d)", (int) code);
	log_call(env, text);
}

JNIEXPORT void JNICALL Java_com_brabefen_xiyou_JniHelper_Shake(JNIEnv *env, jclass cls)
{
	log_call(env, "Shake()");
}
