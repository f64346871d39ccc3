/*
 * Replaces the microphone with a ShadowAudioRecord source that hands out a fixed ramp of samples.
 * The test records through a RecorderBuilder-built Recorder that counts chunks, then parses the
 * file's 44-byte WAV header and data. It pumps the main looper while waiting for ten chunks, so
 * chunk callbacks are expected to arrive there.
 */
package com.brarelio.ai.xjenglish.app.utils.audiowav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import lanredex.Recorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;

/** A recording built the way the screens build it reads the microphone and leaves a WAV of what it heard. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecorderBuilderTest {
    @Test
    public void recordingWritesTheFedSamplesAsWav() throws Exception {
        // Ten chunks of 2560 bytes, 12800 samples; exactly ten chunk callbacks are expected from
        // this much input.
        byte[] fed = new byte[10 * 2560];
        // Sample i is i*37 wrapped to 16 bits and stored low byte first, so any reordering would
        // show in the final array comparison.
        for (int i = 0; i < fed.length / 2; i++) {
            short s = (short) (i * 37);
            fed[2 * i] = (byte) s;
            fed[2 * i + 1] = (byte) (s >> 8);
        }
        // The read position into fed, shared between the test and whichever thread the recorder
        // reads on, so it is atomic.
        AtomicInteger position = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Copies at most size bytes and returns 0 once fed is used up, so reads after
                // 25600 bytes get nothing.
                int n = Math.max(0, Math.min(size, fed.length - position.get()));
                System.arraycopy(fed, position.getAndAdd(n), data, offset, n);
                return n;
            }
        });
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "take.wav");
        AtomicInteger chunks = new AtomicInteger();
        Recorder recorder = new RecorderBuilder()
                .setChunkListener(chunk -> chunks.incrementAndGet())
                .buildRecorder(file.getPath());

        recorder.startRecording();
        // Waits up to ten seconds, idling the main looper so posted chunk callbacks run and
        // sleeping 10 ms so the reading thread can progress.
        for (long end = System.currentTimeMillis() + 10_000; chunks.get() < 10 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The file is read only after both pauseRecording and stopRecording have returned.
        recorder.pauseRecording();
        recorder.stopRecording();

        assertEquals(10, chunks.get());
        byte[] wav = Files.readAllBytes(file.toPath());
        ByteBuffer header = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        assertEquals("RIFF", new String(wav, 0, 4));
        // The RIFF size field is the file length less the 8 bytes of the RIFF id and size fields.
        assertEquals(wav.length - 8, header.getInt(4));
        assertEquals("WAVEfmt ", new String(wav, 8, 8));
        // In the standard 44-byte PCM header, offset 22 is the channel count (1), 24 the sample
        // rate and 34 the bits per sample.
        assertEquals(1, header.getShort(22));
        assertEquals(16000, header.getInt(24));
        assertEquals(16, header.getShort(34));
        assertEquals("data", new String(wav, 36, 4));
        // Offset 40 is the data size, which must equal every fed byte. The last check compares the
        // bytes after the header with fed, unchanged.
        assertEquals(fed.length, header.getInt(40));
        assertArrayEquals(fed, Arrays.copyOfRange(wav, 44, wav.length));
    }
}
