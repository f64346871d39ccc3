/*
 * Shows the advice tab of an IELTS mock report and keeps it in step with the host
 * IeltsReportActivity. initData copies the report state and id from the host, registers this
 * fragment as a tab listener, then calls loadByState. loadByState either asks the presenter for
 * advice or shows one of three placeholder cards (not requested, generating, not purchased). The
 * presenter answers through showAdvice, which fills the scroll view, or onRequestDone, which shows
 * the error layout. A LoadSir wrapper around the whole layout switches between loading, error and
 * content, and its reload button runs loadByState again.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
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

import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.utils.Font;
import com.brarelio.ai.xjenglish.app.utils.TypefaceHelper;
import com.brarelio.ai.xjenglish.di.component.ielts.DaggerIeltsAdviceComponent;
import com.brarelio.ai.xjenglish.recommendevaluation.di.ielts.IeltsAdviceModule;
import com.brarelio.ai.xjenglish.mvp.ielts.IeltsAdviceContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsAdviceBean;
import com.brarelio.ai.xjenglish.mvp.presenter.ielts.IeltsAdvicePresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsReportActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.BuyIeltsServiceActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.IeltsAdvicePartAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback;
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback;
import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Every cast of getActivity() below assumes the host is IeltsReportActivity; any other host throws
 * ClassCastException.
 */
public class IeltsAdviceFragment extends BaseFragment<IeltsAdvicePresenter>
        implements IeltsAdviceContract.View2, IeltsReportActivity.TabLifecycle {
    @BindView(R.id.tv_advice_title)
    TextView mTvAdviceTitle;
    @BindView(R.id.tv_advice_part2_title)
    TextView mTvAdvicePart2Title;
    @BindView(R.id.tv_advice_part2_desc)
    TextView mTvAdvicePart2Desc;
    @BindView(R.id.rv_advice_part2_rv)
    RecyclerView mRvAdvicePart2Rv;
    @BindView(R.id.ll_advice_part2)
    LinearLayout mLlAdvicePart2;
    @BindView(R.id.tv_advice_sample_title)
    TextView mTvAdviceSampleTitle;
    @BindView(R.id.tv_advice_sample_desc)
    TextView mTvAdviceSampleDesc;
    @BindView(R.id.ll_advice)
    CardView mLlAdvice;
    @BindView(R.id.scroll_view_advice)
    ScrollView mScrollViewAdvice;
    @BindView(R.id.iv_empt)
    ImageView mIvEmpt;
    @BindView(R.id.tv_empt_mess)
    TextView mTvEmptMess;
    @BindView(R.id.bt_empt_button)
    Button mBtEmptButton;
    @BindView(R.id.card_view)
    CardView mCardView;
    /**
     * Wraps the inflated layout and is created in initView, so every method that calls it depends
     * on initView having run first.
     */
    LoadService loadService;
    // 0 默认类型
    // 1 未申请
    // 2 正在生成
    // 3 未购买
    // 4 生成完成
    int adviceState = 0;
    /**
     * Report id copied from the host in initData and passed unchanged to the presenter by
     * requestAdvice.
     */
    String reportId;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is not attached to the container, because LoadSir wraps it and the wrapper is
        // what gets returned.
        View view = inflater.inflate(R.layout.fragment_ielts_advice, container, false);
        loadService = LoadSir.getDefault().register(view, new Callback.OnReloadListener() {// 注册要替换的View
            @Override
            public void onReload(View v) {
                // Retry reads the current adviceState, so an error shown for state 0 or 4 leads to
                // a fresh advice request.
                loadByState();
            }
        });
        // The LoadSir layout is returned instead of the raw view so the loading and error overlays
        // are part of the hierarchy.
        return loadService.getLoadLayout();
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // A report type outside 0 to 4 matches no branch in loadByState, so the loading callback
        // stays on screen.
        adviceState = ((IeltsReportActivity) getActivity()).getReportType();
        reportId = ((IeltsReportActivity) getActivity()).getReportId();
        ((IeltsReportActivity) getActivity()).addTabListener(this);
        // State and id must be set before this call, because loadByState branches on adviceState
        // and requestAdvice reads reportId.
        loadByState();
    }

    @Override
    public void setupFragmentComponent(@NonNull AppComponent appComponent) {
        DaggerIeltsAdviceComponent.builder()
                .appComponent(appComponent)
                .ieltsAdviceModule(new IeltsAdviceModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    @Override
    public void showAdvice(IeltsAdviceBean adviceBean) {
        loadService.showSuccess();
        // unbind nulls all bound views together, so checking this one field skips the update once
        // the view has been torn down.
        if (mLlAdvice != null) {
            mScrollViewAdvice.setVisibility(View.VISIBLE);
            mCardView.setVisibility(View.GONE);
            applyPoppinsFont();
            // Vertical scrolling is turned off in the list so that the outer ScrollView scrolls
            // tips and sample answer as one page.
            mRvAdvicePart2Rv.setLayoutManager(new LinearLayoutManager(getActivity()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            IeltsAdvicePartAdapter adviceTipAdapter = new IeltsAdvicePartAdapter(adviceBean.getTip());
            mRvAdvicePart2Rv.setAdapter(adviceTipAdapter);
            mTvAdvicePart2Desc.setText(adviceBean.getTopic());
            mTvAdviceSampleDesc.setText(adviceBean.getAnswerText());
        }
    }

    @Override
    public void killMyself() {

    }

    @Override
    public void onRequestDone() {
        // After the error layout is shown, its reload button goes through loadByState again.
        loadService.showCallback(ErrorCallback.class);
        if (mLlAdvice != null) {
            mScrollViewAdvice.setVisibility(View.GONE);
            mCardView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTabPause() {
        // A null card means the view is gone, so nothing is changed; the toast only appears while
        // this tab is the one visible to the user.
        if (mCardView != null) {
            showGenerating();
            if (getUserVisibleHint()) {
                ArmsUtils.makeText(getActivity(), "模考报告开始生成，请稍候");
            }
        }
    }

    @Override
    public void onTabSelected() {

    }

    @Override
    public void onTabResume() {
        if (mCardView != null) {
            // The host's resume callback always switches this tab to the not-purchased card while
            // the view exists.
            showNotPurchased();
        }
    }

    public void loadByState() {
        // Loading is shown first. For states 1 to 3 the show methods replace it with content at
        // once, while for 0 and 4 it stays until the presenter replies.
        loadService.showCallback(LoadingCallback.class);
        if (adviceState == 0 || adviceState == 4) {// 默认类型或者生成完成
            requestAdvice();
        } else if (adviceState == 1) {
            showNotRequested();
        } else if (adviceState == 2) {
            showGenerating();
        } else if (adviceState == 3) {
            showNotPurchased();
        }
    }

    public void requestAdvice() {
        mPresenter.loadAdvice(reportId);
    }

    /**
     * The button text is not set here, so it keeps the layout's text or whatever an earlier
     * showNotPurchased call set.
     */
    public void showNotRequested() {
        loadService.showSuccess();
        mScrollViewAdvice.setVisibility(View.GONE);
        mCardView.setVisibility(View.VISIBLE);
        mTvEmptMess.setText("尚未申请生成雅思模考报告\n无法呈现雅思模考建议");
        mBtEmptButton.setVisibility(View.VISIBLE);
        mBtEmptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((IeltsReportActivity) getActivity()).markReportRead();
                // The click is reported to the analytics helper after the host has been told to
                // mark the report read.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * The button is hidden, so no click handler is needed in this state.
     */
    public void showGenerating() {
        loadService.showSuccess();
        mScrollViewAdvice.setVisibility(View.GONE);
        mCardView.setVisibility(View.VISIBLE);
        mTvEmptMess.setText("雅思模考报告生成中...\n请稍后查看雅思模考建议");
        mBtEmptButton.setVisibility(View.GONE);
    }

    @Override
    public void showLoading() {

    }

    public void showNotPurchased() {
        loadService.showSuccess();
        mScrollViewAdvice.setVisibility(View.GONE);
        mCardView.setVisibility(View.VISIBLE);
        mTvEmptMess.setText("尚未购买雅思模考报告服务\n无法呈现雅思模考建议");
        mBtEmptButton.setVisibility(View.VISIBLE);
        mBtEmptButton.setText("购买雅思模考报告");
        mBtEmptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Intent buyServiceIntent = new Intent(getActivity(), BuyIeltsServiceActivity.class);
                // The purchase screen is started through the host activity, so its result goes to
                // IeltsReportActivity with request code 24577 and not to this fragment.
                buyServiceIntent.putExtra("from", 2);
                ((IeltsReportActivity) getActivity()).startActivityForResult(buyServiceIntent, 24577);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Called on every showAdvice, so the two title views get the medium font each time advice is
     * shown.
     */
    public void applyPoppinsFont() {
        TypefaceHelper.INSTANCE.applyFont(mTvAdviceTitle, Font.poppins_medium);
        TypefaceHelper.INSTANCE.applyFont(mTvAdviceSampleTitle, Font.poppins_medium);
    }

    @Override
    public void hideLoading() {

    }
}
