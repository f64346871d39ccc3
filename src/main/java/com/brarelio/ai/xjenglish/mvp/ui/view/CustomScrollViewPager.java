/*
 * A ViewPager whose swiping is off until setScrollable(true) is called; page changes made in code
 * are not blocked by these overrides.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class CustomScrollViewPager extends ViewPager {

   private boolean scrollable = false;

   public CustomScrollViewPager(@NonNull Context context) {
      super(context);
   }

   public CustomScrollViewPager(@NonNull Context context, @Nullable AttributeSet attr) {
      super(context,attr);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // While disabled this never intercepts, so child views receive every touch.
      return scrollable && super.onInterceptTouchEvent(ev);
   }

   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // While disabled, touches are reported as unhandled, so no swipe can start.
      return scrollable && super.onTouchEvent(ev);
   }

   public void setScrollable(boolean scrollable) {
      this.scrollable = scrollable;
   }
}
