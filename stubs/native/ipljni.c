/* Stand-in for the vendor's native library libipljni loaded by com.lanvelor.jni.VideoApi: every
 * native method forwards to the static Java method of the same name in standin.IplJni, which sends
 * the call to the stand-in server. The class is looked up on each call (no cached jclass or
 * jmethodID), so one .so copy can serve any class loader. ints and booleans travel boxed. */
#include <jni.h>
#include <stdarg.h>

static jobject forward(JNIEnv *env, const char *method, const char *sig, ...) {
    jclass impl = (*env)->FindClass(env, "standin/IplJni");
    if (impl == NULL) {
        return NULL;
    }
    jmethodID mid = (*env)->GetStaticMethodID(env, impl, method, sig);
    if (mid == NULL) {
        (*env)->DeleteLocalRef(env, impl);
        return NULL;
    }
    va_list ap;
    va_start(ap, sig);
    jobject result = (*env)->CallStaticObjectMethodV(env, impl, mid, ap);
    va_end(ap);
    (*env)->DeleteLocalRef(env, impl);
    return result;
}

/* Integer -> jint; 302 (illegal instruction) when the Java side gave nothing (a pending exception
 * then reaches the caller). */
static jint unbox(JNIEnv *env, jobject boxed) {
    if (boxed == NULL || (*env)->ExceptionCheck(env)) {
        return 302;
    }
    jclass cls = (*env)->FindClass(env, "java/lang/Integer");
    if (cls == NULL) {
        return 302;
    }
    jmethodID intValue = (*env)->GetMethodID(env, cls, "intValue", "()I");
    jint value = intValue == NULL ? 302 : (*env)->CallIntMethod(env, boxed, intValue);
    (*env)->DeleteLocalRef(env, cls);
    (*env)->DeleteLocalRef(env, boxed);
    return value;
}

static jobject box_boolean(JNIEnv *env, jboolean value) {
    jclass cls = (*env)->FindClass(env, "java/lang/Boolean");
    if (cls == NULL) {
        return NULL;
    }
    jmethodID valueOf = (*env)->GetStaticMethodID(env, cls, "valueOf", "(Z)Ljava/lang/Boolean;");
    jobject boxed = valueOf == NULL ? NULL : (*env)->CallStaticObjectMethod(env, cls, valueOf, value);
    (*env)->DeleteLocalRef(env, cls);
    return boxed;
}

#define NATIVE(mangled) JNICALL Java_com_lanvelor_jni_VideoApi_##mangled

/* String name() */
#define STRING0(mangled, name) \
    JNIEXPORT jstring NATIVE(mangled)(JNIEnv *env, jobject thiz) { \
        return (jstring) forward(env, name, "()Ljava/lang/Object;"); \
    }

/* String name(String data) */
#define STRING1(mangled, name) \
    JNIEXPORT jstring NATIVE(mangled)(JNIEnv *env, jobject thiz, jstring data) { \
        return (jstring) forward(env, name, "(Ljava/lang/String;)Ljava/lang/Object;", data); \
    }

/* int name() */
#define INT0(mangled, name) \
    JNIEXPORT jint NATIVE(mangled)(JNIEnv *env, jobject thiz) { \
        return unbox(env, forward(env, name, "()Ljava/lang/Object;")); \
    }

JNIEXPORT jint NATIVE(init)(JNIEnv *env, jobject thiz, jstring host, jstring ip, jboolean global) {
    jobject boxed = box_boolean(env, global);
    jint result = unbox(env, forward(env, "init",
            "(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Boolean;)Ljava/lang/Object;", host, ip, boxed));
    if (boxed != NULL) {
        (*env)->DeleteLocalRef(env, boxed);
    }
    return result;
}

JNIEXPORT jstring NATIVE(relogin)(JNIEnv *env, jobject thiz, jstring userName, jstring password) {
    return (jstring) forward(env, "relogin", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/Object;",
            userName, password);
}

INT0(quit, "quit")
INT0(logout, "logout")
INT0(userb_1unbind, "userb_unbind")
STRING0(login, "login")
STRING0(keepalive, "keepalive")
STRING0(get_1dev_1cpuid, "get_dev_cpuid")
STRING0(get_1vod_1hp_1recmd_1list, "get_vod_hp_recmd_list")
STRING0(get_1vod_1hp_1recmd_1hpinfo_1list, "get_vod_hp_recmd_hpinfo_list")
STRING1(get_1live_1tv_1list, "get_live_tv_list")
STRING1(get_1vod_1video_1info, "get_vod_video_info")
STRING1(get_1vod_1cate_1list, "get_vod_cate_list")
STRING1(get_1vod_1dms_1list, "get_vod_dms_list")
STRING1(get_1vod_1drama_1filter, "get_vod_drama_filter")
STRING1(get_1vod_1drama_1filter_1list, "get_vod_drama_filter_list")
STRING1(get_1vod_1drama_1info, "get_vod_drama_info")
STRING1(get_1vod_1drama_1recmd_1list, "get_vod_drama_recmd_list")
STRING1(get_1vod_1pb_1info, "get_vod_pb_info")
STRING1(get_1vod_1drama_1list, "get_vod_drama_list")
STRING1(set_1vod_1drama_1rating, "set_vod_drama_rating")
STRING1(set_1vod_1drama_1view, "set_vod_drama_view")
