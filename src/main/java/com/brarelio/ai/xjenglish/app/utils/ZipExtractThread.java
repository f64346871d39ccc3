/*
 * Unpacks a zip file into a target directory on its own thread and reports to an ExtractListener.
 * A first pass over the ZipFile sums the entries' uncompressed sizes. A second pass streams
 * entries through a ZipInputStream and writes each one under targetDir, skipping any whose
 * canonical path falls outside it. Listener order is onStart, then rising onProgress percentages,
 * then onComplete, or onError on any exception. A cancel leaves quietly before the next entry.
 */
package com.brarelio.ai.xjenglish.app.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

public class ZipExtractThread extends Thread {
    String zipPath;
    String targetDir;
    /**
     * Set from ExtractTask.cancel on another thread and checked once per entry.
     */
    boolean cancelled = false;
    ZipExtractor.ExtractListener listener;

    public ZipExtractThread(String pZipPath, String pTargetDir, ZipExtractor.ExtractListener listener1) {
        this.zipPath = pZipPath;
        this.targetDir = pTargetDir;
        this.listener = listener1;
    }

    /**
     * Last percentage sent; starting at 0 means 0% itself is never reported.
     */
    int progress = 0;

    private void reportProgress(int newProgress, ZipExtractor.ExtractListener listener) {
        // Only strictly larger values are forwarded, so each integer percentage reaches the
        // listener at most once and never goes down.
        if (newProgress > progress) {
            progress = newProgress;
            listener.onProgress(progress);
        }
    }

    public long getZipSize(String zipPath1){
        long totalSize = 0;
        ZipFile zFile;
        try {
            zFile = new ZipFile(zipPath1);
            Enumeration eee = zFile.entries();
            ZipEntry entry8 = null;
            for (; eee.hasMoreElements(); ) {
                entry8 = (ZipEntry) eee.nextElement();
                // getSize returns -1 for an entry whose size is unknown, which lowers the total.
                totalSize += entry8.getSize();
            }

        } catch (IOException e) {
            // On an IOException the sum gathered so far is returned, which is 0 if the file could
            // not be opened.
            e.printStackTrace();
        }
        return totalSize;
    }

    @Override
    public void run() {
        // The thread was built without a Runnable, so Thread.run does nothing here.
        super.run();

        try {
            listener.onStart();
            long total = 0L;
            long totalSize = getZipSize(zipPath);
            System.out.println("" + totalSize);
            FileInputStream fis = new FileInputStream(zipPath);
            ZipInputStream zis = new ZipInputStream(fis);
            ZipEntry entry = null;
            // The trailing separator keeps a sibling such as /data/out2 from passing the prefix
            // test for /data/out.
            String canonicalTarget = new File(targetDir).getCanonicalPath() + File.separator;

            while ((entry = zis.getNextEntry()) != null) {
                // Returns without calling onComplete or onError.
                if (cancelled) {
                    zis.close();
                    return;
                }
                String filePath = entry.getName();
                if (entry.isDirectory()) {
                    // Drops the trailing slash of a directory entry name.
                    filePath = filePath.substring(0, filePath.length() - 1);
                    File pFile = new File(targetDir + File.separator + filePath);
                    // Skip entries that would land outside the target directory
                    if (!pFile.getCanonicalPath().startsWith(canonicalTarget)) continue;
                    pFile.mkdirs();
                    continue;
                }
                File file = new File(targetDir + File.separator + filePath);
                if (!file.getCanonicalPath().startsWith(canonicalTarget)) continue;
                // Missing parent directories are created first; an existing file is truncated and
                // overwritten by the output stream.
                if (!file.exists()) {
                    File pFile = file.getParentFile();
                    pFile.mkdirs();
                    file.createNewFile();
                }
                FileOutputStream fos = new FileOutputStream(file);
                byte[] buf = new byte[1024];
                int i = 0;
                while ((i = zis.read(buf)) != -1) {
                    total += i;
                    // Progress is total bytes written over the summed size; e.g. 1024 of 2048
                    // gives 50. A total size of 0 makes this division throw, which ends up in
                    // onError.
                    reportProgress((int) (total * 100 / totalSize),listener);
                    fos.write(buf, 0, i);
                    fos.flush();
                }
                fos.close();
            }
            // Completion is reported before the stream is closed.
            listener.onComplete();
            zis.close();
        } catch (Exception e) {
            // Every exception, including I/O and arithmetic ones, is logged and turned into a
            // single onError.
            Timber.tag("").e(e.toString());
            listener.onError();
        }
    }
}
