/*
 * Dispatches four course-progress broadcast actions to a CourseCallback: the by-level action
 * carries a serialized CoursesByLevelBean, the by-course action a serialized list of CourseBean,
 * and the study-status and plain updated actions carry nothing and both map to onEmpty. The
 * companion keeps the action strings private and exposes them through read-only properties for
 * senders. It registers one receiver for all four actions and offers a sender for the study-status
 * action.
 */
package com.brarelio.ai.xjenglish.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.CourseBean
import com.brarelio.ai.xjenglish.mvp.model.entity.CoursesByLevelBean

class CourseProgressUpdatedReceiver(private val listener: CourseCallback) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val action = intent.action
        if (action == ACTION_UPDATED_BY_LEVEL) {
            // If the extra is missing or of another type, the broadcast is dropped without calling
            // the listener.
            val any = intent.getSerializableExtra(EXTRA_KEY_COURSES_BY_LEVEL_BEAN)
            if (any is CoursesByLevelBean) {
                listener.onCoursesByLevel(any)
            } else return
        } else if (action == ACTION_UPDATED_BY_COURSE) {
            val any = intent.getSerializableExtra(EXTRA_KEY_COURSE_BEAN_LIST)
            // Generics are erased at runtime, so only the List type is checked here; the elements
            // are passed on as CourseBean without a check.
            if (any is List<*>) {
                listener.onCourses(any as List<CourseBean>)
            } else return
        } else if (action == ACTION_UPDATED_STUDY_STATUS_AND_COURSE || action == ACTION_UPDATED) {
            // Two actions share one handler, so the listener cannot tell which of them was sent.
            listener.onEmpty()
        } else {
            return
        }
    }

    companion object {
        private val ACTION_UPDATED_BY_LEVEL = javaClass.name + ".updatedByLevel"
        private val EXTRA_KEY_COURSES_BY_LEVEL_BEAN = "coursesByLevelBean"
        private val ACTION_UPDATED_BY_COURSE = javaClass.name + ".updatedByCourse"
        private val EXTRA_KEY_COURSE_BEAN_LIST = "courseBeanList"
        private val ACTION_UPDATED_STUDY_STATUS_AND_COURSE =
            javaClass.name + ".updatedStudyStatusAndCourse"
        private val ACTION_UPDATED = javaClass.name + ".updated"

        val actionUpdatedByLevel: String
            get() = ACTION_UPDATED_BY_LEVEL

        val actionUpdatedByCourse: String
            get() = ACTION_UPDATED_BY_COURSE

        val actionUpdatedStudyStatusAndCourse: String
            get() = ACTION_UPDATED_STUDY_STATUS_AND_COURSE

        val actionUpdated: String
            get() = ACTION_UPDATED

        fun sendStudyStatusAndCourseBroadcast(context: Context?) {
            // A null context sends nothing; otherwise the send is wrapped in
            // CommonUtils.runWithContext with the same context.
            if (context != null) {
                CommonUtils.runWithContext(context) { context.sendBroadcast(Intent(actionUpdatedStudyStatusAndCourse)) }
            }
        }

        /**
         * One filter holds all four actions, so a single registration covers every branch of
         * onReceive.
         */
        fun register(context: Context, receiver: CourseProgressUpdatedReceiver) {
            val filter = IntentFilter()
            filter.addAction(actionUpdatedByLevel)
            filter.addAction(actionUpdatedByCourse)
            filter.addAction(actionUpdatedStudyStatusAndCourse)
            filter.addAction(actionUpdated)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(receiver, filter)
            }
        }

        fun unregister(context: Context?, receiver: CourseProgressUpdatedReceiver) {
            context?.unregisterReceiver(receiver)
        }
    }
}
