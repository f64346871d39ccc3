/*
 * An empty-state callback showing layout_ielts_words_empty. Returning false from onReloadEvent
 * lets a tap on it fall through to the LoadSir reload listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback;

import android.content.Context;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.kingja.loadsir.callback.Callback;

public class IeltsWordsEmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_ielts_words_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

}
