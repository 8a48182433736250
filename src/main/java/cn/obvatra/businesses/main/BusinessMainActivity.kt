/*
 * Hosts the merchant center's three pages in a ViewPager2 and keeps them in step with a bottom
 * bar. Swiping is turned off, so the page changes only through the bottom bar. The page-change
 * callback then moves the bar's highlight and records the current index. The status bar font is
 * dark only on page 1 and light elsewhere. The activity listens on EventBus from initView until
 * onDestroy. A posted String event sends the user to MainActivity's login and closes this
 * activity.
 */
package cn.obvatra.businesses.main

import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import cn.obvatra.businesses.api.BConfig
import cn.obvatra.businesses.main.home.BusinessHomeFragment
import cn.obvatra.businesses.main.mine.BusinessMineFragment
import cn.obvatra.businesses.main.query.BusinessQueryFragment
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.MainActivity
import cn.obvatra.zhongtong.common.utils.logEvent

import com.apkfuns.logutils.LogUtils
import com.gyf.immersionbar.ImmersionBar
import com.brivitro.base.ui.activity.BaseActivity
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.router.annotation.Router

import kotlinx.android.synthetic.main.activity_business_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.jetbrains.anko.startActivity

/**
 * 商家中心主页面
 */
@Router(path = "https://cn.obvatra.zhongtong/tob/home")
class BusinessMainActivity : BaseActivity(R.layout.activity_business_main) {

    // 页面下标 0为首页 1为查单
    private var currentPage = 0

    /**
     * Built once on first access, and the adapter hands out these same instances by position: 0
     * home, 1 query, 2 mine.
     */
    private val fragments: List<BaseFragment> by lazy {
        listOf(BusinessHomeFragment(), BusinessQueryFragment(), BusinessMineFragment())
    }

    /** 设置StatusBar字体颜色 */
    private fun setStatusBarDark(dark: Boolean) {
        ImmersionBar.with(this).statusBarDarkFont(dark).init()
    }

    override fun initView() {
        super.initView()
        // Paired with the unregister in onDestroy; while registered, any String event posted to
        // the default bus reaches onLoginRequired.
        EventBus.getDefault().register(this)
        setupViewPager()
        BConfig.start()
    }

    private fun setupViewPager() {
        // Without this, swiping would change pages without running the status bar and event logic
        // in the bottom bar listener.
        viewPager.isUserInputEnabled = false
        // 适配3页
        viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size

            override fun createFragment(position: Int): BaseFragment = fragments[position]
        }
        // 页面切换的监听
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Clears the old item using currentPage before it is overwritten, so the
                // assignment must stay last; going from 0 to 2 clears item 0, lights item 2, then
                // stores 2.
                bottomBarLayout.getBottomItem(currentPage).setStatus(false)
                bottomBarLayout.getBottomItem(position).setStatus(true)
                currentPage = position
            }
        })
        // 底部菜单的监听
        bottomBarLayout.setSmoothScroll(false)
        // Position 1 (query) logs the query event and switches to dark font. setCurrentItem
        // without animation then triggers onPageSelected, which updates the bar highlight.
        bottomBarLayout.setOnItemSelectedListener { _, _, position ->
            if (position == 1) {
                logEvent(MainEventKeys.QUERY_ORDER)
                setStatusBarDark(true)
            } else {
                setStatusBarDark(false)
            }
            viewPager.setCurrentItem(position, false)
        }
        // Matches the initial page 0, which uses the light font.
        setStatusBarDark(false)
    }

    /**
     * 错误处理
     * 退回母包登录页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginRequired(message: String) {
        LogUtils.d(message)
        // The showLogin extra set to true asks MainActivity to show its login screen.
        startActivity<MainActivity>("showLogin" to true)
        finish()
    }

    override fun onBackPressed() {
        try {
            // Keeps this activity alive in the background instead of finishing it; if the call
            // throws, default back handling runs instead.
            moveTaskToBack(true)
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
