/*
 * Wraps user-profile calls to UserService, each sent through sendRequestFullWithDefaults with
 * results handed to caller callbacks or lambdas. Fetching basic info either passes the UserBean
 * straight to a ResponseCallback, or saves its fields to shared preferences and then broadcasts an
 * update action so listeners can reload. Updates go out as multipart form bodies: one assembled by
 * a caller-supplied function, one carrying a single image file. The presenter keeps no state of
 * its own.
 */
package com.brarelio.ai.xjenglish.mvp.presenter.home

import android.content.Context
import android.content.Intent
import com.brarelio.ai.xjenglish.app.utils.MimeTypeUtils
import com.brarelio.ai.xjenglish.app.utils.SpUtils
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.ResponseCallback
import com.brarelio.ai.xjenglish.receiver.PersonalInformationUpdatedReceiver
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PersonalInformationPresenter  {

    /**
     * Passes the fetched UserBean straight to the callback, with nothing saved and no broadcast
     * sent.
     */
    fun getPersonalInformation(context: Context, callback: ResponseCallback<UserBean>) {
        context.sendRequestFullWithDefaults(
            serviceClass = UserService::class.java,
            request = { it.basicInfoOfUser },
            onSuccess = {
                callback.onSuccess(it)
            },
            onError = { callback.onError(it) }
        )
    }

    /**
     * Runs the broadcast fetch with no callbacks, so a failed request is silently dropped.
     */
    fun refreshPersonalInformation(context: Context) {
        getPersonalInformationWithBroadcast(context)
    }

    fun getPersonalInformationWithBroadcast(context: Context, success: (() -> Unit)? = null, error: ((Throwable) -> Unit)? = null) {
        // success is invoked outside the runIfContextAlive block, so it fires whether or not that
        // block ran.
        context.sendRequestFullWithDefaults(
            serviceClass = UserService::class.java,
            request = { it.basicInfoOfUser },
            onSuccess = {
                context.runIfContextAlive {
                    // The preferences are committed before the broadcast is sent, so receivers
                    // reading them see the new values. Each key is the UserBean property name, for
                    // example "nickname" or "isVIP", and readers must use the same names.
                    SpUtils.putSharedPreferenceCommit(context) {
                        // userId must be non-null in the response; a null value throws here,
                        // before anything is written or broadcast.
                        putLong(UserBean::userId.name, it.userId!!)
                        putString(UserBean::nickname.name, it.nickname)
                        putString(UserBean::profilePicUrl.name, it.profilePicUrl)
                        putString(UserBean::sex.name, it.sex)
                        putString(UserBean::birthday.name, it.birthday)
                        putString(UserBean::school.name, it.school)
                        putString(UserBean::signature.name, it.signature)
                        putString(UserBean::interests.name, it.interests)
                        putBoolean(UserBean::isVIP.name, it.isVIP)
                        putString(UserBean::vipKind.name, it.vipKind)
                    }
                    // 发送广播通知数据已更新
                    context.sendBroadcast(Intent(PersonalInformationUpdatedReceiver.getUpdatedAction()))
                }
                success?.invoke()
            },
            onError = { error?.invoke(it) }
        )
    }

    /**
     * The builder passed to f already has the FORM type set; f must add the parts and return a
     * builder, which is built before the request is sent.
     */
    fun setBasicInfoOfUser(
        context: Context,
        f: (MultipartBody.Builder) -> MultipartBody.Builder,
        success: (UserBean) -> Unit,
        error: (Throwable) -> Unit
    ) {
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        val multipartBody = f(builder).build()
        context.sendRequestFullWithDefaults(
            serviceClass = UserService::class.java,
            request = { service ->
                service.setBasicInfoOfUser(multipartBody)
            },
            onSuccess = {
                success(it)
            },
            onError = {
                error(it)
            }
        )
    }

    fun setUserProfile(
        context: Context,
        file: File,
        success: () -> Unit,
        error: (Throwable) -> Unit
    ) {
        context.sendRequestFullWithDefaults(
            serviceClass = UserService::class.java,
            request = { service ->
                val data = MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("profilePic", file.name, RequestBody.create(MediaType.parse(MimeTypeUtils.getMimeType(file.absolutePath, "image/png")), file))
                    .build()
                service.setUserProfilePic(data)
            },
            onSuccess = {
                success()
            },
            onError = {
                error(it)
            }
        )
    }

}
