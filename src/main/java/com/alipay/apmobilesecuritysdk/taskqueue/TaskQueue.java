/*
 * Runs submitted tasks in order on a background thread: enqueue appends under this object's lock
 * and starts a QueueWorker only when no worker thread is recorded.
 */
package com.alipay.apmobilesecuritysdk.taskqueue;

import java.util.LinkedList;

public final class TaskQueue {
    private static TaskQueue instance = new TaskQueue();
    Thread thread = null;
    LinkedList<Runnable> tasks = new LinkedList<>();

    public static TaskQueue getInstance() {
        return instance;
    }

    public final synchronized void enqueue(Runnable r) {
        this.tasks.add(r);
        // The worker clears this field under the same lock once the list is empty, so later tasks
        // start a fresh thread.
        if (this.thread == null) {
            this.thread = new Thread(new QueueWorker(this));
            this.thread.start();
        }
    }
}
