/*
 * Detects claps by polling a MediaRecorder's peak amplitude in a loop rather than analysing
 * samples, while the recorder writes to a 3GP file in the app's data directory. A clap is a change
 * from a quiet poll to one whose peak reaches amplitudeThreshold. When a loud poll brings the
 * count to the configured clap count, the listener fires and the count resets. start() must
 * prepare and start the recorder before the polling loop begins. stopDetection() ends the loop by
 * clearing currentThread.
 */
package com.cyrivia.phonefinder.utils.helper;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.cyrivia.phonefinder.utils.Settings;

import java.io.IOException;

public class NewDetectorThread extends Thread {
    MediaRecorder recorder;
    private Context context;
    private Thread currentThread;
    private boolean isSound;

    /**
     * getMaxAmplitude peaks run from 0 to 32767, so a poll counts as loud only if its peak is at
     * least 18000.
     */
    private int amplitudeThreshold = 18000;
    private int mClapCount = 0;

    private OnSoundListener onSoundListener;

    public NewDetectorThread(Context appContext) {
        context = appContext;
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // MediaRecorder needs an output file before prepare, so one is set here even though only
        // the amplitude is read.
        String fileUrl = "/data/data/" + context.getPackageName() + "/music.3gp";
        recorder.setOutputFile(fileUrl);
    }

    public void start() {
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException e) {
            // If prepare fails, the recorder is released and no polling thread starts.
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }

        currentThread = new Thread(this);
        currentThread.start();
    }

    public void stopDetection() {
        currentThread = null;
        try {
            if (recorder != null) {
                recorder.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // stop throws when recording never began; the recorder is released all the same.
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
        }
    }

    /**
     * maxSoundTime holds the time of the last loud poll. Because it starts at 0, a quiet start
     * gives a very large delta and keeps the count at zero.
     */
    public void run() {
        Log.e("77777779999", "DetectorThread started...");
        long maxSoundTime = 0;
        try {
            Thread thisThread = Thread.currentThread();
            mClapCount = 0;
            boolean wasLoud = false;

            while (currentThread == thisThread) {
                // getMaxAmplitude returns the peak since the previous call, so each poll measures
                // only the interval since the last one.
                boolean loud = recorder.getMaxAmplitude() >= amplitudeThreshold;
                if (loud) {
                    isSound = true;
                    maxSoundTime = System.currentTimeMillis();
                    // One clap spans many polls: only the poll where it begins counts it.
                    if (!wasLoud) mClapCount++;
                } else {
                    isSound = false;
                    // Whole seconds since the last loud poll. For example, 5999 ms gives 5 and
                    // keeps the count, while 6000 ms gives 6 and resets it, so claps more than
                    // about five seconds apart start the count over.
                    long deltaTime = (System.currentTimeMillis() - maxSoundTime) / 1000;
                    Log.d("55553333", "Delta Time: " + deltaTime);
                    if (deltaTime > 5) {
                        mClapCount = 0;
                    }
                }

                Log.d("55553333444", "Clapppppppp count: " + mClapCount);

                // Fires only on a loud pass; consecutive loud polls during a single clap add to the
                // count once.
                if (onSoundListener != null && isSound && mClapCount >= Settings.INSTANCE.getClapCount()) {
                    isSound = false;
                    mClapCount = 0;
                    Log.d("55553333444", "Clapppppppp okeeeeeeeeeeee ");
                    onSoundListener.onSound();
                }
                // Remembered so the next poll can tell the start of a new loud run from the middle
                // of one.
                wasLoud = loud;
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
