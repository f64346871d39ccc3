package com.brarelio.ai.xjenglish.app.utils

import android.content.Context

// The listening plan tells the server the user leaves a question page before the page closes:
// the same call as exitListenPlanExercise of CourseNavigator.kt, under the names the screens use.

fun sendNotifyOutQuesPage(context: Context, quesType: Int, done: () -> Unit) = context.exitListenPlanExercise(quesType, done)

@JvmName("sendNotifyOutQuesPageFor")
fun Context.sendNotifyOutQuesPage(quesType: Int, done: () -> Unit) = exitListenPlanExercise(quesType, done)

fun beforeFinish(context: Context, quesType: Int, done: () -> Unit) = context.exitListenPlanExercise(quesType, done)
