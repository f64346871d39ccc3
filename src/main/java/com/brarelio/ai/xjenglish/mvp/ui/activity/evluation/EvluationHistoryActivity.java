/*
 * Shows the user's evaluation history and how many tests remain. initData reads the status bean
 * from the launching intent, shows the remaining count and moves the header below the status bar.
 * It then wires the list, pull-to-refresh and load-more, and either asks the presenter for history
 * or shows the empty view when the bean has no level number. A broadcast receiver, registered in
 * initData and unregistered in onDestroy, asks the presenter to reload the status when an
 * evaluation completes. The presenter replies through showQuizStatus, which repeats the same
 * display choice and refreshes the go button.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.evluation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.Preconditions;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AnalyticsTracker;
import com.brarelio.ai.xjenglish.di.evaluation.DaggerEvaluationHistoryComponent;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationHistoryModule;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.QuizHistoryContract;
import com.brarelio.ai.xjenglish.mvp.model.entity.UserQuizStatusBean;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.activity.EvluationHistoryPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.EvluationHistoryAdapter;
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver;

import java.lang.reflect.Field;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import timber.log.Timber;

public class EvluationHistoryActivity extends BaseActivity<EvluationHistoryPresenter> implements QuizHistoryContract.QuizHistoryView {

    @BindView(R.id.rv_evluation_history_recycler)
    RecyclerView mRecyclerView;
    @BindView(R.id.srfl_evluation_history_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.evluation_history_cishu)
    TextView mTextViewCiShu;
    @BindView(R.id.btn_evluation_history)
    Button mButtonGo;
    @BindView(R.id.evluation_history_null)
    RelativeLayout mRelativeLayoutNull;

    @BindView(R.id.iv_evluation_history_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_evluation_history_title)
    TextView mTextViewTitle;
    @BindView(R.id.iv_evluation_history_bg)
    ImageView mImageViewBg;
    UserQuizStatusBean quizStatus;//上级传过来的测试状态
    /**
     * Parsed from the bean's leftTimes string. Zero hides the go button.
     */
    int leftTimes;
    /**
     * Registered in initData and unregistered in onDestroy. Both calls must use this same
     * instance.
     */
    private EvaluationStatusUpdateReceiver statusReceiver;
    EvluationHistoryAdapter adapter;

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_evluation_history;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // On API 24 and above, reflection sets the decor view's semi-transparent status bar colour
        // to transparent. Any exception is ignored, so the screen still opens with the default
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Class<?> clazz = Class.forName("com.android.internal.policy.DecorView");
                Field field = clazz.getDeclaredField("mSemiTransparentStatusBarColor");
                field.setAccessible(true);
                field.setInt(getWindow().getDecorView(), Color.TRANSPARENT);
            } catch (Exception ignored) {
            }
        }
        // -1 means the height is unknown. It stays -1 when the system dimen is not found, because
        // getIdentifier then returns 0.
        int statusBarHeight1 = -1;


        //获取status_bar_height资源的ID

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");

        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值

            statusBarHeight1 = getResources().getDimensionPixelSize(resourceId);

        }
        Timber.tag(TAG).i("状态栏-高度:" + statusBarHeight1);
        // New LayoutParams built from the plain ViewGroup type keep only width and height, so
        // margins and the centring rule are set again here. With a 72px bar at density 3, the back
        // button's top margin is 72px and the title's is 72 + about 30 = about 102px.
        if (statusBarHeight1 != -1) {
            RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(mImageViewBack.getLayoutParams());
            ll.setMargins(0, statusBarHeight1, 0, 0);
            mImageViewBack.setLayoutParams(ll);
            RelativeLayout.LayoutParams ll2 = new RelativeLayout.LayoutParams(mTextViewTitle.getLayoutParams());
            ll2.setMargins(0, statusBarHeight1 + ArmsUtils.dip2px(EvluationHistoryActivity.this, 10.0F), 0, 0);
            ll2.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            mTextViewTitle.setLayoutParams(ll2);
        } else {
            mImageViewBack.setFitsSystemWindows(true);
        }

        // Only broadcasts whose evaluation_complete extra is true trigger a status reload; the
        // result arrives in showQuizStatus. Returning null fills the required Unit return type.
        statusReceiver = new EvaluationStatusUpdateReceiver(new Function1<Intent, Unit>() {
            @Override
            public Unit invoke(Intent intent) {
                if (intent.getBooleanExtra("evaluation_complete", false)) {
                    mPresenter.loadQuizStatus();
                }
                return null;
            }
        });
        EvaluationStatusUpdateReceiver.Companion.register(this, statusReceiver);
        // The launching intent must carry this bean, and its leftTimes must be an integer string,
        // or the following lines throw.
        quizStatus = getIntent().getParcelableExtra("userQuizStatusBean");
        leftTimes = Integer.valueOf(quizStatus.getLeftTimes());
        String displayText = String.format(getResources().getString(R.string.evluation_history_shengyuceshu), leftTimes);
        mTextViewCiShu.setText(displayText);

        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Posted so that it runs after layout, when getWidth returns the laid-out width. The
        // height becomes 0.544 of the width: 1080px wide gives (int) 587.52 = 587px.
        mImageViewBg.post(new Runnable() {
            @Override
            public void run() {
                int screenWidth = mImageViewBg.getWidth();
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, (int) (screenWidth * 0.544));
                mImageViewBg.setLayoutParams(params);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);


        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadHistory();
            }
        });

        // Load-more only logs and calls the presenter's doNothing. showLoading and hideLoading
        // turn it off and on.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                System.out.println("加载更多。。。");
                mPresenter.doNothing();
            }
        }, mRecyclerView);
        // The spinner starts before the branch below. In the empty-level case it is not stopped;
        // the whole refresh layout is hidden instead.
        mSwipeRefreshLayout.setRefreshing(true);

        // A non-empty levelNumber selects the list and a history request. An empty or null one
        // shows the empty placeholder and sends no request.
        if (!TextUtils.isEmpty(quizStatus.getLevelNumber())) {
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mRelativeLayoutNull.setVisibility(View.GONE);
            mPresenter.loadHistory();
        } else {
            mSwipeRefreshLayout.setVisibility(View.GONE);
            mRelativeLayoutNull.setVisibility(View.VISIBLE);
        }

        updateGoButton(leftTimes);


    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerEvaluationHistoryComponent //如找不到该类,请编译一下项目
            .builder()
            .armsComponent(appComponent)
            .historyModule(new EvaluationHistoryModule(this))
            .build()
            .inject(this);
    }

    /**
     * Presenter callback with fresh status; it repeats the count and list-or-empty logic from
     * initData. The views are null-checked because the binding's unbind clears those fields, so a
     * callback that arrives late does not crash. loadHistory is still requested whenever a level
     * number exists.
     */
    @Override
    public void showQuizStatus(UserQuizStatusBean status) {


        this.quizStatus = status;

        leftTimes = Integer.valueOf(quizStatus.getLeftTimes());

        String displayText = String.format(getResources().getString(R.string.evluation_history_shengyuceshu), leftTimes);
        if (mTextViewCiShu != null)
            mTextViewCiShu.setText(displayText);
        if (!TextUtils.isEmpty(quizStatus.getLevelNumber())) {
            if (mSwipeRefreshLayout != null && mRelativeLayoutNull != null) {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mRelativeLayoutNull.setVisibility(View.GONE);
            }
            mPresenter.loadHistory();
        } else {
            if (mSwipeRefreshLayout != null && mRelativeLayoutNull != null) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mRelativeLayoutNull.setVisibility(View.VISIBLE);
            }
        }

        updateGoButton(leftTimes);
    }

    @Override
    public void launchActivity(@NonNull Intent intent) {
        Preconditions.checkNotNull(intent);
        ArmsUtils.startActivity(intent);
    }

    @Override
    public void killMyself() {
        finish();
    }

    /**
     * Turning load-more off while the refresh spinner runs keeps the two loads from overlapping.
     * hideLoading turns it back on.
     */
    @Override
    public void showLoading() {
        mSwipeRefreshLayout.setRefreshing(true);
        adapter.setEnableLoadMore(false);

    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public void hideLoading() {
        mSwipeRefreshLayout.setRefreshing(false);
        adapter.setEnableLoadMore(true);
    }

    /**
     * The button is hidden only at exactly zero; any other value, negatives included, shows it.
     * Each call replaces the click listener. The listener reads quizStatus when it is clicked, so
     * a status updated by showQuizStatus is the one passed to the evaluation home screen.
     */
    public void updateGoButton(int leftTimes) {
        if (mButtonGo == null) {
            return;
        }
        if (leftTimes == 0) {
            mButtonGo.setVisibility(View.GONE);
        } else {
            mButtonGo.setVisibility(View.VISIBLE);
            mButtonGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(EvluationHistoryActivity.this, EvluationHomeActivity.class);
                    intent.putExtra("userQuizStatusBean", quizStatus);
                    startActivity(intent);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so that no further status broadcasts reach this
        // finishing activity.
        EvaluationStatusUpdateReceiver.Companion.unregister(this, statusReceiver);
        super.onDestroy();

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Starts the page timing under TAG; onPause ends it with the same tag.
        AnalyticsTracker.beginPageTrack(this, TAG);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsTracker.endPageTrack(this, TAG);
    }
}
