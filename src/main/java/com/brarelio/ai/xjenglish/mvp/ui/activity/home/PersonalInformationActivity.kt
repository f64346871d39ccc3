/*
 * Shows the signed-in user's profile. onCreate builds a UserBean from values stored in preferences
 * and shows the cached avatar. Every onResume then fetches fresh data through UserInfoPresenter,
 * writes it back to preferences and fills the text views, with a progress dialog shown during the
 * fetch and dismissed in both callbacks. The edit button opens PersonalInformationEditActivity
 * with the current userBean only once a fetch has succeeded. Before that, a click starts a fetch
 * with openEdit true, so the editor opens when the data arrives.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.AnalyticsTracker
import com.brarelio.ai.xjenglish.app.utils.editPrefs
import com.brarelio.ai.xjenglish.app.utils.getLong2
import com.brarelio.ai.xjenglish.app.utils.getString2
import com.brarelio.ai.xjenglish.app.utils.isLoggedIn
import com.brarelio.ai.xjenglish.app.utils.showToast
import com.brarelio.ai.xjenglish.mvp.model.entity.UserBean
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserBeanCallback
import com.brarelio.ai.xjenglish.mvp.presenter.home.UserInfoPresenter
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import de.hdodenhof.circleimageview.CircleImageView

class PersonalInformationActivity : Activity() {
    /**
     * Null until onCreate fills it from preferences, then replaced by each successful network
     * result.
     */
    var userBean: UserBean? = null
    /**
     * Set only after a fetch succeeds while logged in and never reset, so after the first success,
     * edit clicks open the editor directly with whatever userBean holds.
     */
    var openEditOnLoad = false // 标志位，表示用户信息是否已从网络加载完成

    /**
     * openEdit ties opening the editor to this fetch's success; onResume uses the default false.
     */
    fun loadUserInfo(openEdit: Boolean = false) {
        ProgressDialogHelper.showProgressDialogWithStyle(this)

        val userPresenter = UserInfoPresenter()
        userPresenter.loadUserInfoWithCallback(this, object : UserBeanCallback() {
            override fun onUserLoaded(userBean: UserBean) {
                this@PersonalInformationActivity.userBean = userBean
                ProgressDialogHelper.dismissProgressDialog()

                // Only when logged in are preferences updated, views filled and the flag set;
                // otherwise userBean is still replaced, but the screen keeps its earlier content.
                val isLoggedIn = isLoggedIn(this@PersonalInformationActivity)
                if (isLoggedIn) {
                    editPrefs(this@PersonalInformationActivity) {
                        // A null userId is stored as 0L, the same default onCreate uses when
                        // reading it back.
                        putLong("userId", userBean.userId ?: 0L)
                        putString("nickname", userBean.nickname)
                        putString("profilePicUrl", userBean.profilePicUrl)
                        putString("sex", userBean.sex)
                        putString("birthday", userBean.birthday)
                        putString("school", userBean.school)
                        putString("signature", userBean.signature)
                        putString("interests", userBean.interests)  // 兴趣爱好
                    }

                    // Both views show the nickname, each with its own fallback text when it is
                    // null.
                    findViewById<TextView>(R.id.tv_another_name).text = userBean.nickname ?: "昵称未设置"
                  findViewById<TextView>(R.id.name).text = userBean.nickname ?: "未设置"
                    findViewById<TextView>(R.id.gender).text = UserBean.getGenderString(userBean.sex)
                    findViewById<TextView>(R.id.birthday).text = userBean.birthday ?: "未设置"
                    findViewById<TextView>(R.id.school).text = userBean.school ?: "未设置"
                    findViewById<TextView>(R.id.signature).text = userBean.signature ?: "未设置"
                    Glide.with(this@PersonalInformationActivity)
                        .load(userBean.profilePicUrl)
                        .apply(
                            RequestOptions()
                                .centerCrop()
                                .placeholder(R.mipmap.ico_my)
                        )
                        .into(findViewById<CircleImageView>(R.id.profile_image))

                    // 网络请求完成后，设置 openEditOnLoad 为 true
                    openEditOnLoad = true

                    // The editor opens here only if requested; when the user is not logged in, a
                    // requested open simply does nothing.
                    if (openEdit) {
                        startActivity(
                            Intent(this@PersonalInformationActivity, PersonalInformationEditActivity::class.java)
                                .putExtra("userBean", userBean)
                        )
                    }
                }
            }

            // openEditOnLoad is left unchanged on failure, so the next edit click tries the fetch
            // again.
            override fun onError(e: Throwable) {
                // 处理加载用户信息的错误
                ProgressDialogHelper.dismissProgressDialog()
                this@PersonalInformationActivity.showToast("获取用户信息失败")
            }
        })
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_infomation)

        findViewById<ImageView>(R.id.back).setOnClickListener { finish() }

        // Cached values are read with a default of 0 for the id and null for the strings;
        // interests is stored by loadUserInfo but not read here.
        val userId = getLong2(this, "userId", 0)
        val nickname = getString2(this, "nickname", null)
        val profilePicUrl = getString2(this, "profilePicUrl", null)
        val sex = getString2(this, "sex", null)
        val birthday = getString2(this, "birthday", null)
        val school = getString2(this, "school", null)
        val signature = getString2(this, "signature", null)

        userBean = UserBean(userId, nickname, profilePicUrl, sex, birthday, school, signature)

        // Only the avatar comes from the cache; the text views are filled after the fetch in
        // loadUserInfo.
        Glide.with(this)
            .load(userBean!!.profilePicUrl)
            .apply(
                RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ico_my)
            )
            .into(findViewById<CircleImageView>(R.id.profile_image))

        findViewById<ImageView>(R.id.edit).setOnClickListener {
            // Example: a tap before the onResume fetch returns finds the flag false, so a second
            // fetch starts with openEdit true and the editor opens when that fetch succeeds.
            if (!openEditOnLoad) {
                loadUserInfo(true)
            } else {
                startActivity(
                    Intent(this, PersonalInformationEditActivity::class.java)
                        .putExtra("userBean", userBean)
                )
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Ends the page tracking started in onResume under the same page name.
        AnalyticsTracker.endPageTrack(this, "PersonalInformationActivity")
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume refreshes the screen when returning from the edit activity.
        loadUserInfo()
        AnalyticsTracker.beginPageTrack(this, "PersonalInformationActivity")

    }

}
