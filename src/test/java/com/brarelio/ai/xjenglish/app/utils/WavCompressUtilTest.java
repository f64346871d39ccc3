/*
 * Feeds three chunks of synthetic 16-bit PCM to WavCompressUtil between initCompress and
 * finishCompress, and checks the compressed length.
 */
package com.brarelio.ai.xjenglish.app.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The stream compressor (native wav-compress, Opus 16 kbit/s) turns each 20 ms of audio into 40 bytes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WavCompressUtilTest {
    @Test
    public void compressGivesFortyBytesPerChunk() {
        // 3 chunks of 640 bytes; at 40 bytes per chunk, the expected output is 3 × 40 = 120.
        byte[] pcm = new byte[3 * 640];
        // Sets only the second byte of each sample pair, giving a small sine wave.
        for (int i = 0; i < pcm.length / 2; i++) pcm[2 * i + 1] = (byte) (40 * Math.sin(i / 5.0));
        WavCompressUtil.INSTANCE.initCompress();
        assertEquals(120, WavCompressUtil.INSTANCE.compress(pcm).getData().length);
        WavCompressUtil.INSTANCE.finishCompress();
    }
}
