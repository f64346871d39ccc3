/*
 * Runs one speaking exercise. It shows a question's answer text, plays the question's original and
 * model audio, and records the learner as a WAV file. It sends that file to the host activity for
 * scoring, then colors the sentence word by word, shows a score animation and plays a success or
 * fail sound. One MediaPlayer serves every clip, so most actions first end recording and any
 * playback. The recording flag and answerStatus decide what the mic button and playFeedback do
 * next. setData must deliver the question before initData runs, because initData reads it at once.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioChannel;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioPlayer2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioRecordFactory;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioSampleRate;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioSource;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartTwoBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartTwoActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ScoreGifLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.List;

import lanredex.AudioChunk;
import lanredex.LanreDex;
import lanredex.PullTransport;
import lanredex.Recorder;

public class CoursePartSecondThreeFragment extends BaseFragment implements MediaPlayer.OnCompletionListener, AudioPlayer2.AudioPlayerListener {

    @BindView(R.id.rl_course_part_three_next)
    RelativeLayout mRelativeLayoutNext;

    @BindView(R.id.iv_course_part_three_next)
    ImageView mImageViewNext;

    @BindView(R.id.iv_course_part_three_mic)
    ImageView mImageViewMic;

    @BindView(R.id.iv_course_part_three_playmic)
    ImageView mImageViewPlayMic;

    @BindView(R.id.iv_course_part_three_play)
    ImageView mImageViewPlay;

    @BindView(R.id.tv_course_part_three_text)
    TextView mTextView;

    /**
     * Shared by the original audio, the model audio and the score feedback; stopPlayback resets it
     * to the idle state that setDataSource in playFeedback needs.
     */
    MediaPlayer mediaPlayer;

    /**
     * Plays only the learner's own recording; its completion callback, onPlayComplete, does
     * nothing.
     */
    AudioPlayer2 audioPlayer;

    /**
     * Built lazily in startRecording and set back to null in stopRecording, so each recording
     * session gets a new instance.
     */
    Recorder recorder;

    /**
     * True between the first and second tap on the mic; the other controls check it so they end a
     * recording before playing audio.
     */
    boolean recording = false;

    /**
     * 0 makes playFeedback play the given file path; 1 makes it pick a feedback sound by score. It
     * is set to 1 only when a score arrives, and back to 0 by the two replay buttons.
     */
    int answerStatus = 0;

    String audioDir;

    String courseDir;

    /**
     * Built as courseDir, a dot, the question id and _answer.wav; for example courseDir /c/u1 and
     * id 7 give /c/u1.7_answer.wav. Whether this file exists decides the play-mic icon.
     */
    String answerFilePath;

    CoursePartTwoBean.QuestionsBean question;

    CoursePartTwoActivity activity;

    AssetManager assets;

    private void showScoredText(AudioScore audioScore, TextView textView) {
        StringBuffer buffer = new StringBuffer();
        String[] origin_arr = audioScore.getSentence().split(" ");
        List<String> badWordList  = audioScore.getBadWordIndex();
        List<String> missingWordList  = audioScore.getMissingWordIndex();
        for (int i = 0; i< origin_arr.length; i++) {
            if(badWordList.contains(String.valueOf(i+1))){
                buffer.append("<font color = '#ff0000'> ").append(origin_arr[i]).append("</font>");
            } else {
                if(missingWordList.contains(String.valueOf(i))){
                    buffer.append("<font color = '#ff0000'> ").append(origin_arr[i]).append("</font>");
                }else {
                    buffer.append("<font color = '#000000'> ").append(origin_arr[i]).append("</font>");
                }
            }
        }
        textView.setText(Html.fromHtml(buffer.toString()));
    }
    /**
     * Sets the flag before building the recorder, which pulls 16 kHz mono microphone audio into a
     * WAV writer at the given path.
     */
    private void startRecording(String recordFilePath) {
        recording = true;
        if (recorder == null) {
            recorder = LanreDex.wav(
                    new PullTransport.Default(AudioRecordFactory.createSource(AudioSource.MIC, AudioChannel.MONO
                            , AudioSampleRate.HZ_16000),
                            new PullTransport.OnAudioChunkPulledListener() {
                                @Override
                                public void onAudioChunkPulled(AudioChunk audioChunk) {
                                    // pulled chunks are not used
                                }
                            }
                    ), new File(recordFilePath));
        }
        recorder.startRecording();
    }

    /**
     * Clears the flag first so the next mic tap starts a new session, then pauses and stops the
     * recorder and drops it, and swaps the animated mic icon back to the static one. The view null
     * check lets it run after unbind has cleared the fields.
     */
    private void stopRecording(){
        recording = false;
        if (null != recorder) {
            recorder.pauseRecording();
            recorder.stopRecording();
            recorder = null;
        }
        if (mImageViewMic != null) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_second_three, container, false);
    }

    /**
     * Locks both mic buttons while the score animation plays in the play-mic slot, so no new
     * recording or playback starts over it. The callback unlocks them and sets the play-mic icon
     * by whether the answer file exists. Null checks cover views that unbind cleared before the
     * animation ended.
     */
    public void showScorePopup(float score) {
        mImageViewMic.setClickable(false);
        mImageViewPlayMic.setClickable(false);
        new ScoreGifLoader(getContext(), score, new ScoreGifLoader.OnGifFinishListener() {
            @Override
            public void onGifFinished() {
                if (mImageViewPlayMic != null) {
                    mImageViewPlayMic.setClickable(true);
                    mImageViewPlayMic.setImageResource(FileUtils2.isExistingFile(answerFilePath) ? R.mipmap.ico_course_audio_play : R.mipmap.ico_course_audio_unplay);
                }
                if(mImageViewMic != null){
                    mImageViewMic.setClickable(true);
                }
            }
        }).showGif(mImageViewPlayMic);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The host must be a CoursePartTwoActivity; it supplies the assets, both directories, page
        // changes and the scoring request.
        activity = (CoursePartTwoActivity) getActivity();
        assets = activity.getAssetManager();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        audioPlayer = new AudioPlayer2();
        audioPlayer.setOnCompletionListener(this);
        audioDir = activity.getCourseDirPath();
        courseDir = activity.getZipDirPath();
        answerFilePath = courseDir + "." + question.getQuestionId() + "_answer.wav";
        mTextView.setText(question.getAnswerText());
        // Stops recording and both players before moving on, so no audio keeps running into the
        // next page.
        mImageViewNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(recording){
                    stopRecording();
                }
                if(mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                if(audioPlayer.isPlaying()){
                    audioPlayer.stop();
                }
                activity.nextPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Replays the question's original audio; answerStatus is reset so playFeedback takes the
        // file-path branch.
        mRelativeLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                answerStatus = 0;
                if(recording){
                    stopRecording();
                }
                if(mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                if(audioPlayer.isPlaying()){
                    audioPlayer.stop();
                }
                playFeedback(audioDir + "/" + question.getOriginalAudio(), 0.0f);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mImageViewPlayMic.setImageResource(FileUtils2.isExistingFile(answerFilePath) ? R.mipmap.ico_course_audio_play : R.mipmap.ico_course_audio_unplay);
        // Plays the model answer audio and shows the stop icon; stopPlayback, reached through
        // onCompletion, puts the play icon back.
        mImageViewPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                answerStatus = 0;
                if(recording){
                    stopRecording();
                }
                if(mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                if(audioPlayer.isPlaying()){
                    audioPlayer.stop();
                }
                mImageViewPlay.setImageResource(R.mipmap.ico_course_audio_stop);
                playFeedback(audioDir + "/" + question.getAnswerAudio(), 0.0f);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // When no recording exists yet, a tap only records the click for analytics.
        mImageViewPlayMic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (FileUtils2.isExistingFile(answerFilePath)) {
                    if(recording){
                        stopRecording();
                    }
                    if(mediaPlayer.isPlaying()){
                        stopPlayback();
                    }
                    if(audioPlayer.isPlaying()){
                        audioPlayer.stop();
                    }
                    audioPlayer.play(answerFilePath);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The first tap starts recording to answerFilePath, and the second stops it and submits
        // the file for scoring. Both taps show the animated mic, which stopRecording replaces with
        // the static icon.
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Glide.with(activity)
                        .asGif()
                        .load(R.mipmap.voice_start)
                        .into(mImageViewMic);
                if(mediaPlayer.isPlaying()){
                    stopPlayback();
                }
                if(!recording){
                    startRecording(answerFilePath);
                } else {
                    stopRecording();
                    activity.requestCourseData("0", "6", answerFilePath, question.getAnswerText(), new CoursePartTwoActivity.AudioScoreListener() {
                        @Override
                        public void onScoreReceived(AudioScore audioScore) {
                            showScoredText(audioScore, mTextView);
                            showScorePopup(Float.valueOf(audioScore.getScoreProNoAccent()));
                            if(mediaPlayer.isPlaying()){
                                stopPlayback();
                            }
                            // Set to 1 before playFeedback so the empty path is ignored and a
                            // sound is chosen by the score instead.
                            answerStatus = 1;
                            playFeedback("", Float.valueOf(audioScore.getScoreProNoAccent()));
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {

    }

    /**
     * Only a Message whose what is 0 is handled, and its obj is passed to setQuestion; what 1 and
     * other data types change nothing.
     */
    @Override
    public void setData(@Nullable Object data) {
        if (data != null) {
            if(data instanceof Message){
                Message message = (Message) data;
                switch (message.what){
                    case 0:
                        setQuestion(message.obj);
                        break;
                    case 1:
                        break;
                }
            }
        }
    }

    /**
     * With answerStatus 0 it plays audioPath and ignores score; otherwise it plays a bundled asset
     * chosen by score, so 3.0 picks the success sound and 2.4 the fail sound. The first branch
     * does not reset the player, so it relies on stopPlayback or onCompletion having reset it
     * already. An IOException is printed and that clip is skipped.
     */
    public void playFeedback(String audioPath, float score){
        try {
            if(answerStatus == 0){
                mediaPlayer.setDataSource(audioPath);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                AssetFileDescriptor assetFileDescriptor;
                if (score >= 2.5d) {
                    assetFileDescriptor = assets.openFd("void_mic_success.mp3");
                } else {
                    assetFileDescriptor= assets.openFd("void_mic_fail.mp3");
                }
                // Reset before setDataSource, since the player may still hold the previous clip.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                // The descriptor is closed once setDataSource has taken its file descriptor,
                // offset and length.
                assetFileDescriptor.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * obj must be a QuestionsBean, or this cast throws ClassCastException.
     */
    public void setQuestion(Object obj){
        question = (CoursePartTwoBean.QuestionsBean) obj;
    }

    /**
     * stop followed by reset returns the player to idle so the next playFeedback can set a new
     * source; it also restores the model-audio play icon.
     */
    public void stopPlayback(){
        if(mImageViewPlay != null){
            mImageViewPlay.setImageResource(R.mipmap.ico_course_audio_play);
        }
        if(mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void onPlayComplete() {

    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        stopPlayback();
    }

    /**
     * Releases the MediaPlayer and drops the reference, so the null check in stopPlayback skips it
     * afterwards.
     */
    @Override
    public void onDestroy() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStop() {
        stopPlayback();
        if(recording){
            stopRecording();
        }
        if(audioPlayer.isPlaying()){
            audioPlayer.stop();
        }
        super.onStop();
    }
}
