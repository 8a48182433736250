/*
 * Base fragment that fixes a setup order for subclasses. onAttach stores the context, and onCreate
 * restores an EventMessage from the arguments before calling onInitData. onCreateView optionally
 * registers with EventBus and inflates the layout from layoutIds. onViewCreated binds the title
 * bar, load view and refresh layout, then calls initView, observeEvents and setupLoadAndRefresh.
 * Subclasses override the open hooks rather than the lifecycle methods. Load-view clicks are
 * routed by status, and onResume and onPause report page start and end to analytics under the
 * runtime class name.
 */
package com.brivitro.base.ui.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.components.support.RxFragment
import com.umeng.analytics.MobclickAgent
import com.brivitro.base.ClickViewHelper
import com.brivitro.base.R
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.model.event.EventMessage
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView
import com.brivitro.viewprovider.inflateView
import ext.getFragmentLoadView
import listener.ClickListener
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.scwang.smart.refresh.layout.api.RefreshLayout

abstract class BaseFragment(vararg layoutIds: Int) : RxFragment(), ClickListener {
    protected lateinit var mContext: Context
    /**
     * Filled in onCreate from the "eventMessage" argument that create() writes; stays null when
     * that argument is absent or null.
     */
    var eventMessage: EventMessage? = null
    var rootView: View? = null

    /** 获取页面加载视图（用于页面状态管理，如加载中、空、错误等） */
    var loadView: LoadView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var layoutIds: IntArray = layoutIds
    val mChannel: String by lazy { this.toString() }

    /**
     * Uses the runtime class, so each subclass reports its own name to analytics.
     */
    val className: String = this::class.java.name

    fun updateEventMessage(eventMessage: EventMessage?) {
        this.eventMessage = eventMessage
    }

    open fun onInitData(savedInstanceState: Bundle?) {}

    open fun useViewProvider(): Boolean = false

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMessage(eventMessage: EventMessage) {}

    open fun isEventBusEnabled(): Boolean = false

    open fun bindRefreshLayout(view: View) {
        refreshLayout = view.findViewById<View>(R.id.mRefreshLayout) as? SmartRefreshLayout
    }

    open fun bindLoadView(view: View) {
        // Falls back to getFragmentLoadView() when the layout has no mLoadView or that view is not
        // a LoadView.
        loadView = view.findViewById<View>(R.id.mLoadView) as? LoadView ?: getFragmentLoadView()
    }

    open fun bindTitleBar(view: View) {
        // Does nothing when the layout has no mTitleBar.
        view.findViewById<View>(R.id.mTitleBar)?.let {
            ImmersionBar.setTitleBar(this, it)
        }
    }

    open fun showToast(message: String) {
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
    }

    open fun setupLoadAndRefresh() {
        // Must run after bindLoadView and bindRefreshLayout, which is why onViewCreated calls it
        // last; when either view is null, no listener is set on it.
        loadView?.setOnLoadViewClickListener(this)
        refreshLayout?.setOnRefreshListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mContext = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreEventMessage()
        onInitData(savedInstanceState)
    }

    private fun restoreEventMessage() {
        // A Serializable of another type under this key would throw ClassCastException at the
        // cast.
        arguments?.getSerializable("eventMessage")?.let {
            updateEventMessage(it as EventMessage)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onDestroyView unregisters under the same check, so registration and unregistration stay
        // paired only if isEventBusEnabled returns the same value both times.
        if (isEventBusEnabled()) EventBusHelper.register(this)
        return inflateView(inflater, container, this, useViewProvider(), *layoutIds)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindTitleBar(view)
        bindLoadView(view)
        bindRefreshLayout(view)
        initView()
        observeEvents()
        setupLoadAndRefresh()
    }

    open fun initView() {}

    open fun observeEvents() {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onLoadViewClick(loadStatus: LoadStatus, view: View) {
        when (loadStatus) {
            // Only FAIL and EMPTY reach a hook; every other status is ignored.
            LoadStatus.FAIL -> onLoadViewFail(view)
            LoadStatus.EMPTY -> onEmptyClick(view)
            else -> {}
        }
    }

    open fun onLoadViewFail(v: View) {}

    open fun onEmptyClick(v: View) {}

    override fun onClickFromViewProvider(view: View): Boolean = false

    override fun onClick(v: View, view: View?) {}

    override fun onLongClick(v: View, view: View?): Boolean = false

    override fun onResume() {
        super.onResume()
        MobclickAgent.onPageStart(className)
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPageEnd(className)
    }

    override fun onDestroyView() {
        if (isEventBusEnabled()) EventBusHelper.unregister(this)
        super.onDestroyView()
    }

    val mClickViewHelper by lazy { ClickViewHelper(this, this, this) }

    companion object {
        inline fun <reified T : BaseFragment> create(eventMessage: EventMessage? = null): T {
            // Needs an accessible no-argument constructor, and the Bundle gets the key even when
            // eventMessage is null.
            val fragment = T::class.java.newInstance()
            val args = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
