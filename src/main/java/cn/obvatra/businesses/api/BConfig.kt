/*
 * Fetches remote configuration and keeps the results in stored constants. start only sends the
 * Apollo config request; its callback converts the untyped reply into BApolloConfigResp, runs
 * check on it and saves it as JSON in BSpConstants.apolloConfig. refreshProvinces and
 * refreshBillRegex go through a lazily built ConfigService and are not called from start.
 */
package cn.obvatra.businesses.api

import app.api.ConfigService
import app.network.observer.BaseResultObserver
import cn.obvatra.businesses.api.bbus.entity.BApolloConfigResp
import cn.obvatra.businesses.api.bbus.repository.HttpRequests.postMessageWithHeaders
import cn.obvatra.businesses.common.BSpConstants
import cn.obvatra.zhongtong.common.constants.SpConstants
import cn.obvatra.zhongtong.common.model.resp.BillRegexResp
import cn.obvatra.zhongtong.ext.Province
import com.apkfuns.logutils.LogUtils
import com.google.gson.Gson
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.Preference
import com.brivitro.base.ext.subscribeHttpObserver as subscribeResult
import com.brivitro.net.TypedResultObserver
import com.brivitro.net.util.JsonUtils
import com.brivitro.ztohttp.ext.createService
import kotlin.reflect.jvm.jvmName

object BConfig {

    var pcd: String by Preference(BaseApplication.instance, "", "", BConfig::class.jvmName, null)

    /**
     * Built on first use, so the service is only created when a refresh method runs.
     */
    private val service: ConfigService by lazy {
        createService(ConfigService::class.java)
    }

    private fun fetchApolloConfig() {
        postMessageWithHeaders("getApolloConfig", "{}", null)
            .subscribe(ApolloConfigCallback())
    }

    private fun refreshProvinces() {
        //获取省市区
        service.getBaseAreas().subscribeResult(ProvinceCallback())
    }

    private fun refreshBillRegex() {
        //获取运单号规则
        service.getWaybillRules().subscribeResult(BillRegexCallback())
    }

    fun start() {
        fetchApolloConfig()
    }

    class ApolloConfigCallback : TypedResultObserver<Any>() {

        override fun onError(e: Throwable) {
            // Failures are only logged, and the previously saved apolloConfig stays as it was.
            LogUtils.d("home-error--$e")
        }

        override fun onNext(t: Any) {
            // The reply arrives as Any; writing it to JSON and reading it back with Gson maps it
            // onto BApolloConfigResp's fields.
            val resp: BApolloConfigResp = Gson().fromJson(JsonUtils.toJson(t), BApolloConfigResp::class.java)
            resp.check()
            // Serialized after check has run, so the saved string reflects the object as check
            // left it.
            BSpConstants.apolloConfig = Gson().toJson(resp)
        }
    }

    /**
     * Adds nothing to BaseResultObserver; both overrides only call the base class.
     */
    class ProvinceCallback : BaseResultObserver<List<Province>>() {
        override fun onSuccess(t: List<Province>) {
            super.onSuccess(t)
        }

        override fun onFinish() {
            super.onFinish()
        }
    }

    class BillRegexCallback : BaseResultObserver<BillRegexResp>() {
        override fun onSuccess(t: BillRegexResp) {
            super.onSuccess(t)
            // A null regexp leaves the stored bill rule unchanged.
            t.regexp?.let {
                SpConstants.billRegex = it
            }
        }
    }
}
