/*
 * Records 16-bit mono PCM from the microphone on a background loop and feeds each buffer to a
 * TarsosDSP percussion onset detector. Every onset counts as one clap. Once the count reaches the
 * configured clap count, the listener is notified and the count resets. The constructor fixes the
 * sample rate and buffer size, start() begins recording and launches the loop, and stopDetection()
 * ends it. The loop and stopDetection share currentThread as the run flag, and stopDetection also
 * stops and releases the recorder.
 */
package com.cyrivia.phonefinder.utils.helper;

import android.content.Context;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import be.hogent.tarsos.dsp.AudioEvent;
import be.hogent.tarsos.dsp.AudioFormat;
import be.hogent.tarsos.dsp.onsets.OnsetHandler;
import be.hogent.tarsos.dsp.onsets.PercussionOnsetDetector;

import com.cyrivia.phonefinder.utils.Settings;

public class ClapDetectorThread extends Thread implements OnsetHandler {

    private PercussionOnsetDetector mPercussionOnsetDetector;
    private int mClapCount = 0;
    private int sampleRate = 8000;
    private byte[] buffer;
    private Context context;
    private Thread currentThread;
    private AudioRecord recorder;
    private AudioFormat tarsosFormat;
    private OnSoundListener onSoundListener;

    public ClapDetectorThread(Context context) {
        this.context = context;
        // The rate is chosen first, so the recorder, the buffer, the onset detector and the audio
        // format all use the same rate.
        sampleRate = getValidSampleRate();
        int bufferSizeInBytes = AudioRecord.getMinBufferSize(sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT);
        buffer = new byte[bufferSizeInBytes];
        recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, android.media.AudioFormat.CHANNEL_IN_MONO, android.media.AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes);
        // Halving the byte size gives the samples per buffer, because each 16-bit sample takes two
        // bytes. The last two arguments are the detector's sensitivity and threshold.
        mPercussionOnsetDetector = new PercussionOnsetDetector(sampleRate, bufferSizeInBytes / 2, this, 24, 5);
    }

    /**
     * Returns the first rate, tried from highest to lowest, for which getMinBufferSize reports a
     * positive size, since errors come back as negative codes. For example, if 44100 fails and
     * 22050 passes, 22050 is returned. If no rate passes, 44100 is returned anyway.
     */
    public int getValidSampleRate() {
        for (int rate : new int[]{44100, 22050, 16000, 11025, 8000}) {  // add the rates you wish to check against
            int bufferSize = AudioRecord.getMinBufferSize(rate, android.media.AudioFormat.CHANNEL_IN_DEFAULT, android.media.AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize > 0) {
                return rate;
            }
        }
        return 44100;
    }

    /**
     * The detector calls this on the loop thread once per onset; time and salience are not used.
     * The count carries over from buffer to buffer and is reset only when the listener fires or
     * when run starts. With no listener set, the count keeps rising.
     */
    public void handleOnset(double time, double salience) {
        mClapCount++;
        Log.d("333333333333333", "clapCount:  " + mClapCount);
        if (onSoundListener != null && mClapCount >= Settings.INSTANCE.getClapCount()) {
            mClapCount = 0;
            Log.d("55553333444", "Clapppppppp okeeeeeeeeeeee ");
            onSoundListener.onSound();
        }
    }

    /**
     * This replaces Thread.start: a new Thread wraps this object, and its identity becomes the
     * loop's run flag. Recording has to begin before the loop's first read. The format matches the
     * recorder: the chosen rate, 16 bits, one channel, signed, little-endian.
     */
    public void start() {
        recorder.startRecording();
        tarsosFormat = new AudioFormat(sampleRate, 16, 1, true, false);
        currentThread = new Thread(this);
        currentThread.start();
    }

    /**
     * Clearing currentThread makes the loop's identity check fail on its next pass. Setting
     * recorder to null makes any further call skip the stop and release.
     */
    public void stopDetection() {
        currentThread = null;
        try {
            if (recorder != null) {
                recorder.stop();
                recorder.release();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void run() {
        Log.e("77777779999", "DetectorThread started...");
        try {
            Thread thisThread = Thread.currentThread();
            mClapCount = 0;
            // The loop runs only while this thread is still the one that start stored. Any
            // exception ends the loop.
            while (currentThread == thisThread) {
                int read = recorder.read(buffer, 0, buffer.length);
                // A negative value is an error code, not a sample count: nothing was read.
                if (read < 0) continue;
                // The event covers only the bytes actually read, and they are converted to floats
                // according to tarsosFormat.
                AudioEvent ae = new AudioEvent(tarsosFormat, read);
                ae.setFloatBufferWithByteBuffer(buffer);
                mPercussionOnsetDetector.process(ae);
            }
            Log.e("77777779999", "Terminating detector thread...");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setOnSoundListener(OnSoundListener onSoundListener) {
        this.onSoundListener = onSoundListener;
    }
}
