/*
 * Builds SpokenRuleActivity twice, once with isNew false and once with true, and reads each
 * WebView's last loaded URL through its shadow. The new-year case also expects the root layout's
 * background to be the newyears_title colour.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.spokenlanguage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.webkit.WebView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The iTalk rules (home banner "8a") load the rules page; the "isNew" extra picks the new-year page and colour. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SpokenRuleActivityTest {

    /**
     * Each call builds a fresh activity, so the two cases never share a WebView or any state.
     */
    private static SpokenRuleActivity open(boolean isNew) {
        Intent intent = new Intent().putExtra("isNew", isNew);
        return Robolectric.buildActivity(SpokenRuleActivity.class, intent).setup().get();
    }

    @Test
    public void loadsRulesPageOrNewYearPage() {
        SpokenRuleActivity rules = open(false);
        WebView page = rules.findViewById(R.id.webview);
        assertEquals("https://www.web-host.example/iTalkRule.html", shadowOf(page).getLastLoadedUrl());

        SpokenRuleActivity newYear = open(true);
        page = newYear.findViewById(R.id.webview);
        assertEquals("https://www.web-host.example/iTalkRuleNewYear.html", shadowOf(page).getLastLoadedUrl());
        // The cast means the root background must be a plain ColorDrawable; its colour must equal
        // the newyears_title resource.
        assertEquals(newYear.getResources().getColor(R.color.newyears_title),
                ((ColorDrawable) newYear.findViewById(R.id.root_layout).getBackground()).getColor());
    }
}
