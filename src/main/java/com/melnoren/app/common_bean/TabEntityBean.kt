/*
 * Supplies a tab layout with a title and two icon Ints through CustomTabEntity.
 */
package com.melnoren.app.common_bean

import com.flyco.tablayout.listener.CustomTabEntity

class TabEntityBean(
    var title: String/* 要显示的文字 */,
    var selectedIcon: Int/* 选中的图标 */,
    var unSelectedIcon: Int/* 没选中的图标 */
) : CustomTabEntity {

    /**
     * Each getter returns the current var, so reassigned values show on the next call.
     */
    override fun getTabTitle(): String {
        return title
    }

    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabUnselectedIcon(): Int {
        return unSelectedIcon
    }
}
