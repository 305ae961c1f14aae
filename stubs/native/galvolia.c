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
 * account's stored messages back (on_message with origin 1). Profiles saved by any account come
 * back to the one connected (read_contact); groups keep their members; presence (typing) is kept
 * per pair of accounts; http_request speaks plain http:// (no TLS). No encryption, no calls.
 */
#include <jni.h>
#include <netdb.h>
#include <sys/socket.h>
#include <unistd.h>
#include <strings.h>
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
static char token[128];
static char basepath[512];
static int connected = 0;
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

/* Each callback runs in a local frame of its own; a Java exception stops the caller's loop (ExceptionCheck). */
static void call_on_messagestatus(JNIEnv *env, message_t *m) {
    (*env)->PushLocalFrame(env, 16);
    jmethodID id = (*env)->GetStaticMethodID(env, galvolia, "on_messagestatus", "(Lcom/galvolia/api/JNIAPI$JniMessageParams;I)V");
    (*env)->CallStaticVoidMethod(env, galvolia, id, new_params(env, m, 0, 0), 0);
    (*env)->PopLocalFrame(env, NULL);
}

static jint call_on_message(JNIEnv *env, message_t *m, jint origin, jlong rs) {
    (*env)->PushLocalFrame(env, 16);
    jmethodID id = (*env)->GetStaticMethodID(env, galvolia, "on_message", "(Lcom/galvolia/api/JNIAPI$JniMessageBundle;)I");
    jint r = (*env)->CallStaticIntMethod(env, galvolia, id, new_bundle(env, m, origin, rs));
    (*env)->PopLocalFrame(env, NULL);
    return r;
}

/* Hands the connected account the messages waiting for it, and tells each sender's copy. */
static void deliver_pending(JNIEnv *env) {
    for (int i = 0; i < nmessages; i++) {
        message_t *m = &messages[i];
        if (!m->pending || strcmp(m->owner, token)) continue;
        m->pending = 0;
        call_on_message(env, m, 0, 0);
        if ((*env)->ExceptionCheck(env)) return;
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

FN(jlong, timestamp)(JNIEnv *env, jobject self) { return now_ms(); }
FN(jlong, random)(JNIEnv *env, jobject self) { return next_random(); }

/* Appends the line to <files>/Galvolia/galvolia.log once the paths are set. */
FN(void, log)(JNIEnv *env, jobject self, jstring s) {
    char path[600], line[1024];
    if (!basepath[0]) return;
    snprintf(path, sizeof path, "%sgalvolia.log", basepath);
    copy_jstring(env, s, line, sizeof line);
    FILE *f = fopen(path, "a");
    if (f) { fprintf(f, "%s\n", line); fclose(f); }
}

FN(jint, set_1paths)(JNIEnv *env, jobject self, jstring base, jstring db, jlong flags) {
    copy_jstring(env, base, basepath, sizeof basepath);
    return 0;
}

/* Settings an engine that keeps everything in memory and has no network of its own takes and leaves. */
FN(void, set_1device)(JNIEnv *env, jobject self, jint w, jint h, jint f, jstring pkg, jstring v, jint os, jint sl, jint ui) {}
FN(jint, http_1cache_1config)(JNIEnv *env, jobject self, jstring path, jlong max) { return 0; }
FN(jint, set_1database)(JNIEnv *env, jobject self, jstring path) { return 0; }
FN(jint, foreground)(JNIEnv *env, jobject self, jint state) { return 0; }
FN(jint, reconnect)(JNIEnv *env, jobject self, jint flags) { return 0; }
FN(void, set_1network)(JNIEnv *env, jobject self, jint a, jint b, jint c, jint d) {}
FN(jint, get_1sync_1flags)(JNIEnv *env, jobject self, jstring peer) { return -1; }   /* none stored */
FN(jint, file_1transfer_1count)(JNIEnv *env, jobject self) { return 0; }     /* it runs no file transfers */

FN(jint, set_1accesstoken)(JNIEnv *env, jobject self, jstring t) {
    copy_jstring(env, t, token, sizeof token);
    connected = 0;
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
    connected = 1;
    call_on_status(env, STATUS_ONLINE);
    deliver_pending(env);
    return 0;
}

FN(jint, stop)(JNIEnv *env, jobject self) {
    connected = 0;
    return 0;
}

FN(jint, get_1connectionstatus)(JNIEnv *env, jobject self) {
    return connected ? STATUS_ONLINE : STATUS_OFFLINE;
}

static int group_members(jlong gid, const char **out, int max);

/* A message to a peer, or to every other member of its group, stored for the sender and each recipient. */
FN(jint, send_1message)(JNIEnv *env, jobject self, jobject bundle) {
    if (!connected) return -1;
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
    jlong groupid = get_long(env, p, "groupid");
    const char *to[64] = {peer};
    int nto = groupid > 0 ? group_members(groupid, to, 64) : 1;
    if (nto < 0 || nmessages + 1 + nto > MAX_MESSAGES) return -1;

    message_t *out = &messages[nmessages++];
    memset(out, 0, sizeof *out);
    out->mid = get_long(env, p, "mid");
    out->groupid = groupid;
    out->flags = get_long(env, p, "flags");
    out->when = now_ms();
    out->status = MSG_SENT;
    snprintf(out->owner, sizeof out->owner, "%s", token);
    snprintf(out->peer, sizeof out->peer, "%s", groupid > 0 ? "" : peer);
    out->text = strdup(text);

    for (int i = 0; i < nto; i++) {
        if (groupid > 0 && 0 == strcmp(to[i], token)) continue;
        message_t *in = &messages[nmessages++];
        *in = *out;
        in->text = strdup(text);
        in->mid = next_random();
        in->ref = out->mid;
        in->status = MSG_UNREAD;
        in->pending = 1;
        snprintf(in->owner, sizeof in->owner, "%s", to[i]);
        snprintf(in->peer, sizeof in->peer, "%s", token);
    }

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
        if ((*env)->ExceptionCheck(env)) break;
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
FN(jint, disable_1contact_1sync)(JNIEnv *env, jobject self, jlong flags) { return 0; }
FN(jint, add_1contacts)(JNIEnv *env, jobject self, jobjectArray names, jint a, jint b, jint c, jint d, jint e) { return 0; }

/* <files>/Galvolia/Profiles/<address or g-groupid>[_tn][_local].jpg; type 1 is the thumbnail, size 1 its local copy */
FN(jstring, get_1profileimage_1path)(JNIEnv *env, jobject self, jstring peer, jlong groupid, jint me, jint type, jint size) {
    char a[128], path[800];
    copy_jstring(env, peer, a, sizeof a);
    if (groupid > 0) snprintf(a, sizeof a, "g-%lld", (long long) groupid);
    snprintf(path, sizeof path, "%sProfiles/%s%s%s.jpg", basepath, a, type ? "_tn" : "", size ? "_local" : "");
    return (*env)->NewStringUTF(env, path);
}

/* ---- profiles: native_function(10) saves one, read_contact hands them all back (on_native_callback 10) ---- */
#define MAX_PROFILES 256
#define FIELD 256
typedef struct {
    char address[128];
    char name[FIELD], status[FIELD], info[FIELD], imageurl[FIELD];
} profile_t;
static profile_t profiles[MAX_PROFILES];
static int nprofiles = 0;

static jbyteArray to_bytes(JNIEnv *env, const char *s) {
    if (!s || !s[0]) return NULL;
    jsize n = (jsize) strlen(s);
    jbyteArray a = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, a, 0, n, (const jbyte *) s);
    return a;
}

static jint callback(JNIEnv *env, jint token_id, const char **bytes, int nbytes, const jlong *longs, int nlongs) {
    (*env)->PushLocalFrame(env, 16);
    jobjectArray b = (*env)->NewObjectArray(env, nbytes, (*env)->FindClass(env, "[B"), NULL);
    for (int i = 0; i < nbytes; i++) (*env)->SetObjectArrayElement(env, b, i, to_bytes(env, bytes[i]));
    jlongArray l = (*env)->NewLongArray(env, nlongs);
    (*env)->SetLongArrayRegion(env, l, 0, nlongs, longs);
    jmethodID id = (*env)->GetStaticMethodID(env, galvolia, "on_native_callback", "(I[Ljava/lang/String;[[B[J)I");
    jint r = (*env)->CallStaticIntMethod(env, galvolia, id, token_id, NULL, b, l);
    (*env)->PopLocalFrame(env, NULL);
    return r;
}

static void string_at(JNIEnv *env, jobjectArray a, int i, char *out, size_t len) {
    out[0] = 0;
    if (a && i < (*env)->GetArrayLength(env, a))
        copy_jstring(env, (*env)->GetObjectArrayElement(env, a, i), out, len);
}

static profile_t *profile_of(const char *address) {
    for (int i = 0; i < nprofiles; i++)
        if (0 == strcmp(profiles[i].address, address)) return &profiles[i];
    if (nprofiles == MAX_PROFILES) return NULL;
    profile_t *p = &profiles[nprofiles++];
    memset(p, 0, sizeof *p);
    snprintf(p->address, sizeof p->address, "%s", address);
    return p;
}

FN(jint, read_1contact)(JNIEnv *env, jobject self, jstring peer, jlong gid, jint flags, jlong ts) {
    for (int i = 0; i < nprofiles; i++) {
        profile_t *p = &profiles[i];
        const char *bytes[] = {p->address, p->imageurl, p->name, p->status, p->info, NULL, NULL};
        jlong longs[] = {0, 0, 0 == strcmp(p->address, token) ? 0x10 : 0, 0, 0, 0};
        callback(env, 10, bytes, 7, longs, 6);
        if ((*env)->ExceptionCheck(env)) break;
    }
    return nprofiles;
}

/* ---- groups ---- */
#define MAX_GROUPS 32
#define MAX_MEMBERS 64
#define FLAG_ADMIN 1
#define FLAG_REMOVED 8
#define FLAG_NEW_MEMBERS 64
typedef struct {
    jlong gid;
    char name[FIELD];
    char owner[128];
    int nmembers;
    char members[MAX_MEMBERS][128];
} group_t;
static group_t groups[MAX_GROUPS];
static int ngroups = 0;

static group_t *find_group(jlong gid) {
    for (int i = 0; i < ngroups; i++)
        if (groups[i].gid == gid) return &groups[i];
    return NULL;
}

/* One member record (on_native_callback 11): name, owner, member; gid, role (1 owner, 0 member), flags, request id. */
static void member_record(JNIEnv *env, group_t *g, const char *member, jlong flags, jlong rid) {
    const char *bytes[] = {g->name, g->owner, member};
    jlong longs[] = {g->gid, member && 0 == strcmp(member, g->owner) ? 1 : 0, flags, rid, 0};
    callback(env, 11, bytes, 3, longs, 5);
}

/* group_set(request id, group id, ...): group id 0 creates a group owned by the connected account. */
FN(jint, group_1set)(JNIEnv *env, jobject self, jlong rid, jlong gid, jlong flags, jlong callflags, jlong duration, jstring name) {
    group_t *g = find_group(gid);
    if (!g) {
        if (gid || ngroups == MAX_GROUPS || !connected) return -1;
        g = &groups[ngroups++];
        memset(g, 0, sizeof *g);
        g->gid = next_random();
        snprintf(g->owner, sizeof g->owner, "%s", token);
        snprintf(g->members[g->nmembers++], 128, "%s", token);
        copy_jstring(env, name, g->name, sizeof g->name);
        member_record(env, g, token, FLAG_ADMIN, rid);
        member_record(env, g, NULL, FLAG_ADMIN, rid);
        return 0;
    }
    if (name) copy_jstring(env, name, g->name, sizeof g->name);
    return 0;
}

/* Lists the members, ended by a record flagged 8 that hands them to the request's listener. */
FN(jint, group_1get_1members)(JNIEnv *env, jobject self, jlong rid, jlong gid, jlong dbid, jint count) {
    group_t *g = find_group(gid);
    if (!g) return -1;
    for (int i = 0; i < g->nmembers && i < count && !(*env)->ExceptionCheck(env); i++)
        member_record(env, g, g->members[i], 0, rid);
    member_record(env, g, NULL, FLAG_REMOVED, rid);
    return 0;
}

static int group_members(jlong gid, const char **out, int max) {
    group_t *g = find_group(gid);
    if (!g) return -1;
    int n = 0;
    for (; n < g->nmembers && n < max; n++) out[n] = g->members[n];
    return n;
}

static int member_index(group_t *g, const char *a) {
    for (int i = 0; i < g->nmembers; i++)
        if (0 == strcmp(g->members[i], a)) return i;
    return -1;
}

/* native_function: 10 saves a profile (strings name, address, status, info, image url; longs group id,
 * local fields, flag: 0x10 is the connected account's own);
 * 11 adds members to a group, or removes them when longs[8] is 1 (longs: gid, request id, ...). */
FN(jint, native_1function)(JNIEnv *env, jobject self, jint function, jobjectArray strings, jobjectArray barrays, jlongArray longs) {
    jlong l[10] = {0};
    if (longs) {
        jsize n = (*env)->GetArrayLength(env, longs);
        (*env)->GetLongArrayRegion(env, longs, 0, n < 10 ? n : 10, l);
    }
    if (10 == function) {
        char address[128];
        string_at(env, strings, 1, address, sizeof address);
        if (l[0] > 0) snprintf(address, sizeof address, "g-%lld", (long long) l[0]);
        else if (!address[0] || (l[2] & 0x10)) snprintf(address, sizeof address, "%s", token);   /* the self profile */
        profile_t *p = profile_of(address);
        if (!p) return -1;
        string_at(env, strings, 0, p->name, sizeof p->name);
        string_at(env, strings, 2, p->status, sizeof p->status);
        string_at(env, strings, 3, p->info, sizeof p->info);
        string_at(env, strings, 4, p->imageurl, sizeof p->imageurl);
        return 0;
    }
    if (11 == function) {
        group_t *g = find_group(l[0]);
        if (!g) return -1;
        int remove = 1 == l[8];
        jsize n = strings ? (*env)->GetArrayLength(env, strings) : 0;
        for (int i = 0; i < n; i++) {
            char a[128];
            string_at(env, strings, i, a, sizeof a);
            int at = member_index(g, a);
            if (remove && at >= 0) {
                memmove(g->members[at], g->members[at + 1], (size_t) (g->nmembers - at - 1) * 128);
                g->nmembers--;
            } else if (!remove && at < 0 && g->nmembers < MAX_MEMBERS) {
                snprintf(g->members[g->nmembers++], 128, "%s", a);
                member_record(env, g, a, FLAG_NEW_MEMBERS, l[1]);
            }
        }
        if (!remove) member_record(env, g, NULL, FLAG_NEW_MEMBERS, l[1]);
        return 0;
    }
    return -1;
}

/* ---- presence: the last activity each account sent to another, e.g. typing (3) for `interval` ms ---- */
#define MAX_PRESENCE 256
#define PRESENCE_TYPING 3
typedef struct {
    char from[128], to[128];
    jlong what, when;
    jint interval;
} presence_t;
static presence_t presences[MAX_PRESENCE];
static int npresences = 0;

FN(jint, send_1activity)(JNIEnv *env, jobject self, jobject params, jlong what, jlong value, jint interval) {
    char to[128];
    copy_jstring(env, get_obj(env, params, "peer", "Ljava/lang/String;"), to, sizeof to);
    presence_t *p = NULL;
    for (int i = 0; i < npresences; i++)
        if (0 == strcmp(presences[i].from, token) && 0 == strcmp(presences[i].to, to)) p = &presences[i];
    if (!p) {
        if (npresences == MAX_PRESENCE) return -1;
        p = &presences[npresences++];
        snprintf(p->from, sizeof p->from, "%s", token);
        snprintf(p->to, sizeof p->to, "%s", to);
    }
    p->what = what;
    p->when = now_ms();
    p->interval = interval;
    if (0 == strcmp(to, token)) {
        jmethodID id = (*env)->GetStaticMethodID(env, galvolia, "on_activity", "(IJLjava/lang/String;JJ)V");
        (*env)->CallStaticVoidMethod(env, galvolia, id, 0, (jlong) 0, (*env)->NewStringUTF(env, token), what, p->when);
    }
    return 0;
}

FN(jint, is_1typing)(JNIEnv *env, jobject self, jstring from, jlong member) {
    char a[128];
    copy_jstring(env, from, a, sizeof a);
    for (int i = 0; i < npresences; i++) {
        presence_t *p = &presences[i];
        if (strcmp(p->from, a) || strcmp(p->to, token)) continue;
        return PRESENCE_TYPING == p->what && now_ms() - p->when < p->interval;
    }
    return 0;
}

FN(jint, is_1online)(JNIEnv *env, jobject self, jstring who) {
    char a[128];
    copy_jstring(env, who, a, sizeof a);
    return connected && 0 == strcmp(a, token);
}

/* ---- http_request: plain http:// over a socket, on a thread of its own; the answer goes back through
 * on_http_status and on_http_data (event 2, progress 100), or on_http_data (event 4, -1) on failure ---- */
typedef struct {
    jlong id;
    char url[1024], type[256], headers[2048];
    char *post;
    int postlen, put;
} request_t;

static int http_exchange(request_t *r, int *code, char **body, int *bodylen) {
    char host[256], port[8] = "80";
    const char *path;
    if (strncmp(r->url, "http://", 7)) return -1;
    const char *h = r->url + 7;
    const char *slash = strchr(h, '/');
    size_t hl = slash ? (size_t) (slash - h) : strlen(h);
    path = slash ? slash : "/";
    if (hl >= sizeof host) return -1;
    memcpy(host, h, hl);
    host[hl] = 0;
    char *colon = strchr(host, ':');
    if (colon) { snprintf(port, sizeof port, "%s", colon + 1); *colon = 0; }

    struct addrinfo hints = {0}, *ai;
    hints.ai_socktype = SOCK_STREAM;
    if (getaddrinfo(host, port, &hints, &ai)) return -1;
    int fd = socket(ai->ai_family, ai->ai_socktype, ai->ai_protocol);
    if (fd < 0 || connect(fd, ai->ai_addr, ai->ai_addrlen)) { freeaddrinfo(ai); if (fd >= 0) close(fd); return -1; }
    freeaddrinfo(ai);

    char head[4096];
    int n = snprintf(head, sizeof head, "%s %s HTTP/1.1\r\nHost: %s\r\nConnection: close\r\n%s",
                     r->put ? "PUT" : r->post ? "POST" : "GET", path, host, r->headers);
    if (r->post)
        n += snprintf(head + n, sizeof head - n, "Content-Type: %s\r\nContent-Length: %d\r\n",
                      r->type[0] ? r->type : "application/x-www-form-urlencoded", r->postlen);
    n += snprintf(head + n, sizeof head - n, "\r\n");
    if (write(fd, head, n) != n || (r->post && write(fd, r->post, r->postlen) != r->postlen)) { close(fd); return -1; }

    size_t cap = 8192, len = 0;
    char *buf = malloc(cap);
    long want = -1;
    char *start = NULL;
    for (;;) {
        if (len + 4096 > cap) buf = realloc(buf, cap *= 2);
        ssize_t k = read(fd, buf + len, 4095);
        if (k <= 0) break;
        len += (size_t) k;
        buf[len] = 0;
        if (!start && (start = strstr(buf, "\r\n\r\n"))) {
            start += 4;
            for (char *p = buf; p < start; p = strstr(p, "\r\n") + 2)
                if (0 == strncasecmp(p, "Content-Length:", 15)) want = atol(p + 15);
        }
        if (start && want >= 0 && (long) (len - (size_t) (start - buf)) >= want) break;
    }
    close(fd);
    if (!start || sscanf(buf, "HTTP/%*s %d", code) != 1) { free(buf); return -1; }
    *bodylen = (int) (len - (size_t) (start - buf));
    if (want >= 0 && *bodylen > want) *bodylen = (int) want;
    *body = malloc((size_t) *bodylen + 1);
    memcpy(*body, start, (size_t) *bodylen);
    free(buf);
    return 0;
}

static void *http_thread(void *arg) {
    request_t *r = arg;
    JNIEnv *env;
    (*vm)->AttachCurrentThread(vm, (void **) &env, NULL);
    int code = 0, len = 0;
    char *body = NULL;
    int result = http_exchange(r, &code, &body, &len);
    jmethodID data = (*env)->GetStaticMethodID(env, galvolia, "on_http_data", "(JII[B)I");
    if (0 == result) {
        jmethodID status = (*env)->GetStaticMethodID(env, galvolia, "on_http_status",
                "(JIIJJJLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;I)I");
        (*env)->CallStaticIntMethod(env, galvolia, status, r->id, 0, code, (jlong) 0, (jlong) 0, (jlong) len, NULL, NULL, NULL, NULL, 0);
        jbyteArray b = (*env)->NewByteArray(env, len);
        (*env)->SetByteArrayRegion(env, b, 0, len, (const jbyte *) body);
        (*env)->CallStaticIntMethod(env, galvolia, data, r->id, 2, 100, b);
    } else {
        (*env)->CallStaticIntMethod(env, galvolia, data, r->id, 4, -1, NULL);
    }
    free(body);
    free(r->post);
    free(r);
    (*vm)->DetachCurrentThread(vm);
    return NULL;
}

/* Positions as HttpManager.startRequest passes them: strings url, proxy, content type, ..., 12 extra headers;
 * the post body; then the request flags (0x80 PUT) in the fifth place. */
FN(jint, http_1request)(JNIEnv *env, jobject self, jlong id, jobjectArray strings, jbyteArray post, jint buffersize, jlong flags,
        jlong a, jlong b, jlong c, jlong d, jlong e, jlong f, jlong g, jlong h, jint redirects, jint retries) {
    request_t *r = calloc(1, sizeof *r);
    r->id = id;
    string_at(env, strings, 0, r->url, sizeof r->url);
    string_at(env, strings, 2, r->type, sizeof r->type);
    string_at(env, strings, 12, r->headers, sizeof r->headers - 2);
    if (r->headers[0] && !strstr(r->headers, "\r\n")) strcat(r->headers, "\r\n");
    r->put = (flags & 0x80) != 0;
    if (post) {
        r->postlen = (*env)->GetArrayLength(env, post);
        r->post = malloc((size_t) r->postlen + 1);
        (*env)->GetByteArrayRegion(env, post, 0, r->postlen, (jbyte *) r->post);
    }
    pthread_t t;
    if (pthread_create(&t, NULL, http_thread, r)) { free(r->post); free(r); return -1; }
    pthread_detach(t);
    return 0;
}
