/*
 * Inflates the big-composition layout and nothing else; it requests no data and keeps no state,
 * and onDestroyView only defers to the base class.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.writing

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R

/**
 * 大作文
 */
class WritingBigCompositionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_writing_big_composition, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
