/*
 * A text view that, on every constructor path, loads condensed.ttf from the app's assets and
 * applies it as its typeface.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CondensedTextView extends AppCompatTextView  {

    public CondensedTextView(Context context) {
        this(context,null);
    }

    public CondensedTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CondensedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        // A new Typeface is created from the asset for each instance.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "condensed.ttf");
        this.setTypeface(tf);
    }
}
