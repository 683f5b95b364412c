/*
 * Opens the microphone on a background thread to test whether reading works, reporting onSuccess
 * after the first non-empty read or onError after an invalid-operation read. startRecording builds
 * a recorder at the first sample rate that initializes and then starts the thread. stopRecording
 * clears the shared isRecording flag, then stops and releases the recorder while holding the same
 * lock the thread reads under, so a read never runs on a released recorder.
 */
package app.tools.camera.shoot.core.feature.audio.record;

import android.media.AudioRecord;

public class AudioRecorder {
    private AudioRecord record;
    private int bufferSize;
    private volatile boolean isRecording = false;
    private final Object lock = new Object();
    private Listener listener;

    public interface Listener {
        void onError();

        void onSuccess();
    }

    // Tries the sample rates from highest to lowest until a recorder initializes.
    private AudioRecord createAudioRecord() {
        for (int sampleRate : new int[]{44100, 22050, 11025, 8000}) {
            try {
                // Any minimum below 4096 bytes, including a negative error code, is raised to
                // 4096, and that value also becomes the thread's read size.
                int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, 1, 2);
                if (minBufferSize < 4096) {
                    minBufferSize = 4096;
                }
                AudioRecord audioRecord = new AudioRecord(1, sampleRate, 1, 2, minBufferSize);
                // 1 is AudioRecord.STATE_INITIALIZED; a recorder that is not initialized is
                // released before the next rate is tried.
                if (audioRecord.getState() == 1) {
                    this.bufferSize = minBufferSize;
                    return audioRecord;
                }
                audioRecord.release();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startRecording() {
        // The flag is set before the recorder is made, so a second call while running returns at
        // once. If every rate fails, record stays null, each read yields 0, and the thread keeps
        // looping until stopRecording.
        if (this.isRecording) {
            return;
        }
        this.isRecording = true;
        this.record = createAudioRecord();
        AudioRecord audioRecord = this.record;
        if (audioRecord != null) {
            audioRecord.startRecording();
        }
        new RecordThread().start();
    }

    public void stopRecording() {
        // Cleared first so the thread's loop ends; when no recorder exists, the method returns
        // without taking the lock.
        this.isRecording = false;
        if (this.record == null) {
            return;
        }
        synchronized (this.lock) {
            try {
                this.record.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            this.record.release();
            this.record = null;
        }
    }

    public class RecordThread extends Thread {
        @Override
        public void run() {
            byte[] buffer = new byte[AudioRecorder.this.bufferSize];
            // A negative value raises the thread above normal priority so that reads keep pace
            // with capture.
            android.os.Process.setThreadPriority(-16);
            // Reads until the first non-empty result or an invalid-operation error, then reports it once.
            while (AudioRecorder.this.isRecording) {
                synchronized (AudioRecorder.this.lock) {
                    int readSize = 0;
                    if (AudioRecorder.this.record != null) {
                        readSize = AudioRecorder.this.record.read(buffer, 0, AudioRecorder.this.bufferSize);
                    }
                    // -3 is AudioRecord.ERROR_INVALID_OPERATION
                    if (readSize == -3) {
                        if (AudioRecorder.this.listener != null) {
                            AudioRecorder.this.listener.onError();
                        }
                    } else {
                        if (readSize <= 0) {
                            continue;
                        }
                        if (AudioRecorder.this.listener != null) {
                            AudioRecorder.this.listener.onSuccess();
                        }
                    }
                }
                return;
            }
        }
    }
}
