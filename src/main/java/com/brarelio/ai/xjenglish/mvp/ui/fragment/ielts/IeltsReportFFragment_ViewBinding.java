/*
 * Fills the view fields of an IeltsReportFFragment from a source view hierarchy and later releases
 * them, following ButterKnife's Unbinder contract. The constructor looks up every view by resource
 * id in one pass and writes it straight into the fragment's fields, so the fragment can use those
 * fields only after this object has been built. unbind reverses that work by nulling the same
 * fields and dropping the held fragment reference. It may run once, and a second call throws. The
 * two methods must stay in step: every field set in the constructor is cleared in unbind.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarelio.ai.xjenglish.R;

/**
 * The fragment's fields are assigned directly from here, which by Java's access rules means they
 * cannot be private to IeltsReportFFragment.
 */
public class IeltsReportFFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind runs. unbind treats a null here as proof that the
   * bindings were already cleared.
   */
  private IeltsReportFFragment target;

  /**
   * Marked to run on the UI thread because it reads views. Each lookup searches source's hierarchy
   * by id. If an id is absent, or the view found is not the named class, ButterKnife's Utils
   * throws an IllegalStateException whose message uses the description string, so the layout and
   * these ids must agree.
   */
  @UiThread
  public IeltsReportFFragment_ViewBinding(IeltsReportFFragment target, View source) {
    // Stored first so unbind can later reach the fragment whose fields it must clear.
    this.target = target;

    // Empty-state views: a card, its message text and its button. Each quoted description is used
    // only to build the error message when a lookup fails, so it should name the field being set.
    target.mCardViewEmpt = Utils.findRequiredViewAsType(source, R.id.cv_empt_bg, "field 'mCardViewEmpt'", CardView.class);
    target.mTextViewEmpt = Utils.findRequiredViewAsType(source, R.id.tv_empt_mess, "field 'mTextViewEmpt'", TextView.class);
    target.mButtonEmpt = Utils.findRequiredViewAsType(source, R.id.bt_empt_button, "field 'mButtonEmpt'", Button.class);
    // The four progress bars below are checked as ContentLoadingProgressBar, so a layout that
    // declares a plain ProgressBar for those ids fails the type check.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'mScrollView'", ScrollView.class);
    target.mTextViewTotalScore = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'mTextViewTotalScore'", TextView.class);
    target.mPbPronunciation = Utils.findRequiredViewAsType(source, R.id.pb_card_pronunciation, "field 'mPbPronunciation'", ContentLoadingProgressBar.class);
    target.mPbVocabulary = Utils.findRequiredViewAsType(source, R.id.pb_card_vocabulary, "field 'mPbVocabulary'", ContentLoadingProgressBar.class);
    target.mPbGrammar = Utils.findRequiredViewAsType(source, R.id.pb_card_grammar, "field 'mPbGrammar'", ContentLoadingProgressBar.class);
    target.mPbFluency = Utils.findRequiredViewAsType(source, R.id.pb_card_fluency, "field 'mPbFluency'", ContentLoadingProgressBar.class);
    // From here the report, information and evaluate sections are bound as title and description
    // text pairs. The information section adds three label and value pairs.
    target.mTvReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_report_title, "field 'mTvReportTitle'", TextView.class);
    target.mTvReportDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_report_desc, "field 'mTvReportDesc'", TextView.class);
    target.mTvInformationTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_information_title, "field 'mTvInformationTitle'", TextView.class);
    target.mTvInformationName = Utils.findRequiredViewAsType(source, R.id.tv_card_information_name, "field 'mTvInformationName'", TextView.class);
    target.mTvInformationLanguage = Utils.findRequiredViewAsType(source, R.id.tv_card_information_language, "field 'mTvInformationLanguage'", TextView.class);
    target.mTvInformationNumber = Utils.findRequiredViewAsType(source, R.id.tv_card_information_number, "field 'mTvInformationNumber'", TextView.class);
    target.mTvInformationNameDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_information_name_desc, "field 'mTvInformationNameDesc'", TextView.class);
    target.mTvInformationLanguageDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_information_language_desc, "field 'mTvInformationLanguageDesc'", TextView.class);
    target.mTvInformationNumberDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_information_number_desc, "field 'mTvInformationNumberDesc'", TextView.class);
    target.mTvEvaluateTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_evaluate_title, "field 'mTvEvaluateTitle'", TextView.class);
    target.mTvEvaluateDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_evaluate_desc, "field 'mTvEvaluateDesc'", TextView.class);
    target.mTvPronounciationTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_pronounciation_title, "field 'mTvPronounciationTitle'", TextView.class);
    target.mTvPronounciationDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_pronounciation_desc, "field 'mTvPronounciationDesc'", TextView.class);
    // findRequiredView does no cast, unlike the typed variant, so the divider fields bound this
    // way accept any View subclass in the layout.
    target.mVProunciationLine = Utils.findRequiredView(source, R.id.v_prounciation_line, "field 'mVProunciationLine'");
    target.mRecyclerViewPron = Utils.findRequiredViewAsType(source, R.id.rv_card_pronounciation_rv, "field 'mRecyclerViewPron'", RecyclerView.class);
    target.mTvLexicalTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_title, "field 'mTvLexicalTitle'", TextView.class);
    target.mTvLexicalDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_desc, "field 'mTvLexicalDesc'", TextView.class);
    target.mVLexicalresourcesLine = Utils.findRequiredView(source, R.id.v_lexicalresources_line, "field 'mVLexicalresourcesLine'");
    // The lexical section has four LinearLayout groups, each followed by its own title and
    // description text.
    target.mLlLexicalUncommon = Utils.findRequiredViewAsType(source, R.id.ll_card_lexical_uncommon, "field 'mLlLexicalUncommon'", LinearLayout.class);
    target.mTvLexicalUncommonTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_uncommon_title, "field 'mTvLexicalUncommonTitle'", TextView.class);
    target.mTvLexicalUncommonDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_uncommon_desc, "field 'mTvLexicalUncommonDesc'", TextView.class);
    target.mLlLexicalHigher = Utils.findRequiredViewAsType(source, R.id.ll_card_lexical_higher, "field 'mLlLexicalHigher'", LinearLayout.class);
    target.mTvLexicalHigherTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_higher_title, "field 'mTvLexicalHigherTitle'", TextView.class);
    target.mTvLexicalHigherDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_higher_desc, "field 'mTvLexicalHigherDesc'", TextView.class);
    target.mLlLexicalAcademic = Utils.findRequiredViewAsType(source, R.id.ll_card_lexical_academic, "field 'mLlLexicalAcademic'", LinearLayout.class);
    target.mTvLexicalAcademicTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_academic_title, "field 'mTvLexicalAcademicTitle'", TextView.class);
    target.mTvLexicalAcademicDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_academic_desc, "field 'mTvLexicalAcademicDesc'", TextView.class);
    target.mLlLexicalIdioms = Utils.findRequiredViewAsType(source, R.id.ll_card_lexical_idioms, "field 'mLlLexicalIdioms'", LinearLayout.class);
    target.mTvLexicalIdiomsTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_idioms_title, "field 'mTvLexicalIdiomsTitle'", TextView.class);
    target.mTvLexicalIdiomsDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_lexical_idioms_desc, "field 'mTvLexicalIdiomsDesc'", TextView.class);
    target.mTvOpinionsTitle = Utils.findRequiredViewAsType(source, R.id.tv_card_opinions_title, "field 'mTvOpinionsTitle'", TextView.class);
    target.mTvOpinionsDesc = Utils.findRequiredViewAsType(source, R.id.tv_card_opinions_desc, "field 'mTvOpinionsDesc'", TextView.class);
    // The opinions list and its enclosing LinearLayout are separate lookups, so the layout must
    // contain both ids.
    target.mRvOpinionsRv = Utils.findRequiredViewAsType(source, R.id.rv_card_opinions_rv, "field 'mRvOpinionsRv'", RecyclerView.class);
    target.mLlOpinionsRv = Utils.findRequiredViewAsType(source, R.id.ll_card_opinions_rv, "field 'mLlOpinionsRv'", LinearLayout.class);
    target.mTvGrammaticalTitle = Utils.findRequiredViewAsType(source, R.id.tv_grammatical_title, "field 'mTvGrammaticalTitle'", TextView.class);
    target.mTvGrammaticalDesc = Utils.findRequiredViewAsType(source, R.id.tv_grammatical_desc, "field 'mTvGrammaticalDesc'", TextView.class);
    target.mVGrammaticalLine = Utils.findRequiredView(source, R.id.v_grammatical_line, "field 'mVGrammaticalLine'");
    target.mRvGrammaticalRv = Utils.findRequiredViewAsType(source, R.id.rv_grammatical_rv, "field 'mRvGrammaticalRv'", RecyclerView.class);
    target.mTvFluencyTitle = Utils.findRequiredViewAsType(source, R.id.tv_fluency_title, "field 'mTvFluencyTitle'", TextView.class);
    target.mTvFluencyDesc = Utils.findRequiredViewAsType(source, R.id.tv_fluency_desc, "field 'mTvFluencyDesc'", TextView.class);
    target.mVFluencyLine = Utils.findRequiredView(source, R.id.v_fluency_line, "field 'mVFluencyLine'");
    // The fluency section binds two RecyclerViews, one inside the excellent group and one on its
    // own.
    target.mLlFluencyExcellent = Utils.findRequiredViewAsType(source, R.id.ll_card_fluency_excellent, "field 'mLlFluencyExcellent'", LinearLayout.class);
    target.mTvFluencyExcellentTitle = Utils.findRequiredViewAsType(source, R.id.tv_fluency_excellent_title, "field 'mTvFluencyExcellentTitle'", TextView.class);
    target.mRvFluencyExcellentRv = Utils.findRequiredViewAsType(source, R.id.rv_card_fluency_excellent_rv, "field 'mRvFluencyExcellentRv'", RecyclerView.class);
    target.mRvFluencyRv = Utils.findRequiredViewAsType(source, R.id.rv_card_fluency_rv, "field 'mRvFluencyRv'", RecyclerView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    // The field name says card, but the type check here is LinearLayout, so card_tuya must be a
    // LinearLayout or a subclass of it.
    target.mCardViewTuYa = Utils.findRequiredViewAsType(source, R.id.card_tuya, "field 'mCardViewTuYa'", LinearLayout.class);
    target.mImageViewTuYa = Utils.findRequiredViewAsType(source, R.id.iv_tuya, "field 'mImageViewTuYa'", ImageView.class);
  }

  /**
   * Releases every view reference the constructor set, so the fragment stops holding views after
   * unbinding. The CallSuper annotation requires any overriding subclass to call this method.
   */
  @Override
  @CallSuper
  public void unbind() {
    IeltsReportFFragment target = this.target;
    // A second call finds null here and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this object drops its own reference to the fragment. The local
    // copy above keeps the fragment reachable for the assignments that follow.
    this.target = null;

    // Fields are nulled in the same order they were assigned. The order has no effect on the
    // result, but the parallel lists make it easy to check that each bound field is also released.
    target.mCardViewEmpt = null;
    target.mTextViewEmpt = null;
    target.mButtonEmpt = null;
    target.mScrollView = null;
    target.mTextViewTotalScore = null;
    target.mPbPronunciation = null;
    target.mPbVocabulary = null;
    target.mPbGrammar = null;
    target.mPbFluency = null;
    target.mTvReportTitle = null;
    target.mTvReportDesc = null;
    target.mTvInformationTitle = null;
    target.mTvInformationName = null;
    target.mTvInformationLanguage = null;
    target.mTvInformationNumber = null;
    target.mTvInformationNameDesc = null;
    target.mTvInformationLanguageDesc = null;
    target.mTvInformationNumberDesc = null;
    target.mTvEvaluateTitle = null;
    target.mTvEvaluateDesc = null;
    target.mTvPronounciationTitle = null;
    target.mTvPronounciationDesc = null;
    target.mVProunciationLine = null;
    target.mRecyclerViewPron = null;
    target.mTvLexicalTitle = null;
    target.mTvLexicalDesc = null;
    target.mVLexicalresourcesLine = null;
    target.mLlLexicalUncommon = null;
    target.mTvLexicalUncommonTitle = null;
    target.mTvLexicalUncommonDesc = null;
    target.mLlLexicalHigher = null;
    target.mTvLexicalHigherTitle = null;
    target.mTvLexicalHigherDesc = null;
    target.mLlLexicalAcademic = null;
    target.mTvLexicalAcademicTitle = null;
    target.mTvLexicalAcademicDesc = null;
    target.mLlLexicalIdioms = null;
    target.mTvLexicalIdiomsTitle = null;
    target.mTvLexicalIdiomsDesc = null;
    target.mTvOpinionsTitle = null;
    target.mTvOpinionsDesc = null;
    target.mRvOpinionsRv = null;
    target.mLlOpinionsRv = null;
    target.mTvGrammaticalTitle = null;
    target.mTvGrammaticalDesc = null;
    target.mVGrammaticalLine = null;
    target.mRvGrammaticalRv = null;
    target.mTvFluencyTitle = null;
    target.mTvFluencyDesc = null;
    target.mVFluencyLine = null;
    target.mLlFluencyExcellent = null;
    target.mTvFluencyExcellentTitle = null;
    target.mRvFluencyExcellentRv = null;
    target.mRvFluencyRv = null;
    target.mTvTime = null;
    target.mCardViewTuYa = null;
    // Any view added to the constructor needs a matching line here, or the fragment keeps that
    // view after unbind.
    target.mImageViewTuYa = null;
  }
}
