/*
 * Describes one HTTP request and carries its result. Callers set the public request fields and
 * start the request through HttpManager with execute, executeAndWait or a Queue. HttpManager then
 * writes the response fields, data and state back into the same object. Listener receives progress
 * with a state and a progress value. Queue runs requests through a JobQueue with priorities and
 * marks each request with the queue it belongs to.
 */
package com.galvolia.api;

import android.os.Bundle;
import android.os.Handler;

import java.util.concurrent.Semaphore;

public class GalvoliaHttp {
    protected long nativeHandle = 0;

    public static final int STATE_UPLOAD = 0;
    public static final int STATE_DOWNLOAD = 1;
    public static final int STATE_DONE = 2;

    /**
     * Priorities for Queue.queue; PRIORITY_NORMAL is used when none is given.
     */
    public static final int PRIORITY_NORMAL = 0;
    public static final int PRIORITY_HIGH = 1;
    public static final int PRIORITY_EXECUTE= 2;

    public String url = null;

    public String proxy = null;
    public byte[] post = null;
    public Bundle postBundle = null;
    public String contentType = null;
    public boolean put = false;
    public String cookie = null;
    public String caCertificateFile = null;


    public String downloadFile = null;
    public String uploadFile = null;
    public String uploadFileField = null;
    public String uploadFileOffsetField = null;
    public String uploadFileName = null;
    public String uploadFileType = null;
    public String uploadFileCheckUrl = null;
    public String extraHeaders = null;
    public String userAgent = null;
    public String referrer = null;
    public String origin = null;

    public String encoding = null;
    public String cacheControl = null;
    public String accept = null;
    public int bufferSize = 0;
    public long connectionTimeout = 0;

    public long headerTimeout = 0;
    public long bodyTimeout = 0;


    public long downloadOffset = 0;
    public long downloadEnd = 0;

    public long uploadOffset = 0;
    public long uploadEnd = 0;

    public long ims = 0;

    public int maxRedirects = 0;
    public int maxRetries = 0;

    protected boolean ignoreCache = false;
    public boolean headerOnly = false;
    public boolean resume = true;
    public boolean sendCacheHeader = false;
    public boolean concatData = true;
    public boolean onMainThread = true;
    public boolean notifyOnCompleteOnly = false;
    public boolean persistent = true;
    protected boolean cacheReset = false;

    public boolean readCache = true;
    public boolean readCacheForced = false;
    public boolean updateCache = true;
    public boolean updateCacheForced = false;

    public long ts = 0;
    public Listener listener = null;
    public int result = 0;
    public int respCode = 0;
    public int errorCode = 0;
    public String error = null;
    public int state = 0;
    public int progress = 0;
    public long contentLength = 0;
    public long offset = 0;
    public long contentAge = 0;
    public long respFlag = 0;
    public String respEncoding = null;
    public String respDisposition = null;
    public String respETag = null;
    public boolean respCached = false;

    protected Queue queue = null;
    protected boolean cancelled = false;
    
    public byte[] data = null;
    protected boolean running = false;
    protected Semaphore completionSemaphore = null;
    protected Handler callbackHandler = null;
    public Object other = null;

    /**
     * Clears result and run state so the object can be sent again. Request settings such as url,
     * post and the cache options are kept, as are respDisposition, respETag, respCached,
     * contentAge, respFlag, cancelled and queue.
     */
    public void reset() {
        nativeHandle = 0;
        result=0;
        respCode=0;
        errorCode=0;
        error = null;
        state=0;
        progress=0;
        contentLength=0;
        offset=0;
        respEncoding=null;

        data=null;
        running = false;
        completionSemaphore = null;
        cacheReset = false;
    }

    /**
     * Returns null unless result is 0, so a request with a nonzero result yields no body even if
     * data was filled.
     */
    public byte[] getData() {
        if(0 != result) return null;
        return data;
    }

    /**
     * Decodes the body as UTF-8; if decoding throws, it returns the exception's toString text
     * instead of null.
     */
    public String getDataString() {
        if(0 != result) return null;
        if(null == data) return null;
        try {
            String s = new String(data, "UTF-8");
            return s;
        } catch (Exception e1) {
            return e1.toString();
        }
    }

    public void cancel() {
        HttpManager.cancelRequest(this);
    }

    /**
     * Both methods call HttpManager.startRequest; executeAndWait passes true as its second
     * argument.
     */
    public boolean execute() {
        return HttpManager.startRequest(this, false);
    }

    public boolean executeAndWait() {
        return HttpManager.startRequest(this, true);
    }

    public boolean waitToComplete() {
        return HttpManager.waitForResult(this);
    }

    /**
     * Hands this request to HttpManager.queueRequest with queue and priority p.
     */
    public boolean queue(Queue queue, int p) {
        return HttpManager.queueRequest(this, queue, p);
    }

    public static String urlEncode(String string) {
        return HttpManager.urlEncode(string);
    }

    public static String urlEncode(Bundle post) {
        return HttpManager.bundleToQuery(post);
    }

    public interface Listener {
        boolean Galvolia_onHttpProgress(GalvoliaHttp h, int state, int progress);
    }

    /**
     * Runs GalvoliaHttp jobs on a JobQueue: a job being executed starts its request with execute,
     * and an aborted job cancels it; the no-argument constructor uses sizes 4 and 0.
     */
    public static class Queue implements JobQueue.JobCallback<GalvoliaHttp> {
        private JobQueue<GalvoliaHttp> executor = null;

        public Queue() {
            initExecutor(4, 0);
        }

        public Queue(int corePoolSize, int maxPoolSize) {
            initExecutor(corePoolSize, maxPoolSize);
        }

        private void initExecutor(int corePoolSize, int maxPoolSize) {
            executor = new JobQueue<GalvoliaHttp>(corePoolSize, maxPoolSize, this);
        }

        @Override
        public boolean Galvolia_onJobExecute(GalvoliaHttp h) {
            h.execute();
            return true;
        }

        @Override
        public boolean Galvolia_onJobAbort(GalvoliaHttp h) {
            h.cancel();
            return true;
        }

        public boolean queue(GalvoliaHttp h) {
            return queue(h, PRIORITY_NORMAL);
        }

        /**
         * Sets the request's back-reference to this queue before submitting it.
         */
        public boolean queue(GalvoliaHttp h, int priority) {
            h.queue = this;
            return executor.submit(h, priority);
        }

        public void cancel(GalvoliaHttp h) {
            executor.cancel(h);
        }

        /**
         * Drops pending requests while holding the JobQueue's lock; with abort true it also passes
         * each active job to notifyCallback with true, iterating activeJobs outside that lock.
         */
        public void cancelAll(boolean abort) {
            JobQueue<GalvoliaHttp> jobs = executor;
            synchronized (jobs) {
                jobs.pendingJobs.clear();
            }
            if (abort) {
                for (Object job : jobs.activeJobs) {
                    jobs.notifyCallback(job, true);
                }
            }
        }

        /**
         * Passes a finished request to JobQueue.complete.
         */
        protected final void submit(final GalvoliaHttp h) {
            executor.complete(h);
        }
    }
}
