/*
 * Keeps configuration for a load-state view: the current LoadStatus, the LoadViewProvider, and
 * per-state maps of hide flags, focusability, FrameLayout.LayoutParams and view ids to show or
 * hide. Every setter writes one map entry or field and returns this, so calls chain in any order.
 * The ...ToAll methods walk statuses and leave UNDO out. No method here reads the maps back.
 */
package com.brivitro.loadview

import android.widget.FrameLayout
import androidx.annotation.IdRes
import ext.addIdArray
import com.brivitro.loadview.provider.DefaultLoadViewProvider
import provider.LoadViewProvider

class LoadViewManager {

  companion object {
    /**
     * Created on first access and then shared; the public constructor still allows separate
     * managers.
     */
    val instance by lazy {
      LoadViewManager()
    }

  }

  var currentStatus = LoadStatus.UNDO
  var provider: LoadViewProvider = DefaultLoadViewProvider()

  //全部状态
  val statuses = listOf(
    LoadStatus.UNDO,
    LoadStatus.LOADING,
    LoadStatus.SUCCESS,
    LoadStatus.FAIL,
    LoadStatus.EMPTY,
    LoadStatus.NET,
    LoadStatus.BLUETOOTH,
    LoadStatus.LOCATION,
    LoadStatus.LOCATION_FAIL,
    LoadStatus.REFRESH,
    LoadStatus.MORE,
    LoadStatus.LOGIN,
    LoadStatus.UNDEFINED,
    LoadStatus.UNDEFINED2,
    LoadStatus.UNDEFINED3,
    LoadStatus.UNDEFINED4,
    LoadStatus.UNDEFINED5,
    LoadStatus.UNDEFINED6
  )

  //各状态是否隐藏的Map
  val hideMap = mutableMapOf<LoadStatus, Boolean>()

  //LayoutParams的Map
  val layoutParamsMap = mutableMapOf<LoadStatus, FrameLayout.LayoutParams>()

  //是否可以获得焦点的Map
  val focusableMap = mutableMapOf<LoadStatus, Boolean>()

  /**
   * View ids to show or hide for each state; a state's list is created on its first add.
   */
  val showIds = mutableMapOf<LoadStatus, MutableList<Int>>()
  val hideIds = mutableMapOf<LoadStatus, MutableList<Int>>()

  fun addShowIds(loadStatus: LoadStatus, @IdRes vararg ids: Int): LoadViewManager {
    // The code reads the list, creates it if absent, extends it through addIdArray, then stores it
    // back, so repeated calls extend one list per state.
    showIds[loadStatus] = (showIds[loadStatus] ?: mutableListOf<Int>()).apply {
      this.addIdArray(ids)
    }
    return this
  }

  fun addShowIdsToAll(@IdRes vararg ids: Int): LoadViewManager {
    statuses
      .filter {
        it != LoadStatus.UNDO
      }
      .forEach {
        addShowIds(it, *ids)
      }
    return this
  }

  fun addHideIds(loadStatus: LoadStatus, @IdRes vararg ids: Int): LoadViewManager {
    hideIds[loadStatus] = (hideIds[loadStatus] ?: mutableListOf<Int>()).apply {
      this.addIdArray(ids)
    }
    return this
  }

  /**
   * 给除UNDO外的全部状态添加隐藏Ids
   */
  fun addHideIdsToAll(@IdRes vararg ids: Int): LoadViewManager {
    statuses
      .filter {
        it != LoadStatus.UNDO
      }
      .forEach {
        addHideIds(it, *ids)
      }
    return this
  }

  @JvmOverloads
  fun setStatusAndHide(
    loadStatus: LoadStatus,
    hide: Boolean = false
  ): LoadViewManager {
    // Unlike setHideStatus, this also moves currentStatus.
    currentStatus = loadStatus
    hideMap[loadStatus] = hide
    return this
  }

  fun setFocusable(loadStatus: LoadStatus, focusable: Boolean): LoadViewManager {
    focusableMap[loadStatus] = focusable
    return this
  }

  fun setHideStatus(
    loadStatus: LoadStatus,
    hide: Boolean = false
  ): LoadViewManager {
    hideMap[loadStatus] = hide
    return this
  }

  fun setLayoutParamsForAll(layoutParams: FrameLayout.LayoutParams): LoadViewManager {
    statuses
      .filter {
        it != LoadStatus.UNDO
      }
      .forEach {
        // One LayoutParams instance is shared by every state, so changing its fields later affects
        // all of them.
        layoutParamsMap[it] = layoutParams
      }
    return this
  }

  fun setLayoutParams(loadStatus: LoadStatus, layoutParams: FrameLayout.LayoutParams): LoadViewManager {
    layoutParamsMap[loadStatus] = layoutParams
    return this
  }

  fun withProvider(provider: LoadViewProvider): LoadViewManager {
    this.provider = provider
    return this
  }
}
