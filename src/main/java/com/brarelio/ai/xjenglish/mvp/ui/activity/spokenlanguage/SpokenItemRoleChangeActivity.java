/*
 * Runs a two-pass spoken dialogue drill. Sentences for the chosen register are read from a JSON
 * file, and turns alternate between playing a sentence's recorded audio and recording the
 * learner's reply, which the presenter uploads for a score. A single MediaPlayer plays both
 * sentence audio and score feedback sounds, and resultState tells onCompletion which of the two
 * just ended, so it can advance currentIndex and set up the next turn. After the last sentence a
 * dialog swaps roles, the list is rebuilt with the other parity, and the drill restarts at index
 * 0. After the second pass another dialog returns a register choice to the caller and closes the
 * activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.FileUtils2;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioChannel;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioRecordFactory;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioSampleRate;
import com.brarelio.ai.xjenglish.app.utils.audiowav.AudioSource;
import com.brarelio.ai.xjenglish.di.component.spokenlanguage.SpokenItemRoleChangeComponent;
import com.brarelio.ai.xjenglish.di.spokenrole.SpokenRoleChangeModule;
import com.brarelio.ai.xjenglish.mvp.contract.audioscore.AudioScoreContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.AudioScore;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFirstDialogBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpokenFollowListBean;
import com.brarelio.ai.xjenglish.mvp.presenter.spokenlanguage.SpokenItemRoleChangePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CoursePartFirstFourAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartChangeStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CourseRoleChangeDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.SpokenRoleChangeDialog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;
import lanredex.AudioChunk;
import lanredex.LanreDex;
import lanredex.PullTransport;
import lanredex.Recorder;

/**
 * 口语角色交换练习
 */

public class SpokenItemRoleChangeActivity extends BaseActivity<SpokenItemRoleChangePresenter> implements MediaPlayer.OnCompletionListener,
        AudioScoreContract.AudioScoreView, CourseRoleChangeDialog.CourseRoleChangeListener {

    @BindView(R.id.spokenitem_rolechange_stop)
    ImageView mImageViewBack;
    @BindView(R.id.spokenitem_rolechange_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.spokenitem_rolechange_mic)
    ImageView mImageViewMic;
    @BindView(R.id.spokenitem_rolechange_text)
    TextView mTextView;
    CoursePartChangeStopDialog stopDialog;
    SpokenRoleChangeDialog spokenRoleDialog;
    MediaPlayer mediaPlayer;
    CoursePartFirstFourAdapter adapter;
    ArrayList<CoursePartFirstDialogBean> beans;
    AssetManager assetManager;
    CourseRoleChangeDialog roleChangeDialog;
    /**
     * True from startRecording until stopRecording; the back button, turn changes and onDestroy
     * check it before stopping the recorder.
     */
    boolean recording = false;
    String dataJsonPath;
    SpokenFollowListBean followList;
    List<SpokenFollowListBean.CommonBean> sentences;
    Recorder recorder;
    /**
     * initData appends the conversation id to baseDir, and sentence images and audio are resolved
     * relative to it.
     */
    String baseDir = Environment.getExternalStorageDirectory() + PathConfig.spokenDataDir;
    String wavDir = Environment.getExternalStorageDirectory() + PathConfig.spokenMicAudioDir;
    /**
     * Indexes both sentences and beans, which loadSentences keeps at the same length and order.
     */
    int currentIndex = 0;

    /**
     * Set when the target lies below the visible range; the scroll listener in initData then calls
     * scrollItemIntoView again for scrollTarget.
     */
    private boolean scrollPending;
    private int scrollTarget;

    /**
     * Brings position pos to the top of the list. The first and last attached children give the
     * visible layout range. An item above or below that range is first scrolled into view with
     * smoothScrollToPosition, and an item already visible is aligned by scrolling by its top edge.
     */
    private void scrollItemIntoView(RecyclerView rv, int pos) {
        int firstVisible = rv.getChildLayoutPosition(rv.getChildAt(0));
        int lastVisible = rv.getChildLayoutPosition(rv.getChildAt(rv.getChildCount() - 1));
        if (pos < firstVisible) {
            rv.smoothScrollToPosition(pos);
        } else if (pos <= lastVisible) {
            // Children are attached in layout order, so the child index is the distance from the
            // first visible position: with first visible 3 and pos 5, child 2 is the target.
            int offset = pos - firstVisible;
            if (offset >= 0 && offset < rv.getChildCount()) {
                View target = rv.getChildAt(offset);
                rv.smoothScrollBy(0, target.getTop());
            }
        } else {
            // smoothScrollToPosition stops once the item reaches the bottom edge, so the flags ask
            // for a second alignment pass on the next scroll-state change; if the item is still
            // below the visible range then, the flags are set again.
            rv.smoothScrollToPosition(pos);
            scrollTarget = pos;
            scrollPending = true;
        }
    }

    /**
     * Picks the played turns: updateCurrentItem plays the sentence when currentIndex % 2 equals
     * it, so with 0 the even lines are played and the odd ones recorded; onAnimationFinished sets
     * it to 1 to swap roles.
     */
    int roleParity = 0;
    String audioDir;
    /**
     * Selects the sentence list (1 formal, 2 common, 3 informal) and defaults to 2 when the intent
     * lacks the extra.
     */
    private int roleType;
    boolean roleSwitched = false;
    private String convId;
    /**
     * 0 while the player holds sentence audio, 1 while it holds a score feedback sound;
     * onCompletion branches on it.
     */
    int resultState = 0;
    /**
     * Blocks the mic button from the moment a take is sent until the score callback returns, on
     * success or on error.
     */
    boolean uploading = false;

    /**
     * A recorder is built only when none exists, and stopRecording clears it, so each take gets a
     * new recorder writing 16 kHz mono WAV to its own path.
     */
    private void startRecording(String audioPath) {
        recording = true;
        if (recorder == null) {
            // The chunk listener does nothing with the pulled audio.
            recorder = LanreDex.wav(new PullTransport.Default(AudioRecordFactory.createSource(AudioSource.MIC, AudioChannel.MONO, AudioSampleRate.HZ_16000), new PullTransport.OnAudioChunkPulledListener() {
                @Override
                public void onAudioChunkPulled(AudioChunk audioChunk) {

                }
            }), new File(audioPath));
        }
        recorder.startRecording();
    }

    /**
     * Rebuilds beans from the roleType sentence list; followList is fetched from the presenter
     * only on the first call and reused afterwards. swapped decides which lines get colour type 3:
     * unswapped, the odd indices (recorded under parity 0) get 3 and the even ones 1; swapped
     * reverses this to match parity 1.
     */
    private void loadSentences(boolean swapped) {
        beans.clear();
        if (followList == null) {
            followList = mPresenter.parseSpokenFollowList(dataJsonPath);
        }

        if (roleType == 1) {
            sentences = followList.getFormal();
        } else if (roleType == 2) {
            sentences = followList.getCommon();
        } else if (roleType == 3) {
            sentences = followList.getInformal();
        }

        // If roleType is outside 1 to 3, sentences keeps its previous list, which on the first
        // load is the empty one made in initData.
        for (int i = 0; i < sentences.size(); i++) {
            CoursePartFirstDialogBean bean = new CoursePartFirstDialogBean();
            bean.setEnText(sentences.get(i).getEngText());
            bean.setChText(sentences.get(i).getChnText());
            bean.setImageName(baseDir + "/" + sentences.get(i).getImage());
            bean.setAudio(baseDir + "/" + sentences.get(i).getAudio());
            boolean isRolePosition = swapped ? (i % 2 == 0) : (i % 2 != 0);
            if (isRolePosition) {
                bean.setColorType(3);
            } else {
                bean.setColorType(1);
            }
            beans.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Wires the back, stop-dialog, role-dialog and mic handlers, then starts the first turn
     * through updateCurrentItem; it must run after initData has created the dialogs, the player
     * and beans.
     */
    private void setupListeners() {
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stopDialog.isShowing()) {
                } else {
                    stopDialog.show();
                }
                // Opening the stop dialog also ends any recording in progress, and that take is
                // not uploaded.
                if (recording) {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording();
                }
            }
        });

        stopDialog.setListener(new CoursePartChangeStopDialog.StopChoiceListener() {
            @Override
            public void onGoOn() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }

            @Override
            public void onAgain() {
                // Restart: the player and recorder are stopped before the list is rebuilt with the
                // current role order and turn 0 begins again. roleParity is left as it is, so a
                // restart during the second pass keeps the swapped roles.
                stopPlayback();
                stopRecording();
                mImageViewMic.setImageResource(R.mipmap.ico_course_mic);

                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
                loadSentences(roleSwitched);
                scrollItemIntoView(mRecyclerView, 0);
                currentIndex = 0;
                updateCurrentItem();
            }

            @Override
            public void onExit() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
                killMyself();
            }
        });
        // Each choice returns result code 4103 with a new mYuTaiType and closes. The first maps
        // type 1 to 2 and anything else to 1, the second maps 3 to 2 and anything else to 3, and
        // the third always gives 4; after a pass in register 2 the options yield 1, 3 and 4.
        spokenRoleDialog.setRoleChangeListener(new SpokenRoleChangeDialog.RoleChangeListener() {
            @Override
            public void onFirstRoleClick() {
                if (spokenRoleDialog.isShowing()) {
                    spokenRoleDialog.cancel();
                }

                Intent intent = new Intent();
                int other05 = roleType == 1 ? 2 : 1;
                intent.putExtra("mYuTaiType", other05);
                setResult(4103, intent);
                killMyself();
            }

            @Override
            public void onSecondRoleClick() {
                if (spokenRoleDialog.isShowing()) {
                    spokenRoleDialog.cancel();
                }

                Intent intent = new Intent();
                int other06 = roleType == 3 ? 2 : 3;
                intent.putExtra("mYuTaiType", other06);
                setResult(4103, intent);
                killMyself();
            }

            @Override
            public void onThirdRoleClick() {
                if (spokenRoleDialog.isShowing()) {
                    spokenRoleDialog.cancel();
                }

                Intent intent = new Intent();
                int byItem = 4;
                intent.putExtra("mYuTaiType", byItem);
                setResult(4103, intent);
                killMyself();
            }
        });

        updateCurrentItem();

        mImageViewMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing the mic cuts off any playing audio; while a take is being scored, the
                // press is refused with a toast.
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }
                if (uploading) {
                    ArmsUtils.makeText(SpokenItemRoleChangeActivity.this, "录音正在上传");
                    return;
                }
                if (!recording) {
                    Timber.tag(TAG).d("开始录音=====切换对话====："+sentences.get(currentIndex).getEngText()+"===ID==:"+sentences.get(currentIndex).getSentenceId());
                    Glide.with(mImageViewMic).asGif().load(R.mipmap.voice_start).into(mImageViewMic);
                    // The take is saved as audioDir plus the sentence id plus _dialog.wav, the
                    // same path that uploadAudio reads below.
                    startRecording(audioDir + sentences.get(currentIndex).getSentenceId() + "_dialog.wav");
                } else {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording();
                    Timber.tag(TAG).d("结束录音=====切换对话====："+sentences.get(currentIndex).getEngText()+"===ID==:"+sentences.get(currentIndex).getSentenceId());
                    uploading = true;
                    mPresenter.uploadAudio(audioDir + sentences.get(currentIndex).getSentenceId() + "_dialog.wav", sentences.get(currentIndex).getEngText(), new ScoreCallback() {
                        @Override
                        public void onSuccess(AudioScore score) {
                            uploading = false;
                            if (mediaPlayer.isPlaying()) {
                                stopPlayback();
                            }
                            // With resultState 1, onCompletion treats the end of the feedback
                            // sound as the end of the learner's turn and moves on.
                            resultState = 1;
                            // The path is unused in feedback mode; a score of 2.5 or above picks
                            // the success sound.
                            playResult("", Float.valueOf(score.getScoreProNoAccent()));
                            beans.get(currentIndex).setAnimation(true);
                            // Scores fall into buckets: below 1.5 gives 1, below 2.5 gives 2,
                            // below 3.5 gives 3, below 4.5 gives 4, up to 5 gives 5. For example,
                            // 3.2 gives 3. A score above 5 sets no type here.
                            if (Float.valueOf(score.getScoreProNoAccent()) < 1.5f) {
                                beans.get(currentIndex).setAnimationType(1);
                            } else if (Float.valueOf(score.getScoreProNoAccent()) < 2.5f) {
                                beans.get(currentIndex).setAnimationType(2);
                            } else if (Float.valueOf(score.getScoreProNoAccent()) < 3.5f) {
                                beans.get(currentIndex).setAnimationType(3);
                            } else if (Float.valueOf(score.getScoreProNoAccent()) < 4.5f) {
                                beans.get(currentIndex).setAnimationType(4);
                            } else if (Float.valueOf(score.getScoreProNoAccent()) <= 5f) {
                                beans.get(currentIndex).setAnimationType(5);
                            }
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onError() {
                            // On failure only the lock is released, so the same line stays current
                            // and can be recorded again.
                            uploading = false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Pauses, stops and drops the recorder so the next startRecording builds a new one for its own
     * file; with no recorder it only clears the flag.
     */
    private void stopRecording() {
        recording = false;
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            recorder = null;
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_spoken_item_role_change;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component with a module that holds this activity as the view, then
        // injects this activity's dependencies.
        SpokenItemRoleChangeComponent.builder().appComponent(appComponent)
                .spokenRoleChangeModule(new SpokenRoleChangeModule(this))
                .build().inject(this);
    }

    /**
     * Plays a sentence from path when resultState is 0; otherwise it plays a feedback sound chosen
     * by score, where 2.5 or above gives void_mic_success.mp3 and anything lower gives
     * void_mic_fail.mp3, so 2.4 fails and 2.5 succeeds. If opening fails, the error is only logged
     * and nothing plays, so onCompletion does not fire to advance the turn.
     */
    public void playResult(String path, float score) {
        int type = resultState;
        try {
            if (type == 0) {
                // There is no reset here: setDataSource needs the idle state, so the player is
                // either new or was brought back to idle by stopPlayback before this call.
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } else {
                AssetFileDescriptor assetFileDescriptor = null;
                if (score >= 2.5) {
                    assetFileDescriptor = assetManager.openFd("void_mic_success.mp3");
                }else{
                    assetFileDescriptor = assetManager.openFd("void_mic_fail.mp3");
                }
                mediaPlayer.reset();
                mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
                // The player accepts the descriptor being closed as soon as setDataSource returns.
                assetFileDescriptor.close();
                mediaPlayer.prepare();
                mediaPlayer.start();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads convId and mYuTaiType from the intent, derives the data and recording paths, and sets
     * up the list with its scroll listener. It then loads the sentences before setupListeners
     * starts the first turn.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        stopDialog = new CoursePartChangeStopDialog(this);
        spokenRoleDialog = new SpokenRoleChangeDialog(this);
        roleChangeDialog = new CourseRoleChangeDialog(this);
        roleChangeDialog.setRoleChangeListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        assetManager = getResources().getAssets();
        sentences = new ArrayList<>();
        convId = getIntent().getStringExtra("convId");
        roleType = getIntent().getIntExtra("mYuTaiType", 2);

        // baseDir becomes the data directory followed by the conversation id, and data.json is
        // read from inside it.
        baseDir += convId;
        dataJsonPath = baseDir + "/data.json";
        audioDir = wavDir;
        beans = new ArrayList<>();

        adapter = new CoursePartFirstFourAdapter(this, beans);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // finish aligning an item that was off screen when the scroll started
                if (scrollPending) {
                    scrollPending = false;
                    scrollItemIntoView(mRecyclerView, scrollTarget);
                }
            }
        });

        loadSentences(roleSwitched);

        setupListeners();
    }

    /**
     * Deletes the whole recording directory and spoken data directory, not only this
     * conversation's folder, then finishes; it runs on exit from the stop dialog and after a
     * register choice.
     */
    @Override
    public void killMyself() {
        //exit clear cache
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.spokenMicAudioDir);
        FileUtils2.deleteRecursively(Environment.getExternalStorageDirectory() + PathConfig.spokenDataDir);
        finish();
    }

    @Override
    public AppCompatActivity provideActivity() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * Advances the drill when audio ends. After a feedback sound (resultState 1) the next line is
     * a played one, so it gets colour 2, the mic is hidden and its audio starts; after a sentence
     * (resultState 0) the next line is the learner's, so it gets colour 4 and the mic is shown.
     * With parity 0, index 0 plays, its completion moves to 1 for recording, and that take's
     * feedback moves to 2, which plays.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {

        // Resetting first returns the player to idle so playResult can set a new source.
        stopPlayback();
        if (resultState == 1) {
            if (currentIndex < sentences.size() - 1) {
                resultState = 0;
                currentIndex++;
                scrollItemIntoView(mRecyclerView, currentIndex);
                if (recording) {
                    mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                    stopRecording();
                }
                if (mediaPlayer.isPlaying()) {
                    stopPlayback();
                }

                mImageViewMic.setVisibility(View.INVISIBLE);
                mTextView.setVisibility(View.INVISIBLE);
                beans.get(currentIndex).setColorType(2);
                adapter.notifyDataSetChanged();
                playResult(baseDir + "/" + sentences.get(currentIndex).getAudio(), 0);
            } else {
                // At the last line, the first pass opens the role-swap dialog and stops here; only
                // the second pass, after onAnimationFinished set roleSwitched, offers the register
                // choice dialog.
                if (!roleSwitched && !roleChangeDialog.isShowing()) {
                    roleChangeDialog.show();
                }
                if(!roleSwitched){
                    return;
                }
                spokenRoleDialog.setRoleType(roleType);
                if (spokenRoleDialog.isShowing()) {
                    return;
                } else {
                    spokenRoleDialog.show();
                }
            }
        } else {
            if (currentIndex < sentences.size() - 1) {
                resultState = 0;
                currentIndex++;
                scrollItemIntoView(mRecyclerView, currentIndex);
                mImageViewMic.setVisibility(View.VISIBLE);
                mTextView.setVisibility(View.VISIBLE);
                beans.get(currentIndex).setColorType(4);
                adapter.notifyDataSetChanged();
            } else {
                if (!roleSwitched && !roleChangeDialog.isShowing()) {
                    roleChangeDialog.show();
                } else {
                    if(!roleSwitched){
                        return;
                    }
                    spokenRoleDialog.setRoleType(roleType);
                    if (spokenRoleDialog.isShowing()) {
                        return;
                    } else {
                        spokenRoleDialog.show();
                    }
                }
            }
        }
    }


    /**
     * Sets up the turn at currentIndex. A played line resets resultState, stops any recording or
     * playback, hides the mic, marks the line with colour 2 and plays its audio; a recorded line
     * shows the mic and gets colour 4. It is called at start, on restart and after the role swap.
     */
    public void updateCurrentItem() {
        if (currentIndex % 2 == roleParity) {
            resultState = 0;
            if (recording) {
                mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
                stopRecording();
            }
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }

            mImageViewMic.setVisibility(View.INVISIBLE);
            mTextView.setVisibility(View.INVISIBLE);
            beans.get(currentIndex).setColorType(2);
            adapter.notifyDataSetChanged();
            playResult(baseDir + "/" + sentences.get(currentIndex).getAudio(), 0);

        } else {
            mImageViewMic.setVisibility(View.VISIBLE);
            mTextView.setVisibility(View.VISIBLE);
            beans.get(currentIndex).setColorType(4);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * stop followed by reset puts the player back in the idle state that setDataSource needs.
     */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    /**
     * Called by roleChangeDialog after its swap animation. With roleParity 1 and roleSwitched
     * true, the list is rebuilt with reversed colours and index 0 becomes the learner's line, so
     * updateCurrentItem shows the mic instead of playing.
     */
    @Override
    public void onAnimationFinished() {
        roleChangeDialog.cancel();
        System.out.println("=====完成角色交换======");
        roleParity = 1;
        currentIndex = 0;
        roleSwitched = true;
        loadSentences(roleSwitched);
        // The scroll is posted so it runs on a later pass of the UI thread, not against the
        // children still attached now.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                scrollItemIntoView(mRecyclerView, 0);
            }
        });
        updateCurrentItem();
    }

    @Override
    public void onDestroy() {
        // Stops the recorder and releases the player before the activity is torn down.
        if (recording) {
            mImageViewMic.setImageResource(R.mipmap.ico_course_mic);
            stopRecording();
        }
        if (mediaPlayer.isPlaying()) {
            stopPlayback();
        }
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page tracking is paired: it begins in onResume and ends in onPause, keyed by TAG.
        AnalyticsTracker.endPageTrack(this, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    //===============上传录音回调
    public interface ScoreCallback {
        /**
         * onSuccess carries the score for the uploaded take; onError only has to clear the
         * uploading lock in this activity.
         */
        void onSuccess(AudioScore score);

        void onError();
    }
}
