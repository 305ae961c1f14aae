/*
 * Stand-in for the native library "galvolia" (libgalvolia.so) that com.galvolia.api.JNIAPI loads:
 * the messaging engine and its server, which are not part of this project. It implements, in
 * plain C over JNI, the Java_com_galvolia_api_JNIAPI_* natives the SDK's jobs reach, and calls
 * back the on_* methods of com.galvolia.api.Galvolia the way its Java code expects.
 *
 * The "server" lives in this process, in memory: an account is named by its access token and its
 * address is that token; a message is stored for its sender and for its recipient, and reaches
 * the recipient (on_message, status 18) as soon as that account is connected here, the sender
 * getting on_messagestatus 1 (sent) and then 2 (delivered). Read sessions read the connected
 * account's stored messages back (on_message with origin 1). No network, no encryption, no calls.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/time.h>

#define MAX_MESSAGES 4096
#define MAX_SESSIONS 64

#define STATUS_ONLINE 1
#define STATUS_OFFLINE 2
#define MSG_SENT 1
#define MSG_DELIVERED 2
#define MSG_UNREAD 18

typedef struct {
    jlong mid;
    jlong ref;           /* the recipient's copy: mid of the sender's copy */
    char owner[128];     /* whose copy */
    char peer[128];      /* the other side */
    jlong groupid;
    jint status;
    jlong flags;
    jlong when;
    char *text;
    int pending;         /* incoming, not yet handed to the owner */
} message_t;

typedef struct {
    jlong handle;
    char peer[128];
    jlong groupid;
    int next;            /* index into messages, newest first */
} session_t;

static JavaVM *vm;
static jclass galvolia, paramsClass, bundleClass;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static char token[128];
static char basepath[512];
static int connected = 0, started = 0;
static message_t messages[MAX_MESSAGES];
static int nmessages = 0;
static session_t sessions[MAX_SESSIONS];

static jlong now_ms(void) {
    struct timeval tv;
    gettimeofday(&tv, NULL);
    return (jlong) tv.tv_sec * 1000 + tv.tv_usec / 1000;
}

static jlong next_random(void) {
    static unsigned long long x = 0;
    if (!x) x = (unsigned long long) now_ms() ^ 0x9e3779b97f4a7c15ULL;
    x ^= x << 13; x ^= x >> 7; x ^= x << 17;
    return (jlong) (x & 0x7fffffffULL) + 1;   /* mids stay at or below 0xFFFFFFFF */
}

static void copy_jstring(JNIEnv *env, jstring s, char *out, size_t len) {
    out[0] = 0;
    if (!s) return;
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, len, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

static jobject get_obj(JNIEnv *env, jobject o, const char *name, const char *sig) {
    return (*env)->GetObjectField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig));
}
static jlong get_long(JNIEnv *env, jobject o, const char *name) {
    return (*env)->GetLongField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "J"));
}
static void set_long(JNIEnv *env, jobject o, const char *name, jlong v) {
    (*env)->SetLongField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "J"), v);
}
static void set_int(JNIEnv *env, jobject o, const char *name, jint v) {
    (*env)->SetIntField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, "I"), v);
}
static void set_obj(JNIEnv *env, jobject o, const char *name, const char *sig, jobject v) {
    (*env)->SetObjectField(env, o, (*env)->GetFieldID(env, (*env)->GetObjectClass(env, o), name, sig), v);
}
static jobject new_of(JNIEnv *env, jclass c) {
    return (*env)->NewObject(env, c, (*env)->GetMethodID(env, c, "<init>", "()V"));
}

static jobject new_params(JNIEnv *env, message_t *m, jint origin, jlong rs) {
    jobject p = new_of(env, paramsClass);
    set_long(env, p, "mid", m->mid);
    set_long(env, p, "groupid", m->groupid);
    set_long(env, p, "flags", m->flags);
    set_long(env, p, "when", m->when);
    set_long(env, p, "rs", rs);
    set_int(env, p, "status", m->status);
    set_int(env, p, "origin", origin);
    set_obj(env, p, "peer", "Ljava/lang/String;", (*env)->NewStringUTF(env, m->peer));
    return p;
}

static jobject new_bundle(JNIEnv *env, message_t *m, jint origin, jlong rs) {
    jobject b = new_of(env, bundleClass);
    set_obj(env, b, "params", "Lcom/galvolia/api/JNIAPI$JniMessageParams;", new_params(env, m, origin, rs));
    jsize n = (jsize) strlen(m->text);
    jbyteArray data = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, data, 0, n, (const jbyte *) m->text);
    set_obj(env, b, "data", "[B", data);
    set_obj(env, b, "message", "Ljava/lang/String;", (*env)->NewStringUTF(env, m->text));
    return b;
}

static message_t *find_message(jlong mid) {
    for (int i = 0; i < nmessages; i++)
        if (messages[i].mid == mid && 0 == strcmp(messages[i].owner, token)) return &messages[i];
    return NULL;
}

static void call_on_status(JNIEnv *env, jint status) {
    jmethodID m = (*env)->GetStaticMethodID(env, galvolia, "on_status", "(IJILjava/lang/String;)V");
    (*env)->CallStaticVoidMethod(env, galvolia, m, status, (jlong) 86400, 0, NULL);
}

static void call_on_messagestatus(JNIEnv *env, message_t *m) {
    jmethodID id = (*env)->GetStaticMethodID(env, galvolia, "on_messagestatus", "(Lcom/galvolia/api/JNIAPI$JniMessageParams;I)V");
    (*env)->CallStaticVoidMethod(env, galvolia, id, new_params(env, m, 0, 0), 0);
}

static jint call_on_message(JNIEnv *env, message_t *m, jint origin, jlong rs) {
    jmethodID id = (*env)->GetStaticMethodID(env, galvolia, "on_message", "(Lcom/galvolia/api/JNIAPI$JniMessageBundle;)I");
    return (*env)->CallStaticIntMethod(env, galvolia, id, new_bundle(env, m, origin, rs));
}

/* Hands the connected account the messages waiting for it, and tells each sender's copy. */
static void deliver_pending(JNIEnv *env) {
    for (int i = 0; i < nmessages; i++) {
        message_t *m = &messages[i];
        if (!m->pending || strcmp(m->owner, token)) continue;
        m->pending = 0;
        call_on_message(env, m, 0, 0);
        for (int j = 0; j < nmessages; j++) {
            message_t *s = &messages[j];
            if (s->mid == m->ref && 0 == strcmp(s->owner, m->peer)) {
                s->status = MSG_DELIVERED;
                if (0 == strcmp(s->owner, token)) call_on_messagestatus(env, s);
            }
        }
    }
}

JNIEXPORT jint JNI_OnLoad(JavaVM *jvm, void *reserved) {
    vm = jvm;
    return JNI_VERSION_1_6;
}

#define FN(ret, name) JNIEXPORT ret JNICALL Java_com_galvolia_api_JNIAPI_##name

FN(jboolean, setup)(JNIEnv *env, jobject self, jobject ctx, jstring path, jstring cls, jobject params, jobject bundle, jobject screen, jint flags) {
    char name[256];
    copy_jstring(env, cls, name, sizeof name);
    jclass c = (*env)->FindClass(env, name);
    if (!c) return JNI_FALSE;
    galvolia = (*env)->NewGlobalRef(env, c);
    paramsClass = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, params));
    bundleClass = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, bundle));
    return JNI_TRUE;
}

FN(jint, http_1cache_1config)(JNIEnv *env, jobject self, jstring path, jlong max) { return 0; }
FN(jlong, timestamp)(JNIEnv *env, jobject self) { return now_ms(); }
FN(jlong, random)(JNIEnv *env, jobject self) { return next_random(); }
FN(void, log)(JNIEnv *env, jobject self, jstring s) {}
FN(jint, set_1paths)(JNIEnv *env, jobject self, jstring base, jstring db, jlong flags) {
    copy_jstring(env, base, basepath, sizeof basepath);
    return 0;
}
FN(void, set_1device)(JNIEnv *env, jobject self, jint w, jint h, jint f, jstring pkg, jstring v, jint os, jint sl, jint ui) {}
FN(jint, set_1database)(JNIEnv *env, jobject self, jstring path) { return 0; }
FN(jint, read_1contact)(JNIEnv *env, jobject self, jstring peer, jlong gid, jint flags, jlong ts) { return 0; }
FN(jint, foreground)(JNIEnv *env, jobject self, jint state) { return 0; }
FN(jint, reconnect)(JNIEnv *env, jobject self, jint flags) { return 0; }
FN(void, set_1network)(JNIEnv *env, jobject self, jint a, jint b, jint c, jint d) {}
FN(jint, get_1sync_1flags)(JNIEnv *env, jobject self, jstring peer) { return 0; }
FN(jint, file_1transfer_1count)(JNIEnv *env, jobject self) { return 0; }

FN(jint, set_1accesstoken)(JNIEnv *env, jobject self, jstring t) {
    pthread_mutex_lock(&lock);
    copy_jstring(env, t, token, sizeof token);
    connected = 0;
    pthread_mutex_unlock(&lock);
    return 0;
}

FN(jstring, get_1address)(JNIEnv *env, jobject self) {
    return token[0] ? (*env)->NewStringUTF(env, token) : NULL;
}

FN(jlong, get_1uid)(JNIEnv *env, jobject self, jstring email) {
    char a[128];
    if (email) copy_jstring(env, email, a, sizeof a); else snprintf(a, sizeof a, "%s", token);
    if (!a[0]) return 0;
    unsigned long h = 5381;
    for (char *p = a; *p; p++) h = h * 33 + (unsigned char) *p;
    return (jlong) (h & 0x7fffffff);
}

FN(jint, start)(JNIEnv *env, jobject self) {
    if (!token[0]) return -1;
    started = connected = 1;
    call_on_status(env, STATUS_ONLINE);
    deliver_pending(env);
    return 0;
}

FN(jint, stop)(JNIEnv *env, jobject self) {
    started = connected = 0;
    return 0;
}

FN(jint, get_1connectionstatus)(JNIEnv *env, jobject self) {
    return connected ? STATUS_ONLINE : STATUS_OFFLINE;
}

FN(jint, send_1message)(JNIEnv *env, jobject self, jobject bundle) {
    if (!connected || nmessages + 2 > MAX_MESSAGES) return -1;
    jobject p = get_obj(env, bundle, "params", "Lcom/galvolia/api/JNIAPI$JniMessageParams;");
    char peer[128], text[4096] = "";
    copy_jstring(env, get_obj(env, p, "peer", "Ljava/lang/String;"), peer, sizeof peer);
    jbyteArray data = get_obj(env, bundle, "data", "[B");
    if (data) {
        jsize n = (*env)->GetArrayLength(env, data);
        if (n > (jsize) sizeof text - 1) n = sizeof text - 1;
        (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) text);
        text[n] = 0;
    } else {
        copy_jstring(env, get_obj(env, bundle, "message", "Ljava/lang/String;"), text, sizeof text);
    }

    message_t *out = &messages[nmessages++];
    memset(out, 0, sizeof *out);
    out->mid = get_long(env, p, "mid");
    out->groupid = get_long(env, p, "groupid");
    out->flags = get_long(env, p, "flags");
    out->when = now_ms();
    out->status = MSG_SENT;
    snprintf(out->owner, sizeof out->owner, "%s", token);
    snprintf(out->peer, sizeof out->peer, "%s", peer);
    out->text = strdup(text);

    message_t *in = &messages[nmessages++];
    *in = *out;
    in->text = strdup(text);
    in->mid = next_random();
    in->ref = out->mid;
    in->status = MSG_UNREAD;
    in->pending = 1;
    snprintf(in->owner, sizeof in->owner, "%s", peer);
    snprintf(in->peer, sizeof in->peer, "%s", token);

    call_on_messagestatus(env, out);
    deliver_pending(env);
    return 0;
}

FN(jlong, is_1our_1mid)(JNIEnv *env, jobject self, jlong mid) {
    return find_message(mid) ? mid : 0;
}

FN(jobject, get_1message)(JNIEnv *env, jobject self, jlong mid) {
    message_t *m = find_message(mid);
    return m ? new_bundle(env, m, 1, 0) : NULL;
}

/* Read sessions: FLAG_CLOSE (0x200) closes; otherwise a handle over the account's messages with
 * the session's peer (or group), read newest first. */
FN(jlong, set_1readsession)(JNIEnv *env, jobject self, jlong sid, jint level, jlong threadid, jstring peer, jlong groupid, jstring query, jint listener) {
    for (int i = 0; i < MAX_SESSIONS; i++) {
        session_t *s = &sessions[i];
        if (sid && s->handle == sid) {
            if (level & 0x200) s->handle = 0;
            return (level & 0x200) ? 0 : sid;
        }
    }
    if (level & 0x200) return 0;
    for (int i = 0; i < MAX_SESSIONS; i++) {
        session_t *s = &sessions[i];
        if (s->handle) continue;
        s->handle = next_random();
        copy_jstring(env, peer, s->peer, sizeof s->peer);
        s->groupid = groupid;
        s->next = nmessages - 1;
        return s->handle;
    }
    return 0;
}

static int in_session(session_t *s, message_t *m) {
    if (strcmp(m->owner, token)) return 0;
    if (s->groupid) return m->groupid == s->groupid;
    return !s->peer[0] || 0 == strcmp(m->peer, s->peer);
}

static session_t *find_session(jlong rs) {
    for (int i = 0; i < MAX_SESSIONS; i++)
        if (rs && sessions[i].handle == rs) return &sessions[i];
    return NULL;
}

FN(jint, read)(JNIEnv *env, jobject self, jlong rs, jint count) {
    session_t *s = find_session(rs);
    if (!s) return -1;
    int n = 0;
    for (; s->next >= 0 && n < count; s->next--) {
        message_t *m = &messages[s->next];
        if (!in_session(s, m)) continue;
        call_on_message(env, m, 1, rs);
        n++;
    }
    return n;
}

FN(jint, get_1rs_1message_1count)(JNIEnv *env, jobject self, jlong rs, jint status) {
    session_t *s = find_session(rs);
    if (!s) return -1;
    int n = 0;
    for (int i = 0; i < nmessages; i++) {
        message_t *m = &messages[i];
        if (!in_session(s, m)) continue;
        if (-1 == status || (-2 == status && m->status < MSG_UNREAD) || (-3 == status && m->status >= MSG_UNREAD) || m->status == status) n++;
    }
    return n;
}

/* Contact sync: the server takes the addresses; profiles come back through read_contact. */
FN(jint, add_1contacts)(JNIEnv *env, jobject self, jobjectArray names, jint a, jint b, jint c, jint d, jint e) { return 0; }

/* <files>/Galvolia/Profiles/<address or g-groupid>[_tn][_local].jpg; type 1 is the thumbnail, size 1 its local copy */
FN(jstring, get_1profileimage_1path)(JNIEnv *env, jobject self, jstring peer, jlong groupid, jint me, jint type, jint size) {
    char a[128], path[800];
    copy_jstring(env, peer, a, sizeof a);
    if (groupid > 0) snprintf(a, sizeof a, "g-%lld", (long long) groupid);
    snprintf(path, sizeof path, "%sProfiles/%s%s%s.jpg", basepath, a, type ? "_tn" : "", size ? "_local" : "");
    return (*env)->NewStringUTF(env, path);
}
