/*
 * A view that prepares a filled, anti-aliased paint in the circle_indicator_dot colour, but its
 * onDraw only defers to View, so it draws nothing of its own.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.brarelio.ai.xjenglish.R;

public class CircleIndicatorView extends View {
   private Paint paint;
   private Context context;
   public CircleIndicatorView(Context context) {
      this(context,null);
   }
   public CircleIndicatorView(Context context, AttributeSet set){
      this(context,set,0);
   }
   public CircleIndicatorView(Context context,AttributeSet set,int deafStyle){
      super(context,set,deafStyle);
      // The context is kept so initPaint can read the colour resource; both shorter constructors
      // chain here, so every path builds the paint.
      this.context = context;
      this.initPaint();
   }
   private void initPaint(){
      this.paint = new Paint();
      this.paint.setStyle(Paint.Style.FILL);
      this.paint.setAntiAlias(true);
      paint.setColor(this.context.getResources().getColor(R.color.circle_indicator_dot));
   }
   @Override
   protected void onDraw(Canvas canvas){
      super.onDraw(canvas);
   }



}
