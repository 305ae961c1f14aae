/*
 * Bounded job scheduler: a submitted job starts at once while an active slot is free, otherwise it
 * waits in a pending list. Completing or cancelling an active job frees its slot for the head of
 * the pending list. A weakly held listener hears when each job starts or is aborted, and any
 * exception it throws is swallowed. A limit of zero means no limit.
 */
package com.galvolia.api;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

public final class JobQueue<E> {
    public static final int MODE_NORMAL = 0;
    public static final int MODE_PRIORITY = 1;
    public static final int MODE_FORCE = 2;



    public interface JobCallback<E> {
        // Called when a job is aborted or cancelled.
        boolean Galvolia_onJobAbort(E job);

        // Called when a job becomes active.
        boolean Galvolia_onJobExecute(E job);

    }

    LinkedList<E> pendingJobs = null;
    LinkedList<E> activeJobs = null;

    /**
     * Each queue keeps the listener it was configured with. It is weak, so the listener must be
     * referenced elsewhere or callbacks silently stop.
     */
    private WeakReference<JobCallback> callbackRef = null;
    /**
     * Zero means unbounded: maxActive 0 lets every job start at once, and maxPending 0 lets the
     * pending list grow without a cap.
     */
    private int maxActive = 0, maxPending = 0;

    public JobQueue(int maxActive, int maxPending, JobCallback listener) {
        configure(maxActive, maxPending, listener);
    }

    private JobQueue(JobCallback listener) {
        configure(8, 0, listener);
    }

    private void configure(int maxActive, int maxPending, JobCallback listener ) {
        this.maxActive = maxActive;
        this.maxPending = maxPending;

        // A positive pending cap is raised to at least maxActive; for example, maxActive 8 with
        // maxPending 4 gives maxPending 8.
        if(maxActive > 0 && maxPending > 0 && maxActive > maxPending)
            this.maxPending = maxActive;

        pendingJobs = new LinkedList<E>();
        activeJobs = new LinkedList<E>();
        callbackRef = new WeakReference<JobCallback>(listener);
    }

    void notifyCallback(Object job, boolean abort) {
        JobCallback callback = callbackRef.get();
        if(null == callback)
            return;

        try {

            if (!abort)
                callback.Galvolia_onJobExecute(job);

            else
                callback.Galvolia_onJobAbort(job);
        } catch (Exception e) {}
    }

    /**
     * MODE_FORCE starts the job even when every active slot is taken. The size check runs outside
     * the lock; only the add is synchronized.
     */
    private boolean startJob(E job, int flag) {
        if(0 != maxActive && activeJobs.size() >= maxActive)
            if(MODE_FORCE  != flag)
                return false;

        synchronized (this) {
            activeJobs.add(job);
        }

        notifyCallback(job, false);
        return true;
    }

    /**
     * Returns false only when the job could not start and the pending list is already at its cap.
     * MODE_PRIORITY puts a waiting job at the head, so the next freed slot goes to it first.
     */
    public final boolean submit(E job, int flags) {
        if(startJob(job, flags)) {
            return true;
        }

        if( maxPending > 0 && pendingJobs.size() >= maxPending)
            return false;

        synchronized (this) {
            if(MODE_PRIORITY  == flags)
                pendingJobs.add(0, job);
            else
                pendingJobs.add(job);
        }

        return true;
    }

    private boolean submitNormal(E job) {
         return submit(job, MODE_NORMAL);
    }

    /**
     * Removing the job and polling the pending head happen under one lock, so the slot is handed
     * over in one step; the start callback runs after the lock is released. If the job was not
     * active, a pending job is still promoted when a slot is free.
     */
    public final void complete(E job) {

        E job2 = null;
        synchronized (this) {
            activeJobs.remove(job);
            if(0 == maxActive || activeJobs.size() < maxActive)
                job2 = pendingJobs.poll();
        }

        if ( null == job2 )
            return;

        startJob(job2, MODE_NORMAL);
    }

    /**
     * Only a removed active job gets the abort callback, and its slot goes to the next pending
     * job, as at completion; removing a pending job is silent.
     */
    public final boolean cancel(E job)
    {
        boolean status = false;
        synchronized (this) {
            status = activeJobs.remove(job);
        }

        if(status) {
            notifyCallback(job, true);
            complete(job);
            return true;
        }

        synchronized (this) {
            status = pendingJobs.remove(job);
        }

        return status;
    }

    /**
     * Pending jobs are dropped without any callback. With clearActive, each active job also gets
     * the abort callback.
     */
    public final void clear(boolean clearActive)
    {
        synchronized (this) {
            pendingJobs.clear();
        }

        if(!clearActive)
            return;

        for(E job: activeJobs) {
            notifyCallback(job, true);
        }
    }
}
