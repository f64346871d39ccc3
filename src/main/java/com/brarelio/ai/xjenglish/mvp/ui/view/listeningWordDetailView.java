/*
 * A ConstraintLayout whose children come from a single inflated layout resource.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.brarelio.ai.xjenglish.R;

public final class listeningWordDetailView extends ConstraintLayout {


    public listeningWordDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attaching to this view makes the inflated views its direct children.
        LayoutInflater.from(context).inflate(R.layout.item_word_detial_listening, this, true);
    }


}
