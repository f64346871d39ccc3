/*
 * Exposes a JavaScript bridge method to the page loaded by the inherited web view screen. When the
 * page calls it with a JSON object, the course id is read and passed as an Integer extra to the AI
 * study home screen, together with a fixed source marker, and this page then closes. A map that is
 * created on first use caches looked-up views by id.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course;

import android.content.Intent;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity;
import com.brarelio.ai.xjenglish.mvp.ui.activity.ailive.AiStudyHomeActivity;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public final class CourseAiWebViewActivity extends WebViewActivity {

    private HashMap _$_findViewCache;

    /**
     * Callable from page script. The json must be an object whose courseId is a string: Gson reads
     * JSON numbers as Double, so a numeric courseId throws ClassCastException at the cast, and a
     * non-numeric string makes parseInt throw. If courseId is absent, the extra is put as null.
     */
    @JavascriptInterface
    public final void goToAISpokenLearning(String json, String extra) {
        Map paramMap = new Gson().fromJson(json, (Type) Map.class);
        String courseId = (String) paramMap.get("courseId");
        startActivity(new Intent(this, AiStudyHomeActivity.class)
                .putExtra("courseId", (Serializable) (courseId != null ? Integer.valueOf(Integer.parseInt(courseId)) : null))
                .putExtra(AiStudyHomeActivity.Companion.getSOURCE_KEY(), AiStudyHomeActivity.Companion.getVALUE_ONE()));
        finish();
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        if (_$_findViewCache != null) {
            _$_findViewCache.clear();
        }

    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap();
        }

        View view = (View) _$_findViewCache.get(i);
        if (view == null) {
            view = findViewById(i);
            _$_findViewCache.put(i, view);
        }

        return view;
    }

}
