/*
 * Hosts three top-level tabs in a ViewPager2 that is driven by a bottom bar, with swiping turned
 * off. A bottom-bar tap calls setCurrentItem, and the pager's page callback then moves the
 * highlight from currentIndex to the new page, records that page and sets the status-bar font
 * color. initView builds the pager before it reads the "mine" extra for the starting tab. initData
 * and onNewIntent both pass the current intent to DeepLinkHandler.
 */
package cn.obvatra.zhongtong.common.ui

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.common.ui.fragment.MainFragment
import cn.obvatra.zhongtong.common.utils.DeepLinkHandler
import cn.obvatra.zhongtong.module.query.ui.fragment.ExpressFragment
import cn.obvatra.zhongtong.module.user.UserFragment
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import com.gyf.immersionbar.ImmersionBar
import com.brivitro.base.ui.activity.BaseActivity
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.startActivity

class MainActivity : BaseActivity(R.layout.activity_main) {

    private lateinit var fragments: MutableList<Fragment>
    /**
     * Tab last highlighted; the page callback reads it to clear the old bottom item before
     * overwriting it.
     */
    private var currentIndex = 0


    private fun updateStatusBarStyle() {
        // Index 2 is the UserFragment tab, which gets light status-bar text; the other tabs get
        // dark text.
        if (currentIndex == 2)
            ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init()
        else
            ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init()
    }


    private fun initFragments() {
        // The instances are built once and returned by createFragment, so the order here fixes the
        // indexes used by the bottom bar and the "mine" extra.
        fragments = mutableListOf(MainFragment(), ExpressFragment(), UserFragment())

        viewPager.isUserInputEnabled = false

        viewPager.adapter = object : FragmentStateAdapter(this) {

            override fun getItemCount() = fragments.size

            override fun createFragment(position: Int) = fragments[position]

        }

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                bottomBarLayout.getBottomItem(currentIndex).setStatus(false)
                bottomBarLayout.getBottomItem(position).setStatus(true)
                currentIndex = position
                updateStatusBarStyle()
            }

        })


        bottomBarLayout.setSmoothScroll(false)

        bottomBarLayout.setOnItemSelectedListener { _, _, position ->
            viewPager.setCurrentItem(position, false)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        DeepLinkHandler.handleIntent(this, intent)
    }

    override fun initView() {
        super.initView()
        initFragments()
        // Defaults to tab 0, MainFragment; for example, 2 opens UserFragment.
        val mine = intent.getIntExtra("mine", 0)
        viewPager.setCurrentItem(mine, false)
        if (intent.getBooleanExtra("showLogin", false)) {
            startActivity<LoginActivity>()
        }
    }


    override fun onBackPressed() {
        try {
            //不销毁返回按钮
            moveTaskToBack(true)
        } catch (e: Exception) {
            super.onBackPressed()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // 更新 Activity 的 intent
        setIntent(intent)

        // 处理新的 Intent
        DeepLinkHandler.handleIntent(this, intent)
    }

}
