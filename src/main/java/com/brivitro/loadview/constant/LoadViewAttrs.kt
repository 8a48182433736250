/*
 * Gives readable Kotlin names to the R.styleable index constants generated for the LoadView
 * styleable. Each property holds an Int index into the LoadView attribute array, which is the
 * position to pass to TypedArray getters after obtainStyledAttributes has been called with that
 * array. The keys come as one unprefixed set plus named groups such as fail, loading, empty, net,
 * login, location, bluetooth, refresh, more, success and undefined through undefined6, each group
 * covering layout, size, margin, gravity, focusable and hide settings. The object only stores
 * these numbers, so reading, defaulting and applying the attribute values happen wherever the
 * indices are consumed.
 */
package com.brivitro.loadview.constant

import com.brivitro.loadview.R

/**
 * A Kotlin object is a single instance created on first access, so every property is copied from R
 * once and then shared. The properties are plain val instead of const val because const val needs
 * a compile-time constant, and R fields in an Android library module are not one. Declaration
 * order is interleaved across groups but has no effect, since each property is only a named Int.
 */
object LoadViewAttrs {
    /**
     * Holds an index, not a layout resource id: the layout reference only appears in the
     * TypedArray entry at this index, and only if the XML set the attribute.
     */
    val failLayout = R.styleable.LoadView_load_view_fail_layout
    /**
     * Side margins are separate attributes from the matching all-sides margin key, so one XML tag
     * can set both and the two values sit at different indices of the same TypedArray.
     */
    val loginMarginRight = R.styleable.LoadView_load_view_login_margin_right
    /**
     * Width and height keys come in pairs per group, and a group can set one without the other,
     * because each is its own attribute.
     */
    val successWidth = R.styleable.LoadView_load_view_success_width
    /**
     * The undefined-prefixed names are used exactly as the styleable declares them, and this
     * object adds no meaning to them.
     */
    val undefined6MarginLeft = R.styleable.LoadView_load_view_undefined6_margin_left
    val failMarginBottom = R.styleable.LoadView_load_view_fail_margin_bottom
    val loginMarginTop = R.styleable.LoadView_load_view_login_margin_top
    /**
     * The focusable keys are per group, so different groups can be given different focusable
     * settings in the same XML tag.
     */
    val undefined2Focusable = R.styleable.LoadView_load_view_undefined2_focusable
    val undefined6MarginRight = R.styleable.LoadView_load_view_undefined6_margin_right
    /**
     * failMargin and the four failMargin side keys are independent indices, and nothing here
     * decides which one wins when several are set.
     */
    val failMargin = R.styleable.LoadView_load_view_fail_margin
    val loginWidth = R.styleable.LoadView_load_view_login_width
    val undefined2Gravity = R.styleable.LoadView_load_view_undefined2_gravity
    val undefined6MarginTop = R.styleable.LoadView_load_view_undefined6_margin_top
    val failMarginLeft = R.styleable.LoadView_load_view_fail_margin_left
    /**
     * The unprefixed keys carry no state name in their attribute names, unlike the group keys
     * around them.
     */
    val marginBottom = R.styleable.LoadView_load_view_margin_bottom
    val undefined2Height = R.styleable.LoadView_load_view_undefined2_height
    val undefined6Width = R.styleable.LoadView_load_view_undefined6_width
    val failMarginRight = R.styleable.LoadView_load_view_fail_margin_right
    /**
     * Unprefixed all-sides margin, separate from marginLeft, marginTop, marginRight and
     * marginBottom, which each have their own index.
     */
    val margin = R.styleable.LoadView_load_view_margin
    /**
     * The hide keys sit beside layout and size keys for the same group, so a group's hide setting
     * is read from its own index like any other group attribute.
     */
    val undefined2Hide = R.styleable.LoadView_load_view_undefined2_hide
    val undefinedFocusable = R.styleable.LoadView_load_view_undefined_focusable
    val failMarginTop = R.styleable.LoadView_load_view_fail_margin_top
    val marginLeft = R.styleable.LoadView_load_view_margin_left
    val undefined2Layout = R.styleable.LoadView_load_view_undefined2_layout
    val undefinedGravity = R.styleable.LoadView_load_view_undefined_gravity
    val failWidth = R.styleable.LoadView_load_view_fail_width
    val marginRight = R.styleable.LoadView_load_view_margin_right
    val undefined2MarginBottom = R.styleable.LoadView_load_view_undefined2_margin_bottom
    val undefinedHeight = R.styleable.LoadView_load_view_undefined_height
    /**
     * Unprefixed focusable key, a different attribute from every prefixed focusable key such as
     * moreFocusable or loadingFocusable.
     */
    val focusable = R.styleable.LoadView_load_view_focusable
    val marginTop = R.styleable.LoadView_load_view_margin_top
    val undefined2Margin = R.styleable.LoadView_load_view_undefined2_margin
    val undefinedHide = R.styleable.LoadView_load_view_undefined_hide
    /**
     * Unprefixed gravity, a different index from every group gravity key such as moreGravity, and
     * not tied to any of them here.
     */
    val gravity = R.styleable.LoadView_load_view_gravity
    val moreFocusable = R.styleable.LoadView_load_view_more_focusable
    val undefined2MarginLeft = R.styleable.LoadView_load_view_undefined2_margin_left
    val undefinedLayout = R.styleable.LoadView_load_view_undefined_layout
    val height = R.styleable.LoadView_load_view_height
    val moreGravity = R.styleable.LoadView_load_view_more_gravity
    val undefined2MarginRight = R.styleable.LoadView_load_view_undefined2_margin_right
    val undefinedMarginBottom = R.styleable.LoadView_load_view_undefined_margin_bottom
    /**
     * Unprefixed hide key, distinct from the group hide keys that follow, such as moreHide and
     * loadingHide.
     */
    val hide = R.styleable.LoadView_load_view_hide
    val moreHeight = R.styleable.LoadView_load_view_more_height
    val undefined2MarginTop = R.styleable.LoadView_load_view_undefined2_margin_top
    val undefinedMargin = R.styleable.LoadView_load_view_undefined_margin
    /**
     * The loading group starts here and is spread through the list, since declaration order mixes
     * the groups.
     */
    val loadingFocusable = R.styleable.LoadView_load_view_loading_focusable
    val moreHide = R.styleable.LoadView_load_view_more_hide
    val undefined2Width = R.styleable.LoadView_load_view_undefined2_width
    val undefinedMarginLeft = R.styleable.LoadView_load_view_undefined_margin_left
    val loadingGravity = R.styleable.LoadView_load_view_loading_gravity
    val moreLayout = R.styleable.LoadView_load_view_more_layout
    val undefined3Focusable = R.styleable.LoadView_load_view_undefined3_focusable
    val undefinedMarginRight = R.styleable.LoadView_load_view_undefined_margin_right
    val loadingHeight = R.styleable.LoadView_load_view_loading_height
    val moreMarginBottom = R.styleable.LoadView_load_view_more_margin_bottom
    val undefined3Gravity = R.styleable.LoadView_load_view_undefined3_gravity
    val undefinedMarginTop = R.styleable.LoadView_load_view_undefined_margin_top
    val loadingHide = R.styleable.LoadView_load_view_loading_hide
    val moreMargin = R.styleable.LoadView_load_view_more_margin
    val undefined3Height = R.styleable.LoadView_load_view_undefined3_height
    val undefinedWidth = R.styleable.LoadView_load_view_undefined_width
    val loadingLayout = R.styleable.LoadView_load_view_loading_layout
    val moreMarginLeft = R.styleable.LoadView_load_view_more_margin_left
    val undefined3Hide = R.styleable.LoadView_load_view_undefined3_hide
    /**
     * Unprefixed width. It pairs with the unprefixed height key above, and together they make the
     * only size keys without a group prefix.
     */
    val width = R.styleable.LoadView_load_view_width
    val loadingMarginBottom = R.styleable.LoadView_load_view_loading_margin_bottom
    val moreMarginRight = R.styleable.LoadView_load_view_more_margin_right
    val undefined3Layout = R.styleable.LoadView_load_view_undefined3_layout
    val loadingMargin = R.styleable.LoadView_load_view_loading_margin
    val moreMarginTop = R.styleable.LoadView_load_view_more_margin_top
    val undefined3MarginBottom = R.styleable.LoadView_load_view_undefined3_margin_bottom
    val loadingMarginLeft = R.styleable.LoadView_load_view_loading_margin_left
    val moreWidth = R.styleable.LoadView_load_view_more_width
    val undefined3Margin = R.styleable.LoadView_load_view_undefined3_margin
    val loadingMarginRight = R.styleable.LoadView_load_view_loading_margin_right
    /**
     * The net group has the same kinds of keys as the loading and more groups: layout, size,
     * margins, gravity, focusable and hide.
     */
    val netFocusable = R.styleable.LoadView_load_view_net_focusable
    val undefined3MarginLeft = R.styleable.LoadView_load_view_undefined3_margin_left
    val loadingMarginTop = R.styleable.LoadView_load_view_loading_margin_top
    val netGravity = R.styleable.LoadView_load_view_net_gravity
    val undefined3MarginRight = R.styleable.LoadView_load_view_undefined3_margin_right
    val loadingWidth = R.styleable.LoadView_load_view_loading_width
    val netHeight = R.styleable.LoadView_load_view_net_height
    val undefined3MarginTop = R.styleable.LoadView_load_view_undefined3_margin_top
    /**
     * locationFail keys are their own attributes, separate from the location keys further down,
     * even though both names start with location.
     */
    val locationFailFocusable = R.styleable.LoadView_load_view_location_fail_focusable
    val netHide = R.styleable.LoadView_load_view_net_hide
    val undefined3Width = R.styleable.LoadView_load_view_undefined3_width
    val locationFailGravity = R.styleable.LoadView_load_view_location_fail_gravity
    val netLayout = R.styleable.LoadView_load_view_net_layout
    val undefined4Focusable = R.styleable.LoadView_load_view_undefined4_focusable
    val locationFailHeight = R.styleable.LoadView_load_view_location_fail_height
    val netMarginBottom = R.styleable.LoadView_load_view_net_margin_bottom
    val undefined4Gravity = R.styleable.LoadView_load_view_undefined4_gravity
    val locationFailHide = R.styleable.LoadView_load_view_location_fail_hide
    val netMargin = R.styleable.LoadView_load_view_net_margin
    val undefined4Height = R.styleable.LoadView_load_view_undefined4_height
    /**
     * The bluetooth group starts here, and its layout, size, margin and gravity keys are found
     * lower in the list.
     */
    val bluetoothFocusable = R.styleable.LoadView_load_view_bluetooth_focusable
    val locationFailLayout = R.styleable.LoadView_load_view_location_fail_layout
    val netMarginLeft = R.styleable.LoadView_load_view_net_margin_left
    val undefined4Hide = R.styleable.LoadView_load_view_undefined4_hide
    val bluetoothGravity = R.styleable.LoadView_load_view_bluetooth_gravity
    val locationFailMarginBottom = R.styleable.LoadView_load_view_location_fail_margin_bottom
    val netMarginRight = R.styleable.LoadView_load_view_net_margin_right
    val undefined4Layout = R.styleable.LoadView_load_view_undefined4_layout
    val bluetoothHeight = R.styleable.LoadView_load_view_bluetooth_height
    val locationFailMargin = R.styleable.LoadView_load_view_location_fail_margin
    val netMarginTop = R.styleable.LoadView_load_view_net_margin_top
    val undefined4MarginBottom = R.styleable.LoadView_load_view_undefined4_margin_bottom
    val bluetoothHide = R.styleable.LoadView_load_view_bluetooth_hide
    val locationFailMarginLeft = R.styleable.LoadView_load_view_location_fail_margin_left
    val netWidth = R.styleable.LoadView_load_view_net_width
    val undefined4Margin = R.styleable.LoadView_load_view_undefined4_margin
    val bluetoothLayout = R.styleable.LoadView_load_view_bluetooth_layout
    val locationFailMarginRight = R.styleable.LoadView_load_view_location_fail_margin_right
    /**
     * The only provider key in the object; no group repeats it with a prefix, so it is read once
     * per LoadView attribute set.
     */
    val provider = R.styleable.LoadView_load_view_provider
    val undefined4MarginLeft = R.styleable.LoadView_load_view_undefined4_margin_left
    val bluetoothMarginBottom = R.styleable.LoadView_load_view_bluetooth_margin_bottom
    val locationFailMarginTop = R.styleable.LoadView_load_view_location_fail_margin_top
    /**
     * The refresh group follows the same key pattern as the other groups, each key pointing to its
     * own index.
     */
    val refreshFocusable = R.styleable.LoadView_load_view_refresh_focusable
    val undefined4MarginRight = R.styleable.LoadView_load_view_undefined4_margin_right
    val bluetoothMargin = R.styleable.LoadView_load_view_bluetooth_margin
    val locationFailWidth = R.styleable.LoadView_load_view_location_fail_width
    val refreshGravity = R.styleable.LoadView_load_view_refresh_gravity
    val undefined4MarginTop = R.styleable.LoadView_load_view_undefined4_margin_top
    val bluetoothMarginLeft = R.styleable.LoadView_load_view_bluetooth_margin_left
    val locationFocusable = R.styleable.LoadView_load_view_location_focusable
    val refreshHeight = R.styleable.LoadView_load_view_refresh_height
    val undefined4Width = R.styleable.LoadView_load_view_undefined4_width
    val bluetoothMarginRight = R.styleable.LoadView_load_view_bluetooth_margin_right
    val locationGravity = R.styleable.LoadView_load_view_location_gravity
    val refreshHide = R.styleable.LoadView_load_view_refresh_hide
    val undefined5Focusable = R.styleable.LoadView_load_view_undefined5_focusable
    val bluetoothMarginTop = R.styleable.LoadView_load_view_bluetooth_margin_top
    val locationHeight = R.styleable.LoadView_load_view_location_height
    val refreshLayout = R.styleable.LoadView_load_view_refresh_layout
    val undefined5Gravity = R.styleable.LoadView_load_view_undefined5_gravity
    val bluetoothWidth = R.styleable.LoadView_load_view_bluetooth_width
    val locationHide = R.styleable.LoadView_load_view_location_hide
    val refreshMarginBottom = R.styleable.LoadView_load_view_refresh_margin_bottom
    val undefined5Height = R.styleable.LoadView_load_view_undefined5_height
    /**
     * The empty group's keys are spread across this part of the list alongside location, refresh
     * and undefined5.
     */
    val emptyFocusable = R.styleable.LoadView_load_view_empty_focusable
    val locationLayout = R.styleable.LoadView_load_view_location_layout
    val refreshMargin = R.styleable.LoadView_load_view_refresh_margin
    val undefined5Hide = R.styleable.LoadView_load_view_undefined5_hide
    val emptyGravity = R.styleable.LoadView_load_view_empty_gravity
    val locationMarginBottom = R.styleable.LoadView_load_view_location_margin_bottom
    val refreshMarginLeft = R.styleable.LoadView_load_view_refresh_margin_left
    val undefined5Layout = R.styleable.LoadView_load_view_undefined5_layout
    val emptyHeight = R.styleable.LoadView_load_view_empty_height
    val locationMargin = R.styleable.LoadView_load_view_location_margin
    val refreshMarginRight = R.styleable.LoadView_load_view_refresh_margin_right
    val undefined5MarginBottom = R.styleable.LoadView_load_view_undefined5_margin_bottom
    val emptyHide = R.styleable.LoadView_load_view_empty_hide
    val locationMarginLeft = R.styleable.LoadView_load_view_location_margin_left
    val refreshMarginTop = R.styleable.LoadView_load_view_refresh_margin_top
    val undefined5Margin = R.styleable.LoadView_load_view_undefined5_margin
    val emptyLayout = R.styleable.LoadView_load_view_empty_layout
    val locationMarginRight = R.styleable.LoadView_load_view_location_margin_right
    val refreshWidth = R.styleable.LoadView_load_view_refresh_width
    val undefined5MarginLeft = R.styleable.LoadView_load_view_undefined5_margin_left
    val emptyMarginBottom = R.styleable.LoadView_load_view_empty_margin_bottom
    val locationMarginTop = R.styleable.LoadView_load_view_location_margin_top
    /**
     * The success group, which also has successWidth near the top of the object because
     * declaration order is mixed.
     */
    val successFocusable = R.styleable.LoadView_load_view_success_focusable
    val undefined5MarginRight = R.styleable.LoadView_load_view_undefined5_margin_right
    val emptyMargin = R.styleable.LoadView_load_view_empty_margin
    val locationWidth = R.styleable.LoadView_load_view_location_width
    val successGravity = R.styleable.LoadView_load_view_success_gravity
    val undefined5MarginTop = R.styleable.LoadView_load_view_undefined5_margin_top
    val emptyMarginLeft = R.styleable.LoadView_load_view_empty_margin_left
    /**
     * Further login keys appear here, and loginMarginRight, loginMarginTop and loginWidth are near
     * the top of the object.
     */
    val loginFocusable = R.styleable.LoadView_load_view_login_focusable
    val successHeight = R.styleable.LoadView_load_view_success_height
    val undefined5Width = R.styleable.LoadView_load_view_undefined5_width
    val emptyMarginRight = R.styleable.LoadView_load_view_empty_margin_right
    val loginGravity = R.styleable.LoadView_load_view_login_gravity
    val successHide = R.styleable.LoadView_load_view_success_hide
    val undefined6Focusable = R.styleable.LoadView_load_view_undefined6_focusable
    val emptyMarginTop = R.styleable.LoadView_load_view_empty_margin_top
    val loginHeight = R.styleable.LoadView_load_view_login_height
    val successLayout = R.styleable.LoadView_load_view_success_layout
    val undefined6Gravity = R.styleable.LoadView_load_view_undefined6_gravity
    val emptyWidth = R.styleable.LoadView_load_view_empty_width
    val loginHide = R.styleable.LoadView_load_view_login_hide
    val successMarginBottom = R.styleable.LoadView_load_view_success_margin_bottom
    val undefined6Height = R.styleable.LoadView_load_view_undefined6_height
    /**
     * The fail group's focusable, gravity, height and hide keys appear here, well apart from
     * failLayout and the fail margin keys near the top.
     */
    val failFocusable = R.styleable.LoadView_load_view_fail_focusable
    val loginLayout = R.styleable.LoadView_load_view_login_layout
    val successMargin = R.styleable.LoadView_load_view_success_margin
    val undefined6Hide = R.styleable.LoadView_load_view_undefined6_hide
    val failGravity = R.styleable.LoadView_load_view_fail_gravity
    val loginMarginBottom = R.styleable.LoadView_load_view_login_margin_bottom
    val successMarginLeft = R.styleable.LoadView_load_view_success_margin_left
    val undefined6Layout = R.styleable.LoadView_load_view_undefined6_layout
    val failHeight = R.styleable.LoadView_load_view_fail_height
    val loginMargin = R.styleable.LoadView_load_view_login_margin
    val successMarginRight = R.styleable.LoadView_load_view_success_margin_right
    val undefined6MarginBottom = R.styleable.LoadView_load_view_undefined6_margin_bottom
    val failHide = R.styleable.LoadView_load_view_fail_hide
    val loginMarginLeft = R.styleable.LoadView_load_view_login_margin_left
    val successMarginTop = R.styleable.LoadView_load_view_success_margin_top
    /**
     * Adding a key here needs a matching attr in the LoadView declare-styleable first, because
     * referencing an R.styleable field that was not generated stops compilation.
     */
    val undefined6Margin = R.styleable.LoadView_load_view_undefined6_margin
}
