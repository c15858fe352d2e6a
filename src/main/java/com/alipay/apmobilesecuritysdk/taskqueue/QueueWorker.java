package com.alipay.apmobilesecuritysdk.taskqueue;

import android.os.Process;

final class QueueWorker implements Runnable {
    final TaskQueue queue;

    QueueWorker(TaskQueue q) {
        this.queue = q;
    }

    @Override
    public final void run() {
        try {
            Process.setThreadPriority(0);
            // Drains from the head until the list is empty, so tasks run first-in first-out and
            // null entries are skipped. The list is read under the queue's lock, and the worker
            // gives up its place in the same step that finds the list empty, so a task enqueued
            // meanwhile starts a new worker. An exception ends the loop and leaves the remaining
            // tasks for the next enqueue.
            while (true) {
                Runnable r;
                synchronized (this.queue) {
                    if (this.queue.tasks.isEmpty()) {
                        this.queue.thread = null;
                        break;
                    }
                    r = this.queue.tasks.remove(0);
                }
                if (r != null) {
                    r.run();
                }
            }
        } catch (Exception e) {
        } finally {
            synchronized (this.queue) {
                if (this.queue.thread == Thread.currentThread()) {
                    this.queue.thread = null;
                }
            }
        }
    }
}
