/*
 * Shows one course page. It loads the part's title image from the directory returned by the
 * activity's getZipDir, lists the part's words and phrases one per line, and lets the learner
 * continue or leave. The CoursePartThreeBean arrives through setData as a Message payload or is
 * restored from saved state, and it must be set before initData runs, because initData
 * dereferences it. The study button hands control to the host CoursePartThreeActivity. The back
 * icon and the activity's back press both open a stop dialog whose exit choice closes the
 * activity.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursePartThreeBean;
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CoursePartThreeActivity;
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.CoursePartStopDialog;
import com.sensorsdata.analytics.android.sdk.ScreenAutoTracker;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CoursePartThridOneFragment extends BaseFragment implements ScreenAutoTracker {
  @BindView(R.id.iv_course_part_one_back) ImageView mImageViewBack;
  @BindView(R.id.bt_course_part_one_study) Button mButtonStudy;
  @BindView(R.id.tv_course_part_one_duanyu) TextView mTextViewDuanYu;
  @BindView(R.id.tv_course_part_one_word) TextView mTextViewWord;
  @BindView(R.id.iv_course_part_one_title) ImageView mImageViewTitle;

  /**
   * The host activity, cast from getActivity in initData; hosting this fragment in another
   * activity type fails with ClassCastException there.
   */
  CoursePartThreeActivity activity;
  CoursePartThreeBean partThreeBean;
  /**
   * Created in initData and shared by the back icon and the activity back listener, so both paths
   * show the same dialog instance.
   */
  CoursePartStopDialog stopDialog;

  @Override public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_course_part_thrid_one, container, false);
  }

  @Override public void setupFragmentComponent(@NonNull AppComponent appComponent) {

  }

  @Override public void initData(@Nullable Bundle savedInstanceState) {
    stopDialog = new CoursePartStopDialog(getContext());
    // These callbacks only run on a later click, by which time activity has been assigned below.
    stopDialog.setStopListener(new CoursePartStopDialog.CoursePartStopListener() {
      @Override public void onGoOnClicked() {
        if (stopDialog.isShowing()) {
          stopDialog.cancel();
        }
      }

      @Override public void onExitClicked() {
        if (stopDialog.isShowing()) {
          stopDialog.cancel();
        }
        activity.killMyself();
      }
    });
    // Restores the bean saved in onSaveInstanceState under the same key; without saved state, the
    // value set through setData is kept.
    if (savedInstanceState != null) {
      partThreeBean = savedInstanceState.getParcelable("mPartThreeBean");
    }
    activity = (CoursePartThreeActivity) getActivity();
    mButtonStudy.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        // Hidden before finishCourse is called so the button cannot be tapped again.
        mButtonStudy.setVisibility(View.GONE);
        activity.finishCourse();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Height follows the title image's fixed aspect ratio
    mImageViewTitle.post(new Runnable() {
      @Override public void run() {
        // Width is only known after layout, hence the post; for example, a width of 1000 gives a
        // height of 1000 / 1.4423 = 693.3, truncated to 693.
        int width = mImageViewTitle.getWidth();
        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
            width, (int) (width / 1.4423));
        mImageViewTitle.setLayoutParams(l);
      }
    });
    // Throws NullPointerException if no bean was supplied through setData or saved state.
    Glide.with(this).load(activity.getZipDir() + "/" + partThreeBean.getImage()).into(mImageViewTitle);
    List<CoursePartThreeBean.WordsBean> words = partThreeBean.getWords();
    List<CoursePartThreeBean.PhrasesBean> phrases = partThreeBean.getPhrases();
    StringBuffer sb = new StringBuffer();
    // Joins with newlines between items but none after the last; for example, ["cat","dog"]
    // becomes "cat\ndog", and an empty list leaves the text empty.
    for (int i = 0; i < words.size(); i++) {
      sb.append(i == words.size() - 1 ? words.get(i).getText() : words.get(i).getText() + "\n");
    }
    StringBuffer sbduan = new StringBuffer();
    for (int i = 0; i < phrases.size(); i++) {
      // Same join for phrases, using their English text.
      sbduan.append(i == phrases.size() - 1 ? phrases.get(i).getEngText() : phrases.get(i).getEngText() + "\n");
    }
    mTextViewWord.setText(sb);
    mTextViewDuanYu.setText(sbduan);
    mImageViewBack.setOnClickListener(new View.OnClickListener() {
      @Override @SensorsDataInstrumented public void onClick(View v) {
        if (!stopDialog.isShowing()) {
          stopDialog.show();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    // Back presses routed through the activity get the same stop dialog as the back icon.
    activity.setBackPressListener(new CoursePartThreeActivity.BackPressListener() {
      @Override public void onBackPressed() {
        if (!stopDialog.isShowing()) {
          stopDialog.show();
        }
      }
    });
  }

  @Override public void setData(@Nullable Object data) {
    // Only Message payloads are accepted; any other data is ignored.
    if (data != null && data instanceof Message) {
      setPartThreeBean(((Message) data).obj);
    }
  }

  /**
   * Casts without checking, so an object that is not a CoursePartThreeBean throws
   * ClassCastException; null is stored as is.
   */
  public void setPartThreeBean(Object partThreeBean) {
    this.partThreeBean = (CoursePartThreeBean) partThreeBean;
  }

  /**
   * Screen identifier reported to Sensors analytics auto-tracking for this page.
   */
  @Override public String getScreenUrl() {
    return "jingxiaoai://page/StudyPart3Start";
  }

  /**
   * Adds a fixed $title property to the tracked page events.
   */
  @Override public JSONObject getTrackProperties() throws JSONException {
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("$title", "流利词汇");
    return jsonObject;
  }

  @Override public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key that initData reads back.
    outState.putParcelable("mPartThreeBean", partThreeBean);
  }
}
