/*
 * Runnable that loads a course's first teacher photo as a 96 by 96 bitmap, then posts back to the
 * view to set it on the avatar and refresh the live banner with the given list.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.view.View
import com.bumptech.glide.Glide
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.LiveListBean
import com.youth.banner.Banner

import de.hdodenhof.circleimageview.CircleImageView

internal class TeacherAvatarLoader(
    private val view: View,
    private val courses: LiveListBean.CoursesBean,
    private val fragment: HomeFragment5,
    private val list: ArrayList<*>
) : Runnable {
    override fun run() {
        // submit().get() blocks until Glide finishes, so this must run off the main thread; any
        // exception ends the run without touching the views.
        val bitmap = try { Glide.with(view.findViewById<CircleImageView>(R.id.teacher_profile_iv)).asBitmap().load(courses.teacher?.getOrNull(0)?.photo).submit(96, 96).get() } catch (e: Exception) { return }
        // Posting moves the view updates onto the view's thread, and a missing avatar view skips
        // them.
        view.findViewById<CircleImageView>(R.id.teacher_profile_iv)?.post {
            view.findViewById<CircleImageView>(R.id.teacher_profile_iv)?.setImageBitmap(bitmap)
            fragment.view!!.findViewById<Banner>(R.id.live_banner_view).update(list)
        }
    }
}
