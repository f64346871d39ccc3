/*
 * Sets its empty layout and then finishes itself in the same onCreate, so the screen closes as
 * soon as it is created.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import android.os.Bundle;

import android.support.v7.app.AppCompatActivity;

import com.brarelio.ai.xjenglish.R;

import java.util.LinkedHashMap;

public final class EnglishStoryEmptyActivity extends AppCompatActivity {

    public EnglishStoryEmptyActivity() {
        new LinkedHashMap();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_empty);
        finish();
    }
}
