package com.brarelio.ai.xjenglish.mvp.ui.activity.permission

/** Written from its callers (PermissionActivity, PermissionAdapter): one permission row, named by the permission itself. */
class PermissionBean(val permission: String, var granted: Boolean) {
    val name: String get() = permission.substringAfterLast('.')
    val description: String get() = permission
}
