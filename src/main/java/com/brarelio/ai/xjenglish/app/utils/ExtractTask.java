/*
 * Handle for a running zip extraction whose cancel sets the worker thread's flag, which the thread
 * checks before each next entry.
 */
package com.brarelio.ai.xjenglish.app.utils;

public final class ExtractTask {
    private final ZipExtractThread task;

    public ExtractTask(ZipExtractThread task) {
        this.task = task;
    }

    public final void cancel() {
        final ZipExtractThread t = this.task;
        // Cancelling only stops extraction before the next entry, so an entry already being
        // written still finishes, and no listener callback follows the stop.
        if (t != null) t.cancelled = true;
    }
}
