/*
 * Shows one IELTS speaking mock-test report in a tab of the hosting IeltsReportActivity, or a
 * placeholder card when no report can be shown. initData reads the state and report id from the
 * activity, creates the shared MediaPlayer and calls refreshState, which either shows a
 * placeholder or asks the presenter to load the report; the presenter answers through showReport
 * or onRequestDone. showReport stores the report, and updateDescription plus bindReport fill every
 * section in the current language, rebinding all of it whenever the banner toggle flips the
 * english flag. All audio rows share one MediaPlayer and the animationView field, so each row
 * click stops current playback before starting new audio, and tab selection, pause and completion
 * stop it too.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerIeltsReportFComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsReportFModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsReportContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsReportProBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsReportFPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReportFluExcAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReportFluImpAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReportGramAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReportLOPAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsReportPronAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements View2 so the presenter can hand back the report or a failure, TabLifecycle so the
 * host activity can push tab events, and the MediaPlayer prepared and completion listeners so
 * playback callbacks arrive here.
 */
public class IeltsReportFFragment extends BaseFragment<IeltsReportFPresenter> implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, IeltsReportContract.View2, IeltsReportActivity.TabLifecycle {

    @BindView(R.id.tv_score)
    TextView mTextViewTotalScore;
    @BindView(R.id.tv_card_report_title)
    TextView mTvReportTitle;
    @BindView(R.id.tv_card_report_desc)
    TextView mTvReportDesc;
    @BindView(R.id.tv_card_information_title) //基本信息
            TextView mTvInformationTitle;
    @BindView(R.id.tv_card_information_name) //姓名
            TextView mTvInformationName;
    @BindView(R.id.tv_card_information_name_desc) //姓名desc
            TextView mTvInformationNameDesc;
    @BindView(R.id.tv_card_information_number) //test number
            TextView mTvInformationNumber;
    @BindView(R.id.tv_card_information_number_desc)
    TextView mTvInformationNumberDesc;
    @BindView(R.id.tv_card_information_language) //母语
            TextView mTvInformationLanguage;
    @BindView(R.id.tv_card_information_language_desc)
    TextView mTvInformationLanguageDesc;
    @BindView(R.id.tv_card_lexical_title) //词汇
            TextView mTvLexicalTitle;
    @BindView(R.id.tv_card_lexical_desc) //总点评
            TextView mTvLexicalDesc;
    @BindView(R.id.tv_card_lexical_uncommon_title) //个别用词出乎意料
            TextView mTvLexicalUncommonTitle;
    @BindView(R.id.tv_card_lexical_uncommon_desc) //个别用词出乎意料
            TextView mTvLexicalUncommonDesc;
    @BindView(R.id.tv_card_lexical_higher_title) //表达了更高级的思想
            TextView mTvLexicalHigherTitle;
    @BindView(R.id.tv_card_lexical_higher_desc) //表达了更高级的思想
            TextView mTvLexicalHigherDesc;
    @BindView(R.id.tv_card_lexical_academic_title) //学术词汇
            TextView mTvLexicalAcademicTitle;
    @BindView(R.id.tv_card_lexical_academic_desc) //词汇详情
            TextView mTvLexicalAcademicDesc;
    @BindView(R.id.tv_card_lexical_idioms_title)
    TextView mTvLexicalIdiomsTitle;
    @BindView(R.id.tv_card_lexical_idioms_desc) //词汇详情
            TextView mTvLexicalIdiomsDesc;
    @BindView(R.id.ll_card_lexical_uncommon)
    LinearLayout mLlLexicalUncommon;
    @BindView(R.id.ll_card_lexical_higher)
    LinearLayout mLlLexicalHigher;
    @BindView(R.id.ll_card_lexical_academic)
    LinearLayout mLlLexicalAcademic;
    @BindView(R.id.ll_card_lexical_idioms)
    LinearLayout mLlLexicalIdioms;
    @BindView(R.id.tv_card_opinions_title) //表达更高级的思想
            TextView mTvOpinionsTitle;
    @BindView(R.id.tv_card_opinions_desc) //表达更高级的思想 点评
            TextView mTvOpinionsDesc;
    @BindView(R.id.ll_card_opinions_rv)
    LinearLayout mLlOpinionsRv;
    @BindView(R.id.rv_card_opinions_rv)
    RecyclerView mRvOpinionsRv;
    @BindView(R.id.tv_card_pronounciation_title) //发音
            TextView mTvPronounciationTitle;
    @BindView(R.id.tv_card_pronounciation_desc) //发音点评
            TextView mTvPronounciationDesc;
    @BindView(R.id.rv_card_pronounciation_rv) //错词
            RecyclerView mRecyclerViewPron;

    @BindView(R.id.iv_tuya)
    ImageView mImageViewTuYa;
    @BindView(R.id.card_tuya)
    LinearLayout mCardViewTuYa;
    /**
     * The span lookup reads this list by adapter position, so it must hold the same items in the
     * same order as the pronunciation adapter's data.
     */
    ArrayList<IeltsReportProBean> pronWords;
    @BindView(R.id.progress_pronunciation)
    ContentLoadingProgressBar mPbPronunciation;
    @BindView(R.id.progress_vocabulary)
    ContentLoadingProgressBar mPbVocabulary;
    @BindView(R.id.progress_fluency)
    ContentLoadingProgressBar mPbFluency;
    @BindView(R.id.progress_grammar)
    ContentLoadingProgressBar mPbGrammar;

    /**
     * Copied from the host activity in initData; refreshState branches on it.
     */
    int reportState = 0;
    LoadService loadService;
    /**
     * Chooses the English getters when true and the CN getters when false; the grammar and
     * fluency-improve adapters get the value as it stands when they are built, so a toggle only
     * reaches them through a full rebind.
     */
    boolean english = true;
    /**
     * Kept so updateDescription can rebind the whole report after a language toggle without a new
     * request.
     */
    IeltsReportBean report;
    /**
     * Lottie icon of the row whose audio is playing, or null when standard pronunciation plays;
     * onPrepared animates it and stopAudio restores its static image.
     */
    LottieAnimationView animationView;
    String reportId;
    /**
     * One player shared by every audio row; created in initData and released and nulled in
     * onDestroyView.
     */
    MediaPlayer mediaPlayer;
    IeltsReportPronAdapter pronAdapter;
    @BindView(R.id.card_empt)
    CardView mCardViewEmpt;
    @BindView(R.id.bt_empt_button)
    Button mButtonEmpt;
    @BindView(R.id.tv_empt_mess)
    TextView mTextViewEmpt;
    @BindView(R.id.v_prounciation_line)
    View mVProunciationLine;
    @BindView(R.id.v_lexicalresources_line)
    View mVLexicalresourcesLine;
    @BindView(R.id.v_grammatical_line)
    View mVGrammaticalLine;
    @BindView(R.id.v_fluency_line)
    View mVFluencyLine;
    @BindView(R.id.tv_card_grammatical_title)
    TextView mTvGrammaticalTitle;
    @BindView(R.id.tv_card_grammatical_desc)
    TextView mTvGrammaticalDesc;
    @BindView(R.id.rv_card_grammatical_rv)
    RecyclerView mRvGrammaticalRv;
    @BindView(R.id.tv_card_fluency_title)
    TextView mTvFluencyTitle;
    @BindView(R.id.tv_card_fluency_desc)
    TextView mTvFluencyDesc;
    @BindView(R.id.rv_card_fluency_rv)
    RecyclerView mRvFluencyRv;
    @BindView(R.id.tv_fluency_time)
    TextView mTvTime;
    @BindView(R.id.tv_card_fluency_excellent_title)
    TextView mTvFluencyExcellentTitle;
    @BindView(R.id.ll_card_fluency_excellent)
    LinearLayout mLlFluencyExcellent;
    @BindView(R.id.rv_card_fluency_excellent_rv)
    RecyclerView mRvFluencyExcellentRv;
    @BindView(R.id.sv_ielts_report)
    ScrollView mScrollView;
    @BindView(R.id.tv_card_evaluate_title)
    TextView mTvEvaluateTitle;
    @BindView(R.id.tv_card_evaluate_desc)
    TextView mTvEvaluateDesc;

    /**
     * Fills the header score and the four progress bars, then the comments in the language picked
     * by english, then each section. It runs on every updateDescription call, so each toggle
     * rebuilds all adapters from the same report.
     */
    private void bindReport(IeltsReportBean report) {

        mTextViewTotalScore.setText(report.getScore());


        // Each band score string goes through scoreToProgress, so a pronunciation score of "7"
        // sets the bar to 77.
        mPbPronunciation.setProgress(scoreToProgress(report.getPron().getPronScore()));
        mPbVocabulary.setProgress(scoreToProgress(report.getVocabulary().getVocabularyScore()));
        mPbGrammar.setProgress(scoreToProgress(report.getGrammer().getGrammerScore()));
        mPbFluency.setProgress(scoreToProgress(report.getFluency().getFluencyScore()));


        mTvInformationName.setText(report.getUserName());
        mTvInformationNumber.setText(report.getExamTimes());

        if (english) {
            mTvEvaluateDesc.setText(report.getSummary());
            mTvPronounciationDesc.setText(report.getPron().getPronComment());
            mTvLexicalDesc.setText(report.getVocabulary().getVocabularyComment());
            mTvGrammaticalDesc.setText(report.getGrammer().getGrammerComment());
            mTvFluencyDesc.setText(report.getFluency().getFluencyComment());


        } else {
            mTvEvaluateDesc.setText(report.getSummaryCN());
            mTvPronounciationDesc.setText(report.getPron().getPronCommentCN());
            mTvLexicalDesc.setText(report.getVocabulary().getVocabularyCommentCN());
            mTvGrammaticalDesc.setText(report.getGrammer().getGrammerCommentCN());
            mTvFluencyDesc.setText(report.getFluency().getFluencyCommentCN());
        }
        // Each section method returns early on its own missing data, so a null list in one section
        // does not stop the later sections from binding.
        bindPronunciation(report);
        bindVocabulary(report);
        bindGrammar(report);
        bindFluency(report);
    }


    /**
     * Builds the wrong-word grid, where each cell can replay the standard audio or the user's own
     * recording.
     */
    private void bindPronunciation(IeltsReportBean report) {

        ArrayList<IeltsReportBean.PronBean.WrongWordsBean> wrongWordsList = report.getPron().getWrongWords();

        // A null list leaves the section's views as they were; only an empty list hides the
        // divider and the grid.
        if (wrongWordsList == null) return;
        if (wrongWordsList.size() == 0) {
            mVProunciationLine.setVisibility(View.GONE);
            mRecyclerViewPron.setVisibility(View.GONE);
            return;
        }
        // Sorts the report's own list in place, shortest text first, so short words sit together
        // and pair up in rows before the long full-row ones.
        Collections.sort(wrongWordsList, new WrongWordComparator());

        pronWords = new ArrayList<>();

        // long words take a full row, short ones half of it
        for (int i = 0; i < wrongWordsList.size(); i++) {
            IeltsReportBean.PronBean.WrongWordsBean firstUnit = wrongWordsList.get(i);
            // Twelve characters is the cut-off: "because" (7) gets 2 of the grid's 4 spans so two
            // fit per row, while "pronunciation" (13) gets all 4.
            if (firstUnit.getText().length() <= 12) {
                pronWords.add(new IeltsReportProBean(1, 2, firstUnit.getText(),
                        firstUnit.getUserPronAudioUrl(), firstUnit.getUserPronAudioTime(), firstUnit.getStandardPron(), firstUnit.getStandardPronAudioUrl()));
            } else {
                pronWords.add(new IeltsReportProBean(1, 4, firstUnit.getText(),
                        firstUnit.getUserPronAudioUrl(), firstUnit.getUserPronAudioTime(), firstUnit.getStandardPron(), firstUnit.getStandardPronAudioUrl()));
            }
        }

        pronAdapter = new IeltsReportPronAdapter(pronWords, report.getProfilePicUrl());

        // Four spans per row; vertical scrolling is disabled so the outer ScrollView does the
        // scrolling instead of the grid.
        final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        mRecyclerViewPron.setLayoutManager(manager);


        // Position i indexes pronWords directly, which lines up with the adapter because the
        // adapter was built from that same list.
        pronAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return pronWords.get(i).getSpanSize();
            }
        });
        mRecyclerViewPron.setAdapter(pronAdapter);

        pronAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int i) {
                switch (view.getId()) {

                    // Standard pronunciation clears animationView, so onPrepared has no row icon
                    // to animate.
                    case R.id.rl_pron_words:
                        if (mediaPlayer.isPlaying()) {
                            stopAudio();
                        }
                        animationView = null;
                        IeltsReportProBean data1 = (IeltsReportProBean) adapter.getData().get(i);

                        playAudio(data1.getStandardPronAudioUrl());

                        break;
                    // The user's recording animates the iv_pron_ai found inside the clicked child
                    // view, which stopAudio later resets.
                    case R.id.rl_pron_words_answer:
                        if (mediaPlayer.isPlaying()) {
                            stopAudio();
                        }
                        animationView = (LottieAnimationView) view.findViewById(R.id.iv_pron_ai);
                        IeltsReportProBean data2 = (IeltsReportProBean) adapter.getData().get(i);
                        playAudio(data2.getUserPronAudioUrl());
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * Fills the four vocabulary word blocks and the synonym list. If any of the five lists is null
     * the method returns before changing any visibility.
     */
    private void bindVocabulary(IeltsReportBean report) {

        ArrayList<String> uncommonWords = report.getVocabulary().getUncommonWords();
        ArrayList<String> highLevelWords = report.getVocabulary().getHighLevelWords();
        ArrayList<String> academicWords = report.getVocabulary().getAcademicWords();
        ArrayList<String> idiomsList = report.getVocabulary().getIdioms();

        ArrayList<IeltsReportBean.VocabularyBean.SynanymWordBean> synanymWordBeanList = report.getVocabulary().getSynanymWord();

        if (uncommonWords == null) return;
        if (highLevelWords == null) return;
        if (academicWords == null) return;
        if (idiomsList == null) return;
        if (synanymWordBeanList == null) return;

        // The divider is hidden only when all four word lists are empty; the synonym list does not
        // count toward this.
        if (uncommonWords.size() == 0 && highLevelWords.size() == 0 && academicWords.size() == 0 && idiomsList.size() == 0) {
            mVLexicalresourcesLine.setVisibility(View.GONE);
        }


        // Each block is hidden when its list is empty, otherwise its words are shown joined, for
        // example "robust; notion".
        if (uncommonWords.size() == 0) {
            mLlLexicalUncommon.setVisibility(View.GONE);
        } else {
            mTvLexicalUncommonDesc.setText(joinWords(uncommonWords));
        }

        if (highLevelWords.size() == 0) {
            mLlLexicalHigher.setVisibility(View.GONE);
        } else {
            mTvLexicalHigherDesc.setText(joinWords(highLevelWords));
        }

        if (academicWords.size() == 0) {
            mLlLexicalAcademic.setVisibility(View.GONE);
        } else {
            mTvLexicalAcademicDesc.setText(joinWords(academicWords));
        }

        if (idiomsList.size() == 0) {
            mLlLexicalIdioms.setVisibility(View.GONE);
        } else {
            mTvLexicalIdiomsDesc.setText(joinWords(idiomsList));
        }

        // An empty synonym list hides the opinions title, comment and list together, and the
        // return ends the method there.
        if (synanymWordBeanList.size() == 0) {
            mTvOpinionsTitle.setVisibility(View.GONE);
            mTvOpinionsDesc.setVisibility(View.GONE);
            mLlOpinionsRv.setVisibility(View.GONE);

            return;
        } else {
            if (english) {
                mTvOpinionsDesc.setText(report.getVocabulary().getSynanymComment());
            } else {
                mTvOpinionsDesc.setText(report.getVocabulary().getSynonymCommentCN());
            }

            // A new adapter is created on every bind, so a rebind after a toggle replaces the
            // previous one.
            IeltsReportLOPAdapter adapter = new IeltsReportLOPAdapter(synanymWordBeanList);
            mRvOpinionsRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            mRvOpinionsRv.setAdapter(adapter);
        }
    }

    /**
     * Lists grammar mistakes; the adapter receives the english flag and chooses the language of
     * its own rows.
     */
    private void bindGrammar(IeltsReportBean report) {


        ArrayList<IeltsReportBean.GrammerBean.MistakesBean> mistakesList = report.getGrammer().getMistakes();
        // A null list leaves the section untouched; an empty one hides the divider and list.
        if (mistakesList == null) return;
        if (mistakesList.size() == 0) {


            mVGrammaticalLine.setVisibility(View.GONE);

            mRvGrammaticalRv.setVisibility(View.GONE);


            return;
        } else {

            mRvGrammaticalRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            IeltsReportGramAdapter adapter = new IeltsReportGramAdapter(english, mistakesList, report.getProfilePicUrl());
            mRvGrammaticalRv.setAdapter(adapter);


            // A whole-row click plays the user's grammar recording and animates the iv_pron_ai
            // icon inside that row.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    if (mediaPlayer.isPlaying()) {
                        stopAudio();
                    }
                    animationView = (LottieAnimationView) view.findViewById(R.id.iv_pron_ai);
                    IeltsReportBean.GrammerBean.MistakesBean data = (IeltsReportBean.GrammerBean.MistakesBean) adapter.getData().get(i);
                    playAudio(data.getUserGrammerAudioUrl());
                }
            });
        }
    }

    /**
     * The end time is set before the null checks, so it shows even when the sentence lists are
     * missing.
     */
    private void bindFluency(IeltsReportBean report) {
        mTvTime.setText(report.getEndTime());

        ArrayList<IeltsReportBean.FluencyBean.ExcellentSentencesBean> excellent = report.getFluency().getExcellentSentences();
        ArrayList<IeltsReportBean.FluencyBean.ImproveSentencesBean> improve = report.getFluency().getImproveSentences();


        // If either sentence list is null, neither the divider nor either list is changed.
        if (excellent == null) return;
        if (improve == null) return;


        if (excellent != null) {
            // The divider is hidden only when both the excellent and the improve lists are empty.
            if (excellent.size() == 0 && improve.size() == 0) {
                mVFluencyLine.setVisibility(View.GONE);
            }
        }


        // An empty excellent list hides its whole block, title included; the improve list below is
        // handled on its own.
        if (excellent.size() == 0) {
            mLlFluencyExcellent.setVisibility(View.GONE);
        } else {
            mRvFluencyExcellentRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });

            IeltsReportFluExcAdapter excAdapter = new IeltsReportFluExcAdapter(excellent, report.getProfilePicUrl());
            mRvFluencyExcellentRv.setAdapter(excAdapter);


            // Plays the sentence recording of the clicked row and animates that row's icon.
            excAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                    if (mediaPlayer.isPlaying()) {
                        stopAudio();
                    }
                    animationView = (LottieAnimationView) view.findViewById(R.id.iv_pron_ai);
                    final IeltsReportBean.FluencyBean.ExcellentSentencesBean data = (IeltsReportBean.FluencyBean.ExcellentSentencesBean) adapter.getData().get(i);

                    playAudio(data.getSentenceUrl());

                }
            });
        }


        // An empty improve list hides only its RecyclerView; the return just ends the method.
        if (improve.size() == 0) {

            mRvFluencyRv.setVisibility(View.GONE);
            return;

        } else {
            mRvFluencyRv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });


            // Like the grammar adapter, it gets the english flag at build time to choose the row
            // language.
            IeltsReportFluImpAdapter impAdapter = new IeltsReportFluImpAdapter(english, improve, report.getProfilePicUrl());
            mRvFluencyRv.setAdapter(impAdapter);

            // Same playback pattern as the other rows: stop what is playing, record the row icon,
            // then play the sentence URL.
            impAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int i) {

                    if (mediaPlayer.isPlaying()) {
                        stopAudio();
                    }
                    animationView = (LottieAnimationView) view.findViewById(R.id.iv_pron_ai);
                    IeltsReportBean.FluencyBean.ImproveSentencesBean data = (IeltsReportBean.FluencyBean.ImproveSentencesBean) adapter.getData().get(i);
                    playAudio(data.getSentenceUrl());

                }
            });
        }

    }


    /**
     * Each placeholder calls showSuccess first to drop LoadSir's loading layout, then hides the
     * report and banner and shows the empty card with its own message.
     */
    private void showNotApplied() {
        loadService.showSuccess();
        mScrollView.setVisibility(View.GONE);
        mCardViewTuYa.setVisibility(View.GONE);
        mCardViewEmpt.setVisibility(View.VISIBLE);
        mTextViewEmpt.setText("尚未申请生成雅思模考报告");
        mButtonEmpt.setVisibility(View.VISIBLE);
        // The click is forwarded to the host activity's markReportRead; the cast requires the host
        // to be IeltsReportActivity.
        mButtonEmpt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((IeltsReportActivity) getActivity()).markReportRead();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    /**
     * No button is shown here, since there is nothing for the user to do.
     */
    private void showGenerating() {
        loadService.showSuccess();
        mScrollView.setVisibility(View.GONE);
        mCardViewTuYa.setVisibility(View.GONE);
        mCardViewEmpt.setVisibility(View.VISIBLE);
        mTextViewEmpt.setText("雅思模考报告生成中...");
        mButtonEmpt.setVisibility(View.GONE);
    }


    /**
     * Placeholder with a button that leads to the purchase screen.
     */
    private void showNotPurchased() {
        loadService.showSuccess();
        mScrollView.setVisibility(View.GONE);
        mCardViewTuYa.setVisibility(View.GONE);
        mCardViewEmpt.setVisibility(View.VISIBLE);
        mTextViewEmpt.setText("尚未购买雅思模考报告服务");
        mButtonEmpt.setVisibility(View.VISIBLE);
        mButtonEmpt.setText("购买雅思模考报告");
        mButtonEmpt.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The "from" extra is 2, and the purchase screen is started through the activity's
                // startActivityForResult with request code 24577, so its result goes to the
                // activity rather than to this fragment.
                Intent intent = new Intent(getActivity(), BuyIeltsServiceActivity.class);
                intent.putExtra("from", 2);
                ((IeltsReportActivity) getActivity()).startActivityForResult(intent, 24577);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }


    /**
     * Hides the report, banner and empty card and asks the presenter for the report. The loading
     * layout set by refreshState stays until showReport or onRequestDone replaces it.
     */
    private void showDefaultState() {

        mScrollView.setVisibility(View.GONE);
        mCardViewTuYa.setVisibility(View.GONE);
        mCardViewEmpt.setVisibility(View.GONE);
        mPresenter.loadReport(reportId);

    }

    /**
     * Applies the Poppins medium typeface to the score and every section title; showReport calls
     * it each time a report arrives.
     */
    private void setTitleFonts() {
        TypefaceHelper.INSTANCE.applyFont(mTextViewTotalScore, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvReportTitle, Font.poppins_medium);

        TypefaceHelper.INSTANCE.applyFont(mTvInformationTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvEvaluateTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvPronounciationTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvLexicalTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvLexicalUncommonTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvLexicalHigherTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvLexicalAcademicTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvLexicalIdiomsTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvOpinionsTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvGrammaticalTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvFluencyTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvFluencyExcellentTitle, Font.poppins_medium);

    }


    /**
     * Sets the banner image and intro text for the current language, then rebinds the whole
     * report. It reads the report field, so it runs only after showReport has stored one.
     */
    private void updateDescription() {

        if (english) {
            mImageViewTuYa.setImageResource(R.mipmap.ico_report_en);
            mTvReportDesc.setText("This report is required for applicants planning to take IELTS speaking test. It is a standardized mock test to measure the speaking skill of non-native speakers wishing to enroll in English speaking institutions abroad.You will have the opportunity to time yourself as you take each section of the mock test, so you can prepare yourself for the real test . Note: This form does not replace an official IELTS report");

        } else {
            mImageViewTuYa.setImageResource(R.mipmap.ico_report_ch);
            mTvReportDesc.setText("模考报告是雅思口语备考者的必备指南。对于计划参加国外英语口语机构考试的考生而言，此规范化的模考形式可以检测出母语为非英语使用者的英语能力。在模考答题时，你可以通过计时来把控时间，为日后参加正式考试做好准备。\n" +
                    "备注：此报告无法替代官方的雅思报告");

        }
        bindReport(report);
    }


    // maps a band score (0-9) to a progress value (0-100)
    public int scoreToProgress(String score) {
        // Divides by the top band of 9 and scales to 100, truncating the result: "6.5" gives 72.22
        // and shows 72. A null score gives 0.
        if (score != null) {
            Double percent = Double.valueOf(score) / 9 * 100;
            return (int) (percent.doubleValue());
        } else {
            return 0;
        }

    }

    /**
     * Inflates the layout and registers it with LoadSir, returning LoadSir's wrapper so the
     * loading and error callbacks can cover the content; a reload from those views runs
     * refreshState again.
     */
    @Nullable
    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.fragment_ielts_report, container, false);
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {
            @Override
            public void onReload(View v) {
                refreshState();
            }
        });
        return loadService.getLoadLayout();
    }

    // orders wrong words by text length, shortest first
    class WrongWordComparator implements Comparator {
        /**
         * Raw Comparator, so each argument is cast to WrongWordsBean. It returns the difference in
         * text length: lengths 5 and 3 give 2, so the shorter word sorts first. Equal lengths give
         * 0, and Collections.sort is stable, so their order from the server is kept.
         */
        public int compare(Object object1, Object object2) {
            IeltsReportBean.PronBean.WrongWordsBean b1 = (IeltsReportBean.PronBean.WrongWordsBean) object1;
            IeltsReportBean.PronBean.WrongWordsBean b2 = (IeltsReportBean.PronBean.WrongWordsBean) object2;
            return b1.getText().length() - b2.getText().length();
        }
    }

    /**
     * Joins with "; " and no separator before the first item: ["a", "b", "c"] becomes "a; b; c",
     * and an empty list gives "".
     */
    public String joinWords(ArrayList<String> list) {
        String result = "";
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                result = result + list.get(i);
            } else {
                result = result + "; " + list.get(i);
            }
        }

        return result;
    }

    /**
     * Checks that the intent is not null, then starts the activity through ArmsUtils.
     */
    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    /**
     * Reads the state and report id from the host activity and registers for its tab events. The
     * player and its completion listener must exist before refreshState, because any path that
     * shows the report binds rows whose clicks use the player. The prepared listener is attached
     * in playAudio instead.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {


        reportState = ((IeltsReportActivity) getActivity()).getReportType();
        reportId = ((IeltsReportActivity) getActivity()).getReportId();

        ((IeltsReportActivity) getActivity()).addTabListener(this);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);

        refreshState();

    }


    /**
     * Puts back the static speaker image on the given row icon; a null icon, as for standard
     * pronunciation, is ignored.
     */
    public void showStopIcon(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.setImageResource(R.mipmap.ico_report_voide);
        }
    }

    /**
     * Builds the Dagger component with a module holding this view and injects mPresenter, which
     * showDefaultState then uses to load the report.
     */
    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerIeltsReportFComponent.builder().appComponent(appComponent).ieltsReportFModule(new IeltsReportFModule(this)).build().inject(this);
    }

    /**
     * Always clears the loading layout. The rest runs only while the ButterKnife views are bound:
     * it passes exam times, summary and end time to the activity, shows the report and banner, and
     * stores the report before updateDescription, because that method reads the field.
     */
    @Override
    public void showReport(IeltsReportBean report) {
        loadService.showSuccess();
        if (mScrollView != null) {
            ((IeltsReportActivity) getActivity()).setReportInfo(report.getExamTimes(), report.getSummary(), report.getEndTime());
            ((IeltsReportActivity) getActivity()).updateShareVisibility();
            mCardViewEmpt.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mCardViewTuYa.setVisibility(View.VISIBLE);
            this.report = report;
            setTitleFonts();
            updateDescription();
            setupToggle(this.report);
        }
    }

    @Override
    public void setData(@Nullable Object data) {
    }

    /**
     * Loads the sound Lottie animation from assets and loops it until stopAudio replaces it with
     * the static image.
     */
    public void playSoundIcon(LottieAnimationView lottieAnimationView) {
        if (lottieAnimationView != null) {
            lottieAnimationView.setAnimation("playvido/soundplay.json");
            lottieAnimationView.loop(true);
            lottieAnimationView.playAnimation();
        }
    }

    // tapping the banner switches the report between English and Chinese
    public void setupToggle(IeltsReportBean report) {
        // Each tap flips english and rebinds everything through updateDescription; each showReport
        // installs a new listener in place of the old one.
        mImageViewTuYa.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                english = !english;
                updateDescription();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    public void playAudio(String audioUrl) {
        // reset puts the player back to idle so setDataSource is accepted after earlier playback.
        // prepareAsync returns at once, and playback starts later in onPrepared. An IOException
        // from setDataSource is only printed, so nothing plays.
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void killMyself() {
    }

    @Override
    public void onRequestDone() {
        loadService.showCallback(ErrorCallback.class);
        if (mScrollView != null) {
            mScrollView.setVisibility(View.GONE);
            mCardViewTuYa.setVisibility(View.GONE);
            mCardViewEmpt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabPause() {
        if (mCardViewEmpt != null) {
            showGenerating();
            if (getUserVisibleHint()) {
                ArmsUtils.makeText(getActivity(), "模考报告开始生成，请稍候");
            }
        }
    }

    @Override
    public void onTabSelected() {
        stopAudio();
    }

    @Override
    public void onTabResume() {
        if (mCardViewEmpt != null) {
            showNotPurchased();
        }
    }

    // 1: not applied, 2: generating, 3: not purchased, 0 or 4: load the report
    public void refreshState() {
        // The loading layout is shown first; the placeholders replace it at once, while the
        // default path leaves it until the presenter answers. A value such as 5 matches no inner
        // branch, so only the loading layout remains.
        loadService.showCallback(LoadingCallback.class);
        if (reportState != 0 && reportState != 4) {
            if (reportState == 1) {
                showNotApplied();
            } else if (reportState == 2) {
                showGenerating();
            } else if (reportState == 3) {
                showNotPurchased();
            }
        } else {
            showDefaultState();
        }
    }

    public void stopAudio() {
        // Resets the icon of the row now held in animationView, then stops and resets the player
        // to idle ready for the next playAudio. The null check covers calls after onDestroyView
        // has released the player.
        showStopIcon(animationView);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.reset();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        stopAudio();
    }

    @Override
    public void onPause() {
        // Leaving the screen stops playback and resets the row icon.
        super.onPause();
        stopAudio();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // initData creates a new player when the view is rebuilt, so this one is released here.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        playSoundIcon(animationView);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }
}
