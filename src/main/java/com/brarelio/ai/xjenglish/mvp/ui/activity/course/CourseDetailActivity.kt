/*
 * Sets the content to activity_course_detail3 and gives its rcy_course_spell list a vertical
 * linear layout manager; no adapter or data is attached here.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.course

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import com.brarelio.ai.xjenglish.R
import kotlinx.android.synthetic.main.activity_course_detail3.*

class CourseDetailActivity : AppCompatActivity() {

    private fun initRecyclerView() {
        rcy_course_spell.layoutManager = LinearLayoutManager(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_detail3)
        // This runs after setContentView because the synthetic view reference needs the inflated
        // layout.
        initRecyclerView()
    }
}
