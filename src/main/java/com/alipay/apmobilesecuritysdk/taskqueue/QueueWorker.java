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
            // null entries are skipped. An exception ends the loop and leaves the remaining tasks
            // for the next enqueue.
            while (!this.queue.tasks.isEmpty()) {
                Runnable r = this.queue.tasks.get(0);
                this.queue.tasks.remove(0);
                if (r != null) {
                    r.run();
                }
            }
        } catch (Exception e) {
        } finally {
            this.queue.thread = null;
        }
    }
}
