/*
 * An empty-state callback showing layout_ielts_jijinganswerhistory_empty. Its reload hook returns
 * true, which in LoadSir consumes the tap, so no reload listener is called.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback;

import android.content.Context;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.kingja.loadsir.callback.Callback;

public class IeltsJJAnsHisEmptyCallback extends Callback {

    @Override
    protected int onCreateView() {
        return R.layout.layout_ielts_jijinganswerhistory_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return true;
    }
}
