/*
 * Drives a two-column pickup-time picker whose date column holds two fixed labels. The time column
 * shows either the dayType 1 windows or all the others. bindTwoHourInfo must run first, because it
 * sets the lateinit mTwoHourInfo, splits the list into dayOneTime and dayTwoTime, and records the
 * selected index. selectDate switches lists, and refreshTimeList recomputes hasUsableTime.
 * selectTime, resetSelection and restoreSelection keep the select flags on the shared
 * SitePickUpTime objects consistent.
 */
package cn.obvatra.zhongtong.module.send.viewmodel

import androidx.lifecycle.MutableLiveData
import cn.obvatra.zhongtong.module.send.model.resp.SitePickUpTime
import cn.obvatra.zhongtong.module.send.model.resp.TwoHourInfoResp
import cn.obvatra.zhongtong.module.send.ui.adapter.ExpectedDateAdapter
import cn.obvatra.zhongtong.module.send.ui.adapter.ExpectedTimeAdapter
import com.brivitro.base.viewmodel.BaseViewModel

class ExpectedTimeViewModel : BaseViewModel() {

    private val hasUsableTime = MutableLiveData(true)

    fun hasUsableTime() = hasUsableTime

    /**
     * Becomes true if at least one entry is usable, and an empty list gives false.
     */
    private fun updateUsableState(list: List<SitePickUpTime>) {
        var usable = false
        list.forEach {
            usable = usable or it.isUsable
        }
        hasUsableTime.value = usable
    }

    private val mStarAdapter by lazy {
        ExpectedDateAdapter().apply {
            setList(listOf("今天", "明天"))
        }
    }

    fun startAdapter() = mStarAdapter
    private val mEndAdapter by lazy {
        ExpectedTimeAdapter()
    }

    fun endAdapter() = mEndAdapter

    fun selectedTime() = mEndAdapter.getSelectedItem()

    private lateinit var mTwoHourInfo: TwoHourInfoResp

    private val dayOneTime: MutableList<SitePickUpTime> = arrayListOf()

    private val dayTwoTime: MutableList<SitePickUpTime> = arrayListOf()

    /**
     * 今天的时间根据时间对象过滤不可用
     */
    private var includeToday = true

    private fun refreshTimeList() {
        if (!includeToday) {
            updateUsableState(dayTwoTime)
            mEndAdapter.setList(dayTwoTime)
        } else {
            // hasUsableTime is taken before the 15-minute check below. That check only clears
            // flags and never restores them, so an entry it filters out stays unusable.
            updateUsableState(dayOneTime)
            val now = System.currentTimeMillis()
            dayOneTime.forEach {
                val usable = (it.startTimestamp - now - 15 * 60 * 1000) > 0
                if (it.isUsable) {
                    it.isUsable = usable
                }
            }
            mEndAdapter.setList(dayOneTime)
        }
    }

    /**
     * Index in the full sitePickUpTimeList of the last selected entry seen by bindTwoHourInfo, or
     * -1 for none.
     */
    private var selectedIndex = -1

    fun bindTwoHourInfo(twoHourInfo: TwoHourInfoResp) {
        this.mTwoHourInfo = twoHourInfo
        mEndAdapter.allowDeselect = twoHourInfo.onlyDiff
        var containSelected = false
        // Only non-today entries count toward containSelected, so a selected non-today window
        // opens on position 1 and anything else opens on position 0.
        twoHourInfo.sitePickUpTimeList.forEachIndexed { index, item ->
            if (item.dayType == 1) {
                dayOneTime.add(item)
            } else {
                containSelected = containSelected or item.select
                dayTwoTime.add(item)
            }
            if (item.select) {
                selectedIndex = index
            }
        }
        if (containSelected) {
            selectDate(1)
        } else {
            selectDate(0)
        }
    }

    fun selectDate(position: Int) {
        includeToday = position == 0
        mStarAdapter.selectPosition(position)
        refreshTimeList()
    }

    fun selectTime(position: Int) {
        // Clears the select flags in the list that is not shown, so a choice on one day drops any
        // selection left on the other.
        if (includeToday) {
            dayTwoTime.forEach {
                it.select = false
            }
        } else {
            dayOneTime.forEach {
                it.select = false
            }
        }
        mEndAdapter.selectPosition(position)
    }

    fun resetSelection() {
        mEndAdapter.selectPosition(-1)
        refreshTimeList()
    }

    /**
     * Restores the selection from bind time by index and discards any flags set since.
     */
    fun restoreSelection() {
        mTwoHourInfo.sitePickUpTimeList.forEach {
            it.select = false
        }
        if (selectedIndex != -1) {
            mTwoHourInfo.sitePickUpTimeList[selectedIndex].select = true
        }
    }

    fun isOnlyDiff() = mTwoHourInfo.onlyDiff
}
