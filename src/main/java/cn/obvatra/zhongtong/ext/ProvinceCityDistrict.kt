/*
 * Builds a three-level province, city and district picker over the AreaCache lists, with a row of
 * hot cities that moves the wheels to a chosen city. The picked choice reaches a listener as an
 * AddressPCD after an optional delay. Taps on a hot city search the city lists on a pool thread,
 * then post the wheel change back through the main-thread handler. Moving the wheels in turn
 * highlights the matching hot city. The companion matches names or coordinates to an AddressPCD
 * and maps one back to wheel indices. It also hands out one instance per host through a helper
 * fragment; release drops posts still pending.
 */
package cn.obvatra.zhongtong.ext

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.address.api.AddressApi
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app._provinceCityDistrict
import cn.obvatra.zhongtong.common.model.Location
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.address.model.req.LocationToAddressReq
import cn.obvatra.zhongtong.module.address.ui.adapter.decoration.PopDecoration
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.brivitro.base.ext.getColorCompat
import com.brivitro.base.ext.subscribeHttpObserver
import com.brivitro.ztohttp.ext.createService
import java.util.concurrent.Executors
import app.network.observer.BaseResultObserver

/**
 * Each instance keeps the wheel indices of the last confirmed choice, so the next show opens on
 * the same entries.
 */
class ProvinceCityDistrict(val activity: FragmentActivity) : Runnable {
    private var selectedListener: ((AddressPCD) -> Unit)? = null
    /**
     * Time in milliseconds between confirming and calling the listener; withDelay changes it only
     * to values of zero or more.
     */
    private var delayMillis: Long = 0L
    /**
     * These three indices are written on confirm, by selectAddress and by reset, and
     * updatePickerSelection pushes them into the wheels.
     */
    private var provinceIndex = 0
    private var cityIndex = 0
    private var districtIndex = 0
    /**
     * Index of the last tapped hot city, -1 until a tap; locateHotCity reads it on the pool
     * thread.
     */
    private var hotCityPosition = -1
    /**
     * Hot city that matches the current wheels, or -1 when none does; it is copied into the
     * adapter's highlight.
     */
    private var selectedHotCityPosition = -1

    private val handler by lazy {
        Handler(Looper.getMainLooper())
    }

    private val executor by lazy {
        Executors.newCachedThreadPool()
    }

    /**
     * Both are the shared AreaDataManager lists themselves, so the clear and addAll calls in
     * withProvinces and withHotCities change them for every holder.
     */
    private val hotCities = AreaDataManager.instance.hotCities
    private val provinces = AreaDataManager.instance.provinces

    /**
     * Tapping a hot city highlights it at once, then locates it in the wheels off the main thread
     * by running this object on the executor.
     */
    private val adapter by lazy {
        ProvinceCityDistrictAdapter().apply {
            setList(hotCities)
            setOnItemClickListener { _, _, position ->
                hotCityPosition = position
                selectedPosition = position
                executor.execute(this@ProvinceCityDistrict)
            }
        }
    }

    /**
     * Falls back to _provinceCityDistrict only when the shared list is empty. A null fallback leaves
     * it empty.
     */
    init {
        // Property initializers and init blocks run in declaration order, so this check runs
        // before the picker below is built.
        if (provinces.isEmpty()) {
            _provinceCityDistrict?.let {
                AreaDataManager.instance.setProvinces(it)
            }
        }
    }

    /**
     * onPickerSelected runs when confirm calls returnData. The select-change listener keeps the
     * hot-city highlight in step with the first two wheels while the user scrolls.
     */
    private val picker = OptionsPickerBuilder(activity) { options1, options2, options3, v ->
        onPickerSelected(options1, options2, options3, v)
    }.setLayoutRes(R.layout.item_province_city_district) {
        bindView(it)
    }.setContentTextSize(14).setDividerColor(activity.getColorCompat(R.color.divider_color))
        .setTextColorCenter(activity.getColorCompat(R.color.base_blue))
        .setTextColorOut(activity.getColorCompat(R.color.tv_color_tip))
        .setLineSpacingMultiplier(3f).setItemVisibleCount(5)
        .isRestoreItem(true)
        .setOutSideCancelable(false)
        .setOptionsSelectChangeListener { options1, options2, _ ->
            syncHotCitySelection(options1, options2)
        }
        .setDecorView(activity.window.decorView.findViewById(android.R.id.content)).build<Province>()

    /**
     * The wheels are filled from AreaCache after the picker exists, not from the provinces list
     * above.
     */
    init {
        picker.setPicker(AreaCache.provinceList, AreaCache.cityLists, AreaCache.districtLists)
    }

    /**
     * Runs on an executor thread; locateHotCity only touches the picker through the main-thread
     * handler.
     */
    override fun run() {
        locateHotCity()
    }

    /**
     * Restores the stored highlight and wheel indices, then recomputes the highlight from those
     * indices so that it matches the wheels.
     */
    private fun updatePickerSelection() {
        if (adapter.selectedPosition != selectedHotCityPosition) {
            adapter.selectedPosition = selectedHotCityPosition
        }
        picker.setSelectOptions(
            provinceIndex,
            cityIndex,
            districtIndex
        )
        syncHotCitySelection(provinceIndex, cityIndex)
    }

    /**
     * Finds the hot city whose last child value equals the value of the city at these wheel
     * positions. If several match, the last one wins, and none gives -1. For example, if
     * cityLists[2][1].value equals hotCities[4].children.last().value, the highlight becomes 4.
     * Indices out of range throw, and the catch leaves the earlier state as it was.
     */
    private fun syncHotCitySelection(provincePos: Int, cityPos: Int) {
        try {
            val cityValue = AreaCache.cityLists[provincePos][cityPos].value
            var index = -1
            hotCities.forEachIndexed { i, hotCity ->
                if (hotCity.children.isNotEmpty() &&
                    cityValue == hotCity.children.last().value
                ) {
                    index = i
                }
            }
            selectedHotCityPosition = index
            if (adapter.selectedPosition != selectedHotCityPosition) {
                adapter.selectedPosition = index
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Takes the last child value of the tapped hot city and scans every province's city list for
     * it. A hot city with no children returns without moving the wheels, and a -1 position throws
     * into the catch.
     */
    private fun locateHotCity() {
        try {
            val areaId = adapter.data[hotCityPosition].children.let {
                if (it.isNotEmpty()) {
                    it.last().value
                } else {
                    return
                }
            }
            var options1 = 0
            var options2 = -1
            // The break stops at the first province that holds the value, so that province and its
            // matching city index are used.
            for (index in 0 until AreaCache.cityLists.size) {
                val subset = AreaCache.cityLists[index]
                val last = subset.lastIndex
                if (last >= 0) {
                    for (i in 0..last) {
                        subset[i].let {
                            if (it.value == areaId) {
                                options2 = i
                            }
                        }
                    }
                }
                if (options2 != -1) {
                    options1 = index
                    break
                }
            }
            // The picker is a view, so the new selection is applied on the main thread.
            handler.post {
                applySelectOptions(options1, options2)
            }
        } catch (e: Exception) {
        }
    }

    private fun applySelectOptions(options1: Int, options2: Int) {
        // The district wheel goes back to its first entry because the new city has its own
        // district list.
        picker.setSelectOptions(options1, options2, 0)
    }

    /**
     * Wires the custom layout: the hot-city title is hidden when there are no hot cities, and the
     * confirm and cancel buttons and the hot-city list are set up here.
     */
    private fun bindView(view: View) {
        view.findViewById<TextView>(R.id.tvPopularCities).visibility =
            if (hotCities.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(R.id.pvp_tile).text = "选择区域"
        view.findViewById<TextView>(R.id.pvp_confirm).apply {
            isSelected = true
            setOnClickListener {
                onConfirmClick(it)
            }
        }
        view.findViewById<ImageView>(R.id.pvp_cancel).setOnClickListener {
            onCancelClick(it)
        }

        view.findViewById<RecyclerView>(R.id.mRvPopularCities).apply {
            adapter = this@ProvinceCityDistrict.adapter
            addItemDecoration(PopDecoration())
        }
    }

    private fun onConfirmClick(v: View) {
        // returnData reports the current wheel positions to onPickerSelected, then the dialog
        // closes.
        picker.returnData()
        picker.dismiss()
    }

    private fun onCancelClick(v: View) {
        picker.dismiss()
    }

    /**
     * 选择中的响应事件
     */
    private fun onPickerSelected(options1: Int, options2: Int, options3: Int, v: View?) {
        // Confirming commits the tapped hot city as the highlight and stores the indices that the
        // next show restores.
        selectedHotCityPosition = hotCityPosition
        provinceIndex = options1
        cityIndex = options2
        districtIndex = options3
        //返回的分别是三个级别的选中位置
        val province = AreaCache.provinceList[options1].text
        val provinceId = AreaCache.provinceList[options1].value
        val city = AreaCache.cityLists[options1][options2].text
        val cityId = AreaCache.cityLists[options1][options2].value
        // A city with an empty district list is reported as district "其他" with id 0, and options3
        // is ignored.
        var district = "其他"
        var districtId = 0
        if (AreaCache.districtLists[options1][options2].isNotEmpty()) {
            district = AreaCache.districtLists[options1][options2][options3].text
            districtId = AreaCache.districtLists[options1][options2][options3].value
        }
        // The listener is called on the main thread after delayMillis; release removes the call if
        // it has not run yet.
        handler.postDelayed({
            notifySelected(
                province,
                city,
                district,
                provinceId,
                cityId,
                districtId
            )
        }, delayMillis)
    }

    private fun notifySelected(
        province: String,
        city: String,
        district: String,
        provinceId: Int,
        cityId: Int,
        districtId: Int
    ) {
        selectedListener?.invoke(
            AddressPCD(
                province,
                city,
                district,
                provinceId,
                cityId,
                districtId
            )
        )
    }

    /**
     * Moves the stored indices and the wheels back to the first province, city and district.
     */
    fun reset() {
        provinceIndex = 0
        cityIndex = 0
        districtIndex = 0
        syncHotCitySelection(0, 0)
        updatePickerSelection()
    }

    /**
     * Replaces the contents of the shared list in place; the wheels, loaded from AreaCache in
     * init, are not reloaded here.
     */
    fun withProvinces(list: List<Province>) = apply {
        provinces.clear()
        provinces.addAll(list)
    }

    fun withHotCities(hotCities: List<HotCities>) = apply {
        this.hotCities.clear()
        this.hotCities.addAll(hotCities)
    }

    fun withSelectedListener(selected: (AddressPCD) -> Unit) = apply {
        this.selectedListener = selected
    }

    fun withDelay(millis: Long) = apply {
        if (millis >= 0) {
            delayMillis = millis
        }
    }

    /**
     * Overwrites the "选择区域" title that bindView sets, through the view found in the picker layout.
     */
    fun withTitle(text: String) = apply {
        (picker.findViewById(R.id.pvp_tile) as TextView).text = text
    }

    fun show() {
        updatePickerSelection()
        picker.show()
    }

    /**
     * Levels whose ids are not found fall back to index 0 through toIndices.
     */
    fun selectAddress(addressPCD: AddressPCD) {
        val indexes = toIndices(addressPCD)
        provinceIndex = indexes[0]
        cityIndex = indexes[1]
        districtIndex = indexes[2]
        syncHotCitySelection(provinceIndex, cityIndex)
        updatePickerSelection()
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        @JvmStatic
        fun matchAddress(
            province: String?,
            city: String?,
            district: String?,
            block: (AddressPCD) -> Unit
        ) {
            block.invoke(findAddress(province, city, district))
        }

        @JvmStatic
        fun findAddress(
            province: String?,
            city: String?,
            district: String?
        ): AddressPCD {
            // Names match when either string contains the other. For example, input "广东" matches
            // an entry "广东省" because the entry contains the input. A blank input cannot match
            // through that second test. Later matches overwrite earlier ones, and levels that
            // match nothing keep the AddressPCD defaults. A null name skips that level entirely.
            val addressPCD = AddressPCD()
            for (i in 0 until AreaCache.provinceList.size) {
                val henan = AreaCache.provinceList[i]
                if (province == null) {
                    continue
                }
                // Skips this province unless the input contains its name, or the input is not
                // blank and the name contains the input.
                if (!province.contains(henan.text) && (province.isBlank() || !henan.text.contains(province))) {
                    continue
                }
                addressPCD.province = henan.text
                addressPCD.provinceId = henan.value
                for (j in 0 until AreaCache.cityLists[i].size) { // 该省的城市列表（第二级）
                    val zhengzhou = AreaCache.cityLists[i][j]
                    if (city == null) {
                        continue
                    }
                    if (city.contains(zhengzhou.text) || (!city.isBlank() && zhengzhou.text.contains(
                            city
                        ))
                    ) {
                        addressPCD.city = zhengzhou.text
                        addressPCD.cityId = zhengzhou.value
                        for (u in 0 until AreaCache.districtLists[i][j].size) { // 该城市的地区列表（第三级）
                            val dongRiver =
                                AreaCache.districtLists[i][j][u] // 该城市的某地区
                            if (district == null) {
                                continue
                            }
                            if (district.contains(dongRiver.text) || (!district.isBlank() && dongRiver.text
                                    .contains(district))
                            ) {
                                addressPCD.district = dongRiver.text
                                addressPCD.districtId = dongRiver.value
                            }
                        }
                    }
                }
            }
            return addressPCD
        }

        @JvmStatic
        fun reverseGeocode(location: Location?, block: (AddressPCD) -> Unit) {
            // A null location returns without ever calling block.
            location ?: return
            AddressApi::class.java.createService()
                .geocodeAddress(LocationToAddressReq(location.latitude, location.longitude))
                .subscribeHttpObserver(AddressCallback(block, location))
        }

        /**
         * Maps ids back to wheel positions. A level whose id is not found stays at 0, and a later
         * match at the same level overwrites an earlier one.
         */
        fun toIndices(addressPCD: AddressPCD): IntArray {
            val indexes = IntArray(3)
            AreaCache.provinceList.forEachIndexed { index, province ->
                if (province.value == addressPCD.provinceId) {
                    indexes[0] = index
                    AreaCache.cityLists[index].forEachIndexed { index2, city ->
                        if (city.value == addressPCD.cityId) {
                            indexes[1] = index2
                            AreaCache.districtLists[index][index2].forEachIndexed { index3, district ->
                                if (district.value == addressPCD.districtId) {
                                    indexes[2] = index3
                                }
                            }
                        }
                    }
                }
            }
            return indexes
        }

        @JvmStatic
        fun bindFragment(fragment: Fragment): ProvinceCityDistrict = fragment.run {
            // The tag comes from the host's identity hash, so the same fragment returns the same
            // helper fragment and therefore the same picker.
            val tag = System.identityHashCode(this).toString()
            ProvinceCityDistrictRetriever.findOrAddFragment(
                this.childFragmentManager,
                tag
            ).provideProvinceCityDistrict(requireActivity())
        }

        @JvmStatic
        fun bindActivity(activity: FragmentActivity): ProvinceCityDistrict = activity.run {
            val tag = System.identityHashCode(this).toString()
            ProvinceCityDistrictRetriever.findOrAddFragment(supportFragmentManager, tag)
                .provideProvinceCityDistrict(activity)
        }

        @JvmStatic
        fun ofActivity(activity: FragmentActivity) = bindActivity(activity)

        @JvmStatic
        fun ofActivityTagged(activity: FragmentActivity, tag: String) = bindActivityTagged(activity, tag)

        @JvmStatic
        fun locateAddress(location: Location?, block: (AddressPCD) -> Unit) = reverseGeocode(location, block)

        @JvmStatic
        fun findAddressPCD(province: String?, city: String?, district: String?) = findAddress(province, city, district)

        @JvmStatic
        fun bindActivityTagged(
            activity: FragmentActivity,
            tag: String
        ): ProvinceCityDistrict = activity.run {
            // Appending the caller's tag lets one activity hold several separate pickers.
            val fragmentTag = System.identityHashCode(this).toString() + tag
            ProvinceCityDistrictRetriever.findOrAddFragment(supportFragmentManager, fragmentTag)
                .provideProvinceCityDistrict(activity)
        }

        /**
         * 坐标反查地址的回调，未拿到结果时按定位中的省市区名称匹配
         */
        class AddressCallback(
            private val block: (AddressPCD) -> Unit,
            private val location: Location
        ) :
            BaseResultObserver<AddressPCD>() {
            /**
             * Set only by onSuccess; onFinish uses it to decide whether to fall back.
             */
            private var result: AddressPCD? = null

            override fun onSuccess(t: AddressPCD) {
                super.onSuccess(t)
                result = t
                block.invoke(t)
            }

            /**
             * If no result has arrived, the location's own province, city and district names are
             * matched through findAddress instead.
             */
            override fun onFinish() {
                super.onFinish()
                if (result == null) {
                    block.invoke(
                        findAddress(
                            location.province,
                            location.city,
                            location.district
                        )
                    )
                }
            }
        }
    }

}
