/*
 * Shows a title, an info text and a divider, laid out by the item_check_info layout that this
 * container inflates and holds as its only child. The XML constructors apply the CheckInfoView
 * attributes to those children, while the single-argument constructor keeps the layout's own
 * values. After construction only the info text can be changed, through setText.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;

public class CustomCheckInfoView extends ConstraintLayout {

  private TextView titleView;
  private TextView infoView;
  private View dividerView;
  private ConstraintLayout contentLayout;

  public CustomCheckInfoView(Context context) {
    super(context);
    initView(context);
  }

  public CustomCheckInfoView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
    applyAttributes(context, attrs);
  }

  public CustomCheckInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
    applyAttributes(context, attrs);
  }


  private void initView(Context context) {
    // Inflated without a parent, so the layout root's own layout attributes are dropped and
    // addView gives it this container's default parameters. The lookups below return null for any
    // id missing from that layout.
    View viewRoot = LayoutInflater.from(context).inflate(R.layout.item_check_info, null);
    titleView = viewRoot.findViewById(R.id.tv_title);
    infoView = viewRoot.findViewById(R.id.tv_info);
    dividerView = viewRoot.findViewById(R.id.view_divider);
    contentLayout = viewRoot.findViewById(R.id.info_view);
    addView(viewRoot);
  }

  /**
   * Must run after initView, since it writes to the views found there. Padding is applied to the
   * inner content layout rather than to this view.
   */
  private void applyAttributes(Context context, AttributeSet attrs) {
    TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CheckInfoView);
    //标题
    String title = ta.getString(R.styleable.CheckInfoView_ciTitle);
    // Defaults to 16 raw pixels on the left and no padding on the other sides.
    float paddingLeft = ta.getDimension(R.styleable.CheckInfoView_ciPaddingLeft, 16);
    float paddingRight = ta.getDimension(R.styleable.CheckInfoView_ciPaddingRight, 0);
    float paddingTop = ta.getDimension(R.styleable.CheckInfoView_ciPaddingTop, 0);
    float paddingBottom = ta.getDimension(R.styleable.CheckInfoView_ciBottomPadding, 0);
    int titleColor = ta.getColor(R.styleable.CheckInfoView_ciTitleTint,
        Color.parseColor("#333333"));
    //内容
    String text = ta.getString(R.styleable.CheckInfoView_ciText);
    // getDimension returns pixels, so these sizes are applied in pixels; the defaults are sp.
    float titleSize = ta.getDimension(R.styleable.CheckInfoView_ciTitleSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
        context.getResources().getDisplayMetrics()));
    // The default color is black at about 30% alpha (0x4c out of 0xff).
    int textColor = ta.getColor(R.styleable.CheckInfoView_ciTextTint, Color.parseColor("#4c000000"));
    float textSize = ta.getDimension(R.styleable.CheckInfoView_ciTextSize, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
        context.getResources().getDisplayMetrics()));
    //分割线
    boolean dividerLine = ta.getBoolean(R.styleable.CheckInfoView_ciDividerLine, true);
    ta.recycle();

    contentLayout.setPadding((int) paddingLeft, (int) paddingTop, (int) paddingRight,
        (int) paddingBottom);
    titleView.setText(title);
    titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
    titleView.setTextColor(titleColor);
    infoView.setText(text);
    infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    infoView.setTextColor(textColor);
    // INVISIBLE keeps the divider's space in the layout, so hiding it does not shift the other
    // views.
    dividerView.setVisibility(dividerLine ? View.VISIBLE : View.INVISIBLE);
  }

  /**
   * Replaces only the info line; the title and styling stay as set from the attributes.
   */
  public void setText(String text) {
    infoView.setText(text);
  }
}
