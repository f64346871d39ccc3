/*
 * Wraps the user-profile calls of UserService, each made through CommonUtils.requestService with a
 * request lambda and success and error callbacks. Reading the profile either hands the UserBean to
 * a callback or writes its fields to shared preferences and then broadcasts an update. Writing
 * builds multipart form bodies: one from the picture file, one shaped by the caller. The class
 * keeps no fields, so its methods may be called in any order.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home

import android.content.Context
import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.app.utils.MimeTypeUtils
import com.brarelio.ai.xjenglish.app.utils.commitPrefs
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.receiver.PersonalInformationUpdatedReceiver
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class UserInfoPresenter {

    /**
     * Passes the fetched UserBean straight to the callback; unlike loadAndCacheUserInfo, nothing
     * is stored or broadcast.
     */
    fun loadUserInfoWithCallback(context: Context, callback: UserBeanCallback) {
        CommonUtils.requestService<UserService, UserBean>(
            context = context,
            serviceClass = UserService::class.java,
            request = {
                it.getBasicInfoOfUser()
            },
            onSuccess = { userInfo ->
                callback.onUserLoaded(userInfo)
            },
            onError = { e ->
                callback.onError(e)
            }
        )
    }

    /**
     * Sends the file as a single form part named "profilePic", with its media type taken from
     * MimeTypeUtils, which is also given "image/png".
     */
    fun uploadProfilePic(
        context: Context,
        file: File,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        // The response type is Any because the body is ignored, so success is invoked with no
        // value.
        CommonUtils.requestService<UserService, Any>(
            context = context,
            serviceClass = UserService::class.java,
            request = {
                it.setUserProfilePic(
                    MultipartBody.Builder()
                        .setType(MultipartBody.FORM)
                        .addFormDataPart(
                            "profilePic",
                            file.name,
                            RequestBody.create(
                                MediaType.parse(MimeTypeUtils.getMimeType(file.absolutePath, "image/png")),
                                file
                            )
                        )
                        .build()
                )
            },
            onSuccess = {
                success.invoke()
            },
            onError = error
        )
    }


    /**
     * Passes no callbacks, so neither success nor failure reaches the caller.
     */
    fun loadUserInfo(context: Context) {
        loadAndCacheUserInfo(context)
    }

    /**
     * Both callbacks default to null and are invoked with ?.invoke, so a missing one is simply
     * skipped.
     */
    fun loadAndCacheUserInfo(
        context: Context,
        success: (() -> Unit)? = null,
        error: ((Throwable) -> Unit)? = null
    ) {
        CommonUtils.requestService<UserService, UserBean>(
            context = context,
            serviceClass = UserService::class.java,
            request = {
                it.getBasicInfoOfUser()
            },
            onSuccess = { user ->
                val userId = user.userId
                if (userId == null) {
                    // A user without a userId is reported as an error; nothing is stored, no
                    // broadcast is sent, and success is not called.
                    error?.invoke(IllegalStateException("userId is missing"))
                    return@requestService
                }
                // save info to shared preferences
                CommonUtils.runSafely(context) {
                    // All fields are put in one commitPrefs block that sits before sendBroadcast
                    // within the same runSafely call.
                    context.commitPrefs {
                        // userId was checked above; it is put before any later field and before the
                        // broadcast below is sent.
                        putLong("userId", userId)
                        putString("nickname", user.nickname)
                        putString("profilePicUrl", user.profilePicUrl)
                        putString("sex", user.sex)
                        putString("birthday", user.birthday)
                        putString("school", user.school)
                        putString("signature", user.signature)
                        putString("interests", user.interests)
                        // isVIP is the only field stored as a boolean; every other field except
                        // userId is stored as a string.
                        putBoolean("isVIP", user.isVIP)
                        putString("vipKind", user.vipKind)
                    }
                    // The intent carries no extras, so receivers must read the stored values
                    // themselves.
                    context.sendBroadcast(Intent(PersonalInformationUpdatedReceiver.getUpdatedAction()))
                }
                // success
                success?.invoke()
            },
            onError = {
                error?.invoke(it)
            }
        )
    }

    /**
     * buildBody runs on a builder already set to FORM and must return a builder, for example one
     * with an added part such as addFormDataPart("nickname", value).
     */
    fun updateUserInfo(
        context: Context,
        buildBody: MultipartBody.Builder.() -> MultipartBody.Builder,
        success: ((UserBean) -> Unit),
        error: ((Throwable) -> Unit)
    ) {
        // The body is built before requestService is called, so an exception from build, such as
        // OkHttp's error for a body with no parts, is thrown here rather than passed to error.
        val multipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .buildBody()
            .build()
        // The returned UserBean goes only to success; it is not written to preferences or
        // broadcast here.
        CommonUtils.requestService<UserService, UserBean>(
            context = context,
            serviceClass = UserService::class.java,
            request = {
                it.setBasicInfoOfUser(multipartBody)
            },
            onSuccess = { user ->
                success.invoke(user)
            },
            onError = error
        )
    }
}
