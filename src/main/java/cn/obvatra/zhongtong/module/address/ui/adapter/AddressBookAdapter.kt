/*
 * Gives a ViewPager2 a fixed list of fragments that were built in advance. setData must be called
 * before the adapter is used, because the list is lateinit and both the item count and
 * createFragment read it.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

class AddressBookAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private lateinit var fragments: List<Fragment>

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    override fun getItemCount() = fragments.size

    fun setData(data: List<Fragment>) {
        fragments = data
    }

}
