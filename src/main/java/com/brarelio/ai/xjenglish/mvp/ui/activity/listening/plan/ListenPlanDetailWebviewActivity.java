/*
 * Shows a listening plan's detail page in the shared web view screen. Once created, it hides one
 * included line view and turns the title text white. Views found by id are cached in a map.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.listening.plan;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class ListenPlanDetailWebviewActivity extends WebViewActivity {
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
            // Only non-null results are stored, so a miss is retried through findViewById on the
            // next call.
            if (view != null) {
                this.cachedViews.put(id, view);
            }
        }
        return view;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Both lookups below go through the cache, so the views they find are kept for later
        // calls.
        super.onCreate(bundle);
        // This must follow super.onCreate, because lookups before a content view exists return
        // null and the chained calls would throw.
        _$_findCachedViewById(R.id.include_line).setVisibility(View.GONE);
        ((TextView) _$_findCachedViewById(R.id.title_text_view)).setTextColor(Color.parseColor("#FFFFFF"));
    }
}
