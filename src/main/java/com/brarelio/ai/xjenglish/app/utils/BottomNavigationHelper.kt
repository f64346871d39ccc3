/*
 * Turns off the shifting animation of a BottomNavigationView by setting the private mShiftingMode
 * field of its menu view through reflection, then switching shifting off on each item view.
 */
package com.brarelio.ai.xjenglish.app.utils

import android.annotation.SuppressLint
import android.support.design.internal.BottomNavigationItemView
import android.support.design.internal.BottomNavigationMenuView
import android.support.design.widget.BottomNavigationView
import android.support.v7.view.menu.MenuItemImpl
import android.util.Log

object BottomNavigationHelper {

    /**
     * 通过反射关闭底部导航的位移模式
     */
    @SuppressLint("RestrictedApi")
    fun disableShiftMode(view: BottomNavigationView) {
        // Assumes the first child is the menu view; any other child type throws
        // ClassCastException, which the catch blocks below do not handle.
        val menuView = view.getChildAt(0) as BottomNavigationMenuView
        try {
            val shiftingMode = menuView.javaClass.getDeclaredField("mShiftingMode")
            shiftingMode.isAccessible = true
            shiftingMode.setBoolean(menuView, false)
            shiftingMode.isAccessible = false
            for (i in 0 until menuView.childCount) {
                val item = menuView.getChildAt(i) as BottomNavigationItemView
                item.setShifting(false)
                val itemData: MenuItemImpl = item.itemData
                // Re-applies each item's current checked state after its shifting flag changes.
                item.setChecked(itemData.isChecked)
            }

        } catch (e: NoSuchFieldException) {
            Log.e("BottomNavigationView", "Unable to get shift mode field", e)
        } catch (e: IllegalAccessException) {
            Log.e("BottomNavigationView", "Unable to change value of shift mode", e)
        }

    }
}
