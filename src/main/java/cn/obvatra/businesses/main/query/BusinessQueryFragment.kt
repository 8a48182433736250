/*
 * Shows the express-query ZRN page inside a fragment, starting it in reactRootView from
 * ZrnPageUrls.queryExpressUrl and unmounting it once the view is destroyed.
 */
package cn.obvatra.businesses.main.query

import com.brivitro.base.ui.fragment.BaseFragment
import cn.obvatra.businesses.main.rn.ZrnPageUrls
import cn.obvatra.zhongtong.R
import kotlinx.android.synthetic.main.b_fragment_business_query.*

class BusinessQueryFragment : BaseFragment(R.layout.b_fragment_business_query) {
    override fun initView() {
        super.initView()
        // 加载查件 ZRN 页面
        reactRootView.startAppByUrl(ZrnPageUrls.queryExpressUrl)
        reactRootView.setCurrentActivity(activity)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        reactRootView.unmountApp()
    }
}
