/*
 * Stand-in for the device's xt_native library (the modem's XT preference): built for this machine
 * by the build, it keeps the preference that XTUserPref pushes and prints it. The host reads it
 * back through XtNativeStandIn.
 */
#include <jni.h>
#include <stdio.h>

static int initialised = 0;
static int user_pref = -1; /* -1 until a preference is pushed */

JNIEXPORT jboolean JNICALL Java_com_qualcomm_location_XT_XTUserPref_init(JNIEnv *env, jobject obj) {
    initialised = 1;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_qualcomm_location_XT_XTUserPref_cleanup(JNIEnv *env, jobject obj) {
    initialised = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_qualcomm_location_XT_XTUserPref_setUserPref(JNIEnv *env, jobject obj,
        jboolean enable) {
    if (!initialised) {
        return JNI_FALSE;
    }
    user_pref = enable ? 1 : 0;
    printf("xt_native: user preference %s\n", enable ? "on" : "off");
    fflush(stdout);
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_qualcomm_location_XT_host_XtNativeStandIn_userPref(JNIEnv *env, jclass cls) {
    return user_pref;
}

JNIEXPORT void JNICALL Java_com_qualcomm_location_XT_host_XtNativeStandIn_reset(JNIEnv *env, jclass cls) {
    user_pref = -1;
}
