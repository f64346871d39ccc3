/*
 * Shows four runtime permissions with their grant state and lets the user change each one.
 * loadPermissionItems rebuilds the list from XXPermissions.isGranted in onCreate and again in
 * onRestart, so coming back from system settings refreshes it. Tapping a row opens the permission
 * settings page when the permission is already granted, otherwise requests that single permission,
 * marking the row granted on success and sending the user to settings on denial.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.permission

import android.os.Bundle
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.util.ArrayList

class PermissionActivity : AppCompatActivity() {
    /**
     * Created on first use, when onCreate attaches it to the RecyclerView.
     */
    private val mAdapter by lazy { PermissionAdapter(this) }

    companion object {
        /**
         * Each entry becomes one row, in this order.
         */
        private val permissions =
            listOf(
                "android.permission.CAMERA",
                "android.permission.MANAGE_EXTERNAL_STORAGE",
                "android.permission.RECORD_AUDIO",
                "android.permission.READ_PHONE_STATE"
            )
    }

    /**
     * Builds new beans on every call, so the list always matches the grant state at that moment.
     */
    private fun loadPermissionItems() {
        val arrayList = ArrayList<PermissionBean>()
        for (permission in permissions) {
            arrayList.add(PermissionBean(permission, XXPermissions.isGranted(this@PermissionActivity, permission)))
        }
        mAdapter.setNewData(arrayList)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission)
        ImmersionBar.with(this)
            .navigationBarEnable(false)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        findViewById<RecyclerView>(R.id.rv_list).apply {
            layoutManager = LinearLayoutManager(this@PermissionActivity)
            adapter = this@PermissionActivity.mAdapter
        }
        mAdapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as PermissionBean
            // A request cannot take back a granted permission, so the settings page is opened
            // where the user can turn it off.
            if (item.granted) {
                XXPermissions.startPermissionActivity(this@PermissionActivity)
            } else {
                XXPermissions.with(this@PermissionActivity).let { req ->
                    req.permission(item.permission)
                    req.request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, allGranted: Boolean) {
                            // Only this row's bean and view are updated; other rows keep the state
                            // they were loaded with.
                            item.granted = true
                            mAdapter.notifyItemChanged(position)
                        }

                        // Any denial, with or without doNotAskAgain, opens settings; onRestart
                        // re-reads the list when the user returns.
                        override fun onDenied(permissions: MutableList<String>?, doNotAskAgain: Boolean) {
                            super.onDenied(permissions, doNotAskAgain)
                            XXPermissions.startPermissionActivity(this@PermissionActivity)
                        }
                    })
                }
            }
        }
        loadPermissionItems()
    }

    /**
     * Runs on return from the settings page, picking up grants changed there.
     */
    override fun onRestart() {
        super.onRestart()
        loadPermissionItems()
    }
}
