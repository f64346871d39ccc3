/*
 * Runs one drag-and-drop question page. It shows a list of sentences whose audio plays one after
 * another, and three option tiles that the learner drags onto an answer area. setData must deliver
 * the page before initData runs; initData then builds the MediaPlayer, the sentence adapter and
 * every listener, and without a page it does nothing. Playback goes from playAudio to onPrepared
 * to onCompletion, which calls advanceToNext to move position forward while autoPlayNext is set. A
 * finished drag reaches onDragEnded, which compares the dropped choice with the page's type and
 * plays a right or wrong animation; a right answer asks the host activity for the next page.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.animation.Animator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.di.component3.DaggerRedBookEasyAComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookEasyAModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReservedContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestPageBean;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookEasyAPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.IeltsRedBookActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RedBookEasyAAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The fragment is also the MediaPlayer's completion and prepared listener, so the end and the
 * readiness of each clip come back here.
 */
public class RedBookEasyAFragment extends RedBookBaseFragment<RedBookEasyAPresenter> implements RedBookReservedContract.RedBookEasyAView, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener{

    @BindView(R.id.rl_informal)
    RelativeLayout mLayoutInformal;
    @BindView(R.id.rl_neutral)
    RelativeLayout mLayoutNeutral;
    @BindView(R.id.rl_formal)
    RelativeLayout mLayoutFormal;
    @BindView(R.id.rl_translate)
    RelativeLayout mLayoutTranslate;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.rl_answer)
    RelativeLayout mLayoutAnswer;
    @BindView(R.id.lav_answer)
    LottieAnimationView mAnswerView;
    @BindView(R.id.rl_first)
    RelativeLayout mLayoutFirst;
    @BindView(R.id.lav_first)
    LottieAnimationView mAnimationViewFirst;
    @BindView(R.id.ll_zhezhao)
    LinearLayout mLayoutZheZhao;

    private RedBookEasyAAdapter adapter;
    /**
     * Tells which tile the current drag came from: 0, 1 or 2, or -1 before any drag.
     */
    private int dragChoice = -1;
    /**
     * Holds the text of the last dropped choice. Only ACTION_DROP sets it, and it is compared with
     * correctType.
     */
    private String dragAnswer = "";
    /**
     * Holds the option code of the right answer; initData replaces the default with the page's
     * type.
     */
    private String correctType = "0";
    /**
     * True while the drag shadow is over the answer area. It is set on enter and cleared on exit
     * and at the start of each new drag.
     */
    private boolean dragInside = false;
    private MediaPlayer mediaPlayer;
    /**
     * Holds the speaker animation of the sentence now playing. It is null when there is none, and
     * then startVoiceAnimation does nothing.
     */
    private LottieAnimationView currentLabaView;
    private ArrayList<RedBookQuestBean> sentences;
    private AudioManager audioManager;
    /**
     * While this is true, advanceToNext moves on to the next sentence; when it is false,
     * advanceToNext is a plain stop.
     */
    private boolean autoPlayNext = true;
    /**
     * Adapter index of the sentence that auto-play is on; only advanceToNext changes it.
     */
    private int position = 0;
    private RedBookQuestPageBean questPage;

    /**
     * Kept in one field so that abandonAudioFocus passes the same listener instance that
     * requestAudioFocus registered.
     */
    private AudioManager.OnAudioFocusChangeListener focusListener = this::handleFocusChange;

    /**
     * Ducking is ignored, so playback continues at lower volume. On transient or permanent loss,
     * advanceToNext stops the clip without moving to the next sentence.
     */
    private void handleFocusChange(int type) {
        switch (type) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                //降低音量, 不处理
                return;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    // The saved flag is put back after the call, so later completions advance
                    // again as before.
                    boolean autoPlay = autoPlayNext;
                    autoPlayNext = false;
                    advanceToNext();
                    autoPlayNext = autoPlay;
                }
                return;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }

    /**
     * 获取音频焦点
     * @param context
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            // Asks for transient gain on the music stream. Failures are only printed, and the clip
            // already started in onPrepared keeps playing.
            audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays the right or wrong Lottie animation once on the given view. When it ends, a right
     * answer stops audio through advanceToNext and asks the host, which must be an
     * IeltsRedBookActivity, for the next page. A wrong answer puts back the static answer image so
     * another drag can follow. The listener removes itself on end or cancel, so repeated feedback
     * never stacks listeners.
     */
    private void playFeedbackAnimation(final LottieAnimationView lottieAnimationView, final boolean isCorrect) {
        if (lottieAnimationView != null) {
            lottieAnimationView.setAnimation(isCorrect ? "redbook/right.json" : "redbook/wrong.json");
            final Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (isCorrect) {
                        advanceToNext();
                        ((IeltsRedBookActivity)getActivity()).goToNextPage();
                    } else {
                        lottieAnimationView.setImageResource(R.mipmap.bg_redbook_answer);
                    }
                    lottieAnimationView.removeAnimatorListener(this);
                }
                @Override
                public void onAnimationCancel(Animator animation) {
                    lottieAnimationView.removeAnimatorListener(this);
                }
                @Override
                public void onAnimationRepeat(Animator animation) {
                }
                @Override
                public void onAnimationStart(Animator animation) {
                }
            };

            lottieAnimationView.loop(false);
            lottieAnimationView.addAnimatorListener(animatorListener);
            lottieAnimationView.playAnimation();
        }
    }

    /**
     * Stops any clip in progress, then plays the sentence at position and animates its speaker
     * icon. getViewByPosition finds the icon only for a row that is laid out; otherwise
     * currentLabaView may be null, and the audio plays without the animation.
     */
    private void playCurrentAudio() {
        if (mediaPlayer.isPlaying()) {
            advanceToNext();
        }
        currentLabaView = (LottieAnimationView) adapter
                .getViewByPosition(position, R.id.lav_laba);
        playAudio(((RedBookQuestBean) adapter.getData().get(position)).getAudioUrl());
    }

    /**
     * Each tile starts a drag on touch only while no right answer has been dropped, and its clip
     * text is the tile's code, "0", "1" or "2". Every touch is consumed, so the tiles get no other
     * touch handling.
     */
    private void setupDragListeners() {
        mLayoutInformal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isAnswerWrong()) {
                    dragChoice = 0;
                    dragInside = false;
                    ClipData.Item item = new ClipData.Item("0");
                    ClipData clipData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                    view.startDrag(clipData, new View.DragShadowBuilder(view), null, 0);
                }
                return true;
            }
        });
        mLayoutNeutral.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isAnswerWrong()) {
                    dragChoice = 1;
                    dragInside = false;
                    ClipData.Item item = new ClipData.Item("1");
                    ClipData clipData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                    view.startDrag(clipData, new View.DragShadowBuilder(view), null, 0);
                }
                return true;
            }
        });
        mLayoutFormal.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (isAnswerWrong()) {
                    dragChoice = 2;
                    dragInside = false;
                    ClipData.Item item = new ClipData.Item("2");
                    ClipData clipData = new ClipData(null, new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                    view.startDrag(clipData, new View.DragShadowBuilder(view), null, 0);
                }
                return true;
            }
        });

        mLayoutAnswer.setOnDragListener(new View.OnDragListener() {
            @Override   // returns true to allow for dropping
            public boolean onDrag(View v, DragEvent event) {
                // Only the answer area listens, so it receives DRAG_STARTED and DRAG_ENDED once
                // per drag. Returning true for plain text keeps this view in the drag so the later
                // events reach it.
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        hideDraggedOption();
                        return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                    case DragEvent.ACTION_DRAG_ENTERED:     // 是否进入范围
                        dragInside = true;
                        return true;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;
                    case DragEvent.ACTION_DRAG_EXITED:
                        dragInside = false;
                        return true;
                    case DragEvent.ACTION_DROP:
                        ClipData.Item item = event.getClipData().getItemAt(0);
                        String dragData = item.getText().toString();
                        dragAnswer = dragData;
                        // The boolean only tells the drag source whether the drop was accepted;
                        // the verdict the user sees comes from onDragEnded.
                        return dragAnswer.equals(correctType);
                    case DragEvent.ACTION_DRAG_ENDED:
                        // ENDED follows every drag, whether it was dropped inside or not, so the
                        // tiles are always restored here.
                        onDragEnded();
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Hides the tile being dragged so only its shadow shows; onDragEnded makes every tile visible
     * again.
     */
    private void hideDraggedOption() {
        if (dragChoice == 0) {
            mLayoutInformal.setVisibility(View.INVISIBLE);
            mLayoutFormal.setVisibility(View.VISIBLE);
        } else if (1 == dragChoice) {
            mLayoutNeutral.setVisibility(View.INVISIBLE);
        } else if (2 == dragChoice) {
            mLayoutFormal.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Restores all tiles, then judges the drag only if it ended over the answer area. Example:
     * with correctType "1", dropping the "1" tile sets dragAnswer to "1", hides that tile and
     * plays the right animation. Dropping "0" plays the wrong animation and leaves all tiles
     * visible for another try. A drag released outside the area gives no feedback.
     */
    private void onDragEnded() {
        mLayoutInformal.setVisibility(View.VISIBLE);
        mLayoutNeutral.setVisibility(View.VISIBLE);
        mLayoutFormal.setVisibility(View.VISIBLE);
        if (dragInside) {
            // check if one of the options is correct
            if (correctType.equals(dragAnswer)) {
                if ("0".equals(correctType)) {
                    mLayoutInformal.setVisibility(View.INVISIBLE);
                } else if ("1".equals(correctType)) {
                    mLayoutNeutral.setVisibility(View.INVISIBLE);
                } else if ("2".equals(correctType)) {
                    mLayoutFormal.setVisibility(View.INVISIBLE);
                }
            }
            playFeedbackAnimation(mAnswerView, !isAnswerWrong());
        }
    }

    /**
     * True until a drop has recorded the correct type. It decides whether new drags may start and
     * which feedback animation plays.
     */
    private boolean isAnswerWrong() {
        return !correctType.equals(dragAnswer);
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_red_book_easy, container, false);
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        // The module gets this fragment as its view, and inject fills the fragment's injected
        // fields.
        DaggerRedBookEasyAComponent
                .newBuilder()
                .appComponent(appComponent)
                .module(new RedBookEasyAModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setData(@Nullable Object data) {
        // Only a Message is accepted. Its obj must be a RedBookQuestPageBean, or the cast in
        // setQuestPage throws ClassCastException.
        if (data != null && data instanceof Message) {
            Message message = (Message) data;
            Object object = message.obj;
            setQuestPage(object);
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // setData must already have supplied the page; otherwise the player, the adapter and the
        // listeners are never created.
        if (questPage == null) {
            return;
        }

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);

        // correctType must use the same codes as the tile clip texts, "0" to "2", for any drop to
        // be judged right.
        correctType = questPage.getType();
        sentences = questPage.getSentences();
        adapter = new RedBookEasyAAdapter(sentences);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a speaker plays only that sentence: auto-play is switched off, and the
                // position field stays unchanged because this listener's position parameter
                // shadows it.
                if (view.getId() == R.id.lav_laba) {
                    autoPlayNext = false;
                    if (mediaPlayer.isPlaying()) {
                        advanceToNext();
                    }

                    currentLabaView = (LottieAnimationView) view;
                    playAudio(((RedBookQuestBean) adapter.getData().get(position)).getAudioUrl());
                }
            }
        });

        mLayoutTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (sentences != null && sentences.size() > 0) {
                    for (RedBookQuestBean item : sentences) {
                        item.setTranslate(!item.isTranslate());
                    }

                    // Passing a payload asks for a partial rebind of each row instead of a full
                    // one.
                    for (int i = 0; i < sentences.size(); i++) {
                        adapter.notifyItemChanged(i, 1);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        setupDragListeners();

        // 是否第一次
        if (SharedPrefsKt.getBoolean(getContext(), "isFirstRedBookEasyA", true)) {
            mLayoutFirst.setVisibility(View.VISIBLE);

            // Posted so the view has been measured first. With a width of 412 px, the height
            // becomes 412 / 0.824 = 500 px.
            mAnimationViewFirst.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationViewFirst.getLayoutParams();
                    layoutParams.height = (int) (mAnimationViewFirst.getWidth() / 0.824);
                    playMoveAnimation(mAnimationViewFirst);
                }
            });
        }

        mLayoutFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Dismissing the tutorial starts the first sentence's audio, since the automatic
                // start below skips it while the overlay is up.
                playCurrentAudio();
                SharedPrefsKt.commitPrefs(getContext(), new Function1<SharedPreferences.Editor, Unit>() {
                    @Override
                    public Unit invoke(SharedPreferences.Editor editor) {
                        editor.putBoolean("isFirstRedBookEasyA", false);
                        return null;
                    }
                });
                playAnimation(mAnimationViewFirst);
                mLayoutFirst.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Posted until after layout so the first row's speaker view exists when playCurrentAudio
        // looks it up.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (!SharedPrefsKt.getBoolean(getContext(), "isFirstRedBookEasyA", true)) {
                    playCurrentAudio();
                }
            }
        });
    }
    /**
     * Resetting first returns the player to its idle state, which setDataSource requires. Playback
     * begins only when onPrepared fires; on IOException the error is printed and nothing plays.
     */
    public void playAudio(String audio) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audio);
            //mediaPlayer.prepare() 是同步的过程，也就是当调用 prepare() 的时候不会立即返回，会阻塞整个线程，这样可能会出现ANR，
            //而 prepareAsync() 是异步的会立即返回，随后系统会回调 setOnPreparedListener()监听器 进入预处理状态，所以使用异步模式更加安全。
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loops the hint animation on the tutorial overlay, with image assets loaded from
     * redbook/images.
     */
    public void playMoveAnimation(final LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.setImageAssetsFolder("redbook/images");
            lottieAnimationView.setAnimation("redbook/movebotton.json");
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {

    }

    /**
     * An object of any other type fails this cast.
     */
    public void setQuestPage(Object questPage) {
        this.questPage = (RedBookQuestPageBean) questPage;
    }

    /**
     * Stops and resets the player, restores the speaker icon and drops audio focus; only while
     * autoPlayNext is set does it then play the following sentence. Example: with three sentences,
     * finishing position 1 moves to 2, while finishing position 2 stops, since 2 < 3 - 1 is false.
     * The null check covers calls after onDestroy has released the player.
     */
    public void advanceToNext() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
        resetSpeakerIcon();
        abandonAudioFocus();

        // 是否可以进入下一句
        if (autoPlayNext) {
            if (adapter != null && position < adapter.getItemCount() - 1) {
                ++position;
                playCurrentAudio();
            }
        }
    }

    /**
     * Clearing the reference keeps later animation calls away from a row whose clip has ended.
     */
    public void resetSpeakerIcon() {
        if (currentLabaView != null) {
            currentLabaView.setImageResource(R.mipmap.ico_redbook_laba);
            currentLabaView = null;
        }
    }

    public void startVoiceAnimation() {
        if (currentLabaView != null) {
            currentLabaView.setAnimation("redbook/voiceplay.json");
            currentLabaView.loop(true);
            currentLabaView.playAnimation();
        }
    }

    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        advanceToNext();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Playback starts as soon as data is ready, and audio focus is requested only after that.
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startVoiceAnimation();
        }
        requestAudioFocus(getContext());
    }

    public void playAnimation(LottieAnimationView lottieAnimationView) {
        if (null != lottieAnimationView) {
            // Resumes rather than restarts, so the animation continues from its current frame.
            lottieAnimationView.resumeAnimation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // autoPlayNext stays false from here on, so advanceToNext only stops the clip and no later
        // completion moves to the next sentence.
        autoPlayNext = false;
        advanceToNext();
    }

    @Override
    public void onDestroy() {
        // Releasing frees the native player, and nulling the field makes the null checks in
        // advanceToNext and onPrepared skip it.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
