/*
 * Records mono 16-bit PCM from the microphone on a dedicated thread, encodes each buffer to MP3
 * with SimpleLame and writes the result to the output file. start() launches the thread.
 * stop(reason) may be called from any thread: it records the first reason given and stops the
 * AudioRecord so that a blocked read returns. A static lock lets only one capture use the encoder
 * at a time, and a concurrent run fails with ENCODER_BUSY. After cleanup, finished reports the
 * file, or null when nothing usable was written, along with the timestamps, the stop reason and
 * any error code.
 */
package cn.velvonor.recording;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.SystemClock;

import io.dcloud.feature.audio.mp3.SimpleLame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

final class Mp3Capture implements Runnable {
    interface Listener {
        void started(long startWallMs, long startElapsedMs);
        void finished(File output, long frames, int sampleRate, long audioStartWallMs, long audioStopWallMs, long audioStartElapsedMs, long audioStopElapsedMs, String stopReason, String error);
    }

    private static final ReentrantLock ENCODER = new ReentrantLock();
    private final Context context;
    private final File output;
    private final int rate;
    private final int durationMs;
    private final Listener listener;
    private final AtomicBoolean stopped = new AtomicBoolean();
    private volatile String stopReason = "USER_STOP";
    private volatile AudioRecord hardware;

    Mp3Capture(Context context, File output, int sampleRate, int durationMs, Listener listener) {
        this.context = context.getApplicationContext();
        this.output = output;
        this.rate = sampleRate;
        this.durationMs = durationMs;
        this.listener = listener;
    }

    void start() { new Thread(this, "xw-teacher-mp3").start(); }
    /**
     * Only the first call sets stopReason, so a later SEGMENT_LIMIT or ERROR cannot overwrite a
     * USER_STOP. Every call still stops the current recorder, which unblocks a pending read.
     */
    synchronized void stop(String reason) { if (!stopped.get()) { stopReason = reason; stopped.set(true); } AudioRecord current = hardware; if (current != null) try { current.stop(); } catch (RuntimeException ignored) { } }

    @Override public void run() {
        // stopWall and stopElapsed are assigned in the finally block, so they are set on every
        // path that reaches the callback.
        AudioRecord recorder = null; FileOutputStream stream = null; boolean locked = false, initialized = false; long frames = 0, startWall = 0, stopWall;
        long startElapsed = 0, stopElapsed;
        String error = null; short[] pcm = new short[4096]; byte[] mp3 = new byte[16384];
        try {
            // Leaving this block early still falls through to the cleanup and the finished callback.
            capture: {
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
                if (stopped.get()) break capture;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                    && context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) throw new SecurityException("MIC_PERMISSION_DENIED");
                // locked records whether the lock was acquired, so the finally block unlocks only
                // a lock this run holds.
                if (!(locked = ENCODER.tryLock())) throw new IllegalStateException("ENCODER_BUSY");
                int min = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
                if (min <= 0) throw new IllegalStateException("UNSUPPORTED_SAMPLE_RATE");
                // The buffer is at least 4096 shorts × 2 = 8192 bytes, enough for one full read of
                // pcm.
                recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(min, pcm.length * 2));
                // The recorder is published to hardware before the state check, so stop() can
                // reach it from this point on.
                hardware = recorder; if (recorder.getState() != AudioRecord.STATE_INITIALIZED) throw new IllegalStateException("AUDIO_INITIALIZATION_FAILED");
                File parent = output.getParentFile(); if (parent == null || (!parent.isDirectory() && !parent.mkdirs())) throw new IOException("RECORDING_DIRECTORY_UNAVAILABLE");
                // Opening with false truncates any earlier file. initialized tells the cleanup
                // that flush and close are needed.
                stream = new FileOutputStream(output, false); SimpleLame.init(rate, 1, rate, 128, 5); initialized = true;
                if (stopped.get()) break capture; recorder.startRecording();
                // This stop check comes before the state check because stop() may already have
                // stopped the recorder, and the state check would then report a false
                // AUDIO_START_FAILED.
                if (stopped.get()) break capture; if (recorder.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) throw new IllegalStateException("AUDIO_START_FAILED");
                startWall = System.currentTimeMillis(); startElapsed = SystemClock.elapsedRealtime();
                // For example, startElapsed 10_000 and durationMs 60_000 give a deadline of
                // 70_000, after which the loop ends with SEGMENT_LIMIT.
                long deadline = startElapsed + durationMs;
                listener.started(startWall, startElapsed);
                long lastReadElapsed = SystemClock.elapsedRealtime();
                while (!stopped.get()) {
                    if (SystemClock.elapsedRealtime() >= deadline) { stop("SEGMENT_LIMIT"); break; }
                    // Permission is checked again on every pass, so a revocation during recording
                    // ends the capture as MIC_PERMISSION_DENIED.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && context.checkSelfPermission(android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) throw new SecurityException("MIC_PERMISSION_DENIED");
                    // If stop() interrupts the read, the buffer just read is dropped rather than
                    // encoded.
                    int read = recorder.read(pcm, 0, pcm.length); if (stopped.get()) break;
                    if (read < 0) throw new IOException("AUDIO_READ_FAILED");
                    if (read == 0) {
                        // Empty reads are tolerated for up to 3 seconds after the last non-empty
                        // read.
                        if (SystemClock.elapsedRealtime() - lastReadElapsed > 3_000L) throw new IOException("AUDIO_READ_TIMEOUT");
                        continue;
                    }
                    lastReadElapsed = SystemClock.elapsedRealtime();
                    // The same buffer is passed for both channel arguments. Any result outside
                    // 0..mp3.length is treated as a failure.
                    int encoded = SimpleLame.encode(pcm, pcm, read, mp3);
                    if (encoded < 0 || encoded > mp3.length) throw new IOException("MP3_ENCODE_FAILED");
                    if (encoded > 0) stream.write(mp3, 0, encoded); frames += read;
                }
            }
        } catch (Throwable failure) {
            // A user or segment stop that came first keeps its reason, and the run still reports
            // the error.
            error = failure instanceof SecurityException ? "MIC_PERMISSION_DENIED" : "NATIVE_RECORDING_FAILED";
            if (!stopped.get()) stopReason = "ERROR";
        } finally {
            // hardware is cleared first, so a late stop() cannot touch the released recorder.
            hardware = null; if (recorder != null) { try { recorder.stop(); } catch (RuntimeException ignored) { } try { recorder.release(); } catch (RuntimeException ignored) { } }
            stopWall = System.currentTimeMillis(); stopElapsed = SystemClock.elapsedRealtime();
            // The encoder is closed even when flushing fails. A later failure overwrites the error
            // recorded before it.
            if (initialized) try { int flushed = SimpleLame.flush(mp3); if (flushed < 0 || flushed > mp3.length) throw new IOException("MP3_FLUSH_FAILED"); if (stream != null && flushed > 0) stream.write(mp3, 0, flushed); } catch (Throwable failure) { error = "MP3_FLUSH_FAILED"; } finally { try { SimpleLame.close(); } catch (Throwable failure) { error = "MP3_CLOSE_FAILED"; } }
            if (stream != null) try { stream.close(); } catch (IOException failure) { error = "MP3_FILE_CLOSE_FAILED"; }
            if (locked) ENCODER.unlock();
        }
        // The output counts only if samples were read and the file is non-empty. A run stopped
        // before recording began has frames 0, so its file is deleted and null is reported.
        File result = frames > 0 && output.isFile() && output.length() > 0 ? output : null;
        if (result == null && output.exists()) output.delete();
        // startWall and startElapsed stay 0 when recording never began.
        listener.finished(result, frames, rate, startWall, stopWall, startElapsed, stopElapsed, stopReason, error);
    }
}
