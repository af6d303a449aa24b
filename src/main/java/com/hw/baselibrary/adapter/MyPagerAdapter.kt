/*
 * Feeds a fixed list of fragments to a ViewPager and uses the same position to look up both the
 * fragment and its title.
 */
package com.hw.baselibrary.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Description FragmentPagerAdapter 适配器（适合固定的、少量的 Fragment 相互切换）
 */

class MyPagerAdapter(fm: FragmentManager, private val mTitles: Array<String>, private val mFragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    /**
     * mTitles must have at least as many entries as mFragments, or a later page's title lookup
     * throws.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return mTitles[position]
    }
}
