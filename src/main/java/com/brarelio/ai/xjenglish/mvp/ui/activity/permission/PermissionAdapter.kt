/*
 * Binds each PermissionBean to an item_permission row: name, description and a status label whose
 * text and color depend on granted.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.permission

import android.content.Context
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.brarelio.ai.xjenglish.R

class PermissionAdapter(private val context: Context) :
    BaseQuickAdapter<PermissionBean, BaseViewHolder>(
        R.layout.item_permission
    ) {
    override fun convert(helper: BaseViewHolder, item: PermissionBean) {
        helper.setText(R.id.permissionName, item.name)
            .setText(R.id.permissionDescription, item.description)
            .apply {
                // Both branches set text and color, so a recycled row never keeps the other
                // state's label or color.
                if (item.granted) setText(R.id.permissionStatus, "已开启 >")
                    .setTextColor(
                        R.id.permissionStatus,
                        context.resources.getColor(R.color.app_theme_primary_color)
                    )
                else setText(R.id.permissionStatus, "去开启 >")
                    .setTextColor(
                        R.id.permissionStatus,
                        context.resources.getColor(R.color.app_accent_color)
                    )
            }
    }
}
