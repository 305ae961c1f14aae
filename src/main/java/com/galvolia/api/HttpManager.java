/*
 * Starts each request by resetting it, giving it a random native handle, and entering it in a
 * synchronized map. Its booleans become one flag word and its strings a fixed 19-slot array, and
 * both go to api.http_request. Native code then calls onHttpResponse with status and headers and
 * onHttpData with events, progress and body chunks; both find the request by handle. finishRequest
 * ends every request: it releases the semaphore a blocking caller waits on, drops the map entry,
 * and hands the request back to its queue. cacheReset acts as the cancel mark that makes later
 * callbacks return -1.
 */
package com.galvolia.api;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

/**
 * Bridges GalvoliaHttp requests to the native HTTP engine. It tracks live requests by native handle
 * and turns native callbacks into listener progress and completion.
 */
public final class HttpManager {
    private static final int EVENT_START = 0;
    private static final int EVENT_HEADER = 1;
    private static final int EVENT_DATA = 2;
    private static final int EVENT_PROGRESS = 3;
    private static final int EVENT_END = 4;

    private static final int FLAG_HEADER_ONLY = 0x0001;
    private static final int FLAG_RESUME = 0x0004;
    private static final int FLAG_RESERVED_8 = 0x0008;
    private static final int FLAG_NOT_PERSISTENT = 0x0010;
    private static final int FLAG_SEND_CACHE_HEADER = 0x0040;
    private static final int FLAG_PUT = 0x0080;

    private static final int FLAG_NO_READ_CACHE = 0x0100;
    private static final int FLAG_READ_CACHE_FORCED = 0x0200;
    private static final int FLAG_NO_UPDATE_CACHE = 0x0400;
    private static final int FLAG_UPDATE_CACHE_FORCED = 0x0800;

    private static final int FLAG_RESERVED_16 = 0x0010;

    private static final int FLAG_CACHED = 0x10000;

    /**
     * Wrapped with Collections.synchronizedMap, so each single put, get or remove is serialized.
     */
    private static Map<Long, GalvoliaHttp> requestList = Collections.synchronizedMap(new HashMap<Long, GalvoliaHttp>());

    private static int defaultMaxAge = 86400;
    private static int currentMaxAge = 0;

    private static void setCurrentMaxAge(int age) {
        currentMaxAge = age;
    }

    public static final class RequestInfo {
        String key;
        String tag;
        long size;
        long offsetStart;
        long offsetEnd;
        String value;
    }

    public static boolean startRequest(GalvoliaHttp params, boolean blocking) {
        JNIAPI api = Galvolia.getJniApi();
        String[] paramStr;
        long requestFlag = 0;

        // Runs before the handle and semaphore are set, so a reused request starts from fresh
        // state.
        params.reset();

        if(params.onMainThread && null == params.callbackHandler) {
            // Created only once per request, on first use; it reads h.state and h.progress when
            // the message is handled, not when it was sent.
            params.callbackHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    GalvoliaHttp h;
                    try {
                        h = (GalvoliaHttp) msg.obj;
                    } catch (Exception e) {
                        return;
                    }
                    // A false answer marks the request cancelled, so later native callbacks for it
                    // return -1.
                    if(!h.listener.Galvolia_onHttpProgress(h, h.state, h.progress)) {
                        h.cacheReset = true;
                    }
                    super.handleMessage(msg);
                }
            };
        }



        params.nativeHandle = Galvolia.random();
        params.running = blocking;
        // Blocking calls and complete-only listeners need the whole body, so chunks are joined,
        // not replaced.
        if(params.running || params.notifyOnCompleteOnly) {
            params.concatData = true;
        }

        requestList.put(params.nativeHandle, params);
        if(params.headerOnly)
            requestFlag |= FLAG_HEADER_ONLY;

        if(params.resume)
            requestFlag |= FLAG_RESUME;

        if(params.sendCacheHeader)
            requestFlag |= FLAG_SEND_CACHE_HEADER;

        if(!params.persistent)
            requestFlag |= FLAG_NOT_PERSISTENT;

        if(params.ignoreCache)
            requestFlag |= FLAG_CACHED;

        if(params.put)
            requestFlag |= FLAG_PUT;

        if(!params.readCache)
            requestFlag |= FLAG_NO_READ_CACHE;
        else if(params.readCacheForced)
            requestFlag |= FLAG_READ_CACHE_FORCED;

        if(!params.updateCache)
            requestFlag |= FLAG_NO_UPDATE_CACHE;
        else if(params.updateCacheForced)
            requestFlag |= FLAG_UPDATE_CACHE_FORCED;

        // A bundle becomes the POST body only when no raw body was given; for example,
        // {op:"upload"} becomes "op=upload".
        if(null == params.post && null != params.postBundle)
            params.post = bundleToQuery(params.postBundle).getBytes();

        // Slot order is read by position on the native side and must stay fixed.
        paramStr = new String[19];
        paramStr[0] = params.url;
        paramStr[1] = params.proxy;
        paramStr[2] = params.contentType;
        paramStr[3] = params.cookie;
        paramStr[4] = params.caCertificateFile;
        paramStr[5] = params.downloadFile;
        paramStr[6] = params.uploadFile;
        paramStr[7] = params.uploadFileField;
        paramStr[8] = params.uploadFileOffsetField;
        paramStr[9] = params.uploadFileName;
        paramStr[10] = params.uploadFileType;
        paramStr[11] = params.uploadFileCheckUrl;
        paramStr[12] = params.extraHeaders;

        paramStr[13] = params.userAgent;
        paramStr[14] = params.referrer;
        paramStr[15] = params.origin;
        paramStr[16] = params.encoding;
        paramStr[17] = params.cacheControl;
        paramStr[18] = params.accept;


        params.ts = Galvolia.getTimestamp();
        // Made before the request starts, so a request that completes at once still releases it.
        if (null == params.completionSemaphore)
            params.completionSemaphore = new Semaphore(0);
        else
            params.completionSemaphore.drainPermits();

        int error = api.http_request(params.nativeHandle, paramStr, params.post, params.bufferSize, requestFlag, params.connectionTimeout,
                params.headerTimeout, params.bodyTimeout, params.downloadOffset, params.downloadEnd, params.uploadOffset,
                params.uploadEnd, params.ims, params.maxRedirects, params.maxRetries);
        // A failed start still goes through finishRequest, which notifies complete-only listeners,
        // releases any waiter, and returns the request to its queue.
        if(0 != error) {
            finishRequest(params);
            return false;
        }

        if(!params.running)
            return true;

        return waitForResult(params);
    }

    /**
     * Blocks until finishRequest releases the semaphore, and succeeds only when result is 0.
     */
    public static boolean waitForResult(GalvoliaHttp h) {
        if (null == h.completionSemaphore)
            h.completionSemaphore = new Semaphore(0);
        try {
            h.completionSemaphore.acquireUninterruptibly();
        } catch (Exception e) {
        }
        if (0 == h.result) return true;
        return false;
    }

    /**
     * The order matters: the listener is notified before the waiter is released, and the queue
     * gets the request back only after the map entry is gone.
     */
    private static void finishRequest(GalvoliaHttp params) {
        if (params.notifyOnCompleteOnly) {
            notifyListener(params);
        }

        if (null != params.completionSemaphore)
            params.completionSemaphore.release();

        requestList.remove(params.nativeHandle);

        if(null != params.queue)
            params.queue.submit(params);

    }

    /**
     * With no queue the request starts at once and does not block.
     */
    public static boolean queueRequest(GalvoliaHttp params, GalvoliaHttp.Queue queue, int priority) {
        if(null == queue) return startRequest(params, false);

        return queue.queue(params, priority);
    }

    private static boolean queueAndWait(GalvoliaHttp params, GalvoliaHttp.Queue queue, int priority) {
        if(!queueRequest(params, queue, priority)) return false;

        return waitForResult(params);
    }

    /**
     * Only marks the request: a second call returns early, and native callbacks for it then return
     * -1.
     */
    public static void cancelRequest(GalvoliaHttp params) {
        if (params.cacheReset) return; // do not cancel if cacheReset is enabled
        params.cacheReset = true;
        if (null != params.queue)
            params.queue.cancel(params);
    }

    /**
     * Events 0 and 1 map to state 0, events 2 and 3 to state 1, and event 4 to state 2; any other
     * event leaves the state unchanged.
     */
    private static void setStateFromEvent(GalvoliaHttp params, int event) {
        switch (event) {
            case EVENT_START:
            case EVENT_HEADER:
                params.state = 0;
                break;

            case EVENT_PROGRESS:
            case EVENT_DATA:
                params.state = 1;
                break;

            case EVENT_END:
                params.state = 2;
                break;
        }
    }

    private static int notifyListener(GalvoliaHttp params) {
        int ret = 0;

        if (null == params.listener) return 0;

        // Without a handler the listener runs on the callback thread, and a false answer comes
        // back as -1 to native code.
        if (null == params.callbackHandler) {
            if(!(boolean)params.listener.Galvolia_onHttpProgress(params, params.state, params.progress)) {
                params.cacheReset = true;
                ret = -1;
            }

        } else {

            // With a handler the call is posted and 0 is returned; the listener's answer is
            // handled in handleMessage.
            Message msg = params.callbackHandler.obtainMessage(0, params);

            try {
                params.callbackHandler.sendMessage(msg);
            } catch (Exception e) {
                e.toString();
            }
        }

        return ret;
    }

    public static int onHttpResponse(long nativeHandle, int result, int statusCode, long respFlag,
                                     long contentOffset, long contentLength, String error, String respEncoding, String respDisposition,
                                     String respETag, int contentAge) {

        // Returns -1 for an unknown handle or a cancelled request.
        GalvoliaHttp params = requestList.get(nativeHandle);
        if (null == params) return -1;
        if (params.cacheReset) return -1;

        params.result = result;
        params.respCode = statusCode;
        params.offset = contentOffset;
        params.contentLength = contentLength;
        params.error = error;
        params.respEncoding = respEncoding;
        params.respDisposition = respDisposition;
        params.respETag = respETag;
        params.contentAge = contentAge;

        params.respFlag = respFlag;

        // Bit 0x10 of the response flags marks the response as served from cache.
        if((params.respFlag&0x10) > 0)
            params.respCached = true;

        // A nonzero result ends the request here with progress -1; complete-only listeners are
        // told once, inside finishRequest.
        if (0 != result) {
            // error
            params.progress = -1;

            if (!params.notifyOnCompleteOnly) notifyListener(params);
            finishRequest(params);
        }

        return 0;
    }

    public static int onHttpData(long nativeHandle, int event, int progress, byte []data) {

        GalvoliaHttp params = requestList.get(nativeHandle);
        if (null == params) return -1;
        // A cancelled request still lets negative progress through, so its failure can finish it.
        if (params.cacheReset && progress >= 0) return -1;

        int ret = 0;

        setStateFromEvent(params, event);

        // An end event or negative progress sets result -1 and keeps progress in errorCode, and
        // any data is read as UTF-8 error text.
        if (4 == event || progress < 0) {
            // error
            params.result = -1;
            params.errorCode = progress;
            params.progress = -1;
            
            if(null != data) {
                try {
                    params.error = new String(data, "UTF-8");
                } catch (Exception e) {
                }
            }

            if (!params.notifyOnCompleteOnly) notifyListener(params);
            finishRequest(params);

            return 0;
        }

        params.progress = progress;
        // Data is kept only in state 1; joining a 3-byte body with a 2-byte chunk gives one new
        // 5-byte array.
        if (null != data && 1 == params.state) {
            if (null == params.data || !params.concatData)
                params.data = data;
            else {
                byte []n = new byte[params.data.length + data.length];
                System.arraycopy(params.data, 0, n, 0, params.data.length);
                System.arraycopy(data, 0, n, params.data.length, data.length);
                params.data = n;
            }
        }

        if (!params.notifyOnCompleteOnly) ret = notifyListener(params);


        // download completed/request completed
        if ((100 == progress && 1 == params.state) || 0 != params.result || progress < 0) {
            finishRequest(params);
        }


        return ret;
    }

    /**
     * Returns null when encoding fails.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8");
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Keys follow keySet order and values are URL-encoded as UTF-8; a String[] value becomes
     * key[]=a&key[]=b, and an empty bundle gives "".
     */
    public static String bundleToQuery(Bundle params) {
        String result = "";
        if (null == params) return result;

        for (String key : params.keySet()) {
            Object val = params.get(key);

            try {
                if (result.length() != 0)
                    result += "&";

                if (val instanceof String[]) {
                    String[] s = (String[]) val;

                    for (int i = 0; i < s.length; i++) {
                        if (i > 0)
                            result += "&";
                        result += key + "[]=" + URLEncoder.encode(s[i].toString(), "UTF-8");
                    }
                } else {
                    result += key + "=" + URLEncoder.encode(val.toString(), "UTF-8");
                }

            } catch (Exception e) {
            }
        }

        return result;
    }
}
