/*
 * Lists the load states; LoadViewManager keys its per-state maps and id lists by these values.
 */
package com.brivitro.loadview

enum class LoadStatus {
  UNDO,
  LOADING,
  SUCCESS,
  FAIL,
  EMPTY,
  NET,
  BLUETOOTH,
  LOCATION,
  LOCATION_FAIL,
  REFRESH,
  MORE,
  LOGIN,
  UNDEFINED,
  UNDEFINED2,
  UNDEFINED3,
  UNDEFINED4,
  UNDEFINED5,
  UNDEFINED6
}
