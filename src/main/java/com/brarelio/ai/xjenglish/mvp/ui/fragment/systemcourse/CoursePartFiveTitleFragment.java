/*
 * Shows a practice intro page inside CoursePartFiveActivity, built from a PracticeBean. The bean
 * arrives through setData (a Message with what 0) or is restored from saved state, and it must be
 * set before initFragmentData runs, because that method reads it directly. initFragmentData fills
 * a tag flow layout with the bean's words and a non-scrolling list with its expressions. The back
 * button and the activity's unzip-start callback both open one shared stop dialog: continue closes
 * it, and exit also ends the activity. The next button asks the activity to advance, and the
 * screen reports its URL and title to the analytics tracker.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jess.arms.di.component.AppComponent;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartFourBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartFiveActivity;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CoursePartFiveTitleAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseWordAdapter;
import com.brarelio.ai.xjenglish.mvp.ui.fragment.CourseBaseFragment;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.brarelio.ai.xjenglish.mvp.ui.widget.flowlayout.TagFlowLayout;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePartFiveTitleFragment extends CourseBaseFragment implements ScreenAutoTracker {
    @BindView(R.id.iv_course_five_back)
    ImageView mImageViewBack;
    @BindView(R.id.tv_course_five_title)
    TextView mTextViewTitle;
    @BindView(R.id.tfl_cihui)
    TagFlowLayout mFlowLayoutCiHui;
    @BindView(R.id.rv_liju)
    RecyclerView mRecyclerViewLiJu;
    @BindView(R.id.bt_next)
    Button mButtonNext;

    /**
     * Created in initFragmentData and shared by the back button, the unzip callback and its own
     * listener.
     */
    CoursePartStopDialog stopDialog;
    /**
     * Cast from getActivity(), so the fragment only works inside CoursePartFiveActivity; any other
     * host throws ClassCastException.
     */
    CoursePartFiveActivity activity;
    private CourseWordAdapter wordAdapter;
    private CoursePartFiveTitleAdapter expressionAdapter;
    /**
     * Source of all page content, saved under the key "mPracticeBean" so it survives recreation.
     */
    CoursePartFourBean.PracticeBean practiceBean;

    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_course_part_five_title, container, false);
    }

    @Override
    public void setupFragmentComponent(AppComponent appComponent) {

    }

    @Override
    public void initFragmentData(Bundle savedInstanceState) {
        // A restored bean replaces any bean passed in earlier through setData.
        if (savedInstanceState != null) {
            practiceBean = savedInstanceState.getParcelable("mPracticeBean");
        }
        mTextViewTitle.setText("实战演练");
        activity = (CoursePartFiveActivity) getActivity();
        stopDialog = new CoursePartStopDialog(getContext());
        // "Go on" only dismisses the dialog, while "exit" dismisses it and then calls killMyself
        // on the host activity.
        stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
            @Override
            public void onGoOnClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
            }

            @Override
            public void onExitClicked() {
                if (stopDialog.isShowing()) {
                    stopDialog.cancel();
                }
                activity.killMyself();
            }
        });
        // The host calls this when unzipping starts, so the stop dialog appears even without a
        // back press.
        activity.setUnzipListener(new CoursePartFiveActivity.UnzipListener() {
            @Override
            public void onUnzipStart() {
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
            }
        });
        mImageViewBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The isShowing check keeps repeated taps from calling show on a dialog that is
                // already open.
                if (!stopDialog.isShowing()) {
                    stopDialog.show();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // If the words list is null, the flow layout gets no adapter and stays empty.
        if (practiceBean.getWords() != null) {
            wordAdapter = new CourseWordAdapter(getContext(), practiceBean.getWords());
            mFlowLayoutCiHui.setAdapter(wordAdapter);
        }
        // canScrollVertically returns false, so this list ignores vertical scroll gestures.
        mRecyclerViewLiJu.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        if (practiceBean.getExpressions() != null) {
            expressionAdapter = new CoursePartFiveTitleAdapter(practiceBean.getExpressions());
            mRecyclerViewLiJu.setAdapter(expressionAdapter);
            // Refreshes the list right after the adapter is attached.
            expressionAdapter.notifyDataSetChanged();
        }
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                ((CoursePartFiveActivity)getActivity()).nextPage();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    public void onInitData(Bundle savedInstanceState) {
    }

    /**
     * Unchecked cast: a non-PracticeBean object throws ClassCastException, and null leaves the
     * bean null.
     */
    public void setPracticeBean(Object data) {
        practiceBean = (CoursePartFourBean.PracticeBean)data;
    }

    @Override
    public void setData(Object message) {
        // Only a Message is handled. For example, what=0 with obj=bean stores the bean, while
        // what=1 or any other code does nothing.
        if (null != message && message instanceof android.os.Message) {
            Message m = (Message)message;
            switch (m.what) {
                case 0:
                    setPracticeBean(m.obj);
                    break;
                case 1:
                    break;
            }
        }
    }

    @Override
    public void lazyLoad() {
    }

    @Override
    public String getScreenUrl() {
        // The screen identifier reported to the auto-tracker for this page.
        return "jingxiaoai://page/StudyPart5Start";
    }

    @Override
    public JSONObject getTrackProperties() throws JSONException {
        JSONObject properties = new JSONObject();
        // The tracked title matches the text shown in the title view.
        properties.put("$title", "实战演练");
        return properties;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored so initFragmentData can read it back from savedInstanceState after recreation.
        outState.putParcelable("mPracticeBean", practiceBean);
    }
}
