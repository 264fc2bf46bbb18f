package com.valbevio.bjss.audio;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;

/**
 * Records one voice clip at a time with MediaRecorder (AAC in an MPEG-4 file) to the path set by
 * setmAudioPath. While recording, the listener gets the elapsed seconds once a second and the
 * amplitude listener the loudness every 100 ms; the recording stops by itself at the maximum
 * duration. A clip shorter than the minimum is dropped with onCancel("TIME TOO SHORT").
 */
public class AudioRecordManager {

    /**
     * The record dialog tells the user the shortest clip is 10 seconds.
     */
    private static final int MIN_VOICE_DURATION = 10;
    private static final long AMPLITUDE_INTERVAL = 100;

    private static AudioRecordManager instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder mediaRecorder;
    private int maxVoiceDuration = 60;//秒
    private String audioDir;
    private String audioFileName;
    private File audioFile;
    private long startTime;
    private OnAmplitudeChangeListener onAmplitudeChangeListener;
    private AudioRecordManagerListener audioRecordManagerListener;

    private final Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            int seconds = (int) ((SystemClock.elapsedRealtime() - startTime) / 1000);
            if (audioRecordManagerListener != null) {
                audioRecordManagerListener.recordTime(seconds);
            }
            if (seconds >= maxVoiceDuration) {
                stopRecord();
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    private final Runnable amplitudeRunnable = new Runnable() {
        @Override
        public void run() {
            if (mediaRecorder == null) {
                return;
            }
            if (onAmplitudeChangeListener != null) {
                try {
                    onAmplitudeChangeListener.onChange(mediaRecorder.getMaxAmplitude());
                } catch (IllegalStateException e) {
                    return;
                }
            }
            handler.postDelayed(this, AMPLITUDE_INTERVAL);
        }
    };

    private AudioRecordManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static AudioRecordManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager(context);
                }
            }
        }
        return instance;
    }

    //最长录音时长，单位秒
    public void setMaxVoiceDuration(int maxVoiceDuration) {
        this.maxVoiceDuration = maxVoiceDuration;
    }

    public void setmAudioPath(String dir, String fileName) {
        this.audioDir = dir;
        this.audioFileName = fileName;
    }

    public void setOnAmplitudeChangeListener(OnAmplitudeChangeListener onAmplitudeChangeListener) {
        this.onAmplitudeChangeListener = onAmplitudeChangeListener;
    }

    public void setAudioRecordManagerListener(AudioRecordManagerListener audioRecordManagerListener) {
        this.audioRecordManagerListener = audioRecordManagerListener;
    }

    /**
     * Starts a new recording; a recording already running is dropped first. If the recorder
     * cannot start (no permission, no microphone, no path), onCancel gets the reason.
     */
    public void startRecord(Context context) {
        destroyRecord();
        if (audioDir == null || audioFileName == null) {
            cancel("NO AUDIO PATH");
            return;
        }
        File dir = new File(audioDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        audioFile = new File(dir, audioFileName);
        MediaRecorder recorder = Build.VERSION.SDK_INT >= 31 ? new MediaRecorder(this.context) : new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(44100);
            recorder.setAudioEncodingBitRate(64000);
            recorder.setOutputFile(audioFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            recorder.release();
            audioFile.delete();
            audioFile = null;
            cancel("RECORD FAILED: " + e.getMessage());
            return;
        }
        mediaRecorder = recorder;
        startTime = SystemClock.elapsedRealtime();
        if (audioRecordManagerListener != null) {
            audioRecordManagerListener.onStart();
        }
        handler.postDelayed(timeRunnable, 1000);
        handler.post(amplitudeRunnable);
    }

    /**
     * Ends the recording: onResult(file, seconds, milliseconds) for a clip of at least the
     * minimum duration, otherwise the file is deleted and onCancel("TIME TOO SHORT") is called.
     */
    public void stopRecord() {
        if (mediaRecorder == null) {
            return;
        }
        long durationMillis = SystemClock.elapsedRealtime() - startTime;
        boolean stopped = stopRecorder();
        File file = audioFile;
        audioFile = null;
        if (!stopped) {
            if (file != null) {
                file.delete();
            }
            cancel("RECORD FAILED");
            return;
        }
        int seconds = (int) (durationMillis / 1000);
        if (seconds > maxVoiceDuration) {
            seconds = maxVoiceDuration;
        }
        if (seconds < MIN_VOICE_DURATION) {
            if (file != null) {
                file.delete();
            }
            cancel("TIME TOO SHORT");
            return;
        }
        if (audioRecordManagerListener != null) {
            audioRecordManagerListener.onResult(file, seconds, durationMillis);
        }
    }

    /**
     * Releases the recorder without any callback. A recording still running is dropped and its
     * file deleted; finished files are kept.
     */
    public void destroyRecord() {
        if (mediaRecorder == null) {
            return;
        }
        stopRecorder();
        if (audioFile != null) {
            audioFile.delete();
            audioFile = null;
        }
    }

    private boolean stopRecorder() {
        handler.removeCallbacks(timeRunnable);
        handler.removeCallbacks(amplitudeRunnable);
        boolean stopped = true;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            // stop() throws when no audio was captured at all.
            stopped = false;
        }
        mediaRecorder.release();
        mediaRecorder = null;
        return stopped;
    }

    private void cancel(String msg) {
        if (audioRecordManagerListener != null) {
            audioRecordManagerListener.onCancel(msg);
        }
    }

    public interface OnAmplitudeChangeListener {
        void onChange(int amplitude);
    }

    public interface AudioRecordManagerListener {
        void onStart();

        //已录制秒数
        void recordTime(int time);

        //录音文件、时长（秒）、时长（毫秒）
        void onResult(File file, int duration, long durationMillis);

        void onCancel(String msg);
    }
}
