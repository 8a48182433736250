/*
 * Fetches remote settings, the province/city/district list and the waybill-number rule over HTTP
 * and stores the results for the accessors in ConfigKt. refreshRemoteConfig starts three
 * independent requests that complete in any order. Each callback writes its result into
 * preferences or top-level state. The config callback then pushes hot cities to AreaDataManager
 * and, when the spring display flag is true, triggers a fourth request for the spring switch.
 */
package cn.obvatra.zhongtong.app

import app.api.ConfigService
import cn.obvatra.zhongtong.api.entity.response.ApolloConfigResp
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.model.resp.BillRegexResp
import cn.obvatra.zhongtong.ext.AreaDataManager
import cn.obvatra.zhongtong.ext.Province
import com.google.gson.Gson
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.Preference
import com.brivitro.base.ext.subscribeHttpObserver
import com.brivitro.ztohttp.ext.createService
import app.network.observer.BaseResultObserver
import kotlin.reflect.jvm.jvmName

object Config {
    /**
     * This is the persisted JSON of the area list, stored under this object's JVM class name. It
     * defaults to an empty string and is written by the _provinceCityDistrict setter.
     */
    var pcd: String by Preference(BaseApplication.context, "", "", Config::class.jvmName, null)

    private val service: ConfigService by lazy {
        createService(ConfigService::class.java)
    }

    /**
     * 刷新远程配置
     */
    fun refreshRemoteConfig() {
        // The three requests do not wait for each other, and none of them depends on another's
        // result.
        fetchApolloConfig()
        fetchProvinces()
        fetchBillRegex()
    }

    /**
     * 获取远程配置
     */
    fun fetchApolloConfig() {
        service.getApolloConfig().subscribeHttpObserver(ApolloConfigCallback())
    }

    /**
     * 获取省市
     */
    private fun fetchProvinces() {
        service.getBaseAreas().subscribeHttpObserver(ProvinceListCallback())
    }

    private fun fetchBillRegex() {
        service.getWaybillRules().subscribeHttpObserver(BillRegexCallback())
    }

    /**
     * 获取春运
     */
    private fun fetchSpringSwitch() {
        service.checkSpringFestivalDate().subscribeHttpObserver(SpringSwitchCallback())
    }

    class ApolloConfigCallback : BaseResultObserver<ApolloConfigResp>() {
        override fun onSuccess(t: ApolloConfigResp) {
            super.onSuccess(t)
            // check() is applied to the response before it is serialised, and the JSON is then
            // saved as the stored config that getApolloConfig parses.
            val json = Gson().toJson(t.apply { check() })
            SpConstants.apolloConfig = json
        }

        override fun onFinish() {
            super.onFinish()
            // getHotCities and isSpringShown read the stored config back rather than using t. They
            // therefore see whatever config was last saved.
            AreaDataManager.instance.setHotCities(getHotCities())
            if (isSpringShown() == true) {
                Config.fetchSpringSwitch()
            }
        }
    }

    class ProvinceListCallback : BaseResultObserver<List<Province>>() {
        override fun onSuccess(t: List<Province>) {
            super.onSuccess(t)
            // This goes through the top-level setter, which caches the list in memory and persists
            // its JSON on a background thread.
            _provinceCityDistrict = t
        }

        override fun onFinish() {
            super.onFinish()
            // The getter can fall back to the saved JSON or the bundled asset, and it returns the
            // list after filtering.
            val provinces = _provinceCityDistrict
            if (provinces != null) {
                AreaDataManager.instance.setProvinces(provinces)
            }
        }
    }

    class BillRegexCallback : BaseResultObserver<BillRegexResp>() {
        override fun onSuccess(t: BillRegexResp) {
            super.onSuccess(t)
            // A null regexp leaves the previously stored rule unchanged.
            t.regexp?.let { SpConstants.billRegex = it }
        }
    }

    class SpringSwitchCallback : BaseResultObserver<Boolean>() {
        override fun onSuccess(t: Boolean) {
            super.onSuccess(t)
            // The switch is held only in memory, so it is false again after a process restart
            // until this request succeeds.
            setSpringEnabled(t)
        }
    }
}
