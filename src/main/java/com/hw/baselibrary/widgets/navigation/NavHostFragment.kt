package com.hw.baselibrary.widgets.navigation

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

/**
 * 导航宿主, 与 androidx 的 NavHostFragment 相同(可在布局中使用)
 */
open class NavHostFragment : androidx.navigation.fragment.NavHostFragment() {
    companion object {
        /**
         * 找到 fragment 所在导航图的 NavController
         */
        @JvmStatic
        fun findNavController(fragment: Fragment): NavController =
            androidx.navigation.fragment.NavHostFragment.findNavController(fragment)
    }
}
