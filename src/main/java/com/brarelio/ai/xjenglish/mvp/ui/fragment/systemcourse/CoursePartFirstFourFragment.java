/*
 * Drives a two-role spoken dialogue exercise in which sentences of the loaded course part
 * alternate between ones the app plays from the course folder and ones the learner records, each
 * recording streamed over a WebSocket for scoring. Turn order comes from sentenceIndex and
 * startMode, and MediaPlayer completion callbacks advance the index, with playbackMode telling
 * whether the finished clip was a sentence or a score tone. Scores arriving through the voice
 * listener are saved on the host activity and trigger a tone and a score animation, and that
 * tone's completion moves on to the next sentence. After the last sentence of the first round a
 * role-change dialog swaps the roles for a second round, whose end submits the scores. Binding
 * listeners and starting the first turn wait until the fragment has its view and is visible.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFirstDialogBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartOneBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.FollowRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartOneActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CoursePartFirstFourAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.MyRecyclerView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartChangeStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CourseRoleChangeDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Response;

import lanredex.Recorder;

/**
 * Acts as its own MediaPlayer completion listener, so every finished clip, sentence or score tone,
 * re-enters onCompletion; it is also the role-change dialog's listener, whose onAnimationFinished
 * starts the second round.
 */
public class CoursePartFirstFourFragment extends BaseFragment
        implements MediaPlayer.OnCompletionListener, CourseRoleChangeDialog.CourseRoleChangeListener {

    @BindView(R.id.rv_course_part_four_recycler)
    MyRecyclerView mRecyclerView;
    @BindView(R.id.iv_course_part_four_mic)
    ImageView mImageViewMic;
    @BindView(R.id.iv_course_part_four_stop)
    ImageView mImageViewStop;
    @BindView(R.id.tv_course_part_four_text)
    TextView mTextView;

    /**
     * Index of the current turn in both partOneBean's sentences and dialogBeans; the two lists are
     * built in step, so one index serves both.
     */
    int sentenceIndex = 0;
    /**
     * Parity of the sentences the app speaks: a sentence is the app's when sentenceIndex % 2
     * equals this, so 0 gives the app the even ones and the learner the odd ones, and 1, set after
     * the role change, swaps them.
     */
    int startMode = 0;
    /**
     * True once the first round has ended and roles were swapped; it decides the list colouring
     * and whether the last sentence opens the role-change dialog or submits the scores.
     */
    boolean roleChanged = false;
    boolean recording = false;
    /**
     * 0 while a sentence clip plays and 1 while a score tone plays; onCompletion reads it to
     * choose what follows.
     */
    int playbackMode = 0;
    boolean uploading = false;
    /**
     * Set by onConnected and cleared on close, on failure and in onStop; the mic button refuses to
     * record while it is false.
     */
    boolean connected = false;
    ArrayList<CoursePartFirstDialogBean> dialogBeans;
    CoursePartOneBean partOneBean;
    CoursePartOneActivity partActivity;
    VoiceStreamConnection voiceClient;
    CoursePartFirstFourAdapter adapter;
    CoursePartChangeStopDialog stopDialog;
    CourseRoleChangeDialog roleChangeDialog;
    VoiceConDialog voiceConDialog;
    MediaPlayer mediaPlayer;
    /**
     * Non-null only while a take is in progress, because startRecording creates it and
     * stopRecording drops it.
     */
    Recorder recorder;
    VoiceConnFailDialog voiceConnFailDialog;
    /**
     * Directory prefix taken from the activity, joined with the sentence id to name each recording
     * file.
     */
    String filePrefix;
    AssetManager assets;
    private AudioManager audioManager;

    private boolean userVisible;

    /**
     * Position to re-align once a scroll toward an off-screen row settles; read only while
     * scrollPending is set.
     */
    private int scrollTarget;
    private boolean scrollPending;

    /**
     * Set only when a transient focus loss paused a playing clip, so regaining focus resumes that
     * clip and nothing else.
     */
    private boolean resumeOnFocus;
    /**
     * Stays false until initView runs, so a visibility hint arriving before the view exists binds
     * nothing; cleared after the single bindListeners call per view.
     */
    private boolean needsInit;

    /**
     * Keeps playback and recording in step with audio focus: a full gain resumes a paused clip, a
     * permanent loss stops everything, a transient loss pauses the clip and cancels any take, and
     * ducking is ignored.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange ->{
        switch (focusChange) {
            //重新获得焦点
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resume only a clip this listener paused; a clip stopped for any other reason
                // stays stopped.
                if (resumeOnFocus) {
                    mediaPlayer.start();
                }
                mediaPlayer.setVolume(1.0f, 1.0f);
                resumeOnFocus = false;
                break;
            //永久丢失焦点，如被其他播放器抢占
            case AudioManager.AUDIOFOCUS_LOSS:
                // A permanent loss also discards a take in progress without sending it, since
                // stopRecording(false) cancels the stream.
                stopPlayback();
                if (recording) {
                    stopRecording(false);
                }
                break;
            //短暂丢失焦点，如来电
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // Pausing instead of stopping keeps the player's position so AUDIOFOCUS_GAIN can
                // continue the same clip.
                if (mediaPlayer.isPlaying()) {
                    this.resumeOnFocus = true;
                    mediaPlayer.pause();
                }
                if (recording) {
                    stopRecording(false);
                }
                break;
            //瞬间丢失焦点，如通知
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    };

    /**
     * Gets the AudioManager lazily and keeps it, so abandonAudioFocus can release focus with the
     * same focusListener; any exception is printed and swallowed, and playback or recording then
     * goes ahead without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Marks the fragment as needing listener setup each time a new view is inflated.
        resetState();
        return inflater.inflate(R.layout.fragment_course_part_first_four, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The host must be a CoursePartOneActivity or this cast fails; the zip directory, asset
        // manager and course directory all come from it.
        partActivity = (CoursePartOneActivity) getActivity();
        filePrefix = partActivity.getZipDir();
        dialogBeans = new ArrayList<>();
        adapter = new CoursePartFirstFourAdapter(getContext(), dialogBeans);
        stopDialog = new CoursePartChangeStopDialog(getContext());
        roleChangeDialog = new CourseRoleChangeDialog(getContext());
        roleChangeDialog.setRoleChangeListener(this);
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConnFailDialog = new VoiceConnFailDialog(getContext());
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        assets = partActivity.getAssetManager();
        // Restores the keys onSaveInstanceState writes; partOneBean must come from here or from an
        // earlier setData call, because refreshSentenceList below reads its sentences.
        if (savedInstanceState != null) {
            dialogBeans.addAll(savedInstanceState.getParcelableArrayList("mList"));
            sentenceIndex = savedInstanceState.getInt("index");
            partOneBean = savedInstanceState.getParcelable("mPartOneBean");
            startMode = savedInstanceState.getInt("begin");
            roleChanged = savedInstanceState.getBoolean("isChange");
        }
        // The client carries the stored token but is only connected in onStart.
        voiceClient = new VoiceStreamConnection(SharedPrefsKt.getString(getContext(), "token", null));
        voiceConnFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onPositiveClick() {
                // Retry reconnects to the same endpoint used in onStart, and the listener
                // registered there keeps receiving the callbacks.
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    voiceClient.reconnect("wss://speech.example:3001/course/part1");
                }
            }

            @Override
            public void onNegativeClick() {
                if (voiceConnFailDialog.isShowing()) {
                    voiceConnFailDialog.cancel();
                    ((CoursePartOneActivity) getActivity()).killMyself();
                }
            }
        });
        // Rebuilds dialogBeans from partOneBean so the rows follow the current role assignment.
        refreshSentenceList(roleChanged);
        // Handles a fragment that is already visible when its data is set up; otherwise
        // setUserVisibleHint does the binding later.
        if (getUserVisibleHint()) {
            if (needsInit) {
                bindListeners();
                needsInit = false;
            }
            userVisible = true;
        }
    }

    @Override
    public void setupFragmentComponent( @NonNull com.jess.arms.di.component.AppComponent appComponent) {

    }

    @Override
    public void setData(@Nullable Object message) {
        // Only Message objects are handled; what 0 carries the course bean and what 1 is accepted
        // but does nothing.
        if (message == null || !(message instanceof Message)) return;
        Message msg = (Message) message;
        switch (msg.what) {
            case 0:
                setPartOneBean(msg.obj);
                break;
            case 1:
                break;
        }
    }

    /**
     * Mode 0 plays uri as a sentence clip and expects an idle player, which stopPlayback leaves
     * after each completion. Mode 1 ignores uri and plays a bundled tone: overall 3.0 gives the
     * success tone, 2.4 the failure tone, and exactly 2.5 counts as success. An IOException is
     * printed and no clip starts.
     */
    public void playResultAudio(String uri, float overall) {
        try {
            if (playbackMode == 0) {
                mediaPlayer.setDataSource(uri);
                mediaPlayer.prepare();
                mediaPlayer.start();
                // Focus is requested only for sentence clips, and only after start has been
                // called.
                requestAudioFocus(getContext());
            } else {
                AssetFileDescriptor fd;
                if (overall >= 2.5) {
                    fd = assets.openFd("void_mic_success.mp3");
                } else {
                    fd = assets.openFd("void_mic_fail.mp3");
                }
                // Reset first because the player may still hold the previous data source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
                fd.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setPartOneBean(Object partOneBean) {
        this.partOneBean = (CoursePartOneBean) partOneBean;
    }

    /**
     * Presents the turn at sentenceIndex: with startMode 0 and index 2 the app plays sentence 2,
     * with index 3 the mic and prompt appear for the learner. Colour 2 marks the row being played
     * and 4 the row waiting for the learner.
     */
    public void showCurrentSentence() {
        if (sentenceIndex % 2 == startMode) {//该机器说话
            playbackMode = 0;
            // Any take in progress is cancelled, not sent, before the app speaks.
            if (recording) {
                mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                stopRecording(false);
            }
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }
            mImageViewMic.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.INVISIBLE);
            dialogBeans.get(sentenceIndex).setColorType(2);
            adapter.notifyDataSetChanged();
            // Clip path is the course directory plus the sentence's audio name; this clip's
            // completion hands the next sentence to the learner.
            playResultAudio(partActivity.getCourseDir() + "/" + partOneBean.getSentences().get(sentenceIndex).getAudio(), 0);

        } else {//该人开始说话
            mImageViewMic.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            dialogBeans.get(sentenceIndex).setColorType(4);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Stop followed by reset leaves the player idle for the next setDataSource, and focus is given
     * up with it.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        abandonAudioFocus();
    }

    /**
     * Does nothing until requestAudioFocus has created the AudioManager.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    /**
     * Starts the second round: startMode 1 makes odd sentences the app's, so index 0 becomes the
     * learner's turn and showCurrentSentence shows the mic instead of playing audio. The scroll is
     * posted so it runs after the rebuilt list is laid out.
     */
    @Override
    public void onAnimationFinished() {
        roleChangeDialog.cancel();
        System.out.println("=====完成角色交换======");
        startMode = 1;
        sentenceIndex = 0;
        roleChanged = true;
        refreshSentenceList(roleChanged);
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollToSentence(mRecyclerView, 0);
            }
        });
        showCurrentSentence();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Resets the player first so the next playResultAudio call can set a new source.
        stopPlayback();
        if (playbackMode == 1) {//评分提示音播放结束
            // With 6 sentences, index 4 moves on to 5, while index 5 is the last and ends the
            // round.
            if (sentenceIndex < partOneBean.getSentences().size() - 1) {//不是最后一句
                playbackMode = 0;//开始下一句播放
                sentenceIndex += 1;
                scrollToSentence(mRecyclerView, sentenceIndex);
                if (recording) {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(false);
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                mImageViewMic.setVisibility(View.INVISIBLE);
                mTextView.setVisibility(View.INVISIBLE);
                dialogBeans.get(sentenceIndex).setColorType(2);
                adapter.notifyDataSetChanged();
                playResultAudio(partActivity.getCourseDir() + "/" + partOneBean.getSentences().get(sentenceIndex).getAudio(), 0);
            } else {
                // The isShowing check keeps a repeated completion from opening the dialog a second
                // time while it is up.
                if (!roleChanged && !roleChangeDialog.isShowing()) {//第一轮
                    roleChangeDialog.show();
                } else if (roleChanged) {//第二轮
                    partActivity.submitScores();
                }
            }
        } else {//句子音频播放结束，轮到用户录音
            if (sentenceIndex < partOneBean.getSentences().size() - 1) {//不是最后一句
                playbackMode = 0;
                sentenceIndex += 1;
                scrollToSentence(mRecyclerView, sentenceIndex);
                mImageViewMic.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                dialogBeans.get(sentenceIndex).setColorType(4);
                adapter.notifyDataSetChanged();
            } else {
                if (!roleChanged && !roleChangeDialog.isShowing()) {//第一轮
                    roleChangeDialog.show();
                } else if (roleChanged) {//第二轮
                    partActivity.submitScores();
                }
            }
        }
    }

    /**
     * Saves the turn, the course data and the role state under the keys initData reads back.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelableArrayList("mList", dialogBeans);
        outState.putInt("index", sentenceIndex);
        outState.putParcelable("mPartOneBean", partOneBean);
        outState.putInt("begin", startMode);
        outState.putBoolean("isChange", roleChanged);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The connection opens on every start and its stream is finished in onStop. All callbacks
        // except onConnected switch to the UI thread and only act while the activity is alive,
        // because they touch views and the player.
        voiceClient.connect(new VoiceStreamListener() {
            @Override
            public void onConnected(String message) {
                // Closes the waiting dialog the mic button shows when tapped before the connection
                // was ready.
                connected = true;
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onClosed(int code, String reason) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> {
                        if (recording) {
                            stopRecording(false);
                        }
                    });
                }
            }

            @Override
            public void onSuccess(VoiceStreamResultPack resultPack) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> {
                        VoiceStreamResult result = resultPack.getResult();
                        // sentenceIndex still points at the learner's sentence, because the index
                        // only moves when the score tone completes; the accent, fluency, stress
                        // and liaison scores are saved against its id.
                        partActivity.saveDialog(partOneBean.getSentences().get(sentenceIndex).getSentenceId(),
                                result.getScoreProNoAccent(), result.getScoreProFluency(), result.getScoreProStress(),
                                result.getLiaison(), partOneBean.getSentences().get(sentenceIndex).getEngText());
                        if (mediaPlayer.isPlaying()) {
                            stopPlayback();
                        }
                        // Mode 1 makes the tone's completion advance to the next sentence.
                        playbackMode = 1;
                        playResultAudio("", Float.valueOf(result.getOverall()));
                        dialogBeans.get(sentenceIndex).setAnimation(true);
                        // Maps the overall score to an animation level with inclusive upper
                        // bounds: 1.2 gives 1, 2.0 gives 2, 3.0 gives 3, 4.2 gives 4 and 4.8 gives
                        // 5.
                        if (Float.valueOf(result.getOverall()) <= 1.5) {
                            dialogBeans.get(sentenceIndex).setAnimationType(1);
                        } else if (Float.valueOf(result.getOverall()) <= 2.5) {
                            dialogBeans.get(sentenceIndex).setAnimationType(2);
                        } else if (Float.valueOf(result.getOverall()) <= 3.5) {
                            dialogBeans.get(sentenceIndex).setAnimationType(3);
                        } else if (Float.valueOf(result.getOverall()) <= 4.5) {
                            dialogBeans.get(sentenceIndex).setAnimationType(4);
                        } else if (Float.valueOf(result.getOverall()) <= 5) {
                            dialogBeans.get(sentenceIndex).setAnimationType(5);
                        }
                        adapter.notifyDataSetChanged();
                    });
                }
            }

            @Override
            public void onFailure(int code, Throwable e, Response response) {
                connected = false;
                if (DensityUtils.isActivityAlive(getActivity())) {
                    getActivity().runOnUiThread(() -> {
                                if (recording) {
                                    stopRecording(false);
                                }
                                if (!voiceConnFailDialog.isShowing()) {
                                    // Code -1 selects fail type 1 and any other code type 2; the
                                    // dialog is shown only while the fragment is visible to the
                                    // user.
                                    if (code == -1) {
                                        voiceConnFailDialog.setFailType(1);
                                    } else {
                                        voiceConnFailDialog.setFailType(2);
                                    }
                                    if (getUserVisibleHint()) {
                                        voiceConnFailDialog.show();
                                    }
                                }
                            }
                    );
                }
            }

            @Override
            public void onError(String message) {
                if (DensityUtils.isActivityAlive(getActivity())) {
                    // The server's message is shown as a toast, and recording state is left as it
                    // is.
                    getActivity().runOnUiThread(() -> ArmsUtils.makeText(getActivity(), message));
                }
            }
        }, "wss://speech.example:3001/course/part1");
    }

    /**
     * Leaving the screen cancels any take and finishes the stream; onStart connects again.
     */
    @Override
    public void onStop() {
        if (recording) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
            stopRecording(false);
        }
        if (voiceClient != null) {
            voiceClient.finishStream();
        }
        connected = false;
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Gives up focus and releases the player together with the view, then drops the reference.
        if (mediaPlayer != null) {
            abandonAudioFocus();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * Lazy start for pager pages: the first time the fragment becomes visible after its view was
     * created, listeners are bound and the first turn begins.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (needsInit && isVisibleToUser) {
            bindListeners();
            needsInit = false;
        }

        if (isVisibleToUser) {
            userVisible = true;
        } else if (userVisible) {
            userVisible = false;
        }
    }

    private void resetState() {
        needsInit = true;
        userVisible = false;
    }

    /**
     * Runs once per view: routes back presses and the stop button to the stop dialog, sets up the
     * list, the scroll follow-up and the mic, and calls showCurrentSentence, which plays the first
     * clip when the app speaks first. It also reconnects when the stream is not up yet.
     */
    private void bindListeners() {
        partActivity.setStopDialogListener(new CoursePartOneActivity.StopDialogListener() {
            @Override
            public void onBackIntercepted() {
                // Back press and the stop button pause the exercise the same way, by showing the
                // stop dialog and cancelling any take.
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
                if (recording) {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(false);
                }
            }
        });
        showCurrentSentence();
        stopDialog.setListener(new CoursePartChangeStopDialog.StopChoiceListener() {
            @Override
            public void onGoOn() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }

            // Restarts the current round from sentence 0; startMode and roleChanged are kept, so
            // after the role change it restarts the second round.
            @Override
            public void onAgain() {
                stopPlayback();
                mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                stopRecording(false);
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
                refreshSentenceList(roleChanged);
                scrollToSentence(mRecyclerView, 0);
                // The index is reset after the scroll call, which only uses the position passed to
                // it.
                sentenceIndex = 0;
                showCurrentSentence();
            }

            @Override
            public void onExit() {
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                ((CoursePartOneActivity)getActivity()).killMyself();
            }
        });
        mImageViewStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
                if (recording) {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording(false);
                }
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        // Completes a deferred alignment that scrollToSentence set up for an off-screen target.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollPending) {
                    scrollPending = false;
                    scrollToSentence(mRecyclerView, scrollTarget);
                }
            }
        });
        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is recorded; the waiting dialog stays until
                // onConnected closes it.
                if (!connected) {
                    if (!voiceConDialog.isShowing()) {
                        voiceConDialog.show();
                    }
                    return;
                }
                // A tap during playback cuts the clip off before recording begins.
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (uploading) {
                    ArmsUtils.makeText(getActivity(), "录音正在上传");
                    return;
                }
                // The first tap starts a take in a file named from filePrefix and the sentence id,
                // so prefix p and id 12 give p.12_dialog.wav; the second tap stops it and sends
                // it.
                if (!recording) {
                    timber.log.Timber.tag(TAG).d("开始录音=====切换对话====：" + partOneBean.getSentences().get(sentenceIndex).getEngText() + "===ID==:" + partOneBean.getSentences().get(sentenceIndex).getSentenceId());
                    Glide.with(partActivity).asGif().load(R.mipmap.voice_start).into(mImageViewMic);
                    startRecording(filePrefix + "." + partOneBean.getSentences().get(sentenceIndex).getSentenceId() + "_dialog.wav");
                } else {
                    stopRecording(true);
                    timber.log.Timber.tag(TAG).d("结束录音=====切换对话====：" + partOneBean.getSentences().get(sentenceIndex).getEngText() + "===ID==:" + partOneBean.getSentences().get(sentenceIndex).getSentenceId());
                }
            }
        });

        if (!connected && voiceClient != null) {
            voiceClient.reconnect("wss://speech.example:3001/course/part1");
        }
    }

    /**
     * Builds one row per sentence. The learner's rows get colour 3 and the app's colour 1: odd
     * indexes are the learner's in the first round and even ones after the role change, matching
     * the parity in showCurrentSentence.
     */
    private void refreshSentenceList(boolean roleChanged) {
        dialogBeans.clear();
        for (int i = 0; i < partOneBean.getSentences().size(); i++) {
            CoursePartFirstDialogBean bean = new CoursePartFirstDialogBean();
            bean.setEnText(partOneBean.getSentences().get(i).getEngText());
            bean.setChText(partOneBean.getSentences().get(i).getChnText());
            bean.setImageName(partActivity.getCourseDir() + "/" + partOneBean.getSentences().get(i).getImage());
            if ((roleChanged && (i % 2 == 0)) || (!roleChanged && (i % 2 != 0))) {
                bean.setColorType(3);
            } else {
                bean.setColorType(1);
            }
            dialogBeans.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Brings the row at position to the top of the list. With rows 3 to 7 on screen, target 5 is
     * child 2, and scrolling by that child's top aligns it. A target above row 3 uses
     * smoothScrollToPosition; a target below row 7 does too and marks itself pending, so each
     * scroll-state change retries, re-arming while the row is off-screen and aligning once it is
     * in view.
     */
    private void scrollToSentence(RecyclerView recyclerView, int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // Turns the adapter position into an index among the attached children, counted from
            // the first visible one.
            int top = position - firstItem;
            if (top >= 0 && top < recyclerView.getChildCount()) {
                int toMove = recyclerView.getChildAt(top).getTop();
                recyclerView.smoothScrollBy(0, toMove);
            }
        } else {
            // 目标不在可见范围内，滚动结束后再对齐到顶部
            recyclerView.smoothScrollToPosition(position);
            scrollTarget = position;
            scrollPending = true;
        }

    }

    /**
     * The flag is set first so focus changes and cancel paths see a take in progress. A new
     * recorder is built for each take, since stopRecording drops it, and writes its stream to
     * voiceClient; recordBegin names the task by sentence id and passes the English text before
     * audio starts.
     */
    private void startRecording(String filePath) {
        recording = true;
        requestAudioFocus(getContext());
        if (recorder == null) {
            recorder = new RecorderBuilder().useStreamFileWrite(voiceClient).buildRecorder(filePath);
        }
        voiceClient.recordBegin("course.part1.sentReading." + partOneBean.getSentences().get(sentenceIndex).getSentenceId(),
                new FollowRequest(partOneBean.getSentences().get(sentenceIndex).getEngText()));
        recorder.startRecording();
    }

    /**
     * goSend true calls stopRecord, which only the mic button's second tap uses to send a take,
     * and every other caller passes false to cancel it. The flag and focus are cleared even
     * without a recorder, and the mic icon is reset only while the view is bound.
     */
    private void stopRecording(boolean goSend) {
        recording = false;
        abandonAudioFocus();
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (goSend) {
                voiceClient.stopRecord();
            } else {
                voiceClient.cancelRecord();
            }
            recorder = null;
        }
        if (mImageViewMic != null) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
        }
    }
}
