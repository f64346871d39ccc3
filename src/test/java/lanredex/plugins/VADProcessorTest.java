package lanredex.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import java.util.concurrent.atomic.AtomicInteger;
import lanredex.AudioChunk;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The VAD plugin (over the native vad-lib) reports the end of speech once, after silence, never while loud. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // vad-lib loads in one sandbox only: the mode of the recording tests (IeltsKeyKingPractiseActivityTest)
public class VADProcessorTest {
    private static AudioChunk chunk(int index, boolean loud) {
        byte[] bytes = new byte[2560];
        for (int i = 0; loud && i < 1280; i++) {
            short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * (index * 1280 + i) / 16000.0));
            bytes[2 * i] = (byte) s;
            bytes[2 * i + 1] = (byte) (s >> 8);
        }
        return new AudioChunk.Bytes(bytes);
    }

    @Test
    public void speechEndsAfterSilenceNotDuringLoudAudio() {
        AtomicInteger ends = new AtomicInteger();
        VADProcessor vad = new VADProcessor(3, -1, 480, ends::incrementAndGet);
        vad.start();
        int n = 0;
        for (; n < 10; n++) assertTrue(vad.detectSpeech(chunk(n, true)));
        assertEquals(0, ends.get());
        assertTrue(vad.detectSpeech(chunk(n++, false)));    // WebRTC's hangover still counts as speech
        for (int silent = 1; silent < 8; silent++) vad.detectSpeech(chunk(n++, false));
        assertFalse(vad.detectSpeech(chunk(n++, false)));
        assertEquals(1, ends.get());
        vad.stop();
    }

    /** A processor stopped and started again (a second recording) keeps one window, so silence ends speech as soon as at first. */
    @Test
    public void speechEndsAfterTheSameSilenceOnceStartedAgain() {
        AtomicInteger ends = new AtomicInteger();
        VADProcessor vad = new VADProcessor(3, -1, 480, ends::incrementAndGet);
        vad.start();
        vad.stop();
        vad.start();
        int n = 0;
        for (; n < 10; n++) vad.detectSpeech(chunk(n, true));
        for (int silent = 0; silent < 9; silent++) vad.detectSpeech(chunk(n++, false));
        assertEquals(1, ends.get());
        vad.stop();
    }
}
