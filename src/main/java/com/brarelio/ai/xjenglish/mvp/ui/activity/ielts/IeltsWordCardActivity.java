/*
 * Shows a stack of word cards, one word at a time, where the user can hear the UK or US
 * pronunciation, collect the word, open its detail page, and record their own reading to get a
 * streamed score. The word list holds one placeholder bean per word in the session, and only the
 * current position is filled with real data. The previous and next buttons send the current wordId
 * to the presenter with action 1 or 2, and showWordDetail puts the answer at position-1 or
 * position+1 and scrolls there. Recording needs the voice stream connection, which is opened in
 * onStart and finished in onStop; the audio streams into it, a five-second timer or a tap ends it,
 * and onSuccess draws stars and offers replay. Click handlers, card callbacks and network
 * callbacks all share the fields position, wordList, actionsEnabled, recording, connected and
 * audioMode.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.PermissionUtil;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.PathConfig;
import com.brarelio.ai.xjenglish.app.utils.CommonUtils;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.app.utils.UiHelper;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsWordDetailModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsWordDetailContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.model.entity.WordRequest;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordCardPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.WordCardStackAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsJJAnsHisEmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.voiceline.VolumeView;
import com.brarelio.cardstackview.CardStackLayoutManager;
import com.brarelio.cardstackview.CardStackListener;
import com.brarelio.cardstackview.CardStackView;
import com.brarelio.cardstackview.Direction;
import com.brarelio.cardstackview.RewindAnimationSetting;
import com.brarelio.cardstackview.StackFrom;
import com.brarelio.cardstackview.SwipeAnimationSetting;
import com.brarelio.cardstackview.SwipeableMethod;
import com.brarelio.cardstackview.internal.CardStackState;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.subscribers.DisposableSubscriber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import okhttp3.Response;

import lanredex.AudioChunk;
import lanredex.PullTransport;
import lanredex.Recorder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the presenter's view through showWordDetail, onWordSelected, onWordPageChanged and
 * onRequestDone. It also listens to the pronunciation player and the card stack, and gives a fixed
 * screen URL to analytics auto-tracking.
 */
public class IeltsWordCardActivity extends BaseActivity<IeltsWordCardPresenter>
    implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener,
        IeltsWordDetailContract.View2, CardStackListener, ScreenAutoTracker {

    @BindView(R.id.card_stack_view)
    CardStackView mCardStackView;
    @BindView(R.id.rl_button_last_word)
    RelativeLayout mLastWordButton;
    @BindView(R.id.tv_last_word)
    TextView mTextViewNextWord;
    @BindView(R.id.rl_button_next_word)
    RelativeLayout mNextWordButton;
    @BindView(R.id.vv_voice)
    VolumeView volumeView;
    @BindView(R.id.layout_recorder)
    RelativeLayout mLayoutRecord;
    @BindView(R.id.iv_mic)
    ImageView mMicButton;
    @BindView(R.id.layout_replay)
    RelativeLayout mLayoutReplay;
    @BindView(R.id.iv_play)
    ImageView mPlayButton;
    @BindView(R.id.ielts_reset)
    ImageView mIeltsReset;
    @BindView(R.id.tv_recorder_hint)
    TextView mTextViewRecorderHint;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.root_layout)
    RelativeLayout mLayoutRoot;
    @BindView(R.id.iv_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_entry_title)
    TextView mActivityTitle;

    /**
     * Holds one entry per word in the session. Every entry except the one at position is an empty
     * placeholder until the presenter returns that word.
     */
    private ArrayList<IeltsWordDetailNewBean> wordList;
    private WordCardStackAdapter cardAdapter;
    private CardStackLayoutManager layoutManager;
    RxErrorHandler errorHandler;
    RxPermissions rxPermissions;
    RequestPermissionDialog permissionDialog;
    PermissionSettingsHelper settingsHelper;
    protected LoadService loadService;
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    private AssetManager assetManager;
    private MediaPlayer feedbackPlayer;

    /**
     * likeButton, the two animations, starsLayout and scoreText are child views of the card on
     * top, rebound in onCardAppeared. They are null before the first card appears, and until the
     * next card appears they point at the old one.
     */
    ImageView likeButton;
    LottieAnimationView audioAnimUS;
    LottieAnimationView audioAnimUK;
    LinearLayout starsLayout;
    TextView scoreText;

    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog connFailDialog;
    /**
     * Built lazily in startRecording and set back to null when a recording stops, so the next
     * recording builds a new one.
     */
    Recorder recorder;
    VoiceStreamConnection connection;

    /**
     * timer ends a recording after five seconds. loadTimer shows the progress dialog if a word
     * request is still open after one second. Each is disposed when its work finishes first.
     */
    Disposable timer;
    Disposable loadTimer;

    String cachePath;
    String firstLevelChoice, secondLevelChoice, date, wordType;

    /**
     * Lottie view animating for the pronunciation now playing. resetPlayIcon clears it so a later
     * stop does not touch an older card.
     */
    private LottieAnimationView currentAnim;
    /**
     * Selects which icon playback drives: 1 is a card's pronunciation animation and 2 is the
     * replay button. At 0, the value before any playback, showPlayIcon and resetPlayIcon change
     * nothing.
     */
    private int audioMode = 0;
    /**
     * Audio of the user's evaluated recording from the last onSuccess. While it is empty,
     * onReplayClick does nothing.
     */
    private String audioUrl = "";

    /**
     * connected follows the stream callbacks, and startRecording refuses to start without it.
     * recording is true from recorder start until stopRecording or cancelRecording.
     */
    boolean connected = false;
    boolean recording = false;

    int bookId = 0;
    int wordId = 0;
    boolean autoRecord = false;
    boolean firstLoad = true;
    boolean lastPageReached = false;
    /**
     * Index of the card the activity treats as current. onCardAppeared scrolls back to it whenever
     * the stack shows another index.
     */
    int position = 0;
    int totalCount = 0;
    /**
     * False while a previous/next request is outstanding. Taps on card children are ignored until
     * showWordDetail, an error path or a recording callback sets it back to true.
     */
    boolean actionsEnabled = true;

    @Override
    public String getScreenUrl() {
        return "studyapp://page/IeltsWordsCardMain";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        properties.put("$title", "");
        return properties;
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_word_card;
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerActivityComponent
                .builder()
                .appComponent(appComponent)
                .activityModule(new IeltsWordDetailModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // If the caller passes nothing, book 2 and word 0 are used. wordId is overwritten with the
        // current card's id before each neighbour request.
        bookId = getIntent().getIntExtra("bookId", 2);
        wordId = getIntent().getIntExtra("wordId", 0);
        // Recordings go to a folder under the app cache, which onMicClick and onResetClick create
        // when it is missing.
        cachePath = getCacheDir().getAbsolutePath()+File.separatorChar+ PathConfig.courseMicAudioDir+"ieltswordcard/";
        firstLevelChoice = getIntent().getStringExtra("firstLevelChoice");
        secondLevelChoice = getIntent().getStringExtra("secondLevelChoice");
        date = getIntent().getStringExtra("date");
        wordType = getIntent().getStringExtra("wordType");
        // Missing string extras become empty strings. This way the date check in requestWordData
        // and the presenter calls never receive null.
        if (firstLevelChoice == null) {
            firstLevelChoice = "";
        }
        if (secondLevelChoice == null) {
            secondLevelChoice = "";
        }
        if (date == null) {
            date = "";
        }
        if (wordType == null) {
            wordType = "";
        }

        // The loading page covers the root layout by default. Its reload action fetches again with
        // action 0, which rebuilds the list from the server's total count.
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build()
                .register(mLayoutRoot, new Callback.OnReloadListener() {
                    @Override
                    public void onReload(View v) {
                        requestWordData(0);
                    }
                });

        // The stack, list and adapter must exist before any response arrives, because
        // showWordDetail writes into wordList and cardAdapter and returns early if they are null.
        setupCardStack(savedInstanceState);

        mLastWordButton.setOnClickListener(this::onLastWordClick);
        mNextWordButton.setOnClickListener(this::onNextWordClick);

        mImageViewBack.setOnClickListener(this::onBackClick);

        mActivityTitle.setText(getIntent().getStringExtra("title"));

        // This player handles both pronunciations and replay. Its prepared and completion events
        // come back to onPrepared and onCompletion on this activity.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);

        assetManager = getResources().getAssets();
        // A second player for the short score sound from assets, kept apart so it does not disturb
        // the pronunciation player's state. It resets itself when the sound ends.
        feedbackPlayer = new MediaPlayer();

        feedbackPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                stopFeedbackAudio();
            }
        });

        // A fresh start fetches the first word. A restored one already has its current card from
        // the saved state, so the loading page is dismissed at once.
        if (savedInstanceState == null) {
            requestWordData(0);
        } else {
            loadService.showSuccess();
        }

        voiceConDialog = new VoiceConDialog(this);
        connFailDialog = new VoiceConnFailDialog(this);
        // The connection is built once with the stored token. onStart connects it each time the
        // screen becomes visible, and onStop finishes it.
        connection = new VoiceStreamConnection(SharedPrefsKt.getString3(this, "token", null));
        // The failure dialog's retry reconnects the stream, and its negative button closes the
        // screen.
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onPositiveClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    connection.reconnect("wss://eval.voice-api.example:3001");
                }
            }

            @Override
            public void onNegativeClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    IeltsWordCardActivity.this.killMyself();
                }
            }
        });
        mMicButton.setOnClickListener(this::onMicClick);
        volumeView.setOnClickListener(this::onStopRecordClick);
        mPlayButton.setOnClickListener(this::onReplayClick);
        mIeltsReset.setOnClickListener(this::onResetClick);

        // After a restore, no showWordDetail call will position the stack or show the bar. So this
        // returns to the saved card and shows the idle bottom controls here.
        if (savedInstanceState != null) {
            int restorePosition = savedInstanceState.getInt("position");
            mCardStackView.scrollToPosition(restorePosition);
            mLayoutBottom.setVisibility(View.VISIBLE);
            showIdleControls();
        }

        settingsHelper = new PermissionSettingsHelper(this);
        permissionDialog = new RequestPermissionDialog(this);
        // This dialog appears when microphone permission was denied with "never ask again". Its
        // settings action opens the system settings page, and cancel just closes it.
        permissionDialog.setPermissionListener(new RequestPermissionDialog.PermissionListener() {
            @Override
            public void OnSetting() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
                settingsHelper.openSettings();
            }

            @Override
            public void OnCancel() {
                if (permissionDialog.isShowing()) {
                    permissionDialog.dismiss();
                }
            }
        });
    }

    /**
     * Configures a stack showing three cards fanned from the right. Cards swipe horizontally with
     * a 0.3 threshold and a 20-degree tilt, and both swipe and rewind animations run leftwards for
     * 300 ms. It then builds wordList, either empty or rebuilt from the saved count and current
     * bean, attaches the adapter, and wires taps on card children.
     */
    private void setupCardStack(Bundle savedInstanceState) {
        layoutManager = new CardStackLayoutManager(this, this);
        layoutManager.setStackFrom(StackFrom.Right);
        layoutManager.setVisibleCount(3);
        layoutManager.setTranslationInterval(10.0f);
        layoutManager.setScaleInterval(0.95f);
        layoutManager.setSwipeThreshold(0.3f);
        layoutManager.setMaxDegree(20.0f);
        layoutManager.setDirections(Direction.HORIZONTAL);
        layoutManager.setSwipeableMethod(SwipeableMethod.Automatic);
        layoutManager.setCanScrollHorizontal(true);
        SwipeAnimationSetting swipeSetting = new SwipeAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(300)
                .setInterpolator(new AccelerateInterpolator())
                .build();
        RewindAnimationSetting rewindSetting = new RewindAnimationSetting.Builder()
                .setDirection(Direction.Left)
                .setDuration(300)
                .setInterpolator(new DecelerateInterpolator())
                .build();
        layoutManager.setSwipeAnimationSetting(swipeSetting);
        layoutManager.setRewindAnimationSetting(rewindSetting);
        mCardStackView.setLayoutManager(layoutManager);
        if (savedInstanceState == null) {
            wordList = new ArrayList<>();
        } else {
            // CardNumb is saved only when the list was non-empty. A count of zero means nothing
            // usable came back, so the word is fetched again.
            totalCount = savedInstanceState.getInt("CardNumb", 0);
            if(totalCount==0){
                wordList = new ArrayList<>();
                requestWordData(0);
            }else{
                // placeholders for every card; only the current one is restored
                wordList = new ArrayList<>();
                for(int i=0;i<totalCount;i++){
                    wordList.add(new IeltsWordDetailNewBean());
                }
                // Example: with 20 saved words and a saved position of 7, the list gets 20
                // placeholders and index 7 receives the saved bean.
                IeltsWordDetailNewBean wordInfo= (IeltsWordDetailNewBean)savedInstanceState.getSerializable("mWordList");
                position = savedInstanceState.getInt("position");
                wordList.set(position, wordInfo);
            }
        }
        cardAdapter = new WordCardStackAdapter(this, wordList);
        mCardStackView.setAdapter(cardAdapter);
        mCardStackView.scrollToPosition(position);
        // The lambda's position parameter is the tapped adapter index and hides the field. The
        // like and pronunciation cases index with it, while the detail case uses this.position.
        cardAdapter.setOnItemChildClickListener((BaseQuickAdapter quickAdapter, View view, int position)->{
            if(layoutManager==null||cardAdapter==null){
                return;
            }
            if(!actionsEnabled){
                return;
            }
            switch (view.getId()) {
                case R.id.image_word_like:
                    if(!isDataReady()||likeButton==null ){
                        return;
                    }
                    // Stays disabled until onWordSelected or onRequestDone turns it back on, so
                    // repeated taps do not send repeated collect requests.
                    likeButton.setEnabled(false);
                    collectWord(wordList.get(position).getWordInfo().getWordId());
                    break;
                case R.id.iv_uk:
                    if(!isDataReady()||audioAnimUK==null ){
                        return;
                    }
                    // Stopping first restores the icon of whatever was playing, and leaves the
                    // player reset for playAudio.
                    if(mediaPlayer.isPlaying()){
                            stopAudio();
                    }
                    IeltsWordDetailNewBean newWordUK = wordList.get(position);
                    if("".equals(newWordUK.getWordInfo().getAudioUrlUK())){
                        Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // currentAnim and audioMode must be set before playAudio, because onPrepared
                    // reads them to animate the right icon.
                    currentAnim = audioAnimUK;
                    audioMode = 1;
                    playAudio(newWordUK.getWordInfo().getAudioUrlUK());

                    break;
                case R.id.iv_us:
                    if(!isDataReady()||this.audioAnimUS==null ){
                        return;
                    }
                    if(mediaPlayer.isPlaying()){
                        stopAudio();
                    }
                    IeltsWordDetailNewBean newWord = wordList.get(position);
                    if("".equals(newWord.getWordInfo().getAudioUrlUS())){
                        Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                    currentAnim = this.audioAnimUS;
                    audioMode = 1;
                    playAudio(newWord.getWordInfo().getAudioUrlUS());

                    break;
                case R.id.word_detail_word:
                    // Guards against a list shorter than the tracked position or a null entry
                    // before reading the id.
                    if(wordList==null ||layoutManager==null || wordList.size() <= this.position
                            || wordList.get(this.position) == null) {
                        return;
                    }
                    wordId = wordList.get(this.position).getWordInfo().getWordId();
                    // A negative id counts as bad data. The user gets an error toast, and the
                    // position plus the nearest valid indices on each side go to the crash
                    // reporter.
                    if (wordId < 0) {
                        Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                        String errMsg = this.position+" List per position："+findPreviousValidIndex()+" List next position:"+findNextValidIndex();
                        CrashReport.postCatchedException(new Throwable(errMsg));
                        return;
                    }
                    Intent i = new Intent(this, IeltsWordsNewDetailActivity.class)
                            .putExtra("wordId", wordId);
                    // Request code 1000 is matched in onActivityResult, which copies the detail
                    // page's collect state back to this card.
                    startActivityForResult(i, 1000);
                    break;
            }
        });
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Asks the presenter for a word relative to wordId: action 0 loads the starting word, 1 the
     * previous and 2 the next. A one-second timer opens the progress dialog only if no answer has
     * come by then, and showWordDetail or onWordPageChanged disposes it. A non-empty date selects
     * submitWordAction with the word type; otherwise submitWordChoice is called with the two level
     * choices.
     */
    private void requestWordData(int action) {
        loadTimer = Flowable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long)o);
                    }

                    void onTick(Long second) {

                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        ProgressDialogHelper.INSTANCE.showProgressDialog(provideActivity());
                    }
                });
        // Only the initial load covers the screen with the loading page. Neighbour loads rely on
        // the delayed progress dialog instead.
        if (action == 0) {
            loadService.showCallback(LoadingCallback.class);
        }
        if (wordId >= 0) {
            if (!TextUtils.isEmpty(date)) {
                mPresenter.submitWordAction(bookId, wordId, action, date, wordType);
            } else {
                mPresenter.submitWordChoice(bookId, wordId, action, firstLevelChoice, secondLevelChoice);
            }
        } else {
            // A negative id is never sent. The pending dialog timer is cancelled, the actions the
            // caller disabled are re-enabled, and the indices are reported as a caught exception.
            Log.e("CardView", "requestData wordId: " + wordId);
            loadTimer.dispose();
            setActionsEnabled(true);
            Toast.makeText(IeltsWordCardActivity.this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
            String errMsg = "currentIndex: "+position +" manager position："+layoutManager.getTopPosition()+" List per position："+findPreviousValidIndex()+" List next position:"+findNextValidIndex();
            CrashReport.postCatchedException(new Throwable(errMsg));

        }
    }

    /**
     * Applies a fetched word. An id of -1 or empty word text closes the screen with a message
     * chosen by whether date is set. Action 0 fills the list with totalCount placeholders and
     * places the word at the server's tempIdx; actions 2 and 1 place it one card after or before
     * the current one and smooth-scroll there.
     */
    @Override
    public void showWordDetail(int action, IeltsWordDetailNewBean newBean) {
        if(loadTimer!=null){
            loadTimer.dispose();
        }
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
        mLayoutBottom.setVisibility(View.VISIBLE);
        if(newBean.getWordInfo().getWordId() == -1 ||
                TextUtils.isEmpty(newBean.getWordInfo().getWord())){
            Toast.makeText(this,
                    TextUtils.isEmpty(date)?"无要学习的单词" : "无要复习的单词",
                    Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Arriving before the stack is built, the word is dropped, but actions are still
        // re-enabled so the screen does not stay locked.
        if(wordList==null||cardAdapter==null||layoutManager==null){
            setActionsEnabled(true);
            return;
        }
        if(action==0) {
            loadService.showSuccess();
            totalCount = newBean.getTotalCount();
            for(int i=0;i<totalCount;i++){
                wordList.add(new IeltsWordDetailNewBean());
            }
            position = newBean.getTempIdx();
            // An out-of-range start index falls back to the first card. For example, tempIdx 12
            // with a totalCount of 10 puts the word at index 0.
            if(position>=wordList.size()){
                position = 0;
            }
            wordList.set(position, newBean);

            // The list size changed from empty to totalCount, so the whole adapter is refreshed
            // instead of one item.
            cardAdapter.notifyDataSetChanged();
            updateNavButtons(position);
            mCardStackView.scrollToPosition(position);

        }else if(action==2){
            position +=1;

            wordList.set(position, newBean);
            // Only the card that received data is rebound, with a payload, and the stack then
            // animates toward it.
            cardAdapter.notifyItemChanged(position, "aa");
            updateNavButtons(position);
            scrollToCard(position);
        }else if(action==1){
            position -=1;

            wordList.set(position, newBean);
            cardAdapter.notifyItemChanged(position, "aa");
            updateNavButtons(position);
            // The scroll is posted so it runs after the current message, letting the item change
            // from notifyItemChanged be handled first.
            mCardStackView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToCard(position);
                }
            });

        }
        // Ends the lock that onNextWordClick or onLastWordClick set before the request.
        setActionsEnabled(true);
    }

    /**
     * Stops any running scroll, puts the layout manager's state back to Idle, then smooth-scrolls.
     * It serves both navigation and onCardAppeared's snap back to the tracked position.
     */
    private void scrollToCard(int pos){
        if(mCardStackView!=null){
            mCardStackView.stopScroll();
            layoutManager.getCardStackState().status = CardStackState.Status.Idle;
            mCardStackView.smoothScrollToPosition(pos);
        }
    }

    /**
     * Hides the previous button on the first card. On the last card the next label loses its
     * arrow; elsewhere it gets the arrow. setBounds is needed because setCompoundDrawables draws
     * with the drawable's own bounds.
     */
    private void updateNavButtons(int position) {
        if (position == 0) {
            mLastWordButton.setVisibility(View.GONE);
        } else {
            mLastWordButton.setVisibility(View.VISIBLE);
        }
        if (cardAdapter != null && position == cardAdapter.getData().size() - 1 ) {
            mTextViewNextWord.setText("");
            mTextViewNextWord.setCompoundDrawables(null, null, null, null);
        } else {
            mTextViewNextWord.setText("");
            Drawable drawable= getResources().getDrawable(R.mipmap.ielts_practise_page_arrow_right);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTextViewNextWord.setCompoundDrawables(null, null, drawable, null);
        }
    }

    /**
     * Sends the word id to the presenter's loadWordDetail. A negative id gets a toast and a crash
     * report with the current and neighbouring valid indices instead.
     */
    private void collectWord(int id) {
        if(id<0){
            Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
            String errMsg = position+" manager position："+layoutManager.getTopPosition()+" List per position："+findPreviousValidIndex()+" List next position:"+findNextValidIndex();
            CrashReport.postCatchedException(new Throwable(errMsg));
            return;
        }
        mPresenter.loadWordDetail(id);
    }

    /**
     * Re-enables the like button. If the id still matches the card on top, it flips that bean's
     * collected flag and the icon; a reply for a card already left only re-enables the button. The
     * collection-changed preference is written only when it is not already true.
     */
    @Override
    public void onWordSelected(int id) {
        if(likeButton!=null){
            likeButton.setEnabled(true);
            if (isDataReady() && id == wordList.get(position).getWordInfo().getWordId()) {
                wordList.get(position).setCollected(!wordList.get(position).isCollected());
                if (wordList.get(position).isCollected()) {
                    likeButton.setBackgroundResource(R.mipmap.ico_ielts_word_collect);
                } else {
                    likeButton.setBackgroundResource(R.mipmap.ico_ielts_word_uncollect);
                }
                ToastUtils.showCenterToast(this, "");
            }
            if(!SharedPrefsKt.getBoolean2(this, "ielts_words_collection_need_update")) {
                SharedPrefsKt.editPrefs(this, editor -> markCollectionUpdate(editor));
            }
        }
    }

    @Override
    public void showLoading() { }

    @Override
    public void hideLoading() { }

    @Override
    public void onCardRewound() { }

    @Override
    public void onCardCanceled() { }

    /**
     * True once setupCardStack has built the list, layout manager and adapter. It says nothing
     * about whether position is inside the list.
     */
    private boolean isDataReady() {
        return wordList != null && layoutManager != null && cardAdapter != null;
    }

    /**
     * Used only in crash reports. It scans forward from position for an entry whose word id is not
     * -1, stopping before the last index, and returns -2 when none is found or data is not ready.
     * For example, with size 5 and position 3, only index 3 is checked.
     */
    private int findNextValidIndex() {
        if(isDataReady()) {
            for (int i = position; i < wordList.size() - 1; i++) {
                if (i >= wordList.size()) {
                    return -3;
                }
                if (wordList.get(i).getWordInfo().getWordId() != -1) {
                    return i;
                }
            }
        }
        return -2;
    }

    /**
     * Scans backwards from position down to index 1, so index 0 is never checked and a position of
     * 0 returns -2 at once.
     */
    private int findPreviousValidIndex() {
        if(isDataReady()) {
            for (int i = position; i > 0; i--) {
                if (i >= wordList.size()) {
                    return -3;
                }
                if (wordList.get(i).getWordInfo().getWordId() != -1) {
                    return i;
                }
            }
        }
        return -2;
    }

    /**
     * Stops playback and any recording, then requests the next word with the current id. On the
     * last card it finishes instead, first opening the test page when date is empty. Actions stay
     * disabled until a response or error re-enables them.
     */
    @SensorsDataInstrumented
    private void onNextWordClick(View view) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopAudio();
        }
        if (recording) {
            cancelRecording();
        }
        if (isDataReady() && position < wordList.size() - 1) {
            wordId = wordList.get(position).getWordInfo().getWordId();
            setActionsEnabled(false);
            requestWordData(2);
        } else {
            // last card: open the test page (learning mode only) and leave
            setActionsEnabled(false);
            if (TextUtils.isEmpty(date)) {
                Intent intent = new Intent(this, IeltsWordsTestActivity.class);
                intent.putExtra("bookId", bookId);
                intent.putExtra("showShare", true);
                startActivity(intent);
            }
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Mirrors the next button with action 1. On the first card it only stops audio and recording.
     */
    @SensorsDataInstrumented
    private void onLastWordClick(View view) {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopAudio();
        }
        if (recording) {
            cancelRecording();
        }
        if (isDataReady() && position > 0) {
            wordId = wordList.get(position).getWordInfo().getWordId();
            setActionsEnabled(false);
            requestWordData(1);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        killMyself();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Without microphone permission this only asks for it. A grant does nothing more, so the user
     * taps again, and only a "never ask again" denial shows the settings dialog.
     */
    @SensorsDataInstrumented
    private void onMicClick(View view) {
        if (ActivityCompat.checkSelfPermission(this, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            PermissionUtil.requestPermission(new PermissionUtil.RequestPermission() {
                @Override
                public void onRequestPermissionSuccess() {

                }

                @Override
                public void onRequestPermissionFailure(List<String> permissions) {

                }

                @Override
                public void onRequestPermissionFailureWithAskNeverAgain(List<String> permissions) {
                    for (String permission : permissions) {
                        if (permission.equalsIgnoreCase("android.permission.RECORD_AUDIO")) {
                            permissionDialog.setPermissionType(2);
                            permissionDialog.show();
                            break;
                        }
                    }
                }
            }, rxPermissions, errorHandler, "android.permission.RECORD_AUDIO");
        } else if (isDataReady()) {
            File dir = new File(cachePath);
            // The cache folder may have been cleared since the last recording, so it is created
            // again when missing.
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            // A card whose id is -1 cannot be evaluated. An error toast and a crash report are
            // shown instead of recording.
            if (wordList.get(position).getWordInfo().getWordId() == -1) {
                Toast.makeText(this, "数据出错，请返回后重试", Toast.LENGTH_LONG).show();
                String errMsg = position+" List per position："+findPreviousValidIndex()+" List next position:"+findNextValidIndex();
                CrashReport.postCatchedException(new Throwable(errMsg));
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Every recording uses the same temp path, and the current card's word is sent as the
            // text to score.
            startRecording(cachePath + "temp", wordList.get(position).getWordInfo().getWord());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onStopRecordClick(View view) {
        // Tapping the volume animation ends the recording early and asks for its evaluation
        // through endRecord.
        if (recording) {
            stopRecording(true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onReplayClick(View view) {
        // Before any successful evaluation there is nothing to replay.
        if ("".equals(audioUrl)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        if (mediaPlayer.isPlaying()) {
            stopAudio();
        }
        // Mode 2 makes showPlayIcon and resetPlayIcon switch the play button between its stop and
        // play images.
        audioMode = 2;
        playAudio(audioUrl);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onResetClick(View view) {
        // Records the current word again, from the same temp path as the first attempt.
        if (isDataReady()) {
            File dir = new File(cachePath);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            startRecording(cachePath + "temp", wordList.get(position).getWordInfo().getWord());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Without a connection it only shows the connecting dialog. Otherwise it takes audio focus
     * with the recording listener, builds the recorder if needed so its chunks stream into the
     * connection, and opens the evaluation for the word. It then starts capture, swaps the bottom
     * bar to the volume view, and arms the five-second stop.
     */
    private void startRecording(String path, String word) {
        // Actions are re-enabled here, even though the navigation buttons are hidden during
        // recording.
        setActionsEnabled(true);
        if (!connected) {
            if (!voiceConDialog.isShowing()) {
                voiceConDialog.show();
            }
            return;
        }
        requestAudioFocus(provideActivity(), recordFocusListener);
        if (recorder == null) {
            recorder = new RecorderBuilder()
                    .useStreamFileWrite(connection)
                    .setAudioChunkListener(new PullTransport.OnAudioChunkPulledListener() {
                        @Override
                        public void onAudioChunkPulled(AudioChunk audioChunk) {
                            // Scales amplitude for the volume view, with a floor. For example, 90
                            // gives 0.87, drawn as 0.87³ ≈ 0.66, while 30 gives about 0.20, below
                            // 0.4, so the floor 0.4³ = 0.064 is drawn.
                            double amplitude = audioChunk.maxAmplitude() / 90.0 - 0.13;
                            if (volumeView != null) {
                                if (amplitude > 0.4) {
                                    volumeView.setAmplitude(amplitude * amplitude * amplitude);
                                } else {
                                    volumeView.setAmplitude(0.4 * 0.4 * 0.4);
                                }
                            }
                        }
                    })
                    .buildRecorder(path);
        }
        // The evaluation request is opened on the connection before the recorder starts pushing
        // audio into it.
        connection.recordBegin("ieltsword", new WordRequest(word));
        recording = true;
        recorder.startRecording();
        mLastWordButton.setVisibility(View.GONE);
        mNextWordButton.setVisibility(View.GONE);
        mLayoutRecord.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.INVISIBLE);
        volumeView.setVisibility(View.VISIBLE);
        volumeView.startAnimation();
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("");
        // recording stops on its own after five seconds
        timer = Flowable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long)o);
                    }

                    @Override
                    public void onError(Throwable t) {

                    }

                    @Override
                    public void onComplete() {
                        // A tap or a focus loss may already have stopped it; the flag prevents a
                        // second stop.
                        if (recording) {
                            stopRecording(true);
                        }
                    }

                    void onTick(Long second) {

                    }
                });
    }

    /**
     * Disables both navigation buttons and sets the flag checked by the card child click listener,
     * gating input around neighbour requests.
     */
    private void setActionsEnabled(boolean enabled) {
        if (mLastWordButton != null) {
            mLastWordButton.setEnabled(enabled);
        }
        if (mNextWordButton != null) {
            mNextWordButton.setEnabled(enabled);
        }
        actionsEnabled = enabled;
    }

    /**
     * Abandons a recording without evaluation. It stops the timer and recorder, tells the
     * connection to cancel, and restores the full idle bar, hiding the previous button on the
     * first card.
     */
    private void cancelRecording() {
        setActionsEnabled(true);
        if (timer != null) {
            timer.dispose();
        }
        onAudioStopped();
        volumeView.stopAnimation();
        try {
            if (recording) {
                // The recorder is dropped only if it was running. Any exception from stopping is
                // logged so the UI still resets below.
                recorder.stopRecording();
                recorder = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        recording = false;
        connection.cancelRecord();
        mLayoutRecord.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.INVISIBLE);
        mLastWordButton.setVisibility(View.VISIBLE);
        if (isDataReady() && position == 0) {
            mLastWordButton.setVisibility(View.INVISIBLE);
        }
        mNextWordButton.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("");
    }

    /**
     * Ends capture. With all true the connection is asked for the evaluation through endRecord;
     * with false it is cancelled. The bottom bar is left alone here, because the caller or
     * onSuccess decides which controls to show next.
     */
    private void stopRecording(boolean all) {
        setActionsEnabled(true);
        if (timer != null) {
            timer.dispose();
        }
        volumeView.stopAnimation();
        onAudioStopped();
        if (recorder != null) {
            if (recording) {
                recorder.pauseRecording();
                recorder.stopRecording();
                recorder = null;
            }
            if (all) {
                connection.endRecord();
            } else {
                connection.cancelRecord();
            }
            recorder = null;
        }
        recording = false;
        volumeView.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the bar used between attempts: navigation, the mic, and no volume view or replay. The
     * previous button is hidden on the first card.
     */
    private void showIdleControls() {
        mLastWordButton.setVisibility(View.VISIBLE);
        if (isDataReady() && position == 0) {
            mLastWordButton.setVisibility(View.INVISIBLE);
        }
        mNextWordButton.setVisibility(View.VISIBLE);
        mLayoutRecord.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        volumeView.setVisibility(View.INVISIBLE);
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("");
    }

    /**
     * Closes the guide dialog and plays the card's first pronunciation: UK when getFirstAudio is
     * empty, US otherwise.
     */
    private void playGuideWordAudio(Dialog dialog, int index, View view) {
        dialog.cancel();
        IeltsWordDetailNewBean newWord = wordList.get(index);
        if ("".equalsIgnoreCase(newWord.getFirstAudio())) {
            currentAnim = audioAnimUK;
            audioMode = 1;
            playAudio(newWord.getWordInfo().getAudioUrlUK());
        } else {
            currentAnim = this.audioAnimUS;
            audioMode = 1;
            playAudio(newWord.getWordInfo().getAudioUrlUS());
        }
    }

    /**
     * Runs when the guide is dismissed by cancel rather than the button, and plays the same
     * pronunciation choice.
     */
    private void playGuideWordAudioOnCancel(int index, DialogInterface dialogInterface) {
        IeltsWordDetailNewBean newWord = wordList.get(index);
        if ("".equalsIgnoreCase(newWord.getFirstAudio())) {
            currentAnim = audioAnimUK;
            audioMode = 1;
            playAudio(newWord.getWordInfo().getAudioUrlUK());
        } else {
            currentAnim = this.audioAnimUS;
            audioMode = 1;
            playAudio(newWord.getWordInfo().getAudioUrlUS());
        }
    }

    /**
     * Runs each time a card settles on top. It rebinds the card child fields to this card, clears
     * the score and stars, resets the bottom bar, and then plays the word's first pronunciation.
     * On the first visit it shows the guide and plays only when the guide is closed.
     */
    @Override
    public void onCardAppeared(View guideView, int index) {
        if (guideView == null) {
            Log.e("CardView", "view == null! , position:" + index);
            return;
        }
        
        // Callbacks can arrive after the activity is finishing; touching views or dialogs then is
        // skipped.
        if(!DensityUtils.isActivityAlive(this)){
            return;
        }

        // The stack may settle on a card other than the tracked one. For example, if position is 4
        // and card 5 appears, it scrolls back to 4, whose own callback then binds.
        if (index != this.position) {
            scrollToCard(this.position);
            return;
        }

        // Clears the previous card's score and stars before the fields are pointed at the new
        // card.
        if(scoreText!=null){
            scoreText.setText("");
        }
        if(starsLayout!=null){
            starsLayout.removeAllViews();
        }
        likeButton = guideView.findViewById(R.id.image_word_like);
        audioAnimUS = guideView.findViewById(R.id.lav_us);
        audioAnimUK = guideView.findViewById(R.id.lav_uk);
        scoreText = guideView.findViewById(R.id.tv_prompt);
        starsLayout = guideView.findViewById(R.id.ll_star_container);
        scoreText.setText("");
        starsLayout.removeAllViews();
        if(volumeView!=null){
            volumeView.setVisibility(View.INVISIBLE);
        }
        mNextWordButton.setVisibility(View.VISIBLE);
        mLayoutRecord.setVisibility(View.VISIBLE);
        mMicButton.setVisibility(View.VISIBLE);
        mLayoutReplay.setVisibility(View.INVISIBLE);
        mTextViewRecorderHint.setText("");

        if(!isDataReady()){
            return;
        }
        // The guide flag defaults to true, so only the first visit shows the guide; it is
        // committed as false before the dialog opens.
        if (!SharedPrefsKt.getBoolean4(provideActivity(), "ieltsWordCard", true)) {
            IeltsWordDetailNewBean newWord = wordList.get(index);
            if ("".equalsIgnoreCase(newWord.getFirstAudio())) {
                currentAnim = audioAnimUK;
                audioMode = 1;
                playAudio(newWord.getWordInfo().getAudioUrlUK());
            } else {
                currentAnim = audioAnimUS;
                audioMode = 1;
                playAudio(newWord.getWordInfo().getAudioUrlUS());
            }
        } else {
            // first visit: show the guide once, play the word when it is closed
            SharedPrefsKt.commitPrefs(provideActivity(), editor -> clearGuideFlag(editor));
            Dialog guideDialog = new AlertDialog.Builder(provideActivity(), R.style.Dialog_Transparent)
                    .setView(R.layout.dialog_ielts_word_guide)
                    .create();
            guideDialog.show();
            // The dialog window takes the activity window's width attribute so the transparent
            // guide spans the same width.
            final Window window = guideDialog.getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            WindowManager.LayoutParams layoutParams2 = provideActivity().getWindow().getAttributes();
            layoutParams.width = layoutParams2.width;
            window.setAttributes(layoutParams);
            guideDialog.findViewById(R.id.tv_know).setOnClickListener((View view)->playGuideWordAudio(guideDialog, index, view));
            guideDialog.setOnCancelListener((DialogInterface dialogInterface)->playGuideWordAudioOnCancel(index, dialogInterface));
        }
    }

    /**
     * Editor callback for commitPrefs that stores the guide as already seen.
     */
    private static kotlin.Unit clearGuideFlag(SharedPreferences.Editor editor) {
        editor.putBoolean("ieltsWordCard", false);
        return null;
    }

    /**
     * Editor callback for editPrefs that raises the collection-changed flag.
     */
    private static kotlin.Unit markCollectionUpdate(SharedPreferences.Editor editor) {
        editor.putBoolean("ielts_words_collection_need_update", true);
        return kotlin.Unit.INSTANCE;
    }

    @Override
    public void onCardDisappeared(View view, int position) {
        // Playback of one card's word stops as soon as the card leaves, so it does not continue
        // over the next one.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopAudio();
        }
    }

    /**
     * Handles a failed word request. It cancels the delayed dialog and re-enables actions. An
     * errorCode of 0 replaces the screen with the error page, whose reload restarts with action 0;
     * other codes only show a toast.
     */
    @Override
    public void onWordPageChanged(int errorCode) {
        if (loadTimer != null) {
            loadTimer.dispose();
        }
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
        setActionsEnabled(true);
        if (errorCode == 0) {
            loadService.showCallback(ErrorCallback.class);
        } else {
            ArmsUtils.makeText(this, "");
        }
    }

    @Override
    public void onRequestDone() {
        // Ends the like button lock that was set when the collect tap was sent.
        if (likeButton != null) {
            likeButton.setEnabled(true);
        }
    }

    @Override
    public void onCardDragging(Direction direction, float ratio) {

    }

    @Override
    public void onCardSwiped(Direction direction) {

    }

    /**
     * Saves only the word count, the current bean and position; other cards come back as
     * placeholders. Nothing is saved for an empty list, which sends the restore path to fetch
     * again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(wordList.size()>0) {
            outState.putInt("CardNumb", totalCount);
            outState.putSerializable("mWordList", wordList.get(position));
            if (layoutManager != null) {
                outState.putInt("position", position);
            }
        }
    }

    @Override
    protected void onStop() {
        // Leaving the screen stops playback, abandons any recording and finishes the stream, so
        // connected is false until onStart connects again.
        super.onStop();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopAudio();
        }
        if (recording) {
            cancelRecording();
        }
        if (connection != null) {
            connection.finishStream();
        }
        connected = false;
    }

    /**
     * Connects the stream each time the screen becomes visible. The listener's UI work is posted
     * with runOnUiThread and skipped once the activity is no longer alive.
     */
    @Override
    protected void onStart() {
        super.onStart();
        connection.connect(new VoiceStreamListener() {
            @Override
            public void onConnected(String msg) {
                // A connection arriving while the connecting dialog is open closes it, and the
                // user can tap the mic again.
                connected = true;
                Log.d("onConnect", msg);
                if (voiceConDialog.isShowing()) {
                    voiceConDialog.cancel();
                }
            }

            @Override
            public void onClosed(int code, String reason) {
                // A closed stream cannot carry audio. A running recording is stopped without
                // evaluation and the idle bar is restored.
                connected = false;
                if (DensityUtils.isActivityAlive(provideActivity())) {
                    runOnUiThread(() -> {
                        if (recording) {
                            stopRecording(false);
                            showIdleControls();
                        }
                    });
                }
            }

            @Override
            public void onFailure(int reason, Throwable t, Response response) {
                // On failure the recording is cancelled and the idle bar returns. The failure
                // dialog is shown once, with type 1 when reason is -1 and type 2 otherwise; its
                // buttons reconnect or close the screen.
                connected = false;
                if (DensityUtils.isActivityAlive(provideActivity())) {
                    runOnUiThread(() -> {
                        stopRecording(false);
                        showIdleControls();
                        if (!connFailDialog.isShowing()) {
                            if (reason == -1) {
                                connFailDialog.setFailType(1);
                            } else {
                                connFailDialog.setFailType(2);
                            }
                            connFailDialog.show();
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                // A server error message is shown as a toast, the idle bar returns, and the
                // message goes to analytics.
                if (DensityUtils.isActivityAlive(provideActivity())) {
                    runOnUiThread(() -> {
                        ArmsUtils.makeText(provideActivity(), message);
                        showIdleControls();
                        setActionsEnabled(true);
                        SensorsDataAutoTrackHelper.trackTabHost(message);
                    });
                }
            }

            // Applies an evaluation. It saves the replay audio, plays the score feedback sound,
            // and draws filled and empty stars from the star value with a tip text. It then shows
            // the replay layout instead of the recorder.
            @Override
            public void onSuccess(VoiceStreamResultPack voiceStreamResultPack) {
                Log.d("onSuccess", voiceStreamResultPack.toString());
                if (DensityUtils.isActivityAlive(provideActivity())) {
                    runOnUiThread(() -> {
                        setActionsEnabled(true);
                        VoiceStreamResult result = voiceStreamResultPack.getResult();
                        audioUrl = result.getAudioUrl();
                        float score = Float.valueOf(result.getOverall());
                        playScoreFeedback(score);
                        float scoreStar = CommonUtils.scoreToStars(score);
                        // Both loops run while i is below a float, so a fraction rounds each count
                        // up. For example, 3.5 stars draws four filled and two empty.
                        float emptyScoreStar = 5.F - scoreStar;
                        if (scoreText != null && starsLayout != null) {
                            starsLayout.removeAllViews();
                            for (int i = 0; i < scoreStar; i ++) {
                                ImageView starImageView = new ImageView(provideActivity());
                                starImageView.setImageResource(R.mipmap.ico_ielts_word_card_star);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ArmsUtils.dip2px(provideActivity(), 30),
                                        ArmsUtils.dip2px(provideActivity(), 30));
                                params.setMargins(ArmsUtils.dip2px(provideActivity(), 3), 0,ArmsUtils.dip2px(provideActivity(), 3), 0);
                                starImageView.setLayoutParams(params);
                                starsLayout.addView(starImageView);
                            }
                            for (int i = 0; i < emptyScoreStar; i ++) {
                                ImageView starImageView2 = new ImageView(provideActivity());
                                starImageView2.setImageResource(R.mipmap.ico_ielts_word_card_unstar);
                                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ArmsUtils.dip2px(provideActivity(), 30),
                                        ArmsUtils.dip2px(provideActivity(), 30));
                                params2.setMargins(ArmsUtils.dip2px(provideActivity(), 3), 0,ArmsUtils.dip2px(provideActivity(), 3), 0);
                                starImageView2.setLayoutParams(params2);
                                starsLayout.addView(starImageView2);
                            }
                            scoreText.setText(UiHelper.randomTip((int)scoreStar));
                        }
                        // Navigation comes back after a score, with the previous button hidden on
                        // the first card.
                        mLastWordButton.setVisibility(View.VISIBLE);
                        if (isDataReady() && position == 0) {
                            mLastWordButton.setVisibility(View.INVISIBLE);
                        }
                        mNextWordButton.setVisibility(View.VISIBLE);
                        mLayoutRecord.setVisibility(View.INVISIBLE);
                        mLayoutReplay.setVisibility(View.VISIBLE);
                    });
                }
            }

            @Override
            public void onMessage(String s) {

            }
        }, "wss://eval.voice-api.example:3001");
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    /**
     * Losing focus, whether permanently or briefly, stops pronunciation or replay playback.
     * Ducking and regaining focus only log.
     */
    private void onPlaybackFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e(TAG, "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    stopAudio();
                }
                Log.e(TAG, "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopAudio();
                }
                Log.e(TAG, "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.e(TAG, "");
                break;
            default:
                return;
        }
    }

    /**
     * Losing focus while recording abandons the attempt without evaluation. Ducking and regaining
     * focus only log.
     */
    private void onRecordFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                Log.e(TAG, "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (recording) {
                    cancelRecording();
                }
                Log.e(TAG, "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (recording) {
                    cancelRecording();
                }
                Log.e(TAG, "");
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                Log.e(TAG, "");
                break;
            default:
                return;
        }
    }

    /**
     * Kept as fields so the same listener instance is passed on every focus request.
     */
    private final AudioManager.OnAudioFocusChangeListener playbackFocusListener = this::onPlaybackFocusChange;

    private final AudioManager.OnAudioFocusChangeListener recordFocusListener = this::onRecordFocusChange;

    /**
     * Gets the AudioManager on first use and asks for lasting music-stream focus with the given
     * listener. The result and any exception are only logged.
     */
    private void requestAudioFocus(Context context, AudioManager.OnAudioFocusChangeListener focusListener) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            int result = audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.e(TAG, "");
            } else {
                Log.e(TAG, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the player and prepares the URL asynchronously. onPrepared then starts playback and
     * the animation, and onCompletion resets both. On an IOException the player stays reset and
     * nothing plays.
     */
    public void playAudio(String audioUrl) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and resets the player so it can take a new source, then restores the icon for the
     * current audioMode.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        resetPlayIcon();
        onAudioStopped();
    }

    /**
     * In mode 1 it loops the speaker animation on the card's chosen Lottie view; in mode 2 it
     * shows the stop image on the replay button.
     */
    public void showPlayIcon() {
        if (audioMode == 1) {
            if (currentAnim != null) {
                currentAnim.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json");
                currentAnim.loop(true);
                currentAnim.playAnimation();
            }
        } else if (audioMode == 2) {
            mPlayButton.setImageResource(R.mipmap.ielts_practise_stop);
        }
    }

    /**
     * In mode 1 it puts the static symbol back on the animated view and forgets it; in mode 2 it
     * shows the play image again.
     */
    public void resetPlayIcon() {
        if (audioMode == 1) {
            if (currentAnim != null) {
                currentAnim.setImageResource(R.mipmap.ico_ielts_word_symbol);
                currentAnim = null;
            }
        } else if (audioMode == 2) {
            mPlayButton.setImageResource(R.mipmap.ielts_practise_play);
        }
    }

    /**
     * Empty hook called after playback stops, when a recording stops or is cancelled, and from the
     * record controls.
     */
    public void onAudioStopped() { }

    /**
     * Resets the feedback player so the next score can load a new asset.
     */
    public void stopFeedbackAudio() {
        if (feedbackPlayer != null) {
            if (feedbackPlayer.isPlaying()) {
                feedbackPlayer.stop();
            }
            feedbackPlayer.reset();
        }
    }

    /**
     * Stops any recording without evaluation and any playback so the feedback sound plays alone. A
     * score of 2.5 splits the two asset branches, and the asset is prepared synchronously before
     * it starts.
     */
    public void playScoreFeedback(float score) {
        if (recording) {
            stopRecording(false);
        }
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopAudio();
        }
        try {
            AssetFileDescriptor afd;
            if (score >= 2.5) {
                afd = assetManager.openFd("");
            } else {
                afd = assetManager.openFd("");
            }
            feedbackPlayer.reset();
            feedbackPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            feedbackPlayer.prepare();
            feedbackPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Finished playback goes through the same reset as a manual stop, so the icon returns to
        // its idle image.
        stopAudio();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            showPlayIcon();
        }
        // Focus is requested only after playback has started, with the playback listener so a loss
        // stops it.
        requestAudioFocus(provideActivity(), playbackFocusListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing silences both players; recording is handled separately in onStop.
        stopAudio();
        stopFeedbackAudio();
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The detail page returns the collect state and word id. It is applied only when that id
        // still matches the card on top, so a result for another word is ignored.
        if(requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("isCollect") && data.hasExtra("wordId")) {
                boolean result = data.getBooleanExtra("isCollect", false);
                int wId = data.getIntExtra("wordId",0);
                if(!isDataReady()||likeButton==null) {
                    return;
                }
                if (wId == wordList.get(position).getWordInfo().getWordId()) {
                    wordList.get(position).setCollected(result);
                    if (wordList.get(position).isCollected()) {
                        likeButton.setBackgroundResource(R.mipmap.ico_ielts_word_collect);
                    } else {
                        likeButton.setBackgroundResource(R.mipmap.ico_ielts_word_uncollect);
                    }
                }
            }
        }
    }
}
