/*
 * Stand-in for the native VPN engine libngvpnclient, which can't be had here. It is a JNI shim:
 * each native method that QulityTestor and NgVpnService call hands on to the Java stand-in
 * ngvpnclient.EngineStandIn (stubs/java), and one helper reads the tunnel's bytes for it.
 * The build compiles it with gcc into target/native/libngvpnclient.so.
 */
#include <jni.h>
#include <fcntl.h>
#include <unistd.h>

static jclass engine(JNIEnv *env) {
    return (*env)->FindClass(env, "ngvpnclient/EngineStandIn");
}

#define CALL(Type, name, sig, ...) \
    jclass c = engine(env); \
    return (*env)->CallStatic##Type##Method(env, c, (*env)->GetStaticMethodID(env, c, name, sig), ##__VA_ARGS__)

#define CALL_VOID(name, sig, ...) \
    jclass c = engine(env); \
    (*env)->CallStaticVoidMethod(env, c, (*env)->GetStaticMethodID(env, c, name, sig), ##__VA_ARGS__)

#define TESTOR(name) Java_com_talrenia_vpnlib_ngvpn_QulityTestor_##name
#define SERVICE(name) Java_com_talrenia_vpnlib_ngvpn_NgVpnService_##name

/* QulityTestor */
JNIEXPORT jlong JNICALL TESTOR(nativeCreateTestor)(JNIEnv *env, jobject thiz) {
    CALL(Long, "create", "(I)J", (jint) -1);
}
JNIEXPORT void JNICALL TESTOR(nativeDestroyTestor)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL_VOID("destroy", "(J)V", instance);
}
JNIEXPORT jint JNICALL TESTOR(nativeAddVpnServers)(JNIEnv *env, jobject thiz, jlong instance, jstring json) {
    CALL(Int, "addServers", "(JLjava/lang/String;)I", instance, json);
}
JNIEXPORT void JNICALL TESTOR(nativeRunTestorLoop)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL_VOID("runTest", "(J)V", instance);
}
JNIEXPORT jstring JNICALL TESTOR(nativeGetStatistic)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL(Object, "testStatistic", "(J)Ljava/lang/String;", instance);
}

/* NgVpnService */
JNIEXPORT jlong JNICALL SERVICE(nativeCreateVpn)(JNIEnv *env, jobject thiz, jint tunFd) {
    CALL(Long, "create", "(I)J", tunFd);
}
JNIEXPORT jint JNICALL SERVICE(nativeAddVpnServers)(JNIEnv *env, jobject thiz, jlong instance, jstring json) {
    CALL(Int, "addServers", "(JLjava/lang/String;)I", instance, json);
}
JNIEXPORT void JNICALL SERVICE(nativeRunVpnLoop)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL_VOID("runVpn", "(J)V", instance);
}
JNIEXPORT void JNICALL SERVICE(nativeStopVpn)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL_VOID("stop", "(J)V", instance);
}
JNIEXPORT void JNICALL SERVICE(nativeDestroyVpn)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL_VOID("destroy", "(J)V", instance);
}
JNIEXPORT jstring JNICALL SERVICE(nativeGetStatistic)(JNIEnv *env, jobject thiz, jlong instance) {
    CALL(Object, "vpnStatistic", "(J)Ljava/lang/String;", instance);
}
JNIEXPORT void JNICALL SERVICE(nativeFilterIP)(JNIEnv *env, jobject thiz, jlong instance, jstring ip) {
    CALL_VOID("bypass", "(JLjava/lang/String;)V", instance, ip);
}
JNIEXPORT void JNICALL SERVICE(nativeFilterDomain)(JNIEnv *env, jobject thiz, jlong instance, jstring domain) {
    CALL_VOID("bypass", "(JLjava/lang/String;)V", instance, domain);
}

/* Reads whatever the tunnel holds without blocking and gives the byte count. */
JNIEXPORT jlong JNICALL Java_ngvpnclient_EngineStandIn_drainTun(JNIEnv *env, jclass cls, jint fd) {
    char buf[4096];
    jlong total = 0;
    ssize_t n;
    fcntl(fd, F_SETFL, fcntl(fd, F_GETFL) | O_NONBLOCK);
    while ((n = read(fd, buf, sizeof buf)) > 0) {
        total += n;
    }
    return total;
}
