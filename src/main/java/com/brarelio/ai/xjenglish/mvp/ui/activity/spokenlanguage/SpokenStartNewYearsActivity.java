/*
 * Abstract base activity that, after the superclass onCreate has run, reads the "isNewYearVersion"
 * preference into newYearVersion for subclasses in this package to check.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import android.os.Bundle;

import com.brarelio.ai.xjenglish.app.utils.SharedPrefsKt;
import com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage.base.BaseStatueBarActivity;

public abstract class SpokenStartNewYearsActivity extends BaseStatueBarActivity {

    boolean newYearVersion;

    private void applyStatusBar() {
        newYearVersion = SharedPrefsKt.getBoolean2(this, "isNewYearVersion");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyStatusBar();
    }
}
