// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): a fragment whose FragmentEvents the
// framework feeds into provideLifecycleSubject().
package com.jess.arms.integration.lifecycle;

import com.trello.rxlifecycle2.android.FragmentEvent;

public interface FragmentLifecycleable extends Lifecycleable<FragmentEvent> {
}
