// Stand-in for MVPArms (me.jessyan:arms, not served by the registry): something whose life events are a Subject.
package com.jess.arms.integration.lifecycle;

import io.reactivex.subjects.Subject;

public interface Lifecycleable<E> {
    Subject<E> provideLifecycleSubject();
}
