// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): an activity whose ActivityEvents the
// framework feeds into provideLifecycleSubject().
package com.jess.arms.integration.lifecycle;

import com.trello.rxlifecycle2.android.ActivityEvent;

public interface ActivityLifecycleable extends Lifecycleable<ActivityEvent> {
}
