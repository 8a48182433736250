/*
 * Hosts the sent and received parcel lists as two pages in a ViewPager2 linked to a TabLayout, and
 * hides them behind a login prompt while the user is not logged in. onInitData runs first. It
 * reads the event message, which decides whether the back button stays visible and whether the
 * received page opens first, and then fills fragments, whose size sets the page count.
 * bindTitleBar and initView then act on those flags. The login check repeats on every resume and
 * boolean event, switching the load view between LOGIN and UNDO.
 */
package cn.obvatra.zhongtong.module.query.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.viewmodel.ExpressViewModel
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.ui.fragment.BaseMVVMFragment
import com.brivitro.loadview.LoadStatus
import com.brivitro.utils.common.AppCache
import kotlinx.android.synthetic.main.fragment_express_new.*
import org.jetbrains.anko.support.v4.startActivity

/**
 * 功能：快递查询主界面
 */
class ExpressFragment : BaseMVVMFragment<ExpressViewModel>(R.layout.fragment_express_new) {

    //是否有事件中心
    private var hasEventMessage: Boolean = false
    /**
     * Only its size is read, by the pager adapter; the pages themselves are created anew in
     * createFragment.
     */
    private val fragments: MutableList<Fragment> = mutableListOf()
    private val tabTitles = listOf("我寄出的", "我收到的")
    /**
     * Cleared only when the event names the receiver search, which makes initView open page 1.
     */
    private var sendFirst = true

    override fun onInitData(arguments: Bundle?) {
        super.onInitData(arguments)
        //事件中心是否有值，有则显示返回按钮
        val eventMessage = eventMessage
        if (eventMessage != null) {
            //事件中心是否有值
            hasEventMessage = true
            // Any other event text keeps the sent page first but still sets hasEventMessage, so
            // the back button stays visible.
            when (eventMessage.event as String) {
                getString(R.string.text_search_receiver) ->{
                    sendFirst = false
                }
            }
        }
        // The fragments listed here set the page count, so initView must run after onInitData.
        fragments.add(SendExpressFragment())
        fragments.add(ReceiverExpressFragment())
    }

    override fun bindTitleBar(ui: View) {
        super.bindTitleBar(ui)
        //事件中心没有值，默认不显示默认视图返回按钮
        if (!hasEventMessage) {
            // Relies on hasEventMessage having already been set by onInitData.
            mBackView.visibility = View.GONE
        }
    }


    override fun initView() {
        super.initView()
        //设置生成 tab
        tabTitles.forEach {
            mTb.addTab(mTb.newTab().setText(it))
        }
        // createFragment returns a new instance each time, in the same order as fragments.
        mVpContent.adapter = object : FragmentStateAdapter(this) {
            override fun createFragment(position: Int): Fragment {
                return if (position == 0) SendExpressFragment() else ReceiverExpressFragment()
            }

            override fun getItemCount(): Int {
                return fragments.size
            }
        }
        //设置默认选中类型
        if (!sendFirst){
            // Index 1 is the received page, matching the second title and ReceiverExpressFragment.
            mVpContent.setCurrentItem(1)
        }
        //绑定 tab 和 ViewPager2
        TabLayoutMediator(mTb, mVpContent, true) { tab, position -> bindTabTitle(tab, position) }.attach()
        //监听ViewPager2 页面滑动
        mVpContent.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Every page switch posts true to enabledLiveData.
                mViewModel.enabledLiveData.postValue(true)
            }
        })
    }

    override fun setupLoadAndRefresh() {
        super.setupLoadAndRefresh()
        //返回按钮点击
        mBackView.setOnClick {
            activity?.finish()
        }
    }

    /**
     * 功能：绑定 tabLayout 和 ViewPager2 的 tab title
     * @param tab TabLayout.Tab
     * @param position Int
     */
    private fun bindTabTitle(tab: TabLayout.Tab, position: Int) {
        tab.text = tabTitles[position]
    }

    override fun onBooleanEvent(boolean: Boolean) {
        super.onBooleanEvent(boolean)
        updateLoginState()
    }

    //去登录按钮
    override fun onLoadViewClick(loadStatus: LoadStatus, view: View) {
        super.onLoadViewClick(loadStatus, view)
        // Only a tap on mBtnLogin while the load view shows the LOGIN status opens LoginActivity.
        if (loadStatus == LoadStatus.LOGIN) {
            when (view.id) {
                R.id.mBtnLogin -> {
                    //跳转登录页面
                    startActivity<LoginActivity>()
                }
            }
        }
    }


    override fun onResume() {
        super.onResume()
        //回到当前页面再次判断登录状态
        updateLoginState()
    }

    //更新登录状态并显示
    private fun updateLoginState() {
        // When logged in, sets UNDO and shows the list; otherwise sets LOGIN and hides it. If
        // loadView is null, only the visibility changes.
        if (AppCache.getInstance().isLogin) {
            loadView?.setCurrentStatus(LoadStatus.UNDO)
            mLlExpress.visibility = View.VISIBLE
        } else {
            loadView?.setCurrentStatus(LoadStatus.LOGIN)
            mLlExpress.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Does nothing beyond the superclass teardown.
        super.onDestroyView()
    }
}
