/*
 * Plays one metronome bar of 16-bit stereo PCM at 44.1 kHz in an endless loop on the IntentService
 * worker thread. startMetronome sends the settings as JSON in an intent. onHandleIntent decodes
 * them, barBytes assembles the bar from three raw sounds, and handleActionStartMetronome streams
 * it to an AudioTrack. The loop ends when stopMetronome stops the service, because onDestroy
 * clears the volatile isRunning flag that the worker polls.
 */
package com.evsabex.dpt;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.evsabex.dpt.model.MetronomeSettings;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * {@link IntentService} that plays the metronome bar in a loop until the service is stopped.
 */
public class MetronomeService extends IntentService {

    /**
     * Each call sends one start intent; IntentService handles intents one at a time, so a second
     * start waits until the current loop ends.
     */
    public static void startMetronome(Context context, MetronomeSettings metronomeSettings) {
        // start new service
        Intent startIntent = new Intent(context, MetronomeService.class);
        startIntent.setAction(ACTION_START);
        startIntent.putExtra(EXTRA_SETTINGS, metronomeSettings.toJsonString());
        context.startService(startIntent);
    }

    /**
     * Stopping the service runs onDestroy, which ends the playback loop.
     */
    public static void stopMetronome(Context context) {
        // stop service
        Intent stopIntent = new Intent(context, MetronomeService.class);
        context.stopService(stopIntent);
    }

    private static final String ACTION_START = "com.evsabex.drumpracticetracker.action.START";

    private static final String EXTRA_SETTINGS = "com.evsabex.drumpracticetracker.extra.SETTINGS";

    /**
     * Volatile because onDestroy writes it on the main thread while the worker loop reads it.
     */
    private volatile boolean isRunning = false;

    public MetronomeService() {
        super("MetronomeService");
    }

    /**
     * Play bar sequence.
     */
    private void handleActionStartMetronome(MetronomeSettings metronomeSettings) {
        // Stream mode with a 44100-byte buffer, which at 4 bytes per stereo 16-bit frame holds a
        // quarter second.
        AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC,
                44100, AudioFormat.CHANNEL_OUT_STEREO,
                AudioFormat.ENCODING_PCM_16BIT, 44100, AudioTrack.MODE_STREAM);

        byte[] tmpBuffer;
        // If the bar cannot be built, the method returns without playing anything.
        try {
            tmpBuffer = barBytes(metronomeSettings);
        } catch (IOException e) {
            return;
        }

        at.play();

        isRunning = true;

        int remained = tmpBuffer.length;
        int written = 0;

        // Writes the bar in 1024-byte chunks and wraps to the start after the tail, so an
        // 88200-byte bar gives 86 full chunks and a 136-byte tail. Stream-mode writes block, which
        // paces the loop to playback, and isRunning is only rechecked between chunks.
        while (isRunning) {
            if (remained > 1024) {
                at.write(tmpBuffer, written, 1024);
                remained -= 1024;
                written += 1024;
            } else {
                at.write(tmpBuffer, written, remained);
                remained = tmpBuffer.length;
                written = 0;
            }
        }

        // Reached only after onDestroy has cleared isRunning.
        at.release();
    }

    /**
     * Build bar sequence
     */
    private byte[] barBytes(MetronomeSettings metronomeSettings) throws IOException {
        // Beat length in bytes is 44100 frames per second times 4 bytes per frame, times 60 over
        // the tempo, scaled by an integer-divided note value over 4. For example, note value 4 and
        // tempo 120 give 10584000 / 120 = 88200 bytes, which is half a second.
        int beatLengthInSummaryLength = 44100 * 60 * 4
                / (metronomeSettings.getNoteValue() / 4 * metronomeSettings.tempo);

        // align to even
        if ((beatLengthInSummaryLength & 0x1) != 0) {
            // Dropping one byte keeps the length a whole number of 16-bit samples.
            beatLengthInSummaryLength -= 1;
        }

        // Each beat is split into subdivision slots, so 88200 bytes and subdivision 3 give 29400
        // bytes per slot.
        int metronomeTickLength = beatLengthInSummaryLength / metronomeSettings.getSubdivisionValue();

        // align to even
        if ((metronomeTickLength & 0x1) != 0) {
            metronomeTickLength -= 1;
        }

        // Each raw sound is cut to one slot, or padded after with a zero-filled array that plays
        // as silence, so every slot is exactly metronomeTickLength bytes.
        byte[] tick = bytesFromResource(R.raw.tick);
        byte[] tock = bytesFromResource(R.raw.tock);
        byte[] subdivision = bytesFromResource(R.raw.subdivision);

        byte[] tickExtra = null;
        byte[] tockExtra = null;
        byte[] subdivisionExtra = null;

        if (tick.length < metronomeTickLength) {
            tickExtra = new byte[metronomeTickLength - tick.length];
        } else {
            tick = Arrays.copyOfRange(tick, 0, metronomeTickLength);
        }

        if (tock.length < metronomeTickLength) {
            tockExtra = new byte[metronomeTickLength - tock.length];
        } else {
            tock = Arrays.copyOfRange(tock, 0, metronomeTickLength);
        }

        if (subdivision.length < metronomeTickLength) {
            subdivisionExtra = new byte[metronomeTickLength - subdivision.length];
        } else {
            subdivision = Arrays.copyOfRange(subdivision, 0, metronomeTickLength);
        }

        // The bar is beats × subdivision slots long, which can be slightly shorter than beats ×
        // beat length after the even trims.
        ByteArrayOutputStream stream = new ByteArrayOutputStream(beatLengthInSummaryLength * metronomeSettings.beatsPerMeasure);

        // Beat 0 opens with tick and later beats with tock, each followed by subdivision − 1
        // subdivision sounds; a subdivision of 1 writes none.
        for (int beat = 0; beat < metronomeSettings.beatsPerMeasure; ++beat) {
            if (beat == 0) {
                stream.write(tick);
                if (tickExtra != null) {
                    stream.write(tickExtra);
                }
            } else {
                stream.write(tock);
                if (tockExtra != null) {
                    stream.write(tockExtra);
                }
            }
            for (int i = 1; i < metronomeSettings.getSubdivisionValue(); ++i) {
                stream.write(subdivision);
                if (subdivisionExtra != null) {
                    stream.write(subdivisionExtra);
                }
            }
        }

        return stream.toByteArray();
    }

    /**
     * Closes the stream once it has been read, since the helper below leaves closing to its
     * caller.
     */
    private byte[] bytesFromResource(int resource) throws IOException {
        InputStream stream = getResources().openRawResource(resource);
        byte[] data = convertStreamToByteArray(stream);
        stream.close();

        return data;
    }

    private static byte[] convertStreamToByteArray(InputStream is) throws IOException {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buff = new byte[10240];
        int i;
        // Copies in 10 KB chunks until read reports the end of the stream.
        while ((i = is.read(buff, 0, buff.length)) > 0) {
            baos.write(buff, 0, i);
        }

        return baos.toByteArray(); // be sure to close InputStream in calling function
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the worker loop, which then releases the AudioTrack and lets onHandleIntent return.
        isRunning = false;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Playback starts whatever the action is, and this call blocks the worker thread until the
        // service is stopped.
        if (intent != null) {
            intent.getAction();

            final MetronomeSettings metronomeSettings =
                    MetronomeSettings.fromJsonString(intent.getStringExtra(EXTRA_SETTINGS));

            handleActionStartMetronome(metronomeSettings);
        }
    }
}
