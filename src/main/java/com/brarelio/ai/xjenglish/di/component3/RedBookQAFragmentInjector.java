/*
 * Declares the injection entry point that supplies a RedBookQAFragment's dependencies.
 */
package com.brarelio.ai.xjenglish.di.component3;

import com.brarelio.ai.xjenglish.mvp.ui.fragment.redbook.RedBookQAFragment;

public interface RedBookQAFragmentInjector {
    void inject(RedBookQAFragment activity);
}
