/*
 * Base dialog fragment that inflates its layout ids through inflateView, then picks up an optional
 * LoadView and SmartRefreshLayout by fixed ids and runs initWidgets, initView and initListeners in
 * that order. Callers chain the with* methods, each storing one listener and returning the
 * fragment, before calling a show method; click ids saved there are bound only in initListeners.
 * An EventMessage put into the arguments by create is read back in onCreate before initData. When
 * isEventBusEnabled is true, EventBus registration spans onCreateView to onDestroyView, and
 * onStart sizes and positions the window.
 */
package com.brivitro.base.ui.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.components.support.RxDialogFragment
import com.brivitro.base.ClickViewHelper
import com.brivitro.base.R
import com.brivitro.base.ext.bindDialogIds
import com.brivitro.base.ext.registerEventBus
import com.brivitro.base.ext.unregisterEventBus
import com.brivitro.base.model.event.EventMessage
import com.brivitro.loadview.LoadStatus
import com.brivitro.loadview.LoadView
import com.brivitro.viewprovider.inflateView
import listener.ClickListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 弹框基类
 */
abstract class BaseDialogFragment(private vararg var layoutIds: Int) : RxDialogFragment(), ClickListener {

    val className = javaClass.name

    val mChannel by lazy {
        toString()
    }
    val mClickViewHelper by lazy {
        ClickViewHelper(this, this, this)
    }

    /**
     * Filled in onViewCreated from R.id.mLoadView and stays null when that view is missing or is
     * not a LoadView, in which case initListeners skips it; refreshLayout follows the same rule
     * with R.id.mRefreshLayout.
     */
    var loadView: LoadView? = null
    var refreshLayout: SmartRefreshLayout? = null
    var eventMessage: EventMessage? = null
    /**
     * Dialog结果数据的传递监听
     */
    protected var submitListener: OnSubmitListener? = null
    /**
     * 用户点击事件的监听
     */
    private var clickListener: OnClickListener? = null
    /**
     * 取消监听
     */
    protected var cancelListener: OnCancelListener? = null
    /**
     * 生命周期：页面销毁
     */
    private var destroyListener: OnDestroyListener? = null

    /**
     * Set only by withClickListener or withClickBlock; without either it stays uninitialized,
     * which is why initListeners checks isInitialized before binding.
     */
    private lateinit var mIds: IntArray

    /**
     * 设置视图界面
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Paired with unregisterEventBus in onDestroyView; both read isEventBusEnabled, so an
        // override whose answer changes between the two calls leaves registration unbalanced.
        if (isEventBusEnabled()) {
            registerEventBus()
        }
        val shouldBind = shouldBindView()
        val params = layoutIds
        return inflateView(
            inflater,
            container,
            this,
            shouldBind,
            *params
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both lookups run before initListeners, which attaches listeners to whatever they found;
        // initWidgets and initView run in between, with both fields already set.
        bindLoadView(view)
        bindRefreshLayout(view)
        initWidgets()
        initView()
        initListeners()
    }

    /**
     * 加载布局时是否进行绑定
     */
    open fun shouldBindView(): Boolean {
        return false
    }

    /**
     * 数据初始化(可提前在initWidgets方法前调用, 可用于数据的初始化)
     */
    open fun initData(savedInstanceState: Bundle?) {}

    open fun bindLoadView(view: View) {
        loadView = view.findViewById<View>(R.id.mLoadView) as? LoadView
    }

    open fun bindRefreshLayout(view: View) {
        refreshLayout = view.findViewById<View>(R.id.mRefreshLayout) as? SmartRefreshLayout
    }

    open fun initWidgets() {}

    open fun initView() {}

    /**
     * 显示Toast提示
     */
    open fun onToast(message: String) {
        // requireActivity throws IllegalStateException if the fragment is not attached when this
        // is called.
        Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).apply {
            show()
        }
    }

    /**
     * 初始化监听器
     */
    open fun initListeners() {
        loadView?.setOnLoadViewClickListener(this)
        refreshLayout?.setOnRefreshListener(this)
        if (::mIds.isInitialized) {
            bindDialogIds(*mIds)
        }
    }

    /**
     * 设置Dialog结果传递监听
     */
    open fun withSubmitListener(onSubmitListener: OnSubmitListener): BaseDialogFragment {
        // Each with* method overwrites the previous listener of its kind and returns this, so the
        // calls chain before show.
        submitListener = onSubmitListener
        return this
    }

    /**
     * 设置Dialog结果传递监听
     */
    open fun withSubmitBlock(block: (data: Any?) -> Unit): BaseDialogFragment {
        submitListener = object : OnSubmitListener {
            override fun onSubmit(data: Any?) {
                block.invoke(data)
            }
        }
        return this
    }

    /**
     * 设置点击监听器
     */
    open fun withClickListener(vararg ids: Int, onClickListener: OnClickListener): BaseDialogFragment {
        // Only the last ids given are kept, and bindDialogIds runs for them only in initListeners,
        // so ids set after the view is created are stored but never bound.
        if (ids.isEmpty()) throw IllegalArgumentException("Specify at least one ID")
        mIds = ids
        clickListener = onClickListener
        return this
    }

    /**
     * 设置点击监听器
     */
    open fun withClickBlock(vararg ids: Int, block: (dialogFragment: DialogFragment, v: View) -> Unit): BaseDialogFragment {
        if (ids.isEmpty()) throw IllegalArgumentException("Specify at least one ID")
        mIds = ids
        clickListener = object : OnClickListener {
            override fun onClickDialog(dialogFragment: DialogFragment, v: View) {
                block.invoke(dialogFragment, v)
            }
        }
        return this
    }

    /**
     * 设置Dialog取消监听
     */
    open fun withCancelListener(onCancelListener: OnCancelListener): BaseDialogFragment {
        cancelListener = onCancelListener
        return this
    }

    /**
     * 设置Dialog取消监听
     */
    open fun withCancelBlock(block: () -> Unit): BaseDialogFragment {
        cancelListener = object : OnCancelListener {
            override fun onCancel() {
                block.invoke()
            }
        }
        return this
    }

    /**
     * 设置Destroy监听
     * 页面销毁时触发
     */
    open fun withDestroyBlock(block: () -> Unit): BaseDialogFragment {
        destroyListener = object : OnDestroyListener {
            override fun onDestroy() {
                block.invoke()
            }
        }
        return this
    }

    /**
     * 获取宽度（设置内容约束）
     */
    open fun getWindowWidth(): Int {
        // Width and height default to WRAP_CONTENT; applyWindowParams passes them to
        // Window.setLayout on every onStart, so an override takes effect the next time the dialog
        // starts.
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 获取高度（设置内容约束）
     */
    open fun getWindowHeight(): Int {
        return WindowManager.LayoutParams.WRAP_CONTENT
    }

    /**
     * 设置展示模式
     */
    protected open fun applyWindowParams(window: Window) {
        // 透明背景
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // 设置弹出位置(默认居中)
        window.setGravity(Gravity.CENTER)
        // 设置尺寸
        window.setLayout(getWindowWidth(), getWindowHeight())
    }

    override fun show(manager: FragmentManager, tag: String?) {
        // Any exception from super.show is caught and dropped, so a show that fails, for instance
        // after the host has saved its state, returns with nothing displayed and no error raised.
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
        }
    }

    override fun dismiss() {
        // Every dismiss goes through dismissAllowingStateLoss, so dismissing after the host saved
        // its state does not throw, though that dismissal may not be restored.
        dismissAllowingStateLoss()
    }

    /**
     * 显示界面
     */
    open fun showInFragment(fragment: Fragment) {
        // The tag joins a fixed prefix with the identity hash, so separate instances get separate
        // tags; parentFragmentManager holds the given fragment, so the dialog is added beside it,
        // not as its child.
        show(fragment.parentFragmentManager, "Dialog:${System.identityHashCode(this)}")
    }

    /**
     * 显示界面
     */
    open fun showInActivity(activity: FragmentActivity) {
        show(activity.supportFragmentManager, "Dialog:${System.identityHashCode(this)}")
    }

    /**
     * 显示界面
     */
    open fun showInManager(fragmentManager: FragmentManager) {
        show(fragmentManager, "Dialog:${System.identityHashCode(this)}")
    }

    /**
     * 重置消息数据
     */
    fun resetEventMessage(event: EventMessage?) {
        this.eventMessage = event
    }

    /**
     * 初始化事件消息
     */
    private fun initEventMessage() {
        // Reads back what create stored; a null value leaves eventMessage unchanged, and a
        // non-EventMessage value fails the cast with ClassCastException.
        arguments?.getSerializable("eventMessage")?.let {
            this.eventMessage = it as EventMessage
        }
    }

    /**
     * 点击事件回调
     */
    override fun onClick(v: View, data: View?) {
        // Clicks are forwarded only when a click listener was set; otherwise they are ignored.
        clickListener?.onClickDialog(this, v)
    }

    /**
     * 长按点击事件回调
     */
    override fun onLongClick(v: View, data: View?): Boolean {
        return false
    }

    /**
     * 用户自定义事件处理回调
     */
    override fun onClickFromViewProvider(v: View): Boolean {
        return false
    }

    /**
     * 是否启用事件总线
     */
    open fun isEventBusEnabled() = false

    /**
     * 接收EventMessage数据
     *
     * @param eventMessage 事件数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMessageEvent(eventMessage: EventMessage) {
    }

    /**
     * Final, so subclasses react through onEmptyClick and onFailClick; load view clicks in any
     * other status do nothing.
     */
    final override fun onLoadViewClick(loadStatus: LoadStatus, view: View) {
        when (loadStatus) {
            LoadStatus.EMPTY -> onEmptyClick(view)
            LoadStatus.FAIL -> onFailClick(view)
            else -> {
            }
        }
    }

    open fun onFailClick(view: View) {}

    open fun onEmptyClick(view: View) {}

    override fun onRefresh(refreshLayout: RefreshLayout) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs before onCreateView, so eventMessage and whatever initData prepares are
        // ready before the layout is inflated and initWidgets runs.
        initEventMessage()
        initData(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // dialog is null when the fragment is not shown as a dialog, and then nothing here runs;
        // the title divider is looked up by name at runtime and may not exist, hence the safe
        // call.
        dialog?.let {
            // 标题分割线透明
            it.findViewById<View>(it.context.resources.getIdentifier("android:id/titleDivider", null, null))?.setBackgroundColor(
                Color.TRANSPARENT
            )
            // 显示方式
            it.window?.let { window -> applyWindowParams(window) }
        }
    }

    override fun onDestroyView() {
        if (isEventBusEnabled()) {
            // 解绑EventBus
            unregisterEventBus()
        }
        // The destroy callback fires with the view's destruction, before super.onDestroyView, not
        // in the fragment's onDestroy.
        destroyListener?.onDestroy()
        super.onDestroyView()
    }

    /**
     * 自定义的弹窗结果监听
     */
    interface OnSubmitListener {
        fun onSubmit(data: Any?)
    }

    /**
     * 自定义的点击监听器
     */
    interface OnClickListener {
        fun onClickDialog(dialogFragment: DialogFragment, v: View)
    }

    /**
     * 自定义的取消监听
     */
    interface OnCancelListener {
        fun onCancel()
    }

    /**
     * Destroy监听
     * 页面销毁时触发
     */
    interface OnDestroyListener {
        fun onDestroy()
    }

    companion object {
        @JvmStatic
        inline fun <reified T : BaseDialogFragment> create(eventMessage: EventMessage? = null): T {
            // newInstance needs a public no-argument constructor, so subclasses supply their
            // layout ids from their own constructor; the message is stored even when null and read
            // back in onCreate.
            val fragment = T::class.java.newInstance()
            fragment.arguments = Bundle().apply {
                putSerializable("eventMessage", eventMessage)
            }
            return fragment
        }
    }

}
