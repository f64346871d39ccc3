/*
 * Runs one stress-word reading exercise. It takes a question page passed in through setData, picks
 * the first sentence that has stress words and shows its English text with those words hidden,
 * plus its Chinese text. The learner records the sentence, and it is streamed for scoring over a
 * voice connection. A hint tap asks the presenter for reward info. showJingDou then reveals the
 * next word in the question's hint order, or, once a result exists, adds one more unaccepted word
 * to the highlight. The connection opens in onStart and is finished in onStop. Results arrive
 * through listener callbacks and are posted to the UI thread, where they update highlights, the
 * next-page button and the activity's reward count.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.audiowav.RecorderBuilder;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamListener;
import com.brarelio.ai.xjenglish.app.utils.audiowav.VoiceStreamConnection;
import com.brarelio.ai.xjenglish.di.component3.DaggerRedBookEasyBComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookEasyBModule;
import com.brarelio.ai.xjenglish.mvp.redbook.JingDouContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.JingDouBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestPageBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookRequest;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResult;
import com.brarelio.ai.xjenglish.mvp.model.entity.VoiceStreamResultPack;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookEasyBPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.redbook.IeltsRedBookActivity;
import com.brarelio.ai.xjenglish.mvp.ui.view.RedBookTextView;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RedBookJingDouDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.VoiceConnFailDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import okhttp3.Response;

import lanredex.Recorder;

/**
 * presenter, used in requestHint, is not declared here; setupFragmentComponent fills it through
 * Dagger injection.
 */
public class RedBookEasyBFragment extends RedBookBaseFragment<RedBookEasyBPresenter> implements
        JingDouContract.RedBookEasyBView {

    /**
     * These fields are set by the generated binding class from ids in the inflated layout, and
     * binding fails if any id is missing.
     */
    @BindView(R.id.tv_english)
    RedBookTextView mRedBookTextView;
    @BindView(R.id.tv_china)
    TextView mTextViewChina;
    @BindView(R.id.tv_yutai)
    TextView mTextViewYuTai;
    @BindView(R.id.rl_tishi)
    RelativeLayout mLayoutTiShi;
    @BindView(R.id.rl_next)
    RelativeLayout mLayoutNext;
    @BindView(R.id.rl_mic)
    RelativeLayout mLayoutMic;
    @BindView(R.id.lav_mic)
    LottieAnimationView mAnimationViewMic;
    @BindView(R.id.tv_mic_tishi)
    TextView mTextViewMicTiShi;
    @BindView(R.id.rl_first)
    RelativeLayout mLayoutFirst;
    @BindView(R.id.lav_first)
    LottieAnimationView mAnimationViewFirst;

    /**
     * setData must set this before initData runs; while it is null, initData returns at once and
     * leaves quest, the index lists and socketClient unset.
     */
    private RedBookQuestPageBean questPage;
    /**
     * The first sentence of the page whose stress-word index list is non-empty; all highlighting
     * and hint lookups read it.
     */
    private RedBookQuestBean quest;
    private String questType = "0";

    /**
     * shownIndexes holds word positions revealed before any result. hintIndexes and wrongIndexes
     * hold positions into the quest's stress-word index list, mapped through that list before
     * highlighting.
     */
    private List<Integer> shownIndexes;
    private List<Integer> wrongIndexes;
    private List<Integer> hintIndexes;

    private int hintCount = 0; // 已提示的单词数量
    private int retryCount = 0; // 再试已提示的单词数量

    private AudioManager audioManager;
    private String examId = "";
    /**
     * Cleared while a pre-evaluation hint request is pending. showJingDou, showJingDouMessage and
     * onJingDouRefresh each set it back to true, so repeated taps send no second request.
     */
    private boolean canHint = true;
    /**
     * Positions into the stress-word index list that the last result accepted; null until the
     * first result, which the hint click handler checks.
     */
    private ArrayList<Integer> acceptedIndexes;
    /**
     * Only handleResult sets this, and it is never reset here, so after the first result the hint
     * button works in retry mode.
     */
    private boolean evaluating = false;
    private boolean accepted = false;
    /**
     * Limits the reward dialog in handleResult to the first accepted result.
     */
    private boolean firstJingDou = true;

    /**
     * Set by the listener on connect and cleared on failure, on close and in onStop; the mic
     * handler refuses to record while it is false.
     */
    boolean socketConnected = false;
    VoiceStreamConnection socketClient;
    VoiceConDialog voiceConDialog;
    VoiceConnFailDialog connFailDialog;
    RedBookJingDouDialog jingDouDialog;


    private AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        this.onAudioFocusChange(focusChange);
    };

    private static void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
        }
    }

    /**
     * Gets the audio service once and asks for transient focus on the music stream before each
     * recording; stopRecording releases it. Any exception is printed and ignored, so recording
     * continues without focus.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(
                    focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_red_book_easy_b, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        if (questPage == null)
            return;

        examId = ((IeltsRedBookActivity) getActivity()).getNumber();

        // The first sentence with at least one stress word is used, and quest is read below
        // without a check, so the page must contain such a sentence.
        ArrayList<RedBookQuestBean> sentences = questPage.getSentences();
        for (int i = 0; i < sentences.size(); i++) {
            RedBookQuestBean questBean = sentences.get(i);
            if (questBean.getStressWordsIndex() != null && questBean.getStressWordsIndex().size() > 0) {
                quest = questBean;
                break;
            }
        }

        //设置朗读类型
        questType = quest.getType();

        // A separate copy of the hint order, so handleResult can remove accepted entries without
        // changing the question's own list.
        hintIndexes = new ArrayList<>();
        hintIndexes.addAll(quest.getTishiWordsIndex());

        // Both start empty, so the first highlight call passes no revealed positions.
        shownIndexes = new ArrayList<>();
        wrongIndexes = new ArrayList<>();

        //设置英文原文变成高亮横线
        mRedBookTextView.setHighlightText(quest.getEngText(), true, quest.getStressWordsIndex(), shownIndexes);
        //设置中文翻译
        mTextViewChina.setText(quest.getChnText());
        //设置语态
        if ("0".equals(questType))
            mTextViewYuTai.setText("");
        else if ("1".equals(questType))
            mTextViewYuTai.setText("");
        else if ("2".equals(questType))
            mTextViewYuTai.setText("");

        // Before any result, a tap asks for a hint only when none is pending and fewer hints than
        // stress words were given. After a result it asks again, unless wrongIndexes already has
        // as many entries as there are stress words or the accepted count equals the hint-list
        // length. In that case retryCount is reset and a message shown.
        mLayoutTiShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!evaluating) {
                    if (!canHint) {
                        ArmsUtils.makeText(getContext(), "");
                    } else {
                        if (hintCount >= quest.getStressWordsIndex().size()) {
                            ArmsUtils.makeText(getContext(), "");
                        } else {
                            requestHint();
                            canHint = false;
                        }
                    }
                } else {
                    if (acceptedIndexes == null || (wrongIndexes.size() != quest.getStressWordsIndex().size() && acceptedIndexes.size() != quest.getTishiWordsIndex().size())) {
                        requestHint();
                    } else {
                        retryCount = 0;
                        ArmsUtils.makeText(getContext(), "");
                    }
                }
            }
        });

        // While disconnected, the tap only shows the connecting dialog. Otherwise the button
        // toggles: a running recording is ended with stopRecording(true), which calls endRecord
        // rather than cancelRecord, or a new recording starts with the mic animation.
        mLayoutMic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!socketConnected) {
                    if (!voiceConDialog.isShowing())
                        voiceConDialog.show();
                    return;
                }
                if (recording) {
                    //停止录音
                    stopRecording(true);
                } else {
                    mAnimationViewMic.setVisibility(View.VISIBLE);
                    playMicAnimation(mAnimationViewMic);
                    //开始录音
                    startRecording();
                }
            }
        });

        mLayoutNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((IeltsRedBookActivity) getActivity()).goToNextPage();
            }
        });

        // Hidden until handleResult shows it after the first evaluation result.
        mLayoutNext.setVisibility(View.INVISIBLE);

        // The guide overlay keeps showing on each visit until its click handler stores false under
        // this key.
        boolean firstEasyB = SharedPrefsKt.getBoolean(getContext(), "isFirstRedBookEasyB", true);
        if (firstEasyB) {
            mLayoutFirst.setVisibility(View.VISIBLE);
            // Posted so the view has been laid out and has a width. The height is width / 0.824;
            // for example, a 412 px wide view gets 500 px.
            mAnimationViewFirst.post(new Runnable() {
                @Override
                public void run() {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationViewFirst.getLayoutParams();
                    layoutParams.height = (int) (mAnimationViewFirst.getWidth() / 0.824);
                    playFirstAnimation(mAnimationViewFirst);
                }
            });
        }

        mLayoutFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before the overlay is hidden, so the guide stays away on
                // later visits.
                SharedPrefsKt.commitPrefs(getContext(), new Function1<SharedPreferences.Editor, kotlin.Unit>() {
                    @Override
                    public kotlin.Unit invoke(SharedPreferences.Editor editor) {
                        editor.putBoolean("isFirstRedBookEasyB", false);
                        return null;
                    }
                });
                cancelAnimation(mAnimationViewFirst);
                mLayoutFirst.setVisibility(View.GONE);
            }
        });

        // The stored token, or null as the default, is handed to the connection. The dialogs are
        // built here because the mic handler and the listener in onStart use them.
        String eval_token = SharedPrefsKt.getString(getContext(), "token", null);
        socketClient = new VoiceStreamConnection(eval_token);
        voiceConDialog = new VoiceConDialog(getContext());
        voiceConDialog.setBottomOffset(28);
        connFailDialog = new VoiceConnFailDialog(getContext());

        // The failure dialog either reconnects to the same endpoint used in onStart or closes the
        // activity. Both act only while the dialog is showing.
        connFailDialog.setFailListener(new VoiceConnFailDialog.ConnFailListener() {
            @Override
            public void onPositiveClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    socketClient.reconnect("wss://eval.example:12001/queseval/redbookeval");
                }
            }

            @Override
            public void onNegativeClick() {
                if (connFailDialog.isShowing()) {
                    connFailDialog.cancel();
                    getActivity().finish();
                }
            }
        });
    }

    /**
     * Loops the recording animation while the mic is open; stopRecording hides it through
     * hideAnimation.
     */
    public void playMicAnimation(LottieAnimationView anim_mic) {
        if (anim_mic != null) {
            anim_mic.setAnimation("redbook/luyin1.json");
            anim_mic.loop(true);
            anim_mic.playAnimation();
        }
    }

    public void hideAnimation(LottieAnimationView anim_mic) {
        if (anim_mic != null) {
            anim_mic.resumeAnimation();
            anim_mic.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The image folder is set before the animation file so the animation can find its images; it
     * loops until the overlay is dismissed.
     */
    public void playFirstAnimation(LottieAnimationView anim_first) {
        if (anim_first != null) {
            anim_first.setImageAssetsFolder("redbook/images");
            anim_first.setAnimation("redbook/luyinbotton.json");
            anim_first.loop(true);
            anim_first.playAnimation();
        }
    }

    public void cancelAnimation(LottieAnimationView anim_first) {
        if (anim_first != null) {
            anim_first.resumeAnimation();
        }
    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // Builds the component with a module that holds this fragment as the view, then injects
        // this fragment.
        DaggerRedBookEasyBComponent
                .newBuilder()
                .appComponent(appComponent)
                .module(new RedBookEasyBModule(RedBookEasyBFragment.this))
                .build()
                .inject(this);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setData(@Nullable Object data) {
        // Only a Message carries a page. Its obj is cast in setQuestPage, so an obj of another
        // type throws ClassCastException; other data is ignored.
        if (data != null && data instanceof Message) {
            setQuestPage(((Message) data).obj);
        }
    }

    public void setQuestPage(Object data) {
        questPage = (RedBookQuestPageBean) data;
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void showJingDouMessage(String message) {
        // A message from the presenter ends the pending hint request, so hints are allowed again.
        canHint = true;
        ArmsUtils.makeText(getContext(), message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A page restored without its question (initData returned early) has no socket client.
        if (socketClient == null) return;
        // A new connection opens on every start. Callbacks that touch views first check that the
        // activity is alive, then post to the UI thread.
        socketClient.connect(new VoiceStreamListener() {
            // On close, a running recording is cancelled rather than ended, and retry progress is
            // dropped.
            private void resetRecordState() {
                if (recording)
                    stopRecording(false);
                retryCount = 0;
                wrongIndexes.clear();
            }

            // A code of -1 selects failure type 1 and any other code type 2. The dialog is not
            // shown twice, and only appears while this page is visible to the user.
            private void handleConnectionError(int code) {
                if (recording)
                    stopRecording(false);
                if (!connFailDialog.isShowing()) {
                    connFailDialog.setFailType(code == -1 ? 1 : 2);
                    if (getUserVisibleHint())
                        connFailDialog.show();
                }
                retryCount = 0;
                wrongIndexes.clear();
            }

            // Resets retry state, enters evaluating mode and rebuilds hintIndexes from the hint
            // order. When only some stress words were accepted, accepted entries are removed by
            // value, because remove gets an Integer object. For example, hint order [2,0,1] with
            // accepted [0] leaves [2,1].
            private void handleResult(VoiceStreamResultPack resultPack) {
                VoiceStreamResult result = resultPack.getResult();
                // A pack without a result goes to onError and changes no state here.
                if (result == null) {
                    onError("");
                    return;
                }
                retryCount = 0;
                wrongIndexes.clear();
                evaluating = true;
                accepted = result.getAccepted();
                mLayoutNext.setVisibility(View.VISIBLE);
                acceptedIndexes = result.getWordsIndex();
                hintIndexes.clear();
                hintIndexes.addAll(quest.getTishiWordsIndex());
                if (acceptedIndexes.size() < quest.getStressWordsIndex().size()) {
                    for (int i = 0; i < acceptedIndexes.size(); i++) {
                        hintIndexes.remove(acceptedIndexes.get(i));
                    }
                }
                //高亮显示已评分正确的重点单词，标识出已对单词
                ArrayList<Integer> highlightIndexes = new ArrayList<>();
                // Accepted entries are positions in the stress list, so each is mapped to a word
                // position. For example, stress [3,7,10] with accepted [0,2] highlights words 3
                // and 10.
                for (int i = 0; i < acceptedIndexes.size(); i++)
                    highlightIndexes.add(quest.getStressWordsIndex().get(acceptedIndexes.get(i)));
                mRedBookTextView.setHighlightText(quest.getEngText(), true, quest.getStressWordsIndex(), highlightIndexes);
                //初次答题正确显示晶豆
                if (accepted && firstJingDou) {
                    firstJingDou = false;
                    jingDouDialog = new RedBookJingDouDialog(getContext());
                    // The dialog shows the new server total minus the count the activity held
                    // before the update below; for example, 25 - 20 gives 5.
                    jingDouDialog.setJingDouCount(result.getJingdouCount() - ((IeltsRedBookActivity) getActivity()).getDiamondNumber());
                    jingDouDialog.show();
                }
                //更新晶豆数
                ((IeltsRedBookActivity) getActivity()).setDiamondNumber(result.getJingdouCount());
            }

            @Override
            public void onConnected(String message) {
                socketConnected = true;
                if (voiceConDialog.isShowing())
                    voiceConDialog.cancel();
            }

            @Override
            public void onMessage(String message) {

            }

            @Override
            public void onSuccess(VoiceStreamResultPack apiResult) {
                // Skipped when the activity is gone, so late results touch no views.
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> {
                        handleResult(apiResult);
                    });
            }

            @Override
            public void onFailure(int code, Throwable t, Response response) {
                // Cleared on the callback's thread before posting, so a mic tap right after a
                // failure shows the connecting dialog instead of recording.
                socketConnected = false;
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> {
                        handleConnectionError(code);
                    });
            }

            @Override
            public void onError(String message) {
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> {
                        showErrorMessage(message);
                    });
                // These resets run on the callback's thread, outside the posted block.
                retryCount = 0;
                wrongIndexes.clear();
            }

            @SensorsDataInstrumented
            private void showErrorMessage(String message) {
                ArmsUtils.makeText(getActivity(), message);
                // The error message is also passed to the analytics helper.
                SensorsDataAutoTrackHelper.trackTabHost(message);
            }

            @Override
            public void onClosed(int code, String reason) {
                socketConnected = false;
                if (DensityUtils.isActivityAlive(getActivity()))
                    getActivity().runOnUiThread(() -> {
                        resetRecordState();
                    });
            }
        }, "wss://eval.example:12001/queseval/redbookeval");
    }

    @Override
    public void showJingDou(JingDouBean bean) {
        // Updates the activity's reward count from the response. It then reveals the next hint
        // word before any result, or after a result adds one unaccepted word to the retry
        // highlight. Both paths show a -5 dialog and return early once their limit is reached.
        canHint = true;
        ((IeltsRedBookActivity) getActivity()).setDiamondNumber(bean.getJingdouCount());
        if (!evaluating) {
            if (hintCount >= quest.getStressWordsIndex().size())
                return;
            // The loop adds word positions for hint slots 0 to hintCount-1. With stress [3,7,10]
            // and hint order [2,0,1], the first call adds word 10 and the second adds 10 and 3.
            hintCount++;
            for (int i = 0; i < hintCount; i++) {
                shownIndexes.add(quest.getStressWordsIndex().get(quest.getTishiWordsIndex().get(i)));
            }
            mRedBookTextView.setHighlightText(quest.getEngText(), true, quest.getStressWordsIndex(), shownIndexes);
            jingDouDialog = new RedBookJingDouDialog(getContext());
            jingDouDialog.setJingDouCount(-5);
            jingDouDialog.show();
        } else {
            // Retries are capped at the number of unaccepted stress words; for example, 3 stress
            // words with 1 accepted allow 2.
            if (retryCount >= quest.getStressWordsIndex().size() - acceptedIndexes.size())
                return;
            retryCount++;
            // Rebuilt from the accepted entries plus the first retryCount entries of hintIndexes.
            // Accepted [0] with hintIndexes [2,1] gives [0,2] after one retry, highlighted as
            // words 3 and 10.
            wrongIndexes.clear();
            wrongIndexes.addAll(acceptedIndexes);
            for (int i = 0; i < retryCount; i++) {
                wrongIndexes.add(hintIndexes.get(i));
            }
            List<Integer> wordIndexes = new ArrayList<>();
            for (int i = 0; i < wrongIndexes.size(); i++) {
                wordIndexes.add(quest.getStressWordsIndex().get(wrongIndexes.get(i)));
            }
            mRedBookTextView.setHighlightText(quest.getEngText(), true, quest.getStressWordsIndex(), wordIndexes);
            jingDouDialog = new RedBookJingDouDialog(getContext());
            jingDouDialog.setJingDouCount(-5);
            jingDouDialog.show();
        }
    }

    @Override
    public void onJingDouRefresh() {
        // Ends the pending hint request without revealing anything.
        canHint = true;
    }

    /**
     * 尝试请求晶豆提示
     */
    private void requestHint() {
        // showJingDou, showJingDouMessage and onJingDouRefresh each set canHint back to true.
        presenter.loadJingDouInfo();
    }

    /**
     * Built in startRecording only when null and set to null in stopRecording, so each recording
     * gets a new recorder.
     */
    Recorder recorder;

    public void abandonAudioFocus() {
        if (audioManager != null)
            audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * The order matters. The flag and audio focus are set first, then the wav file is recreated
     * empty. The recorder is built with socketClient passed to useStreamFileWrite, the question
     * details go out with recordBegin, and only then does capture start.
     */
    private void startRecording() {
        mTextViewMicTiShi.setText("");
        recording = true;
        requestAudioFocus(getContext());
        String wavPath = null;
        try {
            // Any existing file at the path is deleted and a new empty one is created. An
            // IOException is printed, and the path is still used.
            wavPath = getContext().getExternalCacheDir() + "/ieltsExam/wavdata";
            File wavFile = new File(wavPath);
            if (wavFile.exists() && !wavFile.isDirectory()) wavFile.delete();
            wavFile.getParentFile().mkdirs();
            wavFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (recorder == null)
            recorder = new RecorderBuilder().useStreamFileWrite(socketClient).buildRecorder(wavPath);
        // The request carries the question id, the exam number read in initData, the English text,
        // and the stress words with their indexes.
        socketClient.recordBegin(new RedBookRequest(quest.getQuestionId(), examId, quest.getEngText(), quest.getStressWords(), quest.getStressWordsIndex()));
        recorder.startRecording();
    }

    /**
     * True from startRecording until stopRecording; the mic handler, the listener and onStop read
     * it.
     */
    boolean recording = false;

    /**
     * normal true ends the stream with endRecord (the user tapped stop); false cancels it with
     * cancelRecord (close, failure or onStop). The recorder is paused, stopped and dropped only if
     * one exists. The animation is hidden and audio focus released either way.
     */
    private void stopRecording(boolean normal) {
        mTextViewMicTiShi.setText("\u70b9\u51fb\u5f00\u59cb\u5f55\u97f3");
        recording = false;
        if (recorder != null) {
            recorder.pauseRecording();
            recorder.stopRecording();
            if (normal)
                socketClient.endRecord();
            else
                socketClient.cancelRecord();
            recorder = null;
        }
        hideAnimation(mAnimationViewMic);
        abandonAudioFocus();
    }

    @Override
    public void onStop() {
        // Every stop cancels any recording and finishes the stream, and onStart opens a new one.
        // The flag stays false until the new connection reports onConnected.
        if (recording) stopRecording(false);
        if (socketClient != null) socketClient.finishStream(true);
        socketConnected = false;
        super.onStop();
    }
}
