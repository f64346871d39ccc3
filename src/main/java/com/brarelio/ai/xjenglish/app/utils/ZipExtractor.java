/*
 * Starts extraction on a new ZipExtractThread and returns at once with an ExtractTask that can
 * cancel it.
 */
package com.brarelio.ai.xjenglish.app.utils;

/**
 * 解压工具*/
public class ZipExtractor {
    public static ExtractTask extract(String zipPath, String targetDir, ExtractListener listener) {
        ZipExtractThread thread = new ZipExtractThread(zipPath, targetDir, listener);
        thread.start();
        return new ExtractTask(thread);
    }

    /**
     * All callbacks run on the extraction thread, not the caller's thread.
     */
    public interface ExtractListener {
        void onStart();

        void onProgress(int progress);

        void onComplete();

        void onError();
    }
}
