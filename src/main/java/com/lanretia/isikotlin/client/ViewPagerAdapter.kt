package com.lanretia.isikotlin.client

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * The pager adapter of HomePage, Home, HomeOperator and HomePhotoUpload: one page per fragment of
 * the list set with setFragmentList, in its order.
 */
class ViewPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {
    private var fragmentList: List<Fragment> = emptyList()

    /**
     * notifyDataSetChanged makes the pager read the count again. createFragment returns the list's
     * own instances, one per position.
     */
    fun setFragmentList(list: List<Fragment>) {
        fragmentList = list
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = fragmentList.size

    override fun createFragment(position: Int): Fragment = fragmentList[position]
}
