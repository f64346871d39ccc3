/*
 * Shows the closing screen of an evaluation and announces completion with a system broadcast the
 * first time the screen becomes visible to the user. The broadcastPending flag is shared by
 * initData and setUserVisibleHint. Whichever of the two first sees the fragment visible sends the
 * broadcast and clears the flag. Both the close icon and the recommend button finish the host
 * activity. The recommend button first opens the course list. initView must run before initData,
 * because initData reads views that are bound after inflation.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.evluationfragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.jess.arms.utils.Preconditions;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.di.component.evaluation.fragment.EvaluationComponent;
import com.brarelio.ai.xjenglish.evaluation.di.EvaluationEndModule;
import com.brarelio.ai.xjenglish.mvp.contract.evaluation.fragment.EvaluationEndContract;
import com.brarelio.ai.xjenglish.mvp.presenter.evluation.fragment.EvluationEndFragmentPresenter;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2;
import com.brarelio.ai.xjenglish.receiver.EvaluationStatusUpdateReceiver;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class EvluationEndFragmentFragment extends BaseFragment<EvluationEndFragmentPresenter>
        implements EvaluationEndContract.View2
{

    @BindView(R.id.evluation_pass_close)
    ImageView mImageViewClose;

    @BindView(R.id.evluation_pass_recommend)
    Button mButtonRecommend;

    /**
     * Set by resetState and cleared after the first send, so the completion broadcast goes out at
     * most once per view creation.
     */
    private boolean broadcastPending;

    private boolean visibleToUser;

    private void resetState()
    {
        // 生命周期初始化时重置所有标记
        broadcastPending = true;
        visibleToUser = false;
    }

    /**
     * 发送分层结束的广播
     */
    private void sendEvaluationBroadcast()
    {
        // Sender and receiver take the action from the same companion constant, so the two stay
        // matched if the string changes.
        Intent intent = new Intent(EvaluationStatusUpdateReceiver.Companion.getAction());
        intent.putExtra("FROM", "evaluation");
        intent.putExtra("evaluation_complete", true);
        // sendBroadcast sends a normal system broadcast, so any registered receiver for this
        // action gets it, not only ones inside this fragment.
        getContext().sendBroadcast(intent);
    }

    /**
     * 完成宿主Activity
     */
    private void finishHostActivity()
    {
        getActivity().finish();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                  @Nullable Bundle savedInstanceState)
    {
        // Runs before inflation, so every newly created view starts with the broadcast set to be
        // sent again.
        resetState();
        return inflater.inflate(R.layout.fragment_evluation_end, container, false);
    }

    @Override
    public void launchActivity(@NonNull Intent intent)
    {
        Preconditions.checkNotNull(intent);
        com.jess.arms.utils.ArmsUtils.startActivity(intent);
    }

    @Override
    public void setData(@Nullable Object data)
    {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState)
    {
        mImageViewClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v)
            {
                finishHostActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        mButtonRecommend.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                // Opens the course list with showCourseType 0 and evaluationStatus true. The host
                // is finished only after startActivity, so the new screen is already launched and
                // back navigation does not return to this end page.
                Intent intent = new Intent(getActivity(), CourseListActivity2.class);
                intent.putExtra("showCourseType", 0);
                intent.putExtra("evaluationStatus", true);
                startActivity(intent);
                finishHostActivity();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // Covers a fragment that is already visible when its views are set up. A fragment that
        // never gets setUserVisibleHint keeps Android's default hint of true, so the broadcast is
        // sent here.
        if (getUserVisibleHint())
        {
            if (broadcastPending)
            {
                sendEvaluationBroadcast();
                broadcastPending = false;
            }

            visibleToUser = true;
        }
    }

    @Override
    public void killMyself()
    {

    }

    @Override
    public void showLoading()
    {

    }

    @Override
    public void hideLoading()
    {

    }

    @Override
    public void setupFragmentComponent(@NonNull com.jess.arms.di.component.AppComponent appComponent)
    {
        // Dagger builds the component from the app component and a module that holds this view,
        // then injects this fragment's dependencies.
        EvaluationComponent.builder()
                .appComponent(appComponent)
                .evaluationEndModule(new EvaluationEndModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        super.setUserVisibleHint(isVisibleToUser);

        // In a ViewPager this fires when the page is first shown. Later visibility changes skip
        // the send, because the flag has already been cleared.
        if (broadcastPending && isVisibleToUser)
        {
            sendEvaluationBroadcast();
            broadcastPending = false;
        }

        if (isVisibleToUser)
        {
            visibleToUser = true;
        }
        else
        {
            if (visibleToUser)
            {
                visibleToUser = false;
            }
        }
    }

}
