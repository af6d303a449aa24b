package com.flyco.tablayout.bean

import com.flyco.tablayout.listener.CustomTabEntity

/**
 * One tab of the home screen's CommonTabLayout: its title and the icons for the selected and
 * unselected states.
 */
class TabEntity(
    private val title: String,
    private val selectedIcon: Int,
    private val unSelectedIcon: Int
) : CustomTabEntity {
    override fun getTabTitle(): String = title

    override fun getTabSelectedIcon(): Int = selectedIcon

    override fun getTabUnselectedIcon(): Int = unSelectedIcon
}
