/*
 * Draws a bar chart from a list of Chart entries, either as vertical bars with score markers or as
 * horizontal bars with labels on the left or right. Data arrives through setChartData or setChart,
 * which widen the label column and trigger a new measure. onMeasure turns the view size, item
 * count and label width into chart extent, grid spacing and bar thickness, and onDraw then paints
 * grid lines and bars. Every draw records each bar's rectangle in barBounds, and touch handling
 * hit-tests those rectangles to change the selection and notify the listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.Application;
import com.brarelio.ai.xjenglish.app.utils.DensityUtils;
import com.brarelio.ai.xjenglish.mvp.model.entity.Chart;

import java.util.ArrayList;
import java.util.List;

public class CustomChartView extends View {

  /**
   * Number of bars. Both data setters set it from the list size, and it is the divisor for bar and
   * grid spacing.
   */
  private int itemCount = 0;
  private int segments = 0;
  /**
   * Space kept above the vertical chart for a marker icon, the caption above it and the cap strip.
   */
  private int topOffset;
  private float stepWidth;
  /**
   * Spacing between grid lines: the chart extent divided by itemCount - 1, so itemCount lines run
   * from one edge of the chart to the other.
   */
  private float stepHeight;
  /**
   * Bar thickness, not a gap. The chart extent minus itemCount gaps of barWidth is shared equally,
   * so each bar plus one gap fills 1/itemCount of the extent.
   */
  private float slotHeight;
  private float chartWidth;
  private float chartHeight;
  /**
   * Width of the label column. It starts at a reference label's width and only grows as longer
   * labels arrive.
   */
  private float labelMaxWidth;
  private float valueLabelWidth;
  /**
   * Thickness of the colored cap strip at each bar's end, also used as spacing around icons and
   * percentages; it is cornerRadius truncated to int.
   */
  private int labelGap;
  private RectF selectedBounds;
  /**
   * Bar rectangles from the last draw, in item order. handleTouch tests against these, so caps and
   * labels are not touch targets.
   */
  private List<RectF> barBounds = new ArrayList<>();
  /**
   * Index of the highlighted target bar; -1 means none.
   */
  private int selectedIndex = -1;
  /**
   * Bars with an index below this are drawn grey and reject clicks; the bar at currentIndex - 1
   * carries the current-score marker.
   */
  private int currentIndex = -1;
  private int currentIconHeight;
  private int targetIconHeight;
  private PointF touchPoint = new PointF();
  private Shader barShader;
  private Bitmap currentIcon;
  private Bitmap targetIcon;
  private Paint gridPaint;
  private Paint barPaint;
  private Paint barTopPaint;
  private Paint valuePaint;
  private Paint labelPaint;
  private List<Chart> chartData = new ArrayList<>();
  // 柱状图配置。
  private int startColor;
  private int highlightColor;
  private int selectedColor;
  private int targetColor;
  /**
   * In every mode this is the gap between neighbouring bars; bar thickness comes from slotHeight.
   */
  private float barWidth;
  private float cornerRadius;
  private int arrowResId;
  // 0：竖向柱状图，1：横向（文字在左），2：横向（文字在右）
  private int chartMode;
  private float labelTextSize;
  private int labelColor;
  private float labelPadding;
  private OnChartClickListener clickListener;
  private float valueTextSize;

  public CustomChartView(Context context) {
    this(context, null);
  }

  public CustomChartView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomChartView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    TypedArray a = context.getTheme()
        .obtainStyledAttributes(attrs, R.styleable.CustomChartView, defStyleAttr, 0);
    startColor = a.getColor(R.styleable.CustomChartView_chartBaseColor, 0);
    highlightColor = a.getColor(R.styleable.CustomChartView_chartLineColor, 0);
    selectedColor = a.getColor(R.styleable.CustomChartView_chartSelectedColor, 0);
    targetColor = a.getColor(R.styleable.CustomChartView_chartTargetColor, 0);
    // The fallback values passed to getDimension are raw pixels, not dp, except cornerRadius (4dp).
    barWidth = a.getDimension(R.styleable.CustomChartView_chartItemWidth, 20);
    cornerRadius = a.getDimension(R.styleable.CustomChartView_chartVertexSize, DensityUtils.toPx(context, 4f));
    arrowResId = a.getResourceId(R.styleable.CustomChartView_chartIcon,
        R.mipmap.img_calendar_arrow_left_gray);

    segments = a.getInteger(R.styleable.CustomChartView_chartLevels, 5);
    chartMode = a.getInt(R.styleable.CustomChartView_chartViewMode, 0);
    labelTextSize = a.getDimension(R.styleable.CustomChartView_chartLabelSize, 70);
    labelColor = a.getColor(R.styleable.CustomChartView_chartLabelColor, Color.BLACK);
    valueTextSize = a.getDimension(R.styleable.CustomChartView_chartHintTextSize, 20);

    labelPadding = a.getDimension(R.styleable.CustomChartView_chartLabelSpacing, 10);

    a.recycle();
    initPaints();
  }

  private void initPaints() {
    barPaint = new Paint();
    gridPaint = new Paint();
    labelPaint = new Paint();
    barTopPaint = new Paint();
    valuePaint = new Paint();
    barPaint.setAntiAlias(true);
    gridPaint.setAntiAlias(true);
    labelPaint.setAntiAlias(true);
    valuePaint.setAntiAlias(true);
    barPaint.setStyle(Paint.Style.FILL);
    barTopPaint.setStyle(Paint.Style.FILL);
    gridPaint.setStrokeWidth(2);
    labelPaint.setColor(labelColor);
    labelPaint.setTextSize(labelTextSize);

    valuePaint.setTextAlign(Paint.Align.CENTER);
    valuePaint.setTextSize(valueTextSize);
    // Minimum label column width, measured from a fixed four-character label before any data is
    // set.
    labelMaxWidth = TextMeasureUtils.measureWidth(labelPaint, "语义理解");
    labelGap = (int) cornerRadius;
    // Both icons are decoded once here. topOffset reserves height only for the target icon, and
    // the current icon is placed using that same height.
    currentIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.img_current_score);
    targetIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.img_target_score);

    currentIconHeight = currentIcon.getHeight();
    targetIconHeight = targetIcon.getHeight();
    // value 高度，图标高度，labelGap
    topOffset =
        (int) (TextMeasureUtils.measureHeight(valuePaint) + targetIconHeight + labelGap);
    // 百分比文字宽度加间距
    valueLabelWidth = TextMeasureUtils.measureWidth(valuePaint, "100%") + labelGap;
  }

  /**
   * Rebuilds barBounds and paints every bar in item order. For each item it picks the gradient
   * colors, with the selected bar using selectedColor and highlightColor instead. It then computes
   * the rectangle for the current chartMode, draws the cap strip and any label or marker, and
   * fills the rectangle with a gradient along the bar. percent is the fraction of the chart extent
   * the bar covers, expected in 0..1.
   */
  private void drawBars(Canvas canvas) {
    barBounds.clear();
    float left = 0, top = 0, right = 0, bottom = 0;
    for (int i = 0; i < itemCount; i++) {
      int startColor = chartData.get(i).getStartColor();
      int endColor = chartData.get(i).getEndColor();
      int topColor = chartData.get(i).getTopColor();
      float percent = chartData.get(i).getPercent();
      String text = chartData.get(i).getText();
      //柱顶颜色
      barTopPaint.setColor(topColor);
      if (selectedIndex == i) {
        startColor = selectedColor;
        endColor = highlightColor;
      }
      if (chartMode == 0) {
        // Each bar plus its gap takes chartWidth / itemCount, starting 20 px in plus half a gap.
        // Example: chartWidth 400, 4 items and barWidth 20 give slotHeight 80, so bar 0 spans
        // 30..110 and bar 1 spans 130..210.
        left = 0f + slotHeight * i + barWidth * i + barWidth / 2 + 20;
        right = slotHeight * (i + 1) + barWidth * i + barWidth / 2 + 20;
        // Height scales with percent up from the chart bottom: percent 1 puts the top at
        // topOffset, and percent 0.25 with chartHeight 300 puts it at topOffset + 225.
        top = topOffset + chartHeight * (1f - percent);
        bottom = chartHeight - 3 + topOffset;

        // Bars before currentIndex use fixed greys for both cap and gradient instead of their own
        // colors.
        if (currentIndex > i) {
          barTopPaint.setColor(Color.parseColor("#CFCFCF"));
          barShader = new LinearGradient((left + right) / 2, top, (left + right) / 2, bottom,
              Color.parseColor("#F0F0F0"), Color.parseColor("#FFFFFF"),
              Shader.TileMode.MIRROR);
        } else {
          barShader = new LinearGradient((left + right) / 2, top, (left + right) / 2, bottom,
              startColor, endColor,
              Shader.TileMode.MIRROR);
        }
        //柱顶色块
        canvas.drawRect(left, top - labelGap, right, top, barTopPaint);
        // Only the bar just before currentIndex gets the current-score icon and caption, stacked
        // above its cap.
        if (currentIndex == i + 1) {
          canvas.drawBitmap(currentIcon, (left + right) / 2 - currentIcon.getWidth() / 2,
              topOffset + chartHeight * (1f - percent) - targetIconHeight - labelGap,
              new Paint());

          valuePaint.setColor(Color.parseColor("#CFCFCF"));
          //      画当前分数
          canvas.drawText("当前分数", (left + right) / 2,
              topOffset + chartHeight * (1f - percent) - targetIconHeight - labelGap - 10,
              valuePaint);
        }
      } else if (chartMode == 1) {
        // Bars grow rightwards from the label column. The label is drawn at x 0, the cap just past
        // the bar's end and the percentage after the cap.
        left = 0f + labelMaxWidth;
        right = chartWidth * percent + labelMaxWidth;
        top = slotHeight * i + barWidth * i + barWidth / 2;
        bottom = slotHeight * (i + 1) + barWidth * i + barWidth / 2;
        barShader = new LinearGradient(left, (top + bottom) / 2, right, (top + bottom) / 2,
            endColor,
            startColor, Shader.TileMode.MIRROR);
        canvas.drawText(text, 0,
            (top + bottom) / 2 + TextMeasureUtils.measureHeight(labelPaint) / 2, labelPaint);
        canvas.drawRect(right, top, right + labelGap, bottom, barTopPaint);
        //写百分比
        valuePaint.setColor(Color.parseColor("#4D4D4D"));
        // The percentage is truncated, not rounded: 0.456 shows as 45%.
        int value = Float.valueOf(percent * 100).intValue();
        valuePaint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(value + "%", right + labelGap + labelGap,
            (top + bottom) / 2 + TextMeasureUtils.measureHeight(valuePaint) / 2, valuePaint);
      } else if (chartMode == 2) {
        // Bars are anchored at labelGap + chartWidth and grow leftwards, so percent 0.3 with
        // chartWidth 500 starts at labelGap + 350. The right-aligned label ends labelMaxWidth +
        // labelPadding past the bar end, and the cap sits just before the bar's start.
        left = labelGap + (1 - percent) * chartWidth;
        right = labelGap + chartWidth;
        top = slotHeight * i + barWidth * i + barWidth / 2;
        bottom = slotHeight * (i + 1) + barWidth * i + barWidth / 2;

        barShader = new LinearGradient(left, (top + bottom) / 2, right, (top + bottom) / 2,
            startColor,
            endColor, Shader.TileMode.MIRROR);
        labelPaint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(text, right + labelMaxWidth + labelPadding,
            (top + bottom) / 2 + TextMeasureUtils.measureHeight(labelPaint) / 2, labelPaint);
        canvas.drawRect(left - labelGap, top, left, bottom, barTopPaint);
      }
      Log.i("tag", "left=====================" + left + "..." + right + "...." + top + "...." + bottom + "...." + ( right - TextMeasureUtils.measureWidth(barPaint, "1234")));
      // barShader holds the gradient built for this item's geometry in the branch above, so it
      // must be applied after that branch.
      this.barPaint.setShader(barShader);
      RectF rect = new RectF(left, top, right, bottom);
      canvas.drawRect(rect, barPaint);
      // In vertical mode the label is centered on the bar bottom. The selected bar also gets the
      // target icon, a targetColor cap drawn over its normal cap, and a caption.
      if (chartMode == 0) {
        labelPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, (left + right) / 2, bottom, labelPaint);
        if (selectedIndex == i) {
          barTopPaint.setColor(targetColor);
          canvas.drawBitmap(targetIcon, (left + right) / 2 - targetIcon.getWidth() / 2,
              top - targetIconHeight - labelGap, new Paint());
          canvas.drawRect(left, top - labelGap, right, top, barTopPaint);

          valuePaint.setColor(targetColor);
          canvas.drawText("目标分数", (left + right) / 2, top - targetIconHeight - labelGap - 10,
              valuePaint);
        }
      }

      // Added in draw order, so the list position equals the item index that handleTouch reports.
      barBounds.add(rect);
    }
  }

  /**
   * Draws itemCount light lines stepHeight apart. They run horizontally from topOffset down in
   * vertical mode, vertically from the label column edge in mode 1, and from labelGap otherwise.
   * Example: chartHeight 300 and 4 items give lines at topOffset + 0, 100, 200 and 300.
   */
  private void drawGrid(Canvas canvas) {
    gridPaint.setColor(Color.parseColor("#ECECEC"));
    for (int i = 0; i < itemCount; i++) {
      if (chartMode == 0 || chartMode == 3) {
        canvas.drawLine(0f, stepHeight * i + topOffset, chartWidth, stepHeight * i + topOffset,
            gridPaint);
      } else if (chartMode == 1) {
        canvas.drawLine(stepHeight * i + labelMaxWidth, 0f, stepHeight * i + labelMaxWidth,
            chartHeight, gridPaint);
      } else {
        canvas.drawLine(stepHeight * i + labelGap, 0f, stepHeight * i + labelGap,
            chartHeight, gridPaint);
      }
    }
  }


  /**
   * Replaces the data, sets both indices and widens labelMaxWidth to the widest label. It then
   * reports selectedIndex to the listener, if one is set, before redrawing, so a listener
   * registered earlier hears the initial selection, even -1. Entries are added to this view's own
   * list, so later adds or removes on the caller's list are not seen.
   */
  public void setChartData(int currentIndex, int selectedIndex, List<Chart> chartData) {
    this.chartData.clear();
    this.currentIndex = currentIndex;
    this.selectedIndex = selectedIndex;
    for (int j = 0; j < chartData.size(); j++) {
      if (TextMeasureUtils.measureWidth(labelPaint, chartData.get(j).getText()) > labelMaxWidth) {
        labelMaxWidth = TextMeasureUtils
            .measureWidth(labelPaint, chartData.get(j).getText());
      }
    }
    this.itemCount = chartData.size();
    this.chartData.addAll(chartData);
    if (clickListener != null) {
      clickListener.onItemClick(selectedIndex);
    }
    invalidate();
  }

  /**
   * Finds bars whose last drawn rectangle strictly contains the point; points on an edge do not
   * count. Only a release with a listener set acts. A bar at or after currentIndex becomes the
   * selection and is reported, while an earlier bar triggers onLockedItemClick instead.
   */
  public void handleTouch(PointF touchPoint, boolean isUp) {
    Log.i("tag", "left......." + touchPoint.x + "...." + touchPoint.y + "...." + (clickListener == null));
    for (int i = 0; i < barBounds.size(); i++) {
      if (touchPoint.x > barBounds.get(i).left && touchPoint.x < barBounds.get(i).right) {
        if (touchPoint.y > barBounds.get(i).top && touchPoint.y < barBounds.get(i).bottom) {
          if (isUp) {
            if (clickListener != null) {
              if (i >= currentIndex) {
                selectedBounds = barBounds.get(i);
                selectedIndex = i;
                invalidate();
                clickListener.onItemClick(i);
              } else {
                clickListener.onLockedItemClick();
              }
            }
          }
        }
      }
    }
  }

  /**
   * Every redraw also requests layout, so onMeasure recomputes spacing from the current itemCount
   * and labelMaxWidth. The data setters and handleTouch rely on this.
   */
  @Override
  public void invalidate() {
    requestLayout();
    super.invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // The grid is drawn first so the bars paint over it.
    drawGrid(canvas);
    drawBars(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Vertical mode keeps 20 px at each side and topOffset above the bars.
    if (chartMode == 0 || chartMode == 3) {
      chartWidth = MeasureSpec.getSize(widthMeasureSpec) - 40;
      chartHeight = MeasureSpec.getSize(heightMeasureSpec) - topOffset;
      stepWidth = (chartWidth - DensityUtils.toPx(Application.appContext, 50f)) / 7;
      // With one item the divisor is zero and float division gives a non-finite spacing; with no
      // items the draw loops do not run at all.
      stepHeight = chartHeight / (itemCount - 1);
      slotHeight = (chartWidth - (barWidth * itemCount)) / itemCount;
    } else if (chartMode == 1) {
      // Horizontal space left for bars after the label column, the cap, the padding and room for
      // the widest percentage text, so a bar at percent 1 plus its cap and text end at the right
      // edge. Example: width 1000, labels 200, gap 8, padding 10 and percentage room 60 leave 722.
      chartWidth = MeasureSpec.getSize(widthMeasureSpec) - labelMaxWidth - labelGap - labelPadding
          - valueLabelWidth;
      chartHeight = MeasureSpec.getSize(heightMeasureSpec);
      stepHeight = chartWidth / (itemCount - 1);
      slotHeight = (chartHeight - (barWidth * itemCount)) / itemCount;
    } else {
      // Same as mode 1 without the percentage room, since this mode prints no percentages.
      chartWidth = MeasureSpec.getSize(widthMeasureSpec) - labelMaxWidth - labelGap - labelPadding;
      chartHeight = MeasureSpec.getSize(heightMeasureSpec);
      stepHeight = chartWidth / (itemCount - 1);
      slotHeight = (chartHeight - (barWidth * itemCount)) / itemCount;
    }
    // Height is taken straight from the spec size, whatever the spec mode.
    setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
        MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Down and move events only hit-test. Up and outside events can change the selection; cancel
    // does nothing.
    switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
      case MotionEvent.ACTION_MOVE:
        touchPoint.set(event.getX(), event.getY());
        handleTouch(touchPoint, false);
        break;
      case MotionEvent.ACTION_CANCEL:
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_OUTSIDE:
        touchPoint.set(event.getX(), event.getY());
        handleTouch(touchPoint, true);
        break;
    }
    // Returning false when no listener is set means the view does not receive the rest of a
    // gesture after ACTION_DOWN.
    return clickListener != null;
  }

  // 用于普通的。不复杂的赋值
  public void setChart(List<Chart> chartData) {
    // Works like setChartData but leaves both indices untouched and notifies no one. When a label
    // is wider than the column, the column becomes that width plus labelPadding.
    this.chartData.clear();
    for (int j = 0; j < chartData.size(); j++) {
      if (TextMeasureUtils.measureWidth(labelPaint, chartData.get(j).getText()) > labelMaxWidth) {
        labelMaxWidth = TextMeasureUtils
            .measureWidth(labelPaint, chartData.get(j).getText()) + labelPadding;
      }
    }
    this.itemCount = chartData.size();
    this.chartData.addAll(chartData);
    invalidate();
  }

  // 设置点击监听
  public void setOnClickListener(OnChartClickListener listener) {
    // onTouchEvent consumes touches and handleTouch acts on releases only while this is non-null.
    this.clickListener = listener;
  }

  // 内部接口定义
  public interface OnChartClickListener {

    /**
     * Receives the newly selected bar index, or the index passed to setChartData.
     */
    void onItemClick(int position);

    /**
     * Called on a release over a bar before currentIndex.
     */
    void onLockedItemClick();
  }


}
