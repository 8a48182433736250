/*
 * Base activity that runs a fixed setup sequence in onCreate: it reads an EventMessage extra,
 * inflates the layouts given to the constructor, styles the system bars, attaches a load view and
 * an optional refresh layout, then calls initView, dataBindView and setListener in that order.
 * Subclasses override these hooks, and later steps rely on views found by earlier ones. EventBus
 * registration happens only when eventEnabled returns true, and the activity stays in
 * ActivityStack from onCreate until onDestroy. Load-view, click and refresh callbacks route to
 * empty handlers that subclasses can override.
 */
package com.brivitro.base.ui.activity

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.gyf.immersionbar.ImmersionBar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity
import com.brivitro.base.ClickViewHelper
import com.brivitro.base.R
import com.brivitro.base.common.ActivityStack
import com.brivitro.base.ext.EventBusHelper
import com.brivitro.base.ext.clearCallbacks
import com.brivitro.base.ext.clearRequests
import com.brivitro.base.ext.setOnClick
import com.brivitro.base.model.event.EventMessage
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView
import com.brivitro.viewprovider.inflateActivity
import listener.ClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 基础Activity
 */
@Suppress("MemberVisibilityCanBePrivate")
abstract class BaseActivity(vararg layoutIds: Int) : RxAppCompatActivity(), ClickListener {
    val mTag: String = javaClass.name
    var mLayoutIds: IntArray = layoutIds
    /**
     * Computed once from toString on first access, so it stays fixed for the life of the instance.
     */
    val mChannel: String by lazy { this.toString() }
    val mClickViewHelper: ClickViewHelper by lazy { ClickViewHelper(this, this, this) }

    //通用控件
    protected var mBackView: View? = null
    var mRefreshLayout: SmartRefreshLayout? = null
    lateinit var mLoadView: LoadView
    var mEventMessage: EventMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration comes before every other hook. eventEnabled must return the same value here
        // and in onDestroy, or register and unregister will not pair up.
        if (eventEnabled()) EventBusHelper.register(this)
        requestedOrientation = initOrientation()
        ActivityStack.instance.push(this)
        // initData runs before setLayout, so the content views do not exist yet at this point.
        initData(savedInstanceState)
        setLayout()
        initBar()
        initLoadView()
        initRefreshView()
        initView()
        dataBindView()
        setListener()
    }

    open fun initData(savedInstanceState: Bundle?) {
        // Left null when the extra is absent. A Serializable extra of another type makes this cast
        // throw.
        intent.getSerializableExtra("eventMessage")?.let { mEventMessage = it as EventMessage }
    }

    open fun initOrientation(): Int {
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    open fun initBar() {
        ImmersionBar.with(this)
            .statusBarDarkFont(true)
            .navigationBarDarkIcon(true)
            .navigationBarColorInt(Color.WHITE)
            .titleBar(findViewById<View>(R.id.mTitleBar))
            .init()
    }

    open fun initLoadView() {
        val mContentView = window.decorView.findViewById(android.R.id.content) as FrameLayout
        mLoadView = LoadView(this)
        // The default LoadView is added after the inflated content, so it sits on top of it.
        mContentView.addView(mLoadView)
        @Suppress("CAST_NEVER_SUCCEEDS")
        findViewById<LoadView>(R.id.mLoadView)?.run {
            mContentView.removeView(mLoadView)
            mLoadView = this
        }
    }

    open fun initRefreshView() {
        @Suppress("CAST_NEVER_SUCCEEDS")
        mRefreshLayout = findViewById<View>(R.id.mRefreshLayout) as? SmartRefreshLayout
    }

    open fun initView() {
        mBackView = findViewById(R.id.mBackView)
    }

    open fun ignoreViewProvider(): Boolean {
        return false
    }

    open fun setLayout() {
        setContentView(this.inflateActivity(this, ignoreViewProvider(), *mLayoutIds))
    }

    open fun setListener() {
        // This relies on mLoadView being assigned; any override of initLoadView must still set it,
        // or this lateinit access throws.
        mLoadView.setOnLoadViewClickListener(this)
        mBackView?.setOnClick { finish() }
        mRefreshLayout?.setOnRefreshListener(this)
    }

    open fun dataBindView() {}

    open fun onToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    open fun eventEnabled(): Boolean {
        return false
    }

    override fun finish() {
        super.finish()
        // Pending requests and callbacks are cleared right after the finish request rather than
        // waiting for onDestroy.
        clearRequests()
        clearCallbacks()
    }

    override fun onDestroy() {
        ActivityStack.instance.finishActivity(this)
        if (eventEnabled()) EventBusHelper.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onEventMessage(eventMessage: EventMessage) {

    }

    /**
     * Being sticky, this also receives the last sticky EventMessage posted before registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    open fun onEventStickyMessage(eventMessage: EventMessage) {

    }

    override fun onLoadViewClick(loadStatus: LoadStatus, view: View) {
        // FAIL routes to onFailClick and EMPTY routes to onNetClick; every other status is
        // ignored.
        when (loadStatus) {
            LoadStatus.FAIL -> onFailClick(view)
            LoadStatus.EMPTY -> onNetClick(view)
            else -> {}
        }
    }

    override fun onClick(v: View, view: View?) {

    }

    override fun onClickFromViewProvider(view: View): Boolean {
        return false
    }

    override fun onLongClick(v: View, view: View?): Boolean {
        return false
    }

    open fun onNetClick(view: View) {

    }

    open fun onFailClick(view: View) {

    }

    override fun onRefresh(refreshLayout: RefreshLayout) {

    }
}
