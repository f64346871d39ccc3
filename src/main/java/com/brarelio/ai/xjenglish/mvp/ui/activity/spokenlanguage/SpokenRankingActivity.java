/*
 * Shows a speaking-score ranking. loadRanking requests an index from the rank service, and
 * showRanking fills three parts: the current user's row, the first top user's row, and a list of
 * the remaining top users. Pull-to-refresh reruns the same request, and every callback stops the
 * refresh header before touching the views. A failed call, an error response, a null body, an
 * empty top list or an exception while filling the views all end in showNoData, which hides both
 * rows and stretches the empty-state layout over the scroll area.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.api.ApiServices;
import com.brarelio.ai.xjenglish.api.HttpCallback;
import com.brarelio.ai.xjenglish.app.utils.TextTruncateUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.SpeckIndexBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base.SpokenShareBaseActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.ranking.RankingAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.MyCircleImageView;
import com.brarelio.ai.xjenglish.mvp.ui.view.NoScrollListView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class SpokenRankingActivity extends SpokenShareBaseActivity {

    @BindView(R.id.spokenitem_list_back)
    ImageView mSpokenitemListBack;
    @BindView(R.id.share_iv)
    ImageView mShareIv;
    @BindView(R.id.spokenitem_list_title)
    RelativeLayout mSpokenitemListTitle;
    @BindView(R.id.jiangbei)
    ImageView mJiangbei;
    @BindView(R.id.this_week_sore)
    TextView mThisWeekSore;
    @BindView(R.id.sort_header_layout)
    RelativeLayout mSortHeaderLayout;
    @BindView(R.id.num1)
    TextView mNum1;
    @BindView(R.id.photo1)
    MyCircleImageView mPhoto1;
    @BindView(R.id.name1)
    TextView mName1;
    @BindView(R.id.start_iv1)
    ImageView mStartIv1;
    @BindView(R.id.start_num1)
    TextView mStartNum1;
    @BindView(R.id.relative_layout1)
    RelativeLayout mRelativeLayout1;
    @BindView(R.id.num2)
    ImageView mNum2;
    @BindView(R.id.photo2)
    MyCircleImageView mPhoto2;
    @BindView(R.id.lebal)
    TextView mLebal;
    @BindView(R.id.name2)
    TextView mName2;
    @BindView(R.id.start_iv2)
    ImageView mStartIv2;
    @BindView(R.id.start_num2)
    TextView mStartNum2;
    @BindView(R.id.relative_layout2)
    RelativeLayout mRelativeLayout2;
    @BindView(R.id.listview)
    NoScrollListView mNoScrollListView;
    @BindView(R.id.sort_container_root)
    LinearLayout mSortContainerRoot;
    @BindView(R.id.nodata)
    ImageView mNodata;
    @BindView(R.id.nodata_layout)
    RelativeLayout noDataLayout;
    @BindView(R.id.scrollView)
    ScrollView mScrollView;
    @BindView(R.id.smart)
    SmartRefreshLayout mSmartRefreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_spoken_ranking;
    }

    /**
     * Multiplies dp by the screen density and adds 0.5 before the int cast, which rounds
     * non-negative results to the nearest pixel; for example, 82 dp at density 2.75 gives 225.5 +
     * 0.5 = 226.
     */
    public static int dpToPx(Context context, float dp) {
        //独立像素(密度像素)
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f); //独立像素(密度像素)
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the result up front means the caller sees RESULT_OK whichever way this screen is
        // closed.
        setResult(RESULT_OK);
        // The @BindView fields stay null until this call, so it must come before the listeners and
        // loadRanking below; each id must exist in the layout with the declared type or binding
        // throws.
        ButterKnife.bind(this);

        mSmartRefreshLayout.setRefreshHeader(new MaterialHeader(this));//刷新
        // Only pull-down refresh is offered, because loadRanking fetches the whole ranking in one
        // request with no paging.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setOnRefreshListener(refreshLayout -> onRefresh(refreshLayout));

        applyStatusBar();

        loadRanking();
    }

    /**
     * Despite its name, this only registers the activity as click listener for the back and share
     * icons, whose ids onBaseClick handles.
     */
    private void applyStatusBar() {

        mSpokenitemListBack.setOnClickListener(this);
        mShareIv.setOnClickListener(this);

    }

    /**
     * 下拉刷新 的listener
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadRanking();
    }

    /**
     * Body of the last successful response; it is replaced on every refresh and read by
     * showRanking.
     */
    SpeckIndexBean rankInfo2;

    /**
     * Each callback first calls finishRefresh so the pull-down header never stays open, then shows
     * either the ranking or the empty state.
     */
    private void loadRanking() {
        ApiServices.userRankService().getSpeckIndex()
                .enqueue(new HttpCallback<SpeckIndexBean>() {

                    @Override
                    protected void handleFailure(Call<SpeckIndexBean> call, Throwable t) {
                        mSmartRefreshLayout.finishRefresh();
                        showNoData();
                    }

                    @Override
                    protected void handleSuccess(Call<SpeckIndexBean> call, Response<SpeckIndexBean> response) {
                        mSmartRefreshLayout.finishRefresh();
                        // Anything thrown while filling the views falls back to the empty state
                        // instead of crashing the screen.
                        try {
                            rankInfo2 = response.body();
                            if (rankInfo2 != null) {
                                showRanking();
                            } else {
                                showNoData();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showNoData();
                        }
                    }

                    @Override
                    protected void handleErrorResponse(Call<SpeckIndexBean> call, Response<SpeckIndexBean> response) {
                        mSmartRefreshLayout.finishRefresh();
                        showNoData();
                    }
                });
    }

    /**
     * Fills the user's own row only when data and myInfo exist; the top-user section decides
     * separately between data and the empty state.
     */
    private void showRanking() {
        SpeckIndexBean.DataBean data = rankInfo2.getData();
        noDataLayout.setVisibility(View.GONE);

        if (data != null && data.getMyInfo() != null) {
            mRelativeLayout1.setVisibility(View.VISIBLE);
            // A null rank shows "--"; otherwise the rank is turned into text, so 12 becomes "12".
            mNum1.setText(rankInfo2.getData().getMyInfo().getRank()==null?"--":rankInfo2.getData().getMyInfo().getRank()+"");
            Glide.with(this).load(rankInfo2.getData().getMyInfo().getProfilePicUr() + "").into(mPhoto1);
            mName1.setText("" + TextTruncateUtils.truncateDefault("" + rankInfo2.getData().getMyInfo().getNickname()));
            mStartNum1.setText(rankInfo2.getData().getMyInfo().getScore() + "");
        }
        // If data is null this call throws a NullPointerException, which the try block in
        // handleSuccess turns into the empty state.
        List<SpeckIndexBean.DataBean.Top5UserBean> top5User = rankInfo2.getData().getTop5User();
        // An empty or missing top list ends in showNoData, which also hides the user's own row
        // filled just above.
        if (top5User != null && top5User.size() > 0) {
            SpeckIndexBean.DataBean.Top5UserBean userBean = top5User.get(0);
            mRelativeLayout2.setVisibility(View.VISIBLE);
            Glide.with(this).load(userBean.getProfilePicUr() + "").into(mPhoto2);
            mName2.setText("" + TextTruncateUtils.truncateDefault("" + userBean.getNickname()));
            mStartNum2.setText(userBean.getScore() + "");

            if (top5User.size() > 1) {
                // The list gets entries from index 1 to the end. For example, 5 top users give 4
                // list rows; with only 1, the list is cleared.
                RankingAdapter adapter = new RankingAdapter(top5User.subList(1, top5User.size()), this, false);
                // Keeping the list unfocusable stops it from taking focus and scrolling the
                // enclosing ScrollView to it; scrollTo then returns the view to the top.
                mNoScrollListView.setFocusable(false);
                mNoScrollListView.setAdapter(adapter);
                adapter.setHideLine(true);
                mScrollView.scrollTo(0, 0);
            } else {
                // Clears rows left from an earlier refresh when only one top user remains.
                mNoScrollListView.setAdapter(null);
            }
        } else {
            showNoData();
        }

    }

    /**
     * 没有数据的时候显示没有数据的图片 居中显示
     */
    private void showNoData() {
        mRelativeLayout1.setVisibility(View.GONE);
        mRelativeLayout2.setVisibility(View.GONE);
        int measuredHeight = mScrollView.getMeasuredHeight();
        noDataLayout.getLayoutParams().height = measuredHeight-dpToPx(this,82);

        noDataLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Dispatches by view id: back finishes the activity and share opens the inherited share
     * dialog; any other id is ignored.
     */
    @Override
    public void onBaseClick(View view) {
        switch (view.getId()) {
            case R.id.spokenitem_list_back:
                finish();
                break;
            case R.id.share_iv:
                showDialog();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        setResult(RESULT_OK);
    }
}
