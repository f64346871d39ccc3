/*
 * Opens the question-search result screen and keeps the search keywords passed in the launching
 * intent.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.brarelio.ai.xjenglish.R;

/**
 * 搜题结果页面
 */
public final class IeltsQuestionSearchResultActivity extends AppCompatActivity {
    private String keywords;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_ielts_question_search_result);
        // This is null when the intent carries no "keywords" extra, so keywords may be null.
        String keywordsExtra = this.getIntent().getStringExtra("keywords");
        this.keywords = keywordsExtra;
    }
}
