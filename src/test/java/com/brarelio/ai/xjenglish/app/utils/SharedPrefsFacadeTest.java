/*
 * Writes three values in one commitPrefs call, then reads them back through several SharedPrefsKt
 * getters and through SpUtils, which must all see the same default store.
 */
package com.brarelio.ai.xjenglish.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import kotlin.Unit;

/** What Java callers write through SharedPrefsKt is what every prefs facade reads back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedPrefsFacadeTest {
    @Test
    public void valuesWrittenThroughTheFacadeAreReadByEveryName() {
        Context context = RuntimeEnvironment.getApplication();
        // The lambda returns Unit.INSTANCE because, seen from Java, the Kotlin function type must
        // return Unit.
        SharedPrefsKt.commitPrefs(context, editor -> {
            editor.putString("token", "abc").putLong("userId", 42L).putBoolean("push_notification", false);
            return Unit.INSTANCE;
        });

        assertEquals("abc", SharedPrefsKt.getString3(context, "token", ""));
        // SpUtils reads the token too, so it uses the same file that commitPrefs wrote.
        assertEquals("abc", SpUtils.getString(context, "token", null));
        assertEquals(42L, SharedPrefsKt.getLong3(context, "userId", 0L));
        // The stored false must win over the true default.
        assertFalse(SharedPrefsKt.getBoolean4(context, "push_notification", true));
        // A key never written gives the caller's default; a named file is a separate store.
        assertTrue(SharedPrefsKt.getBoolean2(context, "showedCUIGuide", true));
        // With the extra file name, the key is looked up elsewhere and the caller's 0 comes back.
        assertEquals(0, SharedPrefsKt.getInt(context, "course_id_live", 0, "course_red_live"));
    }
}
