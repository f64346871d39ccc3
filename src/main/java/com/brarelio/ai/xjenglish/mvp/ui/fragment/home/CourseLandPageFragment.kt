/*
 * Shows a vertical stack of images loaded from the URL strings passed in the "data" argument.
 * onViewCreated calls addImages, which adds one full-width ImageView to linearLayout for each
 * entry and hands that view to Glide to load.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R

import kotlinx.android.synthetic.main.fragment_course_landpage.*

class CourseLandPageFragment : Fragment(){

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?{
        return inflater.inflate(R.layout.fragment_course_landpage,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addImages()
    }

    private fun addImages(){
        // Expects an ArrayList<String> under "data". The cast throws if the arguments or that
        // entry are missing, and an empty list adds no views.
        var data  = arguments?.getSerializable("data") as java.util.ArrayList<String>
        for (src in data) {
            val iv = ImageView(context)
            // adjustViewBounds together with a wrap_content height lets each image take its height
            // from its aspect ratio at full width.
            iv.adjustViewBounds = true
            iv.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            linearLayout.addView(iv)
            Glide.with(iv).load(src).into(iv)
        }
    }

}
