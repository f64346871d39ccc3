/*
 * Shows the certificate page in the shared web view screen and opens the story review screen when
 * back is pressed. Views looked up by id are cached in a map, so repeated lookups skip
 * findViewById.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.englishstory;

import android.content.Intent;
import android.view.View;

import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class EnglishStoryCertWebviewActivity extends WebViewActivity {
    public Map<Integer, View> cachedViews = new LinkedHashMap();

    @Override
    public void _$_clearFindViewByIdCache() {
        this.cachedViews.clear();
    }

    @Override
    public View _$_findCachedViewById(int id) {
        View view = this.cachedViews.get(id);
        if (view == null) {
            view = findViewById(id);
            // Only views that were found are cached, so an id missing from the layout is searched
            // again on every call.
            if (view != null) {
                this.cachedViews.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        // The base back handling runs before the review screen is started, so a single back press
        // does both.
        super.onBackPressed();
        startActivity(new Intent(this, EnglishStoryReviewActivity.class));
    }
}
