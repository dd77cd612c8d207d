package com.evsabex.dpt;

import android.app.Application;
import android.content.Intent;

import com.evsabex.dpt.model.MetronomeSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MetronomeServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Plays the settings as the metronome screen starts them and returns the first bar written to
     * the AudioTrack (the service writes 1024-byte chunks, the bar's last one shorter), after
     * checking that destroying the service ends the playing.
     */
    private byte[] firstBar(int tempo, int beats, int noteValue, int subdivision) throws Exception {
        MetronomeSettings settings = MetronomeSettings.create(tempo, beats, noteValue);
        settings.subdivision = MetronomeSettings.Subdivision.values()[subdivision - 1];
        MetronomeService.startMetronome(app, settings);
        Intent intent = shadowOf(app).getNextStartedService();
        MetronomeService service = Robolectric.buildService(MetronomeService.class, intent).create().get();
        List<byte[]> writes = Collections.synchronizedList(new ArrayList<>());
        CountDownLatch barWritten = new CountDownLatch(1);
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            writes.add(data);
            if (data.length < 1024) barWritten.countDown();
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        // IntentService's worker thread; it plays until the service is destroyed.
        Thread worker = new Thread(() -> service.onHandleIntent(intent));
        worker.start();
        assertTrue(barWritten.await(20, TimeUnit.SECONDS));
        service.onDestroy();
        worker.join(20000);
        assertFalse(worker.isAlive());
        ShadowAudioTrack.removeAudioDataListener(listener);
        ByteArrayOutputStream bar = new ByteArrayOutputStream();
        for (byte[] data : writes) {
            bar.write(data);
            if (data.length < 1024) break;
        }
        return bar.toByteArray();
    }

    private byte[] sound(int id) throws Exception {
        try (InputStream in = app.getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }

    private static void assertSlot(byte[] expected, byte[] bar, int offset) {
        assertArrayEquals(expected, Arrays.copyOfRange(bar, offset, offset + expected.length));
    }

    /**
     * Bar = beats x subdivision slots; a beat is 44100 x 60 x 4 / (noteValue / 4 x tempo) bytes
     * and a slot its share, each made even. Slots start with tick (first beat), tock (other beats)
     * or subdivision, padded with silence or cut to the slot.
     */
    @Test
    public void barLengthAndSounds() throws Exception {
        assertEquals(4 * 88200, firstBar(120, 4, 4, 1).length);
        // 97: beat 109113 -> 109112, slot 109112 / 7 = 15587 -> 15586
        assertEquals(2 * 7 * 15586, firstBar(97, 2, 4, 7).length);

        byte[] tick = sound(R.raw.tick), tock = sound(R.raw.tock), sub = sound(R.raw.subdivision);
        // 3/8 at 100 in triplets: beat 52920, slot 17640
        byte[] bar = firstBar(100, 3, 8, 3);
        assertEquals(3 * 3 * 17640, bar.length);
        assertSlot(tick, bar, 0);
        assertSlot(new byte[17640 - tick.length], bar, tick.length);
        assertSlot(sub, bar, 17640);
        assertSlot(tock, bar, 3 * 17640);
        assertSlot(sub, bar, 8 * 17640);

        // 1/32 at 300 in septuplets: beat 4410, slot 630, shorter than the sounds
        bar = firstBar(300, 1, 32, 7);
        assertEquals(7 * 630, bar.length);
        assertSlot(Arrays.copyOf(tick, 630), bar, 0);
        assertSlot(Arrays.copyOf(sub, 630), bar, 6 * 630);
    }
}
