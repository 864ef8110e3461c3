/*
 * Background execution for the app's service classes: submit hands a worker, typically a
 * ServiceWorker, to one thread pool shared by all instances.
 */
package com.ralsadex.mhs.android.service;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the workers its subclasses submit on background threads; each worker posts its own result
 * to the main thread.
 */
public class BaseService {

    /**
     * The pool is static and shared. A cached pool starts a thread for each submission when none
     * is idle, with no upper limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public void submit(Runnable worker) {
        executor.execute(worker);
    }
}
