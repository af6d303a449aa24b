/*
 * Backs a ViewPager2 with a fixed list of fragments, one page per list entry.
 */
package com.ixvovo.confmodule.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * 呼叫记录适配器
 */
class CallRecordPageAdapter(fragment: Fragment, var mFragments: List<Fragment>) : FragmentStateAdapter(fragment) {

    //根据位置获取fragment
    override fun createFragment(position: Int): Fragment {
        // Positions are bounded by getItemCount, so they stay within mFragments.
        return mFragments[position]
    }

    //返回数量
    override fun getItemCount(): Int = mFragments.size

}
