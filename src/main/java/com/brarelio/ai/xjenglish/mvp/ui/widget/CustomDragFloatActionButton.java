/*
 * A floating button that follows the finger within its parent. Touch down caches the parent's size
 * and the start point, each move shifts the button by the step since the previous event clamped
 * inside the parent, and release compares total displacement with a 3 px limit per axis. A smaller
 * release calls performClick, while a larger one animates the button to the nearer side edge. Raw
 * screen coordinates keep the readings independent of the button's own movement.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.design.widget.FloatingActionButton;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

/**
 * 可拖动的FloatingActionButton，抬起时吸附到父布局左右边缘
 */
public class CustomDragFloatActionButton extends FloatingActionButton {

  private int parentHeight;//父布局高度
  private int parentWidth;//父布局宽度
  /**
   * Screen point of the touch down, compared with the release point to tell a click from a drag.
   */
  private int downRawX, downRawY;
  /**
   * Screen point of the previous event; each move applies only the step from here.
   */
  private int lastRawX, lastRawY;
  private boolean isDragging;


  public CustomDragFloatActionButton(Context context) {
    super(context);
  }

  public CustomDragFloatActionButton(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CustomDragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // 空实现，不调用super.onLayout
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    int rawX = (int) event.getRawX();
    int rawY = (int) event.getRawY();
    final int action = event.getAction();
    switch (action & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN: {
        Log.e("CustomDragFloat", "ACTION_DOWN: ");
        isDragging = false;
        lastRawX = rawX;
        downRawX = rawX;
        lastRawY = rawY;
        downRawY = rawY;
        //获取父布局宽高
        if (getParent() != null) {
          ViewGroup viewGroup = (ViewGroup) getParent();
          // Read once per gesture; later parent size changes take effect at the next down.
          parentHeight = viewGroup.getHeight();
          parentWidth = viewGroup.getWidth();
        }
      }
      break;
      // Example: down at (100, 200) and up at (101, 202) is a click. A drag that leaves a 150-wide
      // button at x 300 in a 1080-wide parent puts its center at 375, below 540, so x animates
      // from 300 to 0 over 500 ms.
      case MotionEvent.ACTION_UP: {
        Log.e("CustomDragFloat", "ACTION_UP: ");
        int dx2 = (int) event.getRawX() - downRawX;
        int dy2 = (int) event.getRawY() - downRawY;
        //x轴移动小于3且y轴移动小于3，认为是用户想点击
        if ((Math.abs(dx2) < 3) && (Math.abs(dy2) < 3)) {
          // 点击时调用performClick
          performClick();
        } else {
          //否则认为用户想移动，抬起后吸附到左右边缘
          if (getX() + getWidth() / 2f >= parentWidth / 2f) {
            //靠右吸附
            animate().setInterpolator(new DecelerateInterpolator()).setDuration(500)
                .xBy(parentWidth - getWidth() - getX()).start();
          } else {
            //靠左吸附
            ObjectAnimator oa = ObjectAnimator.ofFloat(this, "x", getX(), 0f);
            oa.setInterpolator(new DecelerateInterpolator());
            oa.setDuration(500);
            oa.start();
          }
        }
      }
      break;
      case MotionEvent.ACTION_MOVE: {
        isDragging = true;
        Log.e("CustomDragFloat", "ACTION_MOVE: ");
        int dx = rawX - lastRawX;
        int dy = rawY - lastRawY;
        //原始x+x轴上移动的距离
        float left = getX() + dx;
        //原始y+y轴上移动的距离
        float top = getY() + dy;//getY获取的是当前移动到的坐标，不是相对于上一个坐标的相对距离值
        //检查是否到达边界
        if (left < 0) {
          // x stays within 0..parentWidth - width and y within 0..parentHeight - height, so the
          // whole button remains inside the parent.
          left = 0;
        } else if (left > parentWidth - getWidth()) {
          left = parentWidth - getWidth();
        }
        if (top < 0) {
          top = 0f;
        } else if (top + getHeight() > parentHeight) {
          top = parentHeight - getHeight();
        }
        // Position changes go through translation, leaving the laid-out position unchanged.
        setX(left);
        setY(top);
        lastRawX = rawX;
        lastRawY = rawY;
      }
      break;
    }
    // True on down so this view keeps getting the gesture; after a move it is false, yet a release
    // close to the start point still counts as a click.
    return !isDragging;
  }
}
