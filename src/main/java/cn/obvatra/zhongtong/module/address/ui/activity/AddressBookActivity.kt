/*
 * Shows the address book as two swipeable tab pages, with sender addresses on the first page and
 * receiver addresses on the second, in a ViewPager2 linked to a TabLayout. initView creates both
 * fragments from the same event message and passes them to AddressBookAdapter. It then attaches
 * the tab titles and may switch to the second page, depending on the value carried by that
 * message. On the first opening, it clears a stored flag and shows a guide dialog. Activity
 * results are passed to every fragment, including nested child fragments, so the pages get the
 * results of screens they started.
 */
package cn.obvatra.zhongtong.module.address.ui.activity

import android.content.Intent
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.module.address.ui.adapter.AddressBookAdapter
import cn.obvatra.zhongtong.module.address.ui.dialog.AddressGuideDialog
import cn.obvatra.zhongtong.module.address.ui.fragment.ReceiverAddressFragment
import cn.obvatra.zhongtong.module.address.ui.fragment.SenderAddressFragment

import com.google.android.material.tabs.TabLayoutMediator
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.fragment.BaseFragment

import kotlinx.android.synthetic.main.activity_address_book.*

/**
 * description ：地址簿
 */
class AddressBookActivity : BaseActivity(R.layout.activity_address_book) {

    // Set from the event message's payload in initView and used only to choose the starting page;
    // the default 0 keeps the first page.
    private var startTabIndex = 0
    // The order matches tabTitles: position 0 is the sender page and position 1 is the receiver
    // page.
    private val fragments = arrayListOf<Fragment>()
    private val tabTitles = arrayOf("寄件地址", "收件地址")

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.mTvTitle).text = "地址簿"
        fragments.add(BaseFragment.create<SenderAddressFragment>(mEventMessage))
        fragments.add(BaseFragment.create<ReceiverAddressFragment>(mEventMessage))
        // With no event message, startTabIndex stays 0 and the sender tab is shown.
        mEventMessage?.let {
            startTabIndex = it.event as Int
        }
        val adapter = AddressBookAdapter(this).apply { setData(fragments) }
        // The adapter must be set before the mediator attaches, because TabLayoutMediator needs
        // the pager to have an adapter at attach time.
        viewPager.adapter = adapter

        // Passing true lets the tabs rebuild when the adapter data changes; each tab takes its
        // title from tabTitles by position.
        TabLayoutMediator(tabLayout, viewPager, true) { tab, position ->
            tab.text = tabTitles[position]
        }.attach()

        // These event codes open the receiver tab
        if (startTabIndex == 2 || startTabIndex == 8 || startTabIndex == 6) {
            // Page 1 is the receiver fragment; this runs after attach, so the selected tab follows
            // the page.
            viewPager.setCurrentItem(1)
        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
            }
        })
        // The flag is cleared before the dialog is shown, so the guide appears only once.
        if (SpConstants.isFirstOpenAddressBook) {
            SpConstants.isFirstOpenAddressBook = false
            AddressGuideDialog().run {
                show(supportFragmentManager, "javaClass")
            }
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentManager = supportFragmentManager
        // Loops over the activity's top-level fragments, which include the pager pages once they
        // are created.
        for (index in 0 until fragmentManager.fragments.size) {
            dispatchActivityResult(fragmentManager.fragments[index], requestCode, resultCode, data)
        }
    }

    // Works depth-first: the fragment gets the result first, then each child in turn, so fragments
    // at any depth see the same codes and data.
    private fun dispatchActivityResult(
        fragment: Fragment,
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        fragment.onActivityResult(requestCode, resultCode, data)
        for (childFragment in fragment.childFragmentManager.fragments) {
            childFragment?.let { dispatchActivityResult(it, requestCode, resultCode, data) }
        }
    }


}
