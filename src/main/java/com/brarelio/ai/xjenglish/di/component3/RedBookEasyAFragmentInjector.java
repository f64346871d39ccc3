/*
 * Declares the injection entry point that supplies a RedBookEasyAFragment's dependencies.
 */
package com.brarelio.ai.xjenglish.di.component3;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookEasyAFragment;

public interface RedBookEasyAFragmentInjector {
    void inject(RedBookEasyAFragment activity);
}
