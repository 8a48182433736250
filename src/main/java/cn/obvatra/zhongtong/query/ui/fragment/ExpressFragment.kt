/*
 * Express tab page that shows either a login prompt or two tabs paged by a ViewPager2, one tab for
 * sent parcels and one for received. initData records whether page data was given (it makes the
 * back button show) and fills the shared fragments list. The pager adapter reads that list for its
 * page count and pages. onResume chooses between the login prompt and the content on each resume,
 * so the page updates after returning from LoginActivity.
 */
package cn.obvatra.zhongtong.query.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.mvp.view.login.LoginActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.jetbrains.anko.internals.AnkoInternals
import com.brivitro.base.ext.clickWithMultiplex
import com.brivitro.base.ui.fragment.BaseFragment
import com.brivitro.utils.sp.SpUtill

class ExpressFragment : BaseFragment(R.layout.fragment_express_new) {

    /**
     * Set to true in initData when getPageData() is non-null; while false, initTitleBar hides the
     * back button.
     */
    private var showBack = false

    private val fragments = mutableListOf<Fragment>()
    /**
     * Index i labels the page at fragments[i], so this order must match the order in initData.
     */
    private val tabNames = mutableListOf("我寄出的", "我收到的")

    override fun initTitleBar(view: View) {
        super.initTitleBar(view)
        if (!showBack) {
            requireView().findViewById<ImageView>(R.id.mBackView).visibility = View.GONE
        }
        requireView().findViewById<TextView>(R.id.mTvTitle).text = "快递"
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, not only once, so the view switches after the user logs in.
        if (SpUtill.getInstance().isLogin()) {
            requireView().findViewById<FrameLayout>(R.id.mFlLogin).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlExpress).visibility = View.VISIBLE
        } else {
            requireView().findViewById<FrameLayout>(R.id.mFlLogin).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLlExpress).visibility = View.GONE
        }
    }

    override fun initView() {
        super.initView()

        tabNames.forEach {
            requireView().findViewById<TabLayout>(R.id.mTb).addTab(requireView().findViewById<TabLayout>(R.id.mTb).newTab().setText(it))
        }

        requireView().findViewById<ViewPager2>(R.id.mVpContent).adapter =
            object : FragmentStateAdapter(this) {
                // Page count follows the fragments list, which has two entries once initData has
                // run.
                override fun getItemCount(): Int = fragments.size

                override fun createFragment(position: Int): Fragment = fragments[position]
            }
        // attach() rebuilds the tabs from the pager adapter's item count and names each from
        // tabNames; the true argument rebuilds them again when the adapter's data changes.
        TabLayoutMediator(
            requireView().findViewById<TabLayout>(R.id.mTb),
            requireView().findViewById<ViewPager2>(R.id.mVpContent),
            true
        ) { tab, position ->
            tab.text = tabNames[position]
        }.attach()
    }

    override fun setListener() {
        super.setListener()
        requireView().findViewById<Button>(R.id.mBtnSubmit).clickWithMultiplex {
            // Opens login with no extras; onResume then re-checks the login state when this page
            // returns.
            AnkoInternals.internalStartActivity(requireActivity(), LoginActivity::class.java, emptyArray())
        }
        requireView().findViewById<ImageView>(R.id.mBackView).clickWithMultiplex {
            activity?.finish()
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        if (getPageData() != null) {
            showBack = true
        }

        // Adding order gives position 0 the sent list and position 1 the received list, matching
        // tabNames.
        fragments.add(SendExpressFragment())
        fragments.add(ReceiverExpressFragment())
    }
}
