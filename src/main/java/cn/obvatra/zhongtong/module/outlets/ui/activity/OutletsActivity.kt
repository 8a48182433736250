/*
 * Hosts the outlet search screen, which lists outlets for a chosen province-city-district either
 * as a list or on a map. The boolean LiveData loadingMap in the view model drives the mode: its
 * observer swaps the right-hand icon, the load view style and the visible fragment, and the bundle
 * keeps the value across recreation. Queries start either from the device location, once it
 * resolves to a known district, or from the area picker, and both paths end in showSelectedArea.
 * Load view buttons are routed by load status in onLoadViewClick.
 */
package cn.obvatra.zhongtong.module.outlets.ui.activity

import android.os.Bundle
import android.view.View
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.ext.LocationHelper
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import cn.obvatra.zhongtong.ext.isLocationPermissionGranted
import cn.obvatra.zhongtong.ext.withLocationPermission
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.outlets.ui.fragment.OutletsListFragment
import cn.obvatra.zhongtong.module.outlets.ui.fragment.OutletsMapFragment
import cn.obvatra.zhongtong.module.outlets.viewmodel.OutletsViewModel
import com.brivitro.base.ext.bindActivityIds
import com.brivitro.base.ui.activity.BaseMVVMActivity
import com.brivitro.loadview.LoadStatus
import kotlinx.android.synthetic.main.activity_outlets.*

class OutletsActivity : BaseMVVMActivity<OutletsViewModel>(R.layout.activity_outlets) {

    // Created lazily by showFragment and kept afterwards; null until that mode is first shown in
    // this instance.
    private var outletsListFragment: OutletsListFragment? = null
    private var outletsMapFragment: OutletsMapFragment? = null

    companion object {
        const val saveMapKey = "saveMap"
    }

    override fun initData(savedInstanceState: Bundle?) {
        super.initData(savedInstanceState)
        savedInstanceState?.let {
            mViewModel.loadingMap.value = it.getBoolean(saveMapKey)
        }
        // After recreation these fields start null, so any fragments the manager restored would
        // otherwise stay beside the fresh ones that showFragment adds.
        removeStaleFragments()
    }

    override fun initView() {
        super.initView()

        mTvTitle.text = getString(R.string.tv_site_search)
        mIvRight.setImageResource(R.mipmap.icon_outlets_map)

        // Without permission the screen waits in LOCATION status, whose buttons in onLoadViewClick
        // ask for permission or open the picker.
        if (isLocationPermissionGranted()) {
            mViewModel.apply {
                loadStatus.value = LoadStatus.UNDO
                requestLocation()
            }
        } else {
            mViewModel.loadStatus.value = LoadStatus.LOCATION
        }
    }

    override fun onClick(v: View, view: View?) {
        super.onClick(v, view)
        when (v.id) {
            R.id.tvSelect -> openAreaPicker()
            R.id.mIvRight -> {
                // Assumes loadingMap already holds a value; flipping it triggers the observer in
                // dataBindView.
                mViewModel.loadingMap.value = !mViewModel.loadingMap.value!!
            }
        }
    }

    override fun dataBindView() {
        super.dataBindView()

        // Each new mode updates the header and load view, then hides both fragments and shows or
        // creates the one for that mode.
        mViewModel.loadingMap.observe(this) {
            updateViewMode(it)
            switchFragment(it)
        }
    }

    override fun onLoadViewClick(loadStatus: LoadStatus, view: View) {
        super.onLoadViewClick(loadStatus, view)
        when (loadStatus) {
            LoadStatus.LOCATION, LoadStatus.LOCATION_FAIL -> {
                when (view.id) {
                    R.id.btnSubmitOne -> withLocationPermission { requestLocation() }
                    R.id.btnSubmitTwo -> openAreaPicker()
                }
            }
            LoadStatus.FAIL -> {
                if (view.id == R.id.btnSubmitTwo) {
                    // On FAIL, the refresh button reruns loadForRegion rather than locating again.
                    mViewModel.loadForRegion()
                }
            }
            else -> if (view.id == R.id.btnSubmitTwo) {
                openAreaPicker()
            }
        }
    }

    private fun removeStaleFragments() {
        val existFragments = supportFragmentManager.fragments
        val fragmentManager = supportFragmentManager.beginTransaction()
        existFragments.filterIsInstance(OutletsListFragment::class.java)
            .firstOrNull()?.let {
                fragmentManager.remove(it)
            }
        existFragments.filterIsInstance(OutletsMapFragment::class.java)
            .firstOrNull()?.let {
                fragmentManager.remove(it)
            }
        fragmentManager.commitAllowingStateLoss()
    }

    fun requestLocation() {
        // LOADING is set first; a null callback result returns without changing it, so the status
        // then stays LOADING.
        mViewModel.loadStatus.value = LoadStatus.LOADING
        LocationHelper.requestLocation { loc ->
            if (loc == null) return@requestLocation
            if (!loc.isSuccess) {
                mViewModel.loadStatus.value = LoadStatus.LOCATION_FAIL
                return@requestLocation
            }
            mViewModel.location = loc
            val currentPcd = ProvinceCityDistrict.findAddress(loc.province, loc.city, loc.district)
            // A location that ProvinceCityDistrict cannot match to an available address ends in
            // UNDEFINED, and no query is made.
            if (!currentPcd.isAvailable()) {
                mViewModel.loadStatus.value = LoadStatus.UNDEFINED
                return@requestLocation
            }

            // A matched district is preselected in the picker and queried at once through
            // showSelectedArea.
            ProvinceCityDistrict.bindActivity(this)
                .selectAddress(currentPcd)
            showSelectedArea(currentPcd)
        }
    }

    // Lets the user pick an area by hand; the listener feeds the choice into the same
    // showSelectedArea path as a resolved location.
    private fun openAreaPicker() {
        ProvinceCityDistrict.bindActivity(this)
            .withDelay(300)
            .withSelectedListener { showSelectedArea(it) }
            .show()
    }

    private fun updateViewMode(isMap: Boolean) {
        if (!isMap) {
            mIvRight.setImageResource(R.mipmap.icon_outlets_map)
            mLoadView.setStyle(R.style.OutletsListStyle)
        } else {
            mIvRight.setImageResource(R.mipmap.icon_outlets_list)
            mLoadView.setStyle(R.style.OutletsMapStyle)
        }
    }

    // Shows only the district name in tvSelect, while the whole address goes to queryOutlets.
    private fun showSelectedArea(pcd: AddressPCD) {
        tvSelect.text = pcd.district
        mViewModel.queryOutlets(pcd)
    }

    // Runs in its own transaction, committed before showFragment starts another;
    // commitAllowingStateLoss does not throw if state is already saved.
    private fun hideFragments() {
        supportFragmentManager.beginTransaction().apply {
            outletsListFragment?.let { hide(it) }
            outletsMapFragment?.let { hide(it) }
        }.commitAllowingStateLoss()
    }

    // Fragments are added to flContent once and afterwards only shown or hidden, so each keeps its
    // state across mode switches.
    private fun showFragment(isMap: Boolean) {
        val fragmentManager = supportFragmentManager.beginTransaction()
        if (!isMap) {
            outletsListFragment.let {
                if (null == it) {
                    outletsListFragment = OutletsListFragment()
                    outletsListFragment?.let { f -> fragmentManager.add(R.id.flContent, f) }
                } else {
                    fragmentManager.show(it)
                }
            }
        } else {
            outletsMapFragment.let {
                if (null == it) {
                    outletsMapFragment = OutletsMapFragment()
                    outletsMapFragment?.let { f -> fragmentManager.add(R.id.flContent, f) }
                } else {
                    fragmentManager.show(it)
                }
            }
        }
        fragmentManager.commitAllowingStateLoss()
    }

    private fun switchFragment(isMap: Boolean) {
        hideFragments()
        showFragment(isMap)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A missing value is saved as false, which means list mode.
        outState.putBoolean(saveMapKey, mViewModel.loadingMap.value ?: false)
    }

    override fun setListener() {
        super.setListener()
        // Registers the two ids that onClick handles.
        bindActivityIds(R.id.tvSelect, R.id.mIvRight)
    }
}
