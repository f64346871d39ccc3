/*
 * A fragment that only inflates fragment_course_part_second_five; it loads no data, injects
 * nothing and ignores anything passed to setData.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.systemcourse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.di.component.AppComponent;
import com.jess.arms.base.BaseFragment;
import com.brarelio.ai.xjenglish.R;

public class CoursePartSecondFiveFragment extends BaseFragment{

  @Override
  public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // Inflated without attaching to the container, because the fragment host adds the returned
    // view itself.
    return inflater.inflate(R.layout.fragment_course_part_second_five, container, false);   //当使用butterknife 时，返回View代替null
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {

  }

  @Override
  public void setupFragmentComponent(@NonNull AppComponent appComponent) {

  }

  @Override
  public void setData(@Nullable Object message) {

  }

}
