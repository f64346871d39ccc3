/*
 * Shows the result report for one topic. It displays the signed change in count, the running
 * total, correct answers out of the total, and three pages of sentences in a tab-driven pager.
 * initData reads the extras, wires both the back icon and the next area to goBack, and asks the
 * presenter for the report using topicId and number. The presenter answers through
 * showReportResult. goBack returns either to NodeListActivity, rebuilt from the chapter extras, or
 * to RedBookHomeActivity, depending on fromType.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component3.RedBookTopicNodeComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookTopicNodeModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookReportContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedbookReportBean;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.RedBookTopicNodePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RedBookTopicNodeListAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.smarttablayout.FontSmartTabLayout;
import com.brarelio.ai.xjenglish.mvp.ui.widget.NoScrollViewPager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RedBookTopicNodeActivity extends BaseActivity<RedBookTopicNodePresenter> implements RedBookReportContract.RedBookTopicNodeView {


  @BindView(R.id.tv_jingdou)
  TextView mTextViewJingDou;
  @BindView(R.id.tv_juzi)
  TextView mTextViewJuZi;
  @BindView(R.id.tv_diamond_number)
  TextView mTextViewTotalJingDou;
  @BindView(R.id.tv_topic)
  TextView mTextViewTopic;

  @BindView(R.id.list_viewPagerTab)
  FontSmartTabLayout mTabLayout;


  @BindView(R.id.list_viewPager)
  NoScrollViewPager mViewPager;

  private RedBookTopicNodeListAdapter pagerAdapter;

  @BindView(R.id.tv_)
  TextView mTextViewZhengFu;

  /**
   * Overwritten in initData() by the intent extras, which are null when absent.
   */
  private String topicId = " ";
  private String topicTitle = " ";
  private String chapterId = "";
  private String title = "";

  private String number = "1";
  /**
   * Stays 0 when the extra is absent, which routes goBack to the node list.
   */
  private int fromType = 0;


  @BindView(R.id.iv_back)
  ImageView mImageViewBack;

  @BindView(R.id.rl_next)
  RelativeLayout mLayoutNext;

  @Override
  public void launchActivity(@NonNull Intent intent) {
    Preconditions.checkNotNull(intent);
    ArmsUtils.startActivity(intent);
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_red_book_topic_node;
  }

  @Override
  public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {

    RedBookTopicNodeComponent.builder().appComponent(appComponent).redBookModule(new RedBookTopicNodeModule(this)).build().inject(this);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    Intent intent = getIntent();
    fromType = intent.getIntExtra("fromType", 0);
    topicTitle = intent.getStringExtra("topicTitle");
    topicId = intent.getStringExtra("topicId");
    chapterId = intent.getStringExtra("chapterId");
    title = intent.getStringExtra("title");
    number = intent.getStringExtra("number");

    mTextViewTopic.setText(topicTitle);
    mImageViewBack.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        goBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    // The next area behaves exactly like back and leaves the report.
    mLayoutNext.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        goBack();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });

    mViewPager.setSlidingEnable(false);
    // Created empty here and filled only once a report with all three sentence lists arrives.
    pagerAdapter = new RedBookTopicNodeListAdapter(getSupportFragmentManager());
    loadReport();

  }

  /**
   * For fromType 0, it opens a new NodeListActivity with chapterId, title and number, the same
   * extras that activity reads in initData. Otherwise it opens RedBookHomeActivity with CLEAR_TOP,
   * which removes the activities above an existing home instance in the task. This activity
   * finishes in both cases.
   */
  private void goBack() {
    Intent intent = null;
    if (fromType == 0) {
      intent = new Intent(this, NodeListActivity.class);
      intent.putExtra("chapterId", chapterId);
      intent.putExtra("title", title);
      intent.putExtra("number", number);
    } else {
      intent = new Intent(this, RedBookHomeActivity.class);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
    startActivity(intent);
    finish();
  }

  @Override
  public void hideLoading() {

  }

  @Override
  public void showLoading() {

  }

  @Override
  public void killMyself() {
    finish();
  }

  @Override
  public void onReportSubmitted() {
  }

  @Override
  public void showReportResult(RedbookReportBean redbookReportBean) {
    // parseInt throws NumberFormatException when the count is not an integer string. The sign is
    // shown apart from the magnitude: "-5" gives "-" and "5", "3" gives "+" and "3", and zero
    // counts as positive.
    int adddiamond = Integer.parseInt(redbookReportBean.getJingdouCount());
    if (adddiamond >= 0) {
      mTextViewZhengFu.setText("+");
      mTextViewJingDou.setText(adddiamond + "");
    } else {
      mTextViewZhengFu.setText("-");
      mTextViewJingDou.setText((0 - adddiamond) + "");
    }
    mTextViewTotalJingDou.setText(redbookReportBean.getTotalJingdouCount());
    mTextViewJuZi.setText(redbookReportBean.getCorrectCount() + "/" + redbookReportBean.getTotalCount());
    // The counts above are already filled. If any sentence list is null, the method returns before
    // the pager gets an adapter, so the tabs stay empty.
    if (redbookReportBean.getInformalSentences() == null ||
        redbookReportBean.getNormalSentences() == null
        || redbookReportBean.getFormalSentences() == null) {
      return;
    }
    pagerAdapter.setData(redbookReportBean.getInformalSentences(),
        redbookReportBean.getNormalSentences(), redbookReportBean.getFormalSentences());
    // A limit of 3 keeps all three sentence pages alive once created.
    mViewPager.setOffscreenPageLimit(3);
    mViewPager.setAdapter(pagerAdapter);
    mTabLayout.setViewPager(mViewPager);
  }


  private void loadReport() {
    // topicId and number come straight from the extras and may be null.
    mPresenter.loadTopicReport(topicId, number);
  }

  @Override
  protected void onPause() {
    super.onPause();
    AnalyticsTracker.endPageTrack(this, getClass().getSimpleName());
  }

  @Override
  protected void onResume() {
    super.onResume();
    AnalyticsTracker.beginPageTrack(this, getClass().getSimpleName());
  }
}
