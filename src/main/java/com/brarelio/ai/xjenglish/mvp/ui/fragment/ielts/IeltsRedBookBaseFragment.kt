/*
 * Fragment base whose overrides only call super, so subclasses get plain Fragment behavior;
 * onCreateView returns the support Fragment's default, null, unless a subclass supplies its own
 * view.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

open class IeltsRedBookBaseFragment : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
