/*
 * Lists the nodes of one chapter and opens the question page for a chosen node. The chapter id,
 * title and number arrive as intent extras in initData. Each onResume asks the presenter for topic
 * info, and showRedBookTopicInfo rebuilds the list and unlocks the first unfinished node. A click
 * on an unlocked or finished node stores its title and id in fields and asks the presenter for its
 * questions. showRedBookQuestList then forwards those fields, together with the question data, to
 * IeltsRedBookActivity, so the fields carry state between the two presenter callbacks.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.redbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseActivity;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.component3.DaggerNodeListComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.redbook.RedBookNodeListModule;
import com.brarelio.ai.xjenglish.mvp.redbook.RedBookContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookNodeListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookQuestListBean;
import com.brarelio.ai.xjenglish.mvp.model.entity.RedBookTopicInfoBean;
import com.brarelio.ai.xjenglish.mvp.presenter.redbook.NodeListPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.RedBookNodeListAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

public class NodeListActivity extends BaseActivity<NodeListPresenter> implements RedBookContract.NodeListView {


  @BindView(R.id.iv_back)
  ImageView mImageViewBack;
  @BindView(R.id.tv_subject)
  TextView mTextViewSubject;
  @BindView(R.id.tv_diamond_number)
  TextView mTextViewDiamondNumber;


  @BindView(R.id.rv_red_book_node)
  RecyclerView mRecyclerView;


  private String chapterId = "";
  private String title = "";
  private String topicTitle = "";
  /**
   * Count text from the latest topic-info response, shown in the header and forwarded to the
   * question page.
   */
  private String jingdou = "";
  /**
   * Overwritten in initData() by the "number" extra, which is null when the caller omits it.
   */
  private String number = "1";
  /**
   * topicId and topicTitle stay empty until a node is clicked; they are set just before
   * loadQuestions and read back when the question list arrives.
   */
  private String topicId = "";
  private ArrayList<RedBookNodeListBean> topicNodes;
  private RedBookNodeListAdapter nodeAdapter;

  @Override
  public void launchActivity(@NonNull Intent intent) {
    Preconditions.checkNotNull(intent);
    ArmsUtils.startActivity(intent);
  }

  @Override
  public int initView(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_node_list;
  }

  @Override
  public void setupActivityComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent) {
    // Builds the Dagger component with a module holding this view and injects it, which supplies
    // the mPresenter used by loadNodes and loadQuestions.
    DaggerNodeListComponent.newBuilder().appComponent(appComponent).module(new RedBookNodeListModule(this)).build().inject(this);
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    Intent intent = getIntent();
    chapterId = intent.getStringExtra("chapterId"); //第几章
    title = intent.getStringExtra("title");
    number = intent.getStringExtra("number");


    mImageViewBack.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View view) {
        NodeListActivity.this.finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
      }
    });
    // A null title extra leaves the subject TextView empty.
    mTextViewSubject.setText(title);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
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

  /**
   * Both failure callbacks show the same retry toast.
   */
  @Override
  public void onRedBookRefresh() {
    ArmsUtils.makeText(this, "数据请求失败，请重试!");
  }

  @Override
  public void onRedBookError() {
    ArmsUtils.makeText(this, "数据请求失败，请重试!");
  }


  @Override
  public void showRedBookQuestList(RedBookQuestListBean redBookQuestListBean) {
    //跳到题目页面了
    Intent intent = new Intent(this, IeltsRedBookActivity.class);
    intent.putExtra("currentNumber", redBookQuestListBean.getCurrentNumber());
    intent.putParcelableArrayListExtra("questionInfo", redBookQuestListBean.getQuestionInfo());
    // topicId, topicTitle and jingdou come from the last click and the last topic-info response,
    // not from the question list.
    intent.putExtra("topicId", topicId);
    intent.putExtra("chapterId", chapterId);
    intent.putExtra("title", title);
    intent.putExtra("topicTitle", topicTitle);
    intent.putExtra("jingdou", jingdou);
    intent.putExtra("number", number);
    startActivity(intent);
  }

  @Override
  public void showRedBookTopicInfo(RedBookTopicInfoBean redBookTopicInfoBean) {
    //初始page
    jingdou = redBookTopicInfoBean.getJingdouCount();
    mTextViewDiamondNumber.setText(jingdou);
    topicNodes = redBookTopicInfoBean.getTopicInfo();
    // Marks only the first unfinished node as available and then stops. For example, finished,
    // finished, unfinished, unfinished unlocks index 2 only. If every node is finished, none is
    // marked, yet all stay clickable through isIsFinished. An empty list leaves the adapter empty.
    for (int i = 0; i < topicNodes.size(); i++) {
      if (!topicNodes.get(i).isIsFinished()) {
        topicNodes.get(i).setAvable(true);
        break;
      }
    }
    // A new adapter and listener replace the previous ones on every refresh, because onResume
    // reloads each time.
    nodeAdapter = new RedBookNodeListAdapter(topicNodes);
    mRecyclerView.setAdapter(nodeAdapter);
    nodeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        RedBookNodeListBean item = (RedBookNodeListBean) adapter.getData().get(position);
        // Clicking index 3 in the example above reaches the else branch and shows a toast instead
        // of loading.
        if (item.isAvable() || item.isIsFinished()) {
          //能点
          topicTitle = item.getTitle();
          topicId = item.getTopicId();
          loadQuestions();
        } else {
          //不能点
          ArmsUtils.makeText(NodeListActivity.this, "请先完成前一节");
        }
      }
    });

  }


  public void loadQuestions() {
    mPresenter.loadQuestList(topicId);
  }

  public void loadNodes() {
    // Passes the chapter id and the number extra, either of which may be null when the caller
    // omitted it.
    mPresenter.loadTopicInfo(chapterId, number);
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
    // Reloading here rather than in initData() refreshes lock state after returning from the question
    // page.
    loadNodes();
  }
}
