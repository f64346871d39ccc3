/*
 * Shows the detail screen for one IELTS vocabulary word: the spelling, UK and US phonetics,
 * definitions, collocations, example sentences, synonyms and antonyms, with pronunciation audio.
 * initData reads the intent extras, wraps the main layout in a LoadSir service and asks the
 * presenter for the word. The presenter answers through the View2 callbacks; each callback updates
 * the shared fields wordBean, wordId and collected before showWord rebuilds the views. A single
 * MediaPlayer serves every audio click: a click prepares a URL asynchronously, onPrepared starts
 * playback, the speaker animation and audio focus, and stopAudio undoes all three. Leaving through
 * back, or through "next" on the last word, returns wordId and the collect flag as the activity
 * result.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerActivityComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsTestModule;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.app.utils.ToastUtils;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsTestContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsShareBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsWordDetailNewBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsWordsHomePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.IeltsJJAnsHisEmptyCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;

import kotlin.Unit;

/**
 * The activity implements the completion and prepared listeners itself, so the one mediaPlayer
 * reports back to this instance, where stopAudio and startSpeakingAnimation use the shared
 * animationView.
 */
public class IeltsWordsNewDetailActivity extends BaseActivity<IeltsWordsHomePresenter>
        implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, IeltsTestContract.View2 {
    /**
     * Wraps mLayoutMain and switches it between the loading, error and empty views and the real
     * content. A tap on the error view calls loadWord again.
     */
    protected LoadService loadService;

    @BindView(R.id.ielts_word_detail2_word_desc)
    LinearLayout mLayoutDesc;

    @BindView(R.id.ielts_word_detail2_word)
    TextView mTextViewWord;

    @BindView(R.id.text_last_word)
    TextView mTextViewLastWord;

    @BindView(R.id.text_next_word)
    TextView mTextViewNextWord;

    @BindView(R.id.image_collect)
    ImageView mImageViewCollect;

    @BindView(R.id.ielts_word_detail2_main)
    RelativeLayout mLayoutMain;

    @BindView(R.id.layout_bottom)
    ConstraintLayout mLayoutBottom;

    @BindView(R.id.layout_bottom_bg)
    RelativeLayout mLayoutBottomBg;

    @BindView(R.id.layout_ielts_word_liju)
    LinearLayout mLayoutWordLiju;

    @BindView(R.id.ielts_new_word_detail_us)
    LinearLayout mLayoutUS;

    @BindView(R.id.ielts_new_word_detail_uk)
    LinearLayout mLayoutUK;

    @BindView(R.id.ielts_new_word_detail_us_symbol)
    TextView mTextViewSymbolUs;

    @BindView(R.id.ielts_new_word_detail_uk_symbol)
    TextView mTextViewSymbolUk;

    @BindView(R.id.ielts_new_word_detail_uk_animation)
    LottieAnimationView mAnimationViewUK;

    @BindView(R.id.ielts_new_word_detail_us_animation)
    LottieAnimationView mAnimationViewUS;

    @BindView(R.id.activity_ielts_new_wordDetail_back_normal)
    ImageView mImageViewBack;

    @BindView(R.id.ielts_word_detail_scroll_view)
    ScrollView mScrollView;

    /**
     * The word now on screen. It is null until the first successful load, which is why both audio
     * click handlers check it before reading a URL.
     */
    IeltsWordDetailBean.CurrentWordBean wordBean;

    /**
     * bookId defaults to 2 when the extra is missing. wordId is replaced by each showWordDetail,
     * so later next and previous requests are sent relative to the word being shown.
     */
    int bookId = 0;
    int wordId = 0;
    /**
     * Chooses whether refreshBottomBar shows the previous/next bar. It also chooses whether
     * loadWord goes through reportWordAction or submitAnswer, or through loadCurrentWord.
     */
    boolean wordListMode = true;
    /**
     * These keep their initial values until showWordDetail derives them from isFirstWord and
     * isLastWord.
     */
    boolean hasPreviousWord = true;
    boolean hasNextWord = false;
    boolean collected = false; //当前单词是否收藏
    /**
     * Read only in the branch of refreshBottomBar without the bottom bar. There it makes the
     * collect icon INVISIBLE, which keeps its layout space.
     */
    boolean hideLike = false;

    /**
     * Nullable extras are turned into "" in initData, so the presenter always gets non-null
     * strings. An empty date selects submitAnswer over reportWordAction, and it also decides
     * whether finishing opens the share screen.
     */
    String firstLevelChoice;
    String secondLevelChoice;
    String date;
    String wordType;

    private MediaPlayer mediaPlayer;
    private LottieAnimationView animationView;
    private AudioManager audioManager;

    /**
     * The listener is kept in a field so that the same instance goes to both requestAudioFocus and
     * abandonAudioFocus; AudioManager finds the focus request to drop by this listener.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusListener =
            focusChange -> onAudioFocusChange(focusChange);

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ielts_words_new_detail;
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        // Rejects a null intent before passing it to the shared start helper.
        com.jess.arms.utils.Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
        // The component is built with IeltsTestModule bound to this view. mPresenter, which
        // loadWord uses from initData, is filled by this injection.
        DaggerActivityComponent.builder()
                .appComponent(appComponent)
                .activityModule(new IeltsTestModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        bookId = getIntent().getIntExtra("bookId", 2);
        wordListMode = !getIntent().getBooleanExtra("wordList", false);
        wordListMode = false; // the intent value is always overridden
        wordId = getIntent().getIntExtra("wordId", 0);
        firstLevelChoice = getIntent().getStringExtra("firstLevelChoice");
        secondLevelChoice = getIntent().getStringExtra("secondLevelChoice");
        date = getIntent().getStringExtra("date");
        wordType = getIntent().getStringExtra("wordType");
        hideLike = getIntent().getBooleanExtra("hideLike", false);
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

        // LoadingCallback is the default, so the loading view covers mLayoutMain at once, before
        // any reply arrives.
        loadService = new LoadSir.Builder()
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .addCallback(new IeltsJJAnsHisEmptyCallback())
                .setDefaultCallback(LoadingCallback.class)
                .build().register(mLayoutMain, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                loadWord();
            }
        });

        // The listeners and the first bottom-bar state are set before loadWord. loadWord needs
        // loadService to be registered already, because its first step is showCallback.
        bindClickListeners();
        refreshBottomBar();
        loadWord();

        // Completion and prepared events come back to this activity. onPrepared, not playAudio, is
        // where playback actually starts.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
    }

    /**
     * Redraws the bottom bar and collect icon from wordListMode, hasPreviousWord, hasNextWord,
     * collected and hideLike. It runs once in initData and again from every showWord. The
     * analytics view id names the action of the next tap: when collected is true, the icon shows
     * the collected image and the id is the cancel-collect event.
     */
    private void refreshBottomBar() {
        if (wordListMode) {
            mLayoutBottomBg.setVisibility(View.VISIBLE);
            mLayoutBottom.setVisibility(View.VISIBLE);
            // Grey background on the first word, blue otherwise. The button stays tappable, but
            // onLastWordClick ignores the tap when hasPreviousWord is false.
            mTextViewLastWord.setBackgroundResource(hasPreviousWord ? R.drawable.bg_circle_307bfe : R.drawable.bg_circle_cccccc);
            // On the last word the label switches to the finish text, and onNextWordClick then
            // closes the screen instead of loading.
            mTextViewNextWord.setText(hasNextWord ? "下一词" : "完成啦");
            if (collected) {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_取消收藏点击");
                mImageViewCollect.setImageResource(R.mipmap.ico_ielts_word_collect);
            } else {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_收藏点击");
                mImageViewCollect.setImageResource(R.mipmap.ico_ielts_word_uncollect);
            }
        } else {
            mLayoutBottomBg.setVisibility(View.GONE);
            mLayoutBottom.setVisibility(View.GONE);
            if (collected) {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_取消收藏点击");
                mImageViewCollect.setImageResource(R.mipmap.ico_ielts_word_collect);
            } else {
                SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_收藏点击");
                mImageViewCollect.setImageResource(R.mipmap.ico_ielts_word_uncollect);
            }

            // Only this branch looks at hideLike.
            if (hideLike) {
                mImageViewCollect.setVisibility(View.INVISIBLE);
            } else {
                mImageViewCollect.setVisibility(View.VISIBLE);
            }
        }
    }

    private void bindClickListeners() {
        mImageViewBack.setOnClickListener(view -> onBackClick(view));
        mLayoutUK.setOnClickListener(view -> onUkAudioClick(view));
        mLayoutUS.setOnClickListener(view -> onUsAudioClick(view));
        mTextViewLastWord.setOnClickListener(view -> onLastWordClick(view));
        mTextViewNextWord.setOnClickListener(view -> onNextWordClick(view));
        mImageViewCollect.setOnClickListener(view -> onCollectClick(view));
    }

    @Override
    public void onSubmitDone() {
        mImageViewCollect.setClickable(true);
    }

    @Override
    public void killMyself() {
        finish();
    }

    @Override
    public void onRequestDone() {
        collected = !collected;
        mImageViewCollect.setClickable(true);
        String toast;
        if (collected) {
            SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_取消收藏点击");
            mImageViewCollect.setImageResource(R.mipmap.ico_ielts_word_collect);
            toast = "收藏成功";
        } else {
            SensorsDataAPI.sharedInstance().setViewID(mImageViewCollect, "单词详情_收藏点击");
            mImageViewCollect.setImageResource(R.mipmap.ico_ielts_word_uncollect);
            toast = "取消收藏";
        }
        ToastUtils.showCenterToast(this, toast);
        // The preference flag is written only while it is not already true. Nothing in this class
        // clears it.
        if (!SharedPrefsKt.getBoolean(this, "ielts_words_collection_need_update")) {
            SharedPrefsKt.editPrefs(this, editor -> {
                editor.putBoolean("ielts_words_collection_need_update", true);
                return Unit.INSTANCE;
            });
        }
    }

    @SensorsDataInstrumented
    private void onCollectClick(View view) {
        collectWord(wordId);
        mImageViewCollect.setClickable(false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        onBackPressed();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onNextWordClick(View view) {
        if (hasNextWord) {
            loadNextWord();
        } else {
            view.setEnabled(false);
            if (TextUtils.isEmpty(date)){
                Intent intent = getIntent();
                Intent intent1=new Intent(this,IeltsWordsShareActivity.class);
                intent1.putExtra("bookId",bookId);
                intent1.putExtra("title",intent.getStringExtra("title"));
                intent1.putExtra("type0Title",intent.getStringExtra("type0Title"));
                intent1.putExtra("type1Title",intent.getStringExtra("type1Title"));
                intent1.putExtra("type0List",intent.getSerializableExtra("type0List"));
                intent1.putExtra("type1List",intent.getSerializableExtra("type1List"));
                intent1.putExtra("firstLevelChoice",intent.getStringExtra("firstLevelChoice"));
                intent1.putExtra("secondLevelChoice",intent.getStringExtra("secondLevelChoice"));
                intent1.putExtra("secondLevelIndex",intent.getIntExtra("secondLevelIndex",0));
                startActivity(intent1);
            }

            // The same result extras as onBackPressed, so the caller gets the final word and
            // collect state whichever way the screen closes.
            setResult(Activity.RESULT_OK, new Intent().putExtra("wordId", wordId).putExtra("isCollect",collected));
            finish();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onLastWordClick(View view) {
        if (hasPreviousWord) {
            loadPreviousWord();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUkAudioClick(View view) {
        if (mediaPlayer.isPlaying()) {
            stopAudio();
        }
        if (wordBean != null) {
            animationView = mAnimationViewUK;
            playAudio(wordBean.getAudioUrlUK());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onUsAudioClick(View view) {
        if (mediaPlayer.isPlaying()) {
            stopAudio();
        }
        if (wordBean != null) {
            animationView = mAnimationViewUS;
            playAudio(wordBean.getAudioUrlUS());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Shows the loading view, then asks the presenter. With wordListMode false, as initData leaves
     * it, this calls loadCurrentWord, whose reply arrives in showCurrentWord. In list mode the
     * step code 0 is sent, against 1 from loadPreviousWord and 2 from loadNextWord.
     */
    private void loadWord() {
        loadService.showCallback(LoadingCallback.class);
        if (wordListMode) {
            if (!TextUtils.isEmpty(date)) {
                mPresenter.reportWordAction(bookId, wordId, 0, date, wordType);
            } else {
                mPresenter.submitAnswer(bookId, wordId, 0, firstLevelChoice, secondLevelChoice);
            }
        } else {
            mPresenter.loadCurrentWord(wordId);
        }
    }

    /**
     * Disables the next button and shows a progress dialog. showWordDetail re-enables the button
     * and dismisses the dialog; onStepChanged also dismisses the dialog. The date decides between
     * reportWordAction and submitAnswer, as in loadWord.
     */
    private void loadNextWord() {
        mTextViewNextWord.setEnabled(false);
        ProgressDialogHelper.INSTANCE.showProgressDialogWithStyle(this, R.style.ProcessDialogStyleWithoutDim);
        if (!TextUtils.isEmpty(date)) {
            mPresenter.reportWordAction(bookId, wordId, 2, date, wordType);
        } else {
            mPresenter.submitAnswer(bookId, wordId, 2, firstLevelChoice, secondLevelChoice);
        }
    }

    /**
     * Mirrors loadNextWord with step code 1, and it disables the previous button instead.
     */
    private void loadPreviousWord() {
        mTextViewLastWord.setEnabled(false);
        ProgressDialogHelper.INSTANCE.showProgressDialogWithStyle(this, R.style.ProcessDialogStyleWithoutDim);
        if (!TextUtils.isEmpty(date)) {
            mPresenter.reportWordAction(bookId, wordId, 1, date, wordType);
        } else {
            mPresenter.submitAnswer(bookId, wordId, 1, firstLevelChoice, secondLevelChoice);
        }
    }

    @Override
    public void onLoadFailed() {
        loadService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showTest(IeltsTestBean ieltsTestBean) {
    }

    @Override
    public void showShare(IeltsShareBean ieltsShareBean) {
    }

    @Override
    public void showCurrentWord(IeltsWordDetailBean.CurrentWordBean currentWordBean2) {
        loadService.showSuccess();
        wordBean = currentWordBean2;
        collected = wordBean.isCollected();
        showWord(wordBean);
    }

    @Override
    public void showWordDetail(IeltsWordDetailNewBean ieltsWordDetailBean) {
        mTextViewLastWord.setEnabled(true);
        mTextViewNextWord.setEnabled(true);
        loadService.showSuccess();
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
        hasPreviousWord = !ieltsWordDetailBean.isFirstWord();
        hasNextWord = !ieltsWordDetailBean.isLastWord();
        collected = ieltsWordDetailBean.isCollected();
        wordBean = ieltsWordDetailBean.getWordInfo();
        wordId = wordBean.getWordId();
        showWord(wordBean);
    }

    @Override
    public void showShareResult(IeltsShareBean ieltsShareBean) {
    }

    @Override
    public void onCountdownEnd() {
    }

    @Override
    public void onStepChanged() {
        if (wordId == 0) {
            loadService.showCallback(ErrorCallback.class);
        }
        ProgressDialogHelper.INSTANCE.dismissProgressDialog();
    }

    @Override
    public void onReset() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoading() {
    }

    /**
     * Both containers are emptied before the sections are added, so moving to another word does
     * not stack the old rows. After the text is set, a simulated click on the preferred accent
     * starts playback. equalsIgnoreCase on the literal yields false for null or any other value,
     * so UK is the default.
     */
    private void showWord(IeltsWordDetailBean.CurrentWordBean wordBean) {
        refreshBottomBar();
        mTextViewWord.setText(wordBean.getWord());
        mTextViewSymbolUk.setText(wordBean.getPhoneticSymbolUK());
        mTextViewSymbolUs.setText(wordBean.getPhoneticSymbolUS());
        mLayoutDesc.removeAllViews();
        mLayoutWordLiju.removeAllViews();

        showDefinitions(wordBean);
        showCollocates(wordBean);
        showExamples(wordBean);
        showSynonyms(wordBean);
        showAntonyms(wordBean);

        if ("US".equalsIgnoreCase(wordBean.getFirstAudio())) {
            mLayoutUS.performClick();
        } else {
            mLayoutUK.performClick();
        }
    }

    /**
     * Adds one row per definition: the part of speech in Poppins medium and the Chinese definition
     * beside it. getDefinitions() must not be null, since size() is called on it; an empty list
     * hides the container.
     */
    private void showDefinitions(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getDefinitions().size() > 0) {
            for (int i = 0; i < wordBean.getDefinitions().size(); i++) {
                View view = LayoutInflater.from(this).inflate(R.layout.item_ielts_word_desc, null);
                TextView desc = view.findViewById(R.id.desc_desc);
                TextView word = view.findViewById(R.id.desc_chnese);
                desc.setText(wordBean.getDefinitions().get(i).getPos());
                TypefaceHelper.INSTANCE.applyFont(desc, Font.poppins_medium);

                word.setText(wordBean.getDefinitions().get(i).getChineseDefinition());
                mLayoutDesc.addView(view);
            }
        } else {
            mLayoutDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a titled section with one English/Chinese row per collocation, and adds nothing when
     * the list is empty. Example: with three collocations, only rows 0 and 1 keep their divider,
     * so no line follows the last row.
     */
    private void showCollocates(IeltsWordDetailBean.CurrentWordBean wordBean) {

        if (wordBean.getCollocate().size() > 0) {
            View sectionView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            ((TextView) sectionView.findViewById(R.id.desc_title)).setText("搭配");
            LinearLayout linearLayout = sectionView.findViewById(R.id.desc_desc);
            for (int i = 0; i < wordBean.getCollocate().size(); i++) {
                View rowView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_desc, null);
                TextView englishText = rowView.findViewById(R.id.desc_eng);
                TextView chineseText = rowView.findViewById(R.id.desc_chn);
                View divider = rowView.findViewById(R.id.desc_view);
                englishText.setText(wordBean.getCollocate().get(i).getEnglish());
                TypefaceHelper.INSTANCE.applyFont(englishText, Font.poppins_regular);
                chineseText.setText(wordBean.getCollocate().get(i).getChinese());
                if (i == wordBean.getCollocate().size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                linearLayout.addView(rowView);
            }
            mLayoutWordLiju.addView(sectionView);
        }
    }

    /**
     * Same layout as showCollocates. The English text passes through Html.fromHtml, so markup in
     * getEnglishMarked renders as styled text instead of showing as tags.
     */
    private void showExamples(IeltsWordDetailBean.CurrentWordBean wordBean) {

        if (wordBean.getExampleSents().size() > 0) {
            View sectionView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            ((TextView) sectionView.findViewById(R.id.desc_title)).setText("例句");
            LinearLayout linearLayout = sectionView.findViewById(R.id.desc_desc);
            for (int i = 0; i < wordBean.getExampleSents().size(); i++) {
                View rowView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_desc, null);
                TextView englishText = rowView.findViewById(R.id.desc_eng);
                TextView chineseText = rowView.findViewById(R.id.desc_chn);
                View divider = rowView.findViewById(R.id.desc_view);
                englishText.setText(Html.fromHtml(wordBean.getExampleSents().get(i).getEnglishMarked()));
                TypefaceHelper.INSTANCE.applyFont(englishText, Font.poppins_regular);
                chineseText.setText(wordBean.getExampleSents().get(i).getChinese());
                if (i == wordBean.getExampleSents().size() - 1) {
                    divider.setVisibility(View.GONE);
                }
                linearLayout.addView(rowView);
            }
            mLayoutWordLiju.addView(sectionView);
        }
    }

    /**
     * All synonyms are joined into a single text row, each followed by the same run of spaces as a
     * separator, the last one included. Example: "big" and "large" give "big", spaces, "large",
     * spaces. An empty list adds no section.
     */
    private void showSynonyms(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getSynonyms().size() > 0) {
            View sectionView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            ((TextView) sectionView.findViewById(R.id.desc_title)).setText("同义词");
            LinearLayout linearLayout = sectionView.findViewById(R.id.desc_desc);
            View rowView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_text, null);
            TextView wordsText = rowView.findViewById(R.id.desc_text);
            String joinedWords = "";
            for (int i = 0; i < wordBean.getSynonyms().size(); i++) {
                joinedWords = joinedWords + wordBean.getSynonyms().get(i).getWord() + "       ";
            }
            wordsText.setText(joinedWords);
            TypefaceHelper.INSTANCE.applyFont(wordsText, Font.poppins_regular);
            linearLayout.addView(rowView);
            mLayoutWordLiju.addView(sectionView);
        }
    }

    /**
     * Same as showSynonyms, but built from the antonym list under its own title.
     */
    private void showAntonyms(IeltsWordDetailBean.CurrentWordBean wordBean) {
        if (wordBean.getAntonyms().size() > 0) {
            View sectionView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_desc2, null);
            ((TextView) sectionView.findViewById(R.id.desc_title)).setText("反义词");
            LinearLayout linearLayout = sectionView.findViewById(R.id.desc_desc);
            View rowView = LayoutInflater.from(mLayoutWordLiju.getContext()).inflate(R.layout.item_ielts_word_liju_text, null);
            TextView wordsText = rowView.findViewById(R.id.desc_text);
            String joinedWords = "";
            for (int i = 0; i < wordBean.getAntonyms().size(); i++) {
                joinedWords = joinedWords + wordBean.getAntonyms().get(i). getWord() + "       ";
            }
            wordsText.setText(joinedWords);
            TypefaceHelper.INSTANCE.applyFont(wordsText, Font.poppins_regular);
            linearLayout.addView(rowView);
            mLayoutWordLiju.addView(sectionView);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAudio();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(Activity.RESULT_OK, new Intent().putExtra("wordId", wordId).putExtra("isCollect",collected));
        super.onBackPressed();
    }

    /**
     * reset returns the player to its idle state, so setDataSource is allowed even after an
     * earlier clip. prepareAsync returns at once, and onPrepared starts playback. An IOException
     * is only printed, and nothing plays.
     */
    public void playAudio(String url) {
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * stop() (only while playing: an idle or still-preparing player refuses it) then reset()
     * leaves the player ready for the next playAudio. It also restores the speaker icon and
     * releases audio focus. It runs on pause and on completion, so audio never continues after
     * the screen leaves the foreground.
     */
    public void stopAudio() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.reset();
        }
        resetSymbolIcon();
        abandonAudioFocus();
    }

    /**
     * Replaces the Lottie animation with the static speaker icon and clears animationView, so a
     * later stopAudio leaves this view alone.
     */
    public void resetSymbolIcon() {
        if (animationView != null) {
            animationView.setImageResource(R.mipmap.ico_ielts_word_symbol);
            animationView = null;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stopAudio();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mediaPlayer != null) {
            mediaPlayer.start();
            startSpeakingAnimation();
        }
        requestAudioFocus(provideActivity());
    }

    /**
     * Loads the speaker animation asset and loops it until resetSymbolIcon replaces it with the
     * static icon.
     */
    public void startSpeakingAnimation() {
        if (animationView != null) {
            animationView.setAnimation("speakingtraining/speaking_training_analyse_speaker_active.json");
            animationView.loop(true);
            animationView.playAnimation();
        }
    }

    /**
     * The AudioManager is looked up once and cached. Any exception from the lookup or the request
     * is printed, and playback carries on.
     */
    private void requestAudioFocus(Context context) {
        try {
            if (audioManager == null) {
                audioManager = (AudioManager) context.getSystemService(AUDIO_SERVICE);
            }
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until requestAudioFocus has cached audioManager.
     */
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
        }
    }

    /**
     * Permanent or transient focus loss stops a playing clip. Gain and the duck request are
     * ignored, so the clip keeps playing when another app only asks to duck.
     */
    private void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                if (mediaPlayer.isPlaying()) {
                    stopAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                if (mediaPlayer.isPlaying()) {
                    stopAudio();
                }
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
        }
    }

    @Override
    public Activity provideActivity() {
        return this;
    }

    /**
     * Forwards to the presenter. The reply comes through onRequestDone or onSubmitDone, and both
     * of them re-enable the icon.
     */
    private void collectWord(int wordId) {
        mPresenter.markWordLearned(wordId);
    }
}
