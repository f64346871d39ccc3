/*
 * A LoadSir state callback that shows the another_course_empty layout and returns false from its
 * reload hook, so taps reach the reload listener.
 */
package com.brarelio.ai.xjenglish.mvp.ui.view.callback;

import android.content.Context;
import android.view.View;

import com.brarelio.ai.xjenglish.R;
import com.kingja.loadsir.callback.Callback;

public final class AnotherCourseEmptyCallback extends Callback {
    @Override
    protected int onCreateView() {
        return R.layout.another_course_empty;
    }

    @Override
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }
}
