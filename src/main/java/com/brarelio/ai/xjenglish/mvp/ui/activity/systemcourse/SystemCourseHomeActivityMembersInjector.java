/*
 * Provides a static setter that writes a CourseHomeItemQuickAdapter into the adapter field of a
 * SystemCourseHomeActivity, replacing the field's previous value.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import com.brarelio.ai.xjenglish.mvp.ui.adapter.CourseHomeItemQuickAdapter;

public final class SystemCourseHomeActivityMembersInjector {
  public static void injectAdapter(SystemCourseHomeActivity instance, CourseHomeItemQuickAdapter adapter) {
    instance.adapter = adapter;
  }
}
