package com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import com.brarelio.ai.xjenglish.R;
import com.brarelio.ai.xjenglish.app.AppStart;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Started by nothing in this version (README); opened directly, it binds its views and lists the presenter's items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStart.class)
public class SystemCourseHomeActivityTest {
    @Test
    public void opens() {
        SystemCourseHomeActivity home = Robolectric.buildActivity(SystemCourseHomeActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.systemcourse_home_recycler);
        assertEquals(true, list.getAdapter().getItemCount() > 0);
    }
}
