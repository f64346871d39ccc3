package com.brarelio.ai.xjenglish.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Application.onCreate() stops at the signature check: Robolectric's host reports no signing certificate. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class IntegrityCheckTest {

    @Test
    public void onCreateRefusesOnTheUnsignedHost() {
        // A second Application on the running program's base context, as the host would create it.
        Application app = new Application();
        ReflectionHelpers.callInstanceMethod(android.app.Application.class, app, "attach",
                ClassParameter.from(Context.class, RuntimeEnvironment.getApplication().getBaseContext()));

        NullPointerException refused = assertThrows(NullPointerException.class, app::onCreate);

        String where = Arrays.stream(refused.getStackTrace())
                .filter(frame -> frame.getClassName().equals(Application.class.getName()))
                .findFirst().get().getMethodName();
        assertEquals("verifySignature", where);
    }
}
