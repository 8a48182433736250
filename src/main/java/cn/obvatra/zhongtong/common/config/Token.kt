/*
 * Keeps the saved login token current in the background. startAutoRefresh() starts an RxJava
 * interval, and each tick launches a coroutine that asks ConfigService whether to refresh. Only a
 * reply with isRefresh set and a non-blank new token is written to SpConstants.token on the main
 * thread.
 */
package cn.obvatra.zhongtong.common.config

import android.annotation.SuppressLint
import app.api.ConfigService
import cn.obvatra.zhongtong.common.constants.SpConstants
import com.brivitro.ztohttp.ext.createService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object Token {

    private val api = ConfigService::class.java.createService()

    @SuppressLint("CheckResult")
    fun startAutoRefresh() {
        // Fires at once, then every 15 minutes. The returned Disposable is not kept, so each call
        // adds another independent timer.
        Observable.interval(0, 15, TimeUnit.MINUTES)
            .subscribeOn(Schedulers.io())
            .subscribe(::onTick, ::onTickError)
    }

    private fun onTick(time: Long) {
        internalAutoRefresh()
    }

    private fun onTickError(throwable: Throwable) {

    }

    private fun internalAutoRefresh() = GlobalScope.launch(Dispatchers.IO) {
        try {
            val refreshResp = api.checkTokenCoroutine().result
            // Network or parsing failures fall into the empty catch, so the current token stays as
            // it is.
            if (refreshResp != null && refreshResp.isRefresh && refreshResp.newToken.isNotBlank()) {
                withContext(Dispatchers.Main) {
                    SpConstants.token = refreshResp.newToken
                }
            }
        } catch (ignored: Exception) {

        }
    }

}
