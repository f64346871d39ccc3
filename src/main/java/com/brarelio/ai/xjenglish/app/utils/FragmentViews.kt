package com.brarelio.ai.xjenglish.app.utils

import android.support.v4.app.Fragment
import android.view.View

/**
 * `requireView()` of later fragment libraries, for the support-library Fragment the screens extend:
 * the fragment's view, or an IllegalStateException when it has none yet.
 */
fun Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

/** The same for the AndroidX Fragment (fragment 1.0.0 has no requireView() either). */
fun androidx.fragment.app.Fragment.requireView(): View =
    view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
