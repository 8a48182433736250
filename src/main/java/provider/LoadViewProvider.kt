package provider

import android.view.View
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView

/**
 * Supplies the views and code tables for a LoadView. Each create method receives the owning
 * LoadView as root and may return null, and the code lists and maps are nullable too.
 */
interface LoadViewProvider {
    val statusCodes: List<Int>?

    val retryCodes: List<Int>?

    val errorCodeMap: Map<LoadStatus, List<Int>>?

    fun createCustomView11(root: LoadView): View?

    fun createEmptyView(root: LoadView): View?

    fun createErrorView(root: LoadView): View?

    fun createLoadingView(root: LoadView): View?

    fun createNoNetworkView(root: LoadView): View?

    fun createNoDataView(root: LoadView): View?

    fun createRetryView(root: LoadView): View?

    fun createCustomView1(root: LoadView): View?

    fun createCustomView2(root: LoadView): View?

    fun createCustomView3(root: LoadView): View?

    fun createCustomView4(root: LoadView): View?

    fun createCustomView5(root: LoadView): View?

    val statusCodeMap: Map<LoadStatus, List<Int>>?

    fun createCustomView6(root: LoadView): View?

    fun createCustomView7(root: LoadView): View?

    fun createCustomView8(root: LoadView): View?

    fun createCustomView9(root: LoadView): View?

    fun createCustomView10(root: LoadView): View?
}
