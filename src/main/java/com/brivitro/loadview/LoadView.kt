/*
 * A FrameLayout overlay that holds one view per load status and shows only the current one.
 * Construction reads styled attributes and asks a LoadViewProvider for default views. It stores
 * each status's view, params, focusable and hide flags and click ids in a StatusConfig map, adds
 * the views as children, then forces a first updateStatus. Every visual change ends in
 * refreshState, and view swaps go through applyStatusView and replaceStatusView, which remove the
 * recorded previous view. Companion helpers attach one overlay over an Activity's content view or
 * a Fragment's root.
 */
package com.brivitro.loadview

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.StyleRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.loadview.callback.LoadStatusListener
import app.loadview.callback.LoadViewClickListener
import app.loadview.callback.LoadViewLongClickListener
import app.loadview.callback.LoadViewStateListener
import com.brivitro.loadview.constant.LoadViewAttrs
import config.StatusConfig
import ext.addAllIds
import ext.inflateView
import provider.LoadViewProvider

/**
 * Kotlin runs property initializers and init blocks in declaration order, so statusViews and
 * loadViewProvider below already exist when the init block calls initAttributes.
 */
class LoadView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Last style passed to setStyle; null until then, so the first setStyle call always applies.
     */
    private var styleResId: Int? = null
    /**
     * Receives onStatusChanged from refreshState, but only while notifyOnChange is true.
     */
    private var statusChangeListener: LoadStatusListener? = null
    /**
     * Told about loading transitions in showLoading and hideLoading, and about a replaced loading
     * view in checkLoadingView.
     */
    private var loadingListener: LoadViewStateListener? = null
    /**
     * Kept so addChildClickIds can rebind it after ids are added or a status view is replaced;
     * null until setOnLoadViewClickListener runs.
     */
    private var viewClickListener: ((LoadStatus, View) -> Unit)? = null
    /**
     * Long-click counterpart of viewClickListener, rebound by addChildLongClickIds.
     */
    private var viewLongClickListener: ((LoadStatus, View) -> Boolean)? = null

    /**
     * True while LOADING is the refreshed current status; guards showLoading and hideLoading so
     * each transition reports once.
     */
    private var loadingShown: Boolean = false
    /**
     * Set true only by updateStatus and false by every other path into refreshState, so only
     * explicit status changes reach statusChangeListener.
     */
    private var notifyOnChange: Boolean = false
    /**
     * Set by every view-replacing path; cleared once checkLoadingView reports the loading view.
     */
    private var loadingPending: Boolean = false
    private var placeholderCount: Int = 0
    /**
     * Forces the first updateStatus, from initAttributes, to refresh even though currentStatus
     * already equals the requested status.
     */
    private var firstStatusPending: Boolean = true

    /**
     * One StatusConfig per status, created lazily by getOrCreateConfig. mutableMapOf keeps
     * insertion order, which decides the order of views in addAllStatusViews.
     */
    private val statusViews = mutableMapOf<LoadStatus, StatusConfig>()
    /**
     * UNDO until readCurrentStatus replaces it during construction; forEachStatus never visits
     * UNDO.
     */
    private var currentStatus: LoadStatus = LoadStatus.UNDO
    /**
     * Defaults to the manager's shared provider; a provider attribute in XML or a style, or
     * replaceProvider, can swap it.
     */
    private var loadViewProvider: LoadViewProvider = LoadViewManager.instance.provider

    init {
        initAttributes(attrs)
    }

    /**
     * The current status is read before the provider and the per-status attributes. The TypedArray
     * is recycled at the end and must not be touched afterwards.
     */
    private fun applyAttributes(attrs: AttributeSet?) {
        context.obtainStyledAttributes(attrs, R.styleable.LoadView).apply {
            readCurrentStatus(this)
            readProvider(this)
            recycle()
        }
    }

    /**
     * Fallback params for a status the manager has no entry for: wrap content on both axes,
     * centered in this FrameLayout.
     */
    private fun getDefaultLayoutParams(): FrameLayout.LayoutParams {
        return FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
        }
    }

    /**
     * Lazily creates the config for a status. Its params are a new copy of the manager's
     * per-status params when present, so edits here never touch the shared entry. Otherwise the
     * centered wrap-content default is used. The view starts null until a provider, a layout or a
     * setter fills it.
     */
    private fun getOrCreateConfig(viewConfig: LoadStatus): StatusConfig {
        if (statusViews[viewConfig] == null) {
            val layoutParams = LoadViewManager.instance.layoutParamsMap[viewConfig]?.let { FrameLayout.LayoutParams(it) } ?: getDefaultLayoutParams()
            statusViews[viewConfig] = StatusConfig(null, layoutParams)
        }
        return statusViews[viewConfig]!!
    }

    /**
     * -1 means the attribute is absent, so the manager's default status applies. Otherwise the
     * value is a position in the manager's statuses list: a value of 2 picks its third entry.
     */
    private fun readCurrentStatus(array: TypedArray) {
        val statusIndex = array.getInt(R.styleable.LoadView_load_view_current_status, -1)
        currentStatus = if (statusIndex >= 0) {
            LoadViewManager.instance.statuses[statusIndex]
        } else {
            LoadViewManager.instance.currentStatus
        }
    }

    /**
     * The provider attribute holds a class name that is loaded by reflection and built with its
     * no-argument constructor. An instance that isn't a LoadViewProvider is ignored and the
     * current provider stays. Lookup or construction errors are not caught here. After that, each
     * status in turn, starting with LOADING, gets its view, params, flags and click ids.
     */
    private fun readProvider(array: TypedArray) {
        array.getString(LoadViewAttrs.provider)?.let {
            val providerClass = Class.forName(it).newInstance()
            if (providerClass is LoadViewProvider) loadViewProvider = providerClass
        }
        // Captured once so every status below uses the same provider instance.
        val provider = loadViewProvider

        // The provider's default view is created eagerly as an argument in every call. This
        // happens even when a layout attribute makes applyStatusAttributes inflate that layout
        // instead.
        applyStatusAttributes(
            LoadStatus.LOADING, array,
            readResourceId(array, LoadViewAttrs.loadingLayout),
            LoadViewAttrs.loadingWidth,
            LoadViewAttrs.loadingHeight,
            LoadViewAttrs.loadingFocusable,
            LoadViewAttrs.loadingHide,
            LoadViewAttrs.loadingGravity,
            LoadViewAttrs.loadingMargin,
            LoadViewAttrs.loadingMarginLeft,
            LoadViewAttrs.loadingMarginTop,
            LoadViewAttrs.loadingMarginRight,
            LoadViewAttrs.loadingMarginBottom,
            provider.createLoadingView(this),
            collectClickIds(provider, LoadStatus.LOADING),
            collectLongClickIds(provider, LoadStatus.LOADING)
        )
        applyStatusAttributes(
            LoadStatus.SUCCESS, array,
            readResourceId(array, LoadViewAttrs.successLayout),
            LoadViewAttrs.successWidth,
            LoadViewAttrs.successHeight,
            LoadViewAttrs.successFocusable,
            LoadViewAttrs.successHide,
            LoadViewAttrs.successGravity,
            LoadViewAttrs.successMargin,
            LoadViewAttrs.successMarginLeft,
            LoadViewAttrs.successMarginTop,
            LoadViewAttrs.successMarginRight,
            LoadViewAttrs.successMarginBottom,
            provider.createSuccessView(this),
            collectClickIds(provider, LoadStatus.SUCCESS),
            collectLongClickIds(provider, LoadStatus.SUCCESS)
        )
        applyStatusAttributes(
            LoadStatus.FAIL, array,
            readResourceId(array, LoadViewAttrs.failLayout),
            LoadViewAttrs.failWidth,
            LoadViewAttrs.failHeight,
            LoadViewAttrs.failFocusable,
            LoadViewAttrs.failHide,
            LoadViewAttrs.failGravity,
            LoadViewAttrs.failMargin,
            LoadViewAttrs.failMarginLeft,
            LoadViewAttrs.failMarginTop,
            LoadViewAttrs.failMarginRight,
            LoadViewAttrs.failMarginBottom,
            provider.createRetryView(this),
            collectClickIds(provider, LoadStatus.FAIL),
            collectLongClickIds(provider, LoadStatus.FAIL)
        )
        applyStatusAttributes(
            LoadStatus.EMPTY, array,
            readResourceId(array, LoadViewAttrs.emptyLayout),
            LoadViewAttrs.emptyWidth,
            LoadViewAttrs.emptyHeight,
            LoadViewAttrs.emptyFocusable,
            LoadViewAttrs.emptyHide,
            LoadViewAttrs.emptyGravity,
            LoadViewAttrs.emptyMargin,
            LoadViewAttrs.emptyMarginLeft,
            LoadViewAttrs.emptyMarginTop,
            LoadViewAttrs.emptyMarginRight,
            LoadViewAttrs.emptyMarginBottom,
            provider.createEmptyView(this),
            collectClickIds(provider, LoadStatus.EMPTY),
            collectLongClickIds(provider, LoadStatus.EMPTY)
        )
        applyStatusAttributes(
            LoadStatus.NET, array,
            readResourceId(array, LoadViewAttrs.netLayout),
            LoadViewAttrs.netWidth,
            LoadViewAttrs.netHeight,
            LoadViewAttrs.netFocusable,
            LoadViewAttrs.netHide,
            LoadViewAttrs.netGravity,
            LoadViewAttrs.netMargin,
            LoadViewAttrs.netMarginLeft,
            LoadViewAttrs.netMarginTop,
            LoadViewAttrs.netMarginRight,
            LoadViewAttrs.netMarginBottom,
            provider.createNetView(this),
            collectClickIds(provider, LoadStatus.NET),
            collectLongClickIds(provider, LoadStatus.NET)
        )
        applyStatusAttributes(
            LoadStatus.BLUETOOTH, array,
            readResourceId(array, LoadViewAttrs.bluetoothLayout),
            LoadViewAttrs.bluetoothWidth,
            LoadViewAttrs.bluetoothHeight,
            LoadViewAttrs.bluetoothFocusable,
            LoadViewAttrs.bluetoothHide,
            LoadViewAttrs.bluetoothGravity,
            LoadViewAttrs.bluetoothMargin,
            LoadViewAttrs.bluetoothMarginLeft,
            LoadViewAttrs.bluetoothMarginTop,
            LoadViewAttrs.bluetoothMarginRight,
            LoadViewAttrs.bluetoothMarginBottom,
            provider.createBluetoothView(this),
            collectClickIds(provider, LoadStatus.BLUETOOTH),
            collectLongClickIds(provider, LoadStatus.BLUETOOTH)
        )
        applyStatusAttributes(
            LoadStatus.LOCATION, array,
            readResourceId(array, LoadViewAttrs.locationLayout),
            LoadViewAttrs.locationWidth,
            LoadViewAttrs.locationHeight,
            LoadViewAttrs.locationFocusable,
            LoadViewAttrs.locationHide,
            LoadViewAttrs.locationGravity,
            LoadViewAttrs.locationMargin,
            LoadViewAttrs.locationMarginLeft,
            LoadViewAttrs.locationMarginTop,
            LoadViewAttrs.locationMarginRight,
            LoadViewAttrs.locationMarginBottom,
            provider.createLocationView(this),
            collectClickIds(provider, LoadStatus.LOCATION),
            collectLongClickIds(provider, LoadStatus.LOCATION)
        )
        applyStatusAttributes(
            LoadStatus.LOCATION_FAIL, array,
            readResourceId(array, LoadViewAttrs.locationFailLayout),
            LoadViewAttrs.locationFailWidth,
            LoadViewAttrs.locationFailHeight,
            LoadViewAttrs.locationFailFocusable,
            LoadViewAttrs.locationFailHide,
            LoadViewAttrs.locationFailGravity,
            LoadViewAttrs.locationFailMargin,
            LoadViewAttrs.locationFailMarginLeft,
            LoadViewAttrs.locationFailMarginTop,
            LoadViewAttrs.locationFailMarginRight,
            LoadViewAttrs.locationFailMarginBottom,
            provider.createLocationFailureView(this),
            collectClickIds(provider, LoadStatus.LOCATION_FAIL),
            collectLongClickIds(provider, LoadStatus.LOCATION_FAIL)
        )
        applyStatusAttributes(
            LoadStatus.REFRESH, array,
            readResourceId(array, LoadViewAttrs.refreshLayout),
            LoadViewAttrs.refreshWidth,
            LoadViewAttrs.refreshHeight,
            LoadViewAttrs.refreshFocusable,
            LoadViewAttrs.refreshHide,
            LoadViewAttrs.refreshGravity,
            LoadViewAttrs.refreshMargin,
            LoadViewAttrs.refreshMarginLeft,
            LoadViewAttrs.refreshMarginTop,
            LoadViewAttrs.refreshMarginRight,
            LoadViewAttrs.refreshMarginBottom,
            provider.createRefreshView(this),
            collectClickIds(provider, LoadStatus.REFRESH),
            collectLongClickIds(provider, LoadStatus.REFRESH)
        )
        applyStatusAttributes(
            LoadStatus.MORE, array,
            readResourceId(array, LoadViewAttrs.moreLayout),
            LoadViewAttrs.moreWidth,
            LoadViewAttrs.moreHeight,
            LoadViewAttrs.moreFocusable,
            LoadViewAttrs.moreHide,
            LoadViewAttrs.moreGravity,
            LoadViewAttrs.moreMargin,
            LoadViewAttrs.moreMarginLeft,
            LoadViewAttrs.moreMarginTop,
            LoadViewAttrs.moreMarginRight,
            LoadViewAttrs.moreMarginBottom,
            provider.createMoreView(this),
            collectClickIds(provider, LoadStatus.MORE),
            collectLongClickIds(provider, LoadStatus.MORE)
        )
        applyStatusAttributes(
            LoadStatus.LOGIN, array,
            readResourceId(array, LoadViewAttrs.loginLayout),
            LoadViewAttrs.loginWidth,
            LoadViewAttrs.loginHeight,
            LoadViewAttrs.loginFocusable,
            LoadViewAttrs.loginHide,
            LoadViewAttrs.loginGravity,
            LoadViewAttrs.loginMargin,
            LoadViewAttrs.loginMarginLeft,
            LoadViewAttrs.loginMarginTop,
            LoadViewAttrs.loginMarginRight,
            LoadViewAttrs.loginMarginBottom,
            provider.createLoginView(this),
            collectClickIds(provider, LoadStatus.LOGIN),
            collectLongClickIds(provider, LoadStatus.LOGIN)
        )
        // The UNDEFINED statuses repeat the same pattern, each with its own attribute set and
        // provider factory.
        applyStatusAttributes(
            LoadStatus.UNDEFINED, array,
            readResourceId(array, LoadViewAttrs.undefinedLayout),
            LoadViewAttrs.undefinedWidth,
            LoadViewAttrs.undefinedHeight,
            LoadViewAttrs.undefinedFocusable,
            LoadViewAttrs.undefinedHide,
            LoadViewAttrs.undefinedGravity,
            LoadViewAttrs.undefinedMargin,
            LoadViewAttrs.undefinedMarginLeft,
            LoadViewAttrs.undefinedMarginTop,
            LoadViewAttrs.undefinedMarginRight,
            LoadViewAttrs.undefinedMarginBottom,
            provider.createUndefinedView(this),
            collectClickIds(provider, LoadStatus.UNDEFINED),
            collectLongClickIds(provider, LoadStatus.UNDEFINED)
        )
        applyStatusAttributes(
            LoadStatus.UNDEFINED2, array,
            readResourceId(array, LoadViewAttrs.undefined2Layout),
            LoadViewAttrs.undefined2Width,
            LoadViewAttrs.undefined2Height,
            LoadViewAttrs.undefined2Focusable,
            LoadViewAttrs.undefined2Hide,
            LoadViewAttrs.undefined2Gravity,
            LoadViewAttrs.undefined2Margin,
            LoadViewAttrs.undefined2MarginLeft,
            LoadViewAttrs.undefined2MarginTop,
            LoadViewAttrs.undefined2MarginRight,
            LoadViewAttrs.undefined2MarginBottom,
            provider.createUndefined2View(this),
            collectClickIds(provider, LoadStatus.UNDEFINED2),
            collectLongClickIds(provider, LoadStatus.UNDEFINED2)
        )
        applyStatusAttributes(
            LoadStatus.UNDEFINED3, array,
            readResourceId(array, LoadViewAttrs.undefined3Layout),
            LoadViewAttrs.undefined3Width,
            LoadViewAttrs.undefined3Height,
            LoadViewAttrs.undefined3Focusable,
            LoadViewAttrs.undefined3Hide,
            LoadViewAttrs.undefined3Gravity,
            LoadViewAttrs.undefined3Margin,
            LoadViewAttrs.undefined3MarginLeft,
            LoadViewAttrs.undefined3MarginTop,
            LoadViewAttrs.undefined3MarginRight,
            LoadViewAttrs.undefined3MarginBottom,
            provider.createUndefined3View(this),
            collectClickIds(provider, LoadStatus.UNDEFINED3),
            collectLongClickIds(provider, LoadStatus.UNDEFINED3)
        )
        applyStatusAttributes(
            LoadStatus.UNDEFINED4, array,
            readResourceId(array, LoadViewAttrs.undefined4Layout),
            LoadViewAttrs.undefined4Width,
            LoadViewAttrs.undefined4Height,
            LoadViewAttrs.undefined4Focusable,
            LoadViewAttrs.undefined4Hide,
            LoadViewAttrs.undefined4Gravity,
            LoadViewAttrs.undefined4Margin,
            LoadViewAttrs.undefined4MarginLeft,
            LoadViewAttrs.undefined4MarginTop,
            LoadViewAttrs.undefined4MarginRight,
            LoadViewAttrs.undefined4MarginBottom,
            provider.createUndefined4View(this),
            collectClickIds(provider, LoadStatus.UNDEFINED4),
            collectLongClickIds(provider, LoadStatus.UNDEFINED4)
        )
        applyStatusAttributes(
            LoadStatus.UNDEFINED5, array,
            readResourceId(array, LoadViewAttrs.undefined5Layout),
            LoadViewAttrs.undefined5Width,
            LoadViewAttrs.undefined5Height,
            LoadViewAttrs.undefined5Focusable,
            LoadViewAttrs.undefined5Hide,
            LoadViewAttrs.undefined5Gravity,
            LoadViewAttrs.undefined5Margin,
            LoadViewAttrs.undefined5MarginLeft,
            LoadViewAttrs.undefined5MarginTop,
            LoadViewAttrs.undefined5MarginRight,
            LoadViewAttrs.undefined5MarginBottom,
            provider.createUndefined5View(this),
            collectClickIds(provider, LoadStatus.UNDEFINED5),
            collectLongClickIds(provider, LoadStatus.UNDEFINED5)
        )
        applyStatusAttributes(
            LoadStatus.UNDEFINED6, array,
            readResourceId(array, LoadViewAttrs.undefined6Layout),
            LoadViewAttrs.undefined6Width,
            LoadViewAttrs.undefined6Height,
            LoadViewAttrs.undefined6Focusable,
            LoadViewAttrs.undefined6Hide,
            LoadViewAttrs.undefined6Gravity,
            LoadViewAttrs.undefined6Margin,
            LoadViewAttrs.undefined6MarginLeft,
            LoadViewAttrs.undefined6MarginTop,
            LoadViewAttrs.undefined6MarginRight,
            LoadViewAttrs.undefined6MarginBottom,
            provider.createUndefined6View(this),
            collectClickIds(provider, LoadStatus.UNDEFINED6),
            collectLongClickIds(provider, LoadStatus.UNDEFINED6)
        )
    }

    /**
     * Applies one status's attributes. Each setting prefers the status-specific attribute, then
     * the general attribute shared by all statuses, then a default. The click and long-click id
     * lists are appended through addChildClickIds and addChildLongClickIds.
     */
    private fun applyStatusAttributes(
        status: LoadStatus,
        array: TypedArray,
        layoutRes: Int,
        widthAttr: Int,
        heightAttr: Int,
        focusableAttr: Int,
        hideAttr: Int,
        gravityAttr: Int,
        marginAttr: Int,
        marginLeftAttr: Int,
        marginTopAttr: Int,
        marginRightAttr: Int,
        marginBottomAttr: Int,
        defaultView: View? = null,
        clickIds: List<Int>? = null,
        longClickIds: List<Int>? = null,
    ) {
        // A layout id of 0 means none was given, so the provider's view is used. That view may
        // itself be null, and then the status has no view.
        val statusView = if (layoutRes != 0) context.inflateView(layoutRes) else defaultView
        getOrCreateConfig(status).view = statusView
        getOrCreateConfig(status).layoutParams.apply {
            // Example: with loadingGravity unset and gravity set to bottom, the loading view gets
            // bottom; with both unset it gets CENTER.
            gravity = array.getInt(gravityAttr, array.getInt(LoadViewAttrs.gravity, Gravity.CENTER))
            
            // getLayoutDimension also accepts match_parent and wrap_content, so those pass through
            // as their negative constants.
            val width = array.getLayoutDimension(widthAttr, array.getLayoutDimension(LoadViewAttrs.width, ViewGroup.LayoutParams.WRAP_CONTENT))
            val height = array.getLayoutDimension(heightAttr, array.getLayoutDimension(LoadViewAttrs.height, ViewGroup.LayoutParams.WRAP_CONTENT))
            
            // Each side falls back from the status side, to the status margin, to the general
            // side, to the general margin, then to 0. Example: with margin=8px and
            // loadingMarginTop=16px, loading gets top 16 and left, right and bottom 8.
            // getDimension returns pixels and toInt truncates, so 10.7px becomes 10.
            val marginLeft = array.getDimension(marginLeftAttr, array.getDimension(marginAttr, array.getDimension(LoadViewAttrs.marginLeft, array.getDimension(LoadViewAttrs.margin, 0F)))).toInt()
            val marginRight = array.getDimension(marginRightAttr, array.getDimension(marginAttr, array.getDimension(LoadViewAttrs.marginRight, array.getDimension(LoadViewAttrs.margin, 0F)))).toInt()
            val marginTop = array.getDimension(marginTopAttr, array.getDimension(marginAttr, array.getDimension(LoadViewAttrs.marginTop, array.getDimension(LoadViewAttrs.margin, 0F)))).toInt()
            val marginBottom = array.getDimension(marginBottomAttr, array.getDimension(marginAttr, array.getDimension(LoadViewAttrs.marginBottom, array.getDimension(LoadViewAttrs.margin, 0F)))).toInt()

            val lp = this
            lp.width = width
            lp.height = height
            lp.setMargins(marginLeft, marginTop, marginRight, marginBottom)
        }
        // Focusable falls back to the manager's per-status default, then to true. refreshState
        // uses it as the clickable state of the whole LoadView while this status is current.
        getOrCreateConfig(status).focusable = array.getBoolean(
            focusableAttr,
            array.getBoolean(
                LoadViewAttrs.focusable,
                LoadViewManager.instance.focusableMap[status] ?: true
            )
        )
        // Hide falls back to the manager's per-status default, then to false. A hidden current
        // status makes the whole LoadView GONE in updateVisibility.
        getOrCreateConfig(status).hide = array.getBoolean(
            hideAttr,
            array.getBoolean(
                LoadViewAttrs.hide,
                LoadViewManager.instance.hideMap[status] ?: false
            )
        )
        // During construction no listener is set yet, so these calls only store the ids; binding
        // happens when a listener is set later.
        clickIds?.let { addChildClickIds(status, it) }
        longClickIds?.let { addChildLongClickIds(status, it) }
    }

    /**
     * Returns 0 when the attribute is absent, which applyStatusAttributes treats as no layout.
     */
    private fun readResourceId(array: TypedArray, index: Int): Int {
        return array.getResourceId(index, 0)
    }

    /**
     * A status without a view is skipped, so it never becomes a child.
     */
    private fun addStatusView(statusConfig: StatusConfig) {
        statusConfig.view?.let { addView(it, statusConfig.layoutParams) }
    }

    /**
     * Every configured view is added in map insertion order. They all stay visible until
     * refreshState hides each one except the current.
     */
    private fun addAllStatusViews() {
        statusViews.forEach { (_, config) ->
            addStatusView(config)
        }
    }

    /**
     * Touches only the status views; the LoadView's own visibility is set in updateVisibility.
     */
    private fun hideAllViews() {
        statusViews.forEach { (_, config) ->
            config.view?.visibility = GONE
        }
    }

    /**
     * All four conditions must hold: loading is shown, LOADING is current, a replacement path set
     * loadingPending, and the LOADING view differs from its recorded previous view. It reads the
     * LOADING config whatever status is being replaced. It runs before replaceStatusView clears
     * previousView, since after that the comparison would be against null. Reporting clears
     * loadingPending, so one replacement reports once.
     */
    private fun checkLoadingView() {
        // Notify the loading listener when the shown loading view was replaced.
        if (loadingShown && currentStatus == LoadStatus.LOADING && loadingPending && getOrCreateConfig(currentStatus).view != getOrCreateConfig(currentStatus).previousView) {
            loadingListener?.onViewRecycled(getOrCreateConfig(LoadStatus.LOADING).view)
            loadingPending = false
        }
    }

    /**
     * Single refresh path for all mutators. Hiding everything first leaves at most the current
     * status view VISIBLE. The loading toggle runs after visibility is set, and the status
     * listener is notified last.
     */
    private fun refreshState() {
        hideAllViews()

        // Set clickable when giving a current status.
        isClickable = getOrCreateConfig(currentStatus).focusable

        // Set visibility for current status view.
        updateVisibility(currentStatus)

        // Show or hide the loading state.
        if (currentStatus == LoadStatus.LOADING) showLoading()
        else hideLoading()

        // True only when updateStatus made this call; every other mutator sets it false first.
        if (notifyOnChange) {
            statusChangeListener?.onStatusChanged(currentStatus)
        }
    }

    /**
     * The order is required: attributes fill statusViews and currentStatus, the views become
     * children, and only then can updateStatus show the current one. firstStatusPending makes that
     * call refresh even though the status is unchanged.
     */
    private fun initAttributes(attrs: AttributeSet?) {
        applyAttributes(attrs)
        addAllStatusViews()
        updateStatus(currentStatus)
    }

    /**
     * Binds the listener to the status root view and to each child found by id inside it; ids not
     * found are skipped. setOnClickListener replaces any earlier listener on those views and makes
     * them clickable.
     */
    private fun attachClickListeners(loadStatus: LoadStatus, listener: (LoadStatus, View) -> Unit) {
        getOrCreateConfig(loadStatus).view?.setOnClickListener { view ->
            listener(loadStatus, view)
        }
        getOrCreateConfig(loadStatus).clickIds.forEach { id ->
            getOrCreateConfig(loadStatus).view?.findViewById<View>(id)?.setOnClickListener { view ->
                listener(loadStatus, view)
            }
        }
    }

    /**
     * Merges three sources for a status: the manager's showIds entry, the provider's statusCodes
     * (the same for every status) and the provider's errorCodeMap entry. Null sources are passed
     * straight to addAllIds.
     */
    private fun collectClickIds(provider: LoadViewProvider, loadStatus: LoadStatus): List<Int> {
        return mutableListOf<Int>().apply {
            addAllIds(LoadViewManager.instance.showIds[loadStatus])
            addAllIds(provider.statusCodes)
            addAllIds(provider.errorCodeMap?.get(loadStatus))
        }
    }

    private fun attachClickListener(loadStatus: LoadStatus, listener: (LoadStatus, View) -> Unit) {
        attachClickListeners(loadStatus, listener)
    }

    /**
     * The listener's Boolean goes back to the framework, so returning true consumes the long
     * press.
     */
    private fun attachLongClickListeners(loadStatus: LoadStatus, listener: (LoadStatus, View) -> Boolean) {
        getOrCreateConfig(loadStatus).view?.setOnLongClickListener { view ->
            listener(loadStatus, view)
        }
        getOrCreateConfig(loadStatus).longClickIds.forEach { id ->
            getOrCreateConfig(loadStatus).view?.findViewById<View>(id)?.setOnLongClickListener { view ->
                listener(loadStatus, view)
            }
        }
    }

    /**
     * Like collectClickIds, but draws on the manager's hideIds, the provider's retryCodes and its
     * statusCodeMap entry.
     */
    private fun collectLongClickIds(provider: LoadViewProvider, loadStatus: LoadStatus): List<Int> {
        return mutableListOf<Int>().apply {
            addAllIds(LoadViewManager.instance.hideIds[loadStatus])
            addAllIds(provider.retryCodes)
            addAllIds(provider.statusCodeMap?.get(loadStatus))
        }
    }

    private fun attachLongClickListener(loadStatus: LoadStatus, listener: (LoadStatus, View) -> Boolean) {
        attachLongClickListeners(loadStatus, listener)
    }

    /**
     * The LoadView itself is GONE when the status has no view or is hidden, otherwise VISIBLE. The
     * status view, if any, is made VISIBLE either way. Example: EMPTY with a null view leaves the
     * whole overlay GONE.
     */
    private fun updateVisibility(loadStatus: LoadStatus) {
        visibility = if (getOrCreateConfig(loadStatus).view == null || getOrCreateConfig(loadStatus).hide) GONE else VISIBLE
        getOrCreateConfig(loadStatus).view?.visibility = VISIBLE
    }

    /**
     * Reports only on the transition out of loading; when loading was not shown it does nothing.
     */
    private fun hideLoading() {
        if (loadingShown) {
            loadingShown = false
            loadingListener?.onViewAttached(getOrCreateConfig(LoadStatus.LOADING).view)
        }
    }

    /**
     * Reports only on the transition into loading, so repeated refreshes while LOADING is current
     * stay silent.
     */
    private fun showLoading() {
        if (!loadingShown) {
            loadingShown = true
            loadingListener?.onViewDetached(getOrCreateConfig(LoadStatus.LOADING).view)
        }
    }

    fun isLoadingShown(): Boolean = loadingShown

    /**
     * Sets the bottom margin for every status except UNDO. Each status then goes through
     * updateStatusLayout, which removes and re-adds its view and runs refreshState once per
     * status.
     */
    fun setChildMarginBottom(bottom: Int): LoadView {
        forEachStatus { loadStatus ->
            getOrCreateConfig(loadStatus).layoutParams.bottomMargin = bottom
            updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        }
        return this
    }

    /**
     * The config's own params object is mutated and passed back in, so updateStatusLayout re-adds
     * the same view with it.
     */
    fun setBottomMargin(loadStatus: LoadStatus, bottom: Int): LoadView {
        getOrCreateConfig(loadStatus).layoutParams.bottomMargin = bottom
        updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        return this
    }

    fun setChildMarginLeft(left: Int): LoadView {
        forEachStatus { loadStatus ->
            getOrCreateConfig(loadStatus).layoutParams.leftMargin = left
            updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        }
        return this
    }

    fun setLeftMargin(loadStatus: LoadStatus, left: Int): LoadView {
        getOrCreateConfig(loadStatus).layoutParams.leftMargin = left
        updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        return this
    }

    fun setChildMarginRight(right: Int): LoadView {
        forEachStatus { loadStatus ->
            getOrCreateConfig(loadStatus).layoutParams.rightMargin = right
            updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        }
        return this
    }

    fun setRightMargin(loadStatus: LoadStatus, right: Int): LoadView {
        getOrCreateConfig(loadStatus).layoutParams.rightMargin = right
        updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        return this
    }

    fun setChildMarginTop(top: Int): LoadView {
        forEachStatus { loadStatus ->
            getOrCreateConfig(loadStatus).layoutParams.topMargin = top
            updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        }
        return this
    }

    fun setTopMargin(loadStatus: LoadStatus, top: Int): LoadView {
        getOrCreateConfig(loadStatus).layoutParams.topMargin = top
        updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        return this
    }

    /**
     * Applies one value to all four sides of every status view.
     */
    fun setAllMargins(margins: Int): LoadView {
        return setChildMargins(margins, margins, margins, margins)
    }

    fun setChildMargins(left: Int, top: Int, right: Int, bottom: Int): LoadView {
        forEachStatus { loadStatus ->
            getOrCreateConfig(loadStatus).layoutParams.setMargins(left, top, right, bottom)
            updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        }
        return this
    }

    fun setStatusMargins(loadStatus: LoadStatus, left: Int, top: Int, right: Int, bottom: Int): LoadView {
        getOrCreateConfig(loadStatus).layoutParams.setMargins(left, top, right, bottom)
        updateStatusLayout(loadStatus, getOrCreateConfig(loadStatus).layoutParams)
        return this
    }

    fun showStatus(loadStatus: LoadStatus): LoadView {
        return updateStatus(loadStatus)
    }

    /**
     * Refreshes only when the status or its hide flag changes, or on the very first call. The hide
     * default is the stored flag, so repeating the current status later does nothing. A passed
     * hide value is stored in the config and persists for later switches.
     */
    fun updateStatus(loadStatus: LoadStatus, hide: Boolean = getOrCreateConfig(loadStatus).hide): LoadView {
        if (currentStatus != loadStatus || getOrCreateConfig(loadStatus).hide != hide || firstStatusPending) {
            firstStatusPending = false
            currentStatus = loadStatus
            getOrCreateConfig(loadStatus).hide = hide
            notifyOnChange = true
            refreshState()
        }
        return this
    }

    /**
     * These getters return null when a status has no view, and each call creates an empty config
     * if none exists yet.
     */
    fun getBluetoothView(): View? = getOrCreateConfig(LoadStatus.BLUETOOTH).view

    fun getCurrentStatus(): LoadStatus = currentStatus

    fun getEmptyView(): View? = getOrCreateConfig(LoadStatus.EMPTY).view

    fun getFailView(): View? = getOrCreateConfig(LoadStatus.FAIL).view

    fun getLoadViewProvider(): LoadViewProvider = loadViewProvider

    fun getLoadingView(): View? = getOrCreateConfig(LoadStatus.LOADING).view

    fun getLocationFailView(): View? = getOrCreateConfig(LoadStatus.LOCATION_FAIL).view

    fun getLocationView(): View? = getOrCreateConfig(LoadStatus.LOCATION).view

    fun getLoginView(): View? = getOrCreateConfig(LoadStatus.LOGIN).view

    fun getMoreView(): View? = getOrCreateConfig(LoadStatus.MORE).view

    fun getNetView(): View? = getOrCreateConfig(LoadStatus.NET).view

    fun getRefreshView(): View? = getOrCreateConfig(LoadStatus.REFRESH).view

    fun getSuccessView(): View? = getOrCreateConfig(LoadStatus.SUCCESS).view

    fun getUndefined2View(): View? = getOrCreateConfig(LoadStatus.UNDEFINED2).view

    fun getUndefined3View(): View? = getOrCreateConfig(LoadStatus.UNDEFINED3).view

    fun getUndefined4View(): View? = getOrCreateConfig(LoadStatus.UNDEFINED4).view

    fun getUndefined5View(): View? = getOrCreateConfig(LoadStatus.UNDEFINED5).view

    fun getUndefined6View(): View? = getOrCreateConfig(LoadStatus.UNDEFINED6).view

    fun getUndefinedView(): View? = getOrCreateConfig(LoadStatus.UNDEFINED).view

    /**
     * Refreshes whenever the status is not current, even if the value is unchanged; for the
     * current status, only on a real change. Listeners are not notified. Example:
     * setFocusable(FAIL, false) while LOADING is current still runs refreshState, which takes the
     * clickable state from LOADING.
     */
    fun setFocusable(loadStatus: LoadStatus, focusable: Boolean): LoadView {
        if (currentStatus != loadStatus || getOrCreateConfig(loadStatus).focusable != focusable) {
            getOrCreateConfig(loadStatus).focusable = focusable
            notifyOnChange = false
            refreshState()
        }

        return this
    }

    /**
     * Calls setFocusable per status, so it can refresh once per status.
     */
    fun setFocusableAll(focusable: Boolean): LoadView {
        forEachStatus { setFocusable(it, focusable) }
        return this
    }

    /**
     * Appends the ids. If a click listener was set, it is rebound on every status so the new ids
     * receive it.
     */
    fun addChildClickIds(loadStatus: LoadStatus, @IdRes ids: List<Int>): LoadView {
        getOrCreateConfig(loadStatus).clickIds.addAllIds(ids)
        viewClickListener?.let { setOnLoadViewClickListener(it) }
        return this
    }

    /**
     * Follows the same refresh rule as setFocusable. Hiding the current status makes the LoadView
     * GONE through updateVisibility.
     */
    fun setHidden(loadStatus: LoadStatus, hide: Boolean): LoadView {
        if (currentStatus != loadStatus || getOrCreateConfig(loadStatus).hide != hide) {
            getOrCreateConfig(loadStatus).hide = hide
            notifyOnChange = false
            refreshState()
        }
        return this
    }

    fun addChildClickIdsArray(loadStatus: LoadStatus, @IdRes vararg ids: Int): LoadView {
        return addChildClickIds(loadStatus, ids.asList())
    }

    fun setHideAll(hide: Boolean): LoadView {
        forEachStatus { setHidden(it, hide) }
        return this
    }

    /**
     * Adds the same ids to every status except UNDO. Each per-status call rebinds the stored
     * listener on all statuses.
     */
    fun addChildClickId(@IdRes ids: List<Int>): LoadView {
        forEachStatus { addChildClickIds(it, ids) }
        return this
    }

    fun addAllChildClickIdsArray(@IdRes vararg ids: Int): LoadView {
        return addChildClickId(ids.asList())
    }

    /**
     * Re-applies the status's current view with the given params through setStatusViewParams. The
     * view is removed and re-added and state refreshes without notifying the status listener.
     */
    fun updateStatusLayout(loadStatus: LoadStatus, layoutParams: FrameLayout.LayoutParams): LoadView {
        setStatusViewParams(loadStatus, getOrCreateConfig(loadStatus).view, layoutParams)
        return this
    }

    /**
     * Long-click counterpart of addChildClickIds.
     */
    fun addChildLongClickIds(loadStatus: LoadStatus, @IdRes ids: List<Int>): LoadView {
        getOrCreateConfig(loadStatus).longClickIds.addAllIds(ids)
        viewLongClickListener?.let { setOnLoadViewLongClickListener(it) }
        return this
    }

    /**
     * Providers are compared with equals, and an equal provider is ignored. Otherwise every status
     * gets the new provider's view, and loadingPending lets checkLoadingView report the replaced
     * loading view.
     */
    fun replaceProvider(provider: LoadViewProvider): LoadView {
        if (loadViewProvider != provider) {
            notifyOnChange = false
            loadingPending = true
            loadViewProvider = provider
            handleProvider()
        }
        return this
    }

    /**
     * Replaces each status view with the provider's view while keeping that status's existing
     * params. It then passes the provider's click and long-click ids to the add-id methods
     * alongside the ids already stored.
     */
    private fun handleProvider() {
        val provider = loadViewProvider
        bindStatusView(LoadStatus.LOADING, provider.createLoadingView(this))
        bindStatusView(LoadStatus.SUCCESS, provider.createSuccessView(this))
        bindStatusView(LoadStatus.FAIL, provider.createRetryView(this))
        bindStatusView(LoadStatus.EMPTY, provider.createEmptyView(this))
        bindStatusView(LoadStatus.NET, provider.createNetView(this))
        bindStatusView(LoadStatus.BLUETOOTH, provider.createBluetoothView(this))
        bindStatusView(LoadStatus.LOCATION, provider.createLocationView(this))
        bindStatusView(LoadStatus.LOCATION_FAIL, provider.createLocationFailureView(this))
        bindStatusView(LoadStatus.REFRESH, provider.createRefreshView(this))
        bindStatusView(LoadStatus.MORE, provider.createMoreView(this))
        bindStatusView(LoadStatus.LOGIN, provider.createLoginView(this))
        bindStatusView(LoadStatus.UNDEFINED, provider.createUndefinedView(this))
        bindStatusView(LoadStatus.UNDEFINED2, provider.createUndefined2View(this))
        bindStatusView(LoadStatus.UNDEFINED3, provider.createUndefined3View(this))
        bindStatusView(LoadStatus.UNDEFINED4, provider.createUndefined4View(this))
        bindStatusView(LoadStatus.UNDEFINED5, provider.createUndefined5View(this))
        bindStatusView(LoadStatus.UNDEFINED6, provider.createUndefined6View(this))

        forEachStatus {
            addChildClickIds(it, collectClickIds(provider, it))
            addChildLongClickIds(it, collectLongClickIds(provider, it))
        }

    }

    /**
     * Records the outgoing view so replaceStatusView can remove it from this layout.
     */
    private fun bindStatusView(loadStatus: LoadStatus, view: View?): LoadView {
        getOrCreateConfig(loadStatus).previousView = getOrCreateConfig(loadStatus).view
        return applyStatusView(loadStatus, view, getOrCreateConfig(loadStatus).layoutParams)
    }

    fun addChildLongClickIdsArray(loadStatus: LoadStatus, @IdRes vararg ids: Int): LoadView {
        return addChildLongClickIds(loadStatus, ids.asList())
    }

    /**
     * The self-margin setters cast this view's own layout params to MarginLayoutParams. That
     * throws if there are no params or the parent uses plain ViewGroup.LayoutParams. They only
     * write the fields and request no layout themselves.
     */
    fun setSelfBottomMargin(bottom: Int): LoadView {
        (layoutParams as ViewGroup.MarginLayoutParams).bottomMargin = bottom
        return this
    }

    fun addChildLongClickId(@IdRes ids: List<Int>): LoadView {
        forEachStatus { addChildLongClickIds(it, ids) }
        return this
    }

    fun setSelfLeftMargin(left: Int): LoadView {
        (layoutParams as ViewGroup.MarginLayoutParams).leftMargin = left
        return this
    }

    fun addAllChildLongClickIdsArray(@IdRes vararg ids: Int): LoadView {
        return addChildLongClickId(ids.asList())
    }

    fun setSelfRightMargin(right: Int): LoadView {
        (layoutParams as ViewGroup.MarginLayoutParams).rightMargin = right
        return this
    }

    fun setSelfTopMargin(top: Int): LoadView {
        (layoutParams as ViewGroup.MarginLayoutParams).topMargin = top
        return this
    }

    fun setSelfMarginsAll(margins: Int): LoadView {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(margins, margins, margins, margins)
        return this
    }

    /**
     * Property-style setter, equal to updateStatus with the stored hide flag.
     */
    fun setCurrentStatus(value: LoadStatus) {
        updateStatus(value)
    }

    fun setLoadViewProvider(value: LoadViewProvider) {
        replaceProvider(value)
    }

    fun setSelfMargins(left: Int, top: Int, right: Int, bottom: Int): LoadView {
        (layoutParams as ViewGroup.MarginLayoutParams).setMargins(left, top, right, bottom)
        return this
    }

    /**
     * Wraps the lambda in a LoadStatusListener, replacing any earlier listener.
     */
    fun setStatusChangeBlock(block: (loadStatus: LoadStatus) -> Unit): LoadView {
        return setStatusChangeListener(object : LoadStatusListener {
            override fun onStatusChanged(loadStatus: LoadStatus) {
                block(loadStatus)
            }
        })
    }

    fun setStatusChangeListener(onChangeStatusListener: LoadStatusListener): LoadView {
        statusChangeListener = onChangeStatusListener
        return this
    }

    /**
     * Stores the listener for later rebinding and binds it on every status except UNDO. Statuses
     * without a view keep it stored only.
     */
    fun setOnLoadViewClickListener(listener: (loadStatus: LoadStatus, view: View) -> Unit): LoadView {
        viewClickListener = listener
        forEachStatus { attachClickListener(it, listener) }
        return this
    }

    fun setOnLoadViewClickListener(listener: LoadViewClickListener): LoadView {
        return setOnLoadViewClickListener { loadStatus: LoadStatus, view: View ->
            listener.onLoadViewClick(loadStatus, view)
        }
    }

    /**
     * Long-click counterpart; the listener's Boolean result decides whether the press is consumed.
     */
    fun setOnLoadViewLongClickListener(listener: (loadStatus: LoadStatus, view: View) -> Boolean): LoadView {
        viewLongClickListener = listener
        forEachStatus { attachLongClickListener(it, listener) }
        return this
    }

    fun setOnLoadViewLongClickListener(listener: LoadViewLongClickListener): LoadView {
        return setOnLoadViewLongClickListener { loadStatus: LoadStatus, view: View ->
            listener.onLoadViewLongClick(loadStatus, view)
        }
    }

    /**
     * Null callbacks are simply skipped when the listener fires.
     */
    fun setLoadingCallbacks(
        onViewAttached: ((view: View?) -> Unit)? = null,
        onViewDetached: ((view: View?) -> Unit)? = null,
        onViewRecycled: ((view: View?) -> Unit)? = null
    ): LoadView {
        return setOnLoadingListener(object : LoadViewStateListener {
            override fun onViewAttached(view: View?) {
                onViewAttached?.invoke(view)
            }

            override fun onViewDetached(view: View?) {
                onViewDetached?.invoke(view)
            }

            override fun onViewRecycled(view: View?) {
                onViewRecycled?.invoke(view)
            }
        })
    }

    /**
     * The refresh reports a loading transition only if loadingShown changes. If LOADING is already
     * shown, the new listener hears nothing until the next transition.
     */
    fun setOnLoadingListener(onLoadingListener: LoadViewStateListener): LoadView {
        loadingListener = onLoadingListener
        notifyOnChange = false
        refreshState()
        return this
    }

    /**
     * Re-reads the provider and per-status attributes from a style resource, but not the current
     * status; the same id again is a no-op. readProvider already stores the style's views in each
     * config, so previousView equals view below and checkLoadingView stays silent. removeAllViews
     * drops every child, not only status views, before each status is re-added.
     */
    fun setStyle(@StyleRes resId: Int): LoadView {
        if (styleResId != null && styleResId == resId) return this

        styleResId = resId

        context.obtainStyledAttributes(resId, R.styleable.LoadView).apply {
            readProvider(this)
            recycle()
        }

        notifyOnChange = false
        loadingPending = true

        // Remember each current view as the previous one, then rebuild all status views.
        forEachStatus { getOrCreateConfig(it).previousView = getOrCreateConfig(it).view }
        removeAllViews()
        forEachStatus { refreshStatusView(it) }

        return this
    }

    /**
     * Re-applies the stored view and params, re-adding the view as a child and refreshing.
     */
    private fun refreshStatusView(loadStatus: LoadStatus): LoadView {
        return applyStatusView(loadStatus, getOrCreateConfig(loadStatus).view, getOrCreateConfig(loadStatus).layoutParams)
    }

    fun setStatusLayout(loadStatus: LoadStatus, @LayoutRes layoutId: Int): LoadView {
        return setStatusLayoutParams(loadStatus, layoutId)
    }

    /**
     * Inflates layoutId with inflateView and installs it with the status's current params unless
     * others are given.
     */
    fun setStatusLayoutParams(
        loadStatus: LoadStatus,
        @LayoutRes layoutId: Int,
        layoutParams: FrameLayout.LayoutParams = getOrCreateConfig(loadStatus).layoutParams
    ): LoadView {
        return setStatusViewParams(loadStatus, context.inflateView(layoutId), layoutParams)
    }

    fun setStatusView(loadStatus: LoadStatus, view: View?): LoadView {
        return setStatusViewParams(loadStatus, view)
    }

    /**
     * Swaps a status view. It marks loadingPending so a changed LOADING view can be reported,
     * records the outgoing view for removal, and refreshes without notifying. A null view leaves
     * the status empty, and if that status is current the LoadView goes GONE.
     */
    fun setStatusViewParams(
        loadStatus: LoadStatus,
        view: View?,
        layoutParams: FrameLayout.LayoutParams = getOrCreateConfig(loadStatus).layoutParams
    ): LoadView {
        notifyOnChange = false
        loadingPending = true
        getOrCreateConfig(loadStatus).previousView = getOrCreateConfig(loadStatus).view
        applyStatusView(loadStatus, view, layoutParams)
        return this
    }

    /**
     * View and params are stored before checkLoadingView compares them.
     */
    private fun applyStatusView(loadStatus: LoadStatus, view: View?, layoutParam: FrameLayout.LayoutParams): LoadView {
        getOrCreateConfig(loadStatus).view = view
        getOrCreateConfig(loadStatus).layoutParams = layoutParam
        checkLoadingView()
        replaceStatusView(loadStatus)
        return this
    }

    /**
     * Removes the recorded outgoing view, clears the record, adds the new view with the stored
     * params, rebinds listeners through the add-id methods and refreshes. Removal must come first:
     * updateStatusLayout re-applies the same view, and adding a view that is still a child throws
     * IllegalStateException.
     */
    private fun replaceStatusView(loadStatus: LoadStatus) {
        val statusConfig = getOrCreateConfig(loadStatus)
        removeView(statusConfig.previousView)
        statusConfig.previousView = null
        addStatusView(statusConfig)
        addChildClickIds(loadStatus, statusConfig.clickIds)
        addChildLongClickIds(loadStatus, statusConfig.longClickIds)
        refreshState()
    }

    /**
     * Iterates the manager's status list minus UNDO, in that list's order.
     */
    private fun forEachStatus(block: (loadStatus: LoadStatus) -> Unit) {
        LoadViewManager.instance.statuses.filterNot { it == LoadStatus.UNDO }.forEach { block(it) }
    }

    companion object {

        /**
         * With only=true the overlay is cached as a tag on the target under has_load_view, so
         * repeated calls return the same instance without reapplying constraints. Otherwise each
         * call adds a new overlay.
         */
        private fun getOrCreateLoadView(
            context: Context,
            target: ViewGroup,
            only: Boolean,
            constraints: (ViewGroup.LayoutParams) -> Unit
        ): LoadView {
            return if (only) {
                (target.getTag(R.id.has_load_view) ?: attachLoadView(context, target, constraints)
                    .also { target.setTag(R.id.has_load_view, it) }) as LoadView
            } else {
                attachLoadView(context, target, constraints)
            }
        }

        /**
         * Adds the overlay as the last child, sized MATCH_PARENT, so it draws above existing
         * children. addView builds the parent's default params type, which the constraints lambda
         * then edits.
         */
        private fun attachLoadView(
            context: Context,
            target: ViewGroup,
            constraints: (ViewGroup.LayoutParams) -> Unit
        ): LoadView {
            return LoadView(context).also {
                target.addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                it.layoutParams.apply(constraints)
            }
        }

        /**
         * Only FrameLayout and ConstraintLayout parents are handled. Other types and any exception
         * during creation, such as a tag that isn't a LoadView, yield null.
         */
        private fun create(context: Context, target: ViewGroup, only: Boolean): LoadView? {
            return try {
                when (target) {
                    is FrameLayout -> getOrCreateLoadView(context, target, only) { }
                    is ConstraintLayout -> getOrCreateLoadView(context, target, only) {
                        // Pin the view to all edges of the parent.
                        (it as ConstraintLayout.LayoutParams).apply {
                            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                            startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                        }
                    }
                    else -> null
                }
            } catch (e: Exception) {
                null
            }
        }

        /**
         * Attaches at most one overlay per Activity content view.
         */
        @JvmStatic
        fun getLoadView(activity: Activity): LoadView {
            return attachToActivity(activity, true)
        }

        @JvmStatic
        fun attachToActivity(activity: Activity, only: Boolean): LoadView {
            // android.R.id.content is the container holding the activity's set content. If create
            // returns null, the !! throws NullPointerException.
            val target = activity.window.decorView.findViewById<View>(android.R.id.content) as ViewGroup
            return create(activity, target, only)!!
        }

        @JvmStatic
        fun getLoadViewFragment(fragment: Fragment): LoadView? {
            return attachToFragment(fragment, true)
        }

        /**
         * Returns null when the fragment has no context or its root view is not a ViewGroup, for
         * example before onCreateView has returned.
         */
        @JvmStatic
        fun attachToFragment(fragment: Fragment, only: Boolean): LoadView? {
            return if (fragment.context == null || fragment.view !is ViewGroup) null
            else create(fragment.context!!, fragment.view as ViewGroup, only)
        }
    }
}
