/*
 * Runs a bottom-sheet dialog in which the user records a voice clip, plays it back, deletes it or
 * confirms it, then hands the file path and duration to an OnVoiceResult callback. showVoiceDialog
 * builds the sheet, and its onGetView callback binds the views, configures the shared
 * AudioRecordManager and wires up the buttons. The single integer recordingState acts as the state
 * machine: recorder callbacks and button clicks change it, and setUIStyle redraws the sheet from
 * it. Every way of closing the sheet calls destroyVocice, which uses audioRecordManager, so it
 * relies on onGetView having run first.
 */
package com.valbevio.bjss.util;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valbevio.bjss.R;
import com.valbevio.bjss.audio.AudioPlayManager;
import com.valbevio.bjss.audio.AudioRecordManager;
import com.valbevio.bjss.audio.IAudioPlayListener;
import com.valbevio.bjss.base.L;
import com.valbevio.bjss.dialog.BottomSheetDialogHelper;
import com.valbevio.bjss.glide.GlideUtil;
import com.valbevio.bjss.widget.BaseTextView;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;

/**
 * 录音
 */

public class RecordVoiceUtil {
    /**
     * View references, assigned in onGetView each time the dialog is shown and read by setUIStyle
     * and the listeners.
     */
    private BaseTextView dialog_record_voice_time;
    private TextView dialog_record_voice_del;
    private TextView dialog_record_voice_ok;
    private BaseTextView dialog_record_voice_state;
    private ImageView dialog_record_voice_btn;
    private RelativeLayout dialog_record_voice_guanbi_rl;
    /**
     * Assigned only in onGetView, and destroyVocice dereferences it, so it stays null until the
     * dialog's view has been bound.
     */
    private AudioRecordManager audioRecordManager;
    //0初始状态，1录音中状态，2录音完毕状态,3播放中状态
    private int recordingState = 0;
    /**
     * File path of the last finished recording; cleared when a new recording starts or one is
     * cancelled, and set by onResult.
     */
    private String path = "";
    /**
     * Length passed by the recorder's onResult and handed unchanged to OnVoiceResult; reset to 0
     * when recording starts.
     */
    private int duration = 0;

    /**
     * Each call shows a new sheet but reuses this object's fields, so one instance can serve only
     * one open dialog at a time.
     */
    public void showVoiceDialog(Activity activity, OnVoiceResult onVoiceResult) {
        BottomSheetDialogHelper bottomSheetDialogHelper = new BottomSheetDialogHelper();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float mDensity = dm.density;
        // The sheet height is 300 dp converted to pixels, e.g. density 2.75 gives (int) 825.0 =
        // 825 px.
        bottomSheetDialogHelper.show(activity, R.layout.dialog_record_voice, (int) (300 * mDensity), true, true, true, true, false, new BottomSheetDialogHelper.OnGetViewListener() {
            @Override
            public void onGetView(View view) {
                // Slides the content up from its full 300 dp height to its resting place over 300
                // ms.
                ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", (int) (300 * mDensity), 0);
                animator.setDuration(300);
                animator.start();
                dialog_record_voice_time = view.findViewById(R.id.dialog_record_voice_time);
                dialog_record_voice_btn = view.findViewById(R.id.dialog_record_voice_btn);
                dialog_record_voice_state = view.findViewById(R.id.dialog_record_voice_state);
                dialog_record_voice_del = view.findViewById(R.id.dialog_record_voice_del);
                dialog_record_voice_ok = view.findViewById(R.id.dialog_record_voice_ok);
                dialog_record_voice_guanbi_rl = view.findViewById(R.id.dialog_record_voice_guanbi_rl);
                //设置初始ui
                setUIStyle();
                // The recorder is a shared singleton; the maximum of 240 matches the 4-minute
                // limit in the label, since recordTime treats times as seconds.
                audioRecordManager = AudioRecordManager.getInstance(ContextUtil.getContext());
                audioRecordManager.setMaxVoiceDuration(240);
                // Output goes to the app's external "voice" directory under a
                // millisecond-timestamp name that is chosen once, when the dialog opens.
                audioRecordManager.setmAudioPath(ContextUtil.getContext().getExternalFilesDir("voice").getPath(), System.currentTimeMillis() + ".mp3");
                // Amplitude updates are received but ignored.
                audioRecordManager.setOnAmplitudeChangeListener(new AudioRecordManager.OnAmplitudeChangeListener() {
                    @Override
                    public void onChange(int amplitude) {
                    }
                });
                audioRecordManager.setAudioRecordManagerListener(new AudioRecordManager.AudioRecordManagerListener() {
                    @Override
                    public void onStart() {
                        // Clears the previous result before switching to the recording UI, so the
                        // old take's path and duration do not carry over into the new one.
                        path = "";
                        duration = 0;
                        recordingState = 1;
                        setUIStyle();
                        // From here on, a tap outside the sheet no longer dismisses it, so a
                        // running recording is not dropped by a stray touch.
                        bottomSheetDialogHelper.getBottomSheetDialog().setCanceledOnTouchOutside(false);
                    }

                    @Override
                    public void recordTime(int i) {
                        // Clamps the elapsed seconds to 240 and formats them as mm:ss: 7 gives
                        // 00:07; 75 gives 1 minute and "15", so 01:15; anything above 240 shows
                        // 04:00. A single leading "0" on the minutes is enough because after the
                        // clamp the minutes never exceed 4.
                        if (i > 240) {
                            i = 240;
                        }
                        if (i < 60) {
                            String s = i + "";
                            if (s.length() == 1) {
                                s = 0 + s;
                            }
                            dialog_record_voice_time.setText("00:" + s);
                        } else {
                            int fen = i / 60;
                            String s = (i % 60) + "";
                            if (s.length() == 1) {
                                s = 0 + s;
                            }
                            dialog_record_voice_time.setText("0" + fen + ":" + s);
                        }
                    }

                    @Override
                    public void onResult(File file, int i, long l) {
                        // Recording finished: switch to the playback UI and keep the file path and
                        // length for playback and confirmation.
                        recordingState = 2;
                        setUIStyle();
                        path = file.getPath();
                        duration = i;
                    }

                    @Override
                    public void onCancel(String msg) {
                        path = "";
                        recordingState = 0;
                        setUIStyle();
                        // setUIStyle has just written the default label, so this override must
                        // come after it; other cancel messages keep the default.
                        if (msg.equals("TIME TOO SHORT")) {
                            dialog_record_voice_state.setText("录音时间太短");
                        }
                    }
                });

                dialog_record_voice_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dispatches on the state: 0 starts recording, 1 stops it (the result then
                        // arrives through onResult), 2 starts playback, and in state 3 a click
                        // does nothing.
                        if (recordingState == 0) {
                            //开始录音
                            audioRecordManager.startRecord(ContextUtil.getContext());
                        } else if (recordingState == 1) {
                            //结束录音
                            audioRecordManager.stopRecord();
                        } else if (recordingState == 2) {
                            //播放录音
                            recordingState = 3;
                            setUIStyle();
                            // Stops any earlier playback before the saved file is started.
                            AudioPlayManager.getInstance().stopPlay();
                            AudioPlayManager.getInstance().startPlay(activity, Uri.fromFile(new File(path)), new IAudioPlayListener() {
                                @Override
                                public void onStart(Uri uri) {
                                    L.i("onStart");
                                }

                                @Override
                                public void onStop(Uri uri) {
                                    L.i("onStop");
                                }

                                @Override
                                public void onProgress(long position, long total) {
                                    L.i("onProgress");
                                }

                                @Override
                                public void onComplete(Uri uri) {
                                    L.i("onComplete");
                                    // Playback ending, whether normally or through onError,
                                    // returns to the recorded state so the clip can be played
                                    // again.
                                    recordingState = 2;
                                    setUIStyle();

                                }

                                @Override
                                public void onError(MediaPlayer mp, int what, int extra) {
                                    L.i("onError");
                                    recordingState = 2;
                                    setUIStyle();

                                }
                            });

                        }
                    }
                });

                dialog_record_voice_guanbi_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes without reporting anything; the dismiss listener calls
                        // destroyVocice again afterwards.
                        destroyVocice();
                        bottomSheetDialogHelper.dismiss();
                    }
                });

                dialog_record_voice_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //删除录音
                        AudioPlayManager.getInstance().stopPlay();
                        // Back to the initial state. path keeps its old value, but the confirm
                        // button is hidden in state 0 and onStart clears path on the next
                        // recording.
                        recordingState = 0;
                        setUIStyle();
                    }
                });

                dialog_record_voice_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //确定录音
                        if (onVoiceResult != null) {
                            // Confirm is visible only in states 2 and 3, so path and duration
                            // belong to a finished recording; they are reported before the
                            // recorder is released.
                            onVoiceResult.onResult(path, duration);
                        }
                        destroyVocice();
                        bottomSheetDialogHelper.dismiss();
                    }
                });

            }

            // Redraws the sheet from recordingState: the timer, delete and confirm views, the
            // button image (static icon or animated GIF) and the status label. A value outside 0–3
            // leaves the UI unchanged.
            private void setUIStyle() {
                if (recordingState == 0) {
                    dialog_record_voice_time.setVisibility(View.GONE);
                    dialog_record_voice_del.setVisibility(View.INVISIBLE);
                    dialog_record_voice_ok.setVisibility(View.INVISIBLE);
                    GlideUtil.setNormalBmp_fitCenter(ContextUtil.getContext(), R.mipmap.luyinanniu7_30, dialog_record_voice_btn, true);
                    dialog_record_voice_state.setText("点击录音");
                } else if (recordingState == 1) {
                    // Clears the timer so the first recordTime tick writes a fresh value; in state
                    // 2 the last shown time stays as the clip length.
                    dialog_record_voice_time.setText("");
                    dialog_record_voice_time.setVisibility(View.VISIBLE);
                    dialog_record_voice_del.setVisibility(View.INVISIBLE);
                    dialog_record_voice_ok.setVisibility(View.INVISIBLE);
                    GlideUtil.setGif(ContextUtil.getContext(), R.drawable.luyinzhonggif, dialog_record_voice_btn);
                    dialog_record_voice_state.setText("录音中，最短10秒，最长4分钟");
                } else if (recordingState == 2) {
                    dialog_record_voice_time.setVisibility(View.VISIBLE);
                    GlideUtil.setNormalBmp_fitCenter(ContextUtil.getContext(), R.mipmap.luwanyin7_30, dialog_record_voice_btn, true);
                    dialog_record_voice_del.setVisibility(View.VISIBLE);
                    dialog_record_voice_ok.setVisibility(View.VISIBLE);
                    dialog_record_voice_state.setText("点击播放");
                } else if (recordingState == 3) {
                    dialog_record_voice_time.setVisibility(View.VISIBLE);
                    GlideUtil.setGif(ContextUtil.getContext(), R.drawable.bofangvoicegif, dialog_record_voice_btn);
                    dialog_record_voice_del.setVisibility(View.VISIBLE);
                    dialog_record_voice_ok.setVisibility(View.VISIBLE);
                    dialog_record_voice_state.setText("播放中");
                }
            }
        }, new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // A sheet swiped fully away is dismissed, and the recorder and player are
                // released.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    bottomSheetDialogHelper.dismiss();
                    destroyVocice();
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {

            }
        });

        // Runs on every dismissal, so destroyVocice can run twice when a button has already called
        // it before dismiss.
        bottomSheetDialogHelper.getBottomSheetDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                destroyVocice();
            }
        });

    }


    /**
     * Releases the recorder and stops any playback; reached from close, confirm, hide and dismiss.
     */
    private void destroyVocice() {
        audioRecordManager.destroyRecord();
        AudioPlayManager.getInstance().stopPlay();
    }


    /**
     * Receives the recorded file's path and the duration value reported by the recorder's
     * onResult.
     */
    public interface OnVoiceResult {
        void onResult(String path, int duration);
    }
}
