/*
 * A horizontal scroll view that ignores touch until setScrollable(true) is called; scrolling
 * starts disabled, though programmatic scrolling still goes through the parent class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CustomHorizontalScrollView extends HorizontalScrollView {
   private boolean scrollable = false;
   public CustomHorizontalScrollView(Context context) {
      super(context);
   }
   public CustomHorizontalScrollView(Context context, AttributeSet attr) {
      super(context,attr);
   }
   public CustomHorizontalScrollView(Context context, AttributeSet attr, int defStyle) {
      super(context,attr,defStyle);
   }

   @Override
   public boolean onInterceptTouchEvent(MotionEvent ev) {
      // While disabled this returns false without consulting the parent, so touches are never
      // intercepted and pass to the children.
      return scrollable && super.onInterceptTouchEvent(ev);
   }
   @Override
   public boolean onTouchEvent(MotionEvent ev) {
      // While disabled, touches reaching this view are reported as unhandled and do not scroll it.
      return scrollable && super.onTouchEvent(ev);
   }
   public void setScrollable(boolean scrollable) {
      this.scrollable = scrollable;
   }
}
