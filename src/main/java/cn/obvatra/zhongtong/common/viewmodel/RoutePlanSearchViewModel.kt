/*
 * Turns typed keywords into place suggestions. Keywords go into a subject, are throttled to at
 * most one per second, and each one that gets through starts an asynchronous AMap input-tips
 * request for the city passed to observeSuggestions. The reply is filtered and published in tips.
 * observeSuggestions must run first so that the listener and the subscription exist.
 */
package cn.obvatra.zhongtong.common.viewmodel

import androidx.lifecycle.MutableLiveData
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.oldbase.AppUrls
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit

class RoutePlanSearchViewModel : BaseViewModel() {

    val tips = MutableLiveData<List<Tip>>(emptyList())

    private var subscription: Disposable? = null

    /**
     * The subject starts with "" and replays its latest keyword to a new subscriber, so a keyword
     * set before observeSuggestions is still searched.
     */
    private val queries = BehaviorSubject.createDefault("")

    private val inputtips = Inputtips(AppUrls.appContext, InputtipsQuery("", ""))

    private fun handleInputtips(list: MutableList<Tip>?, i: Int) {
        // Only tips with a location and an address are usable
        tips.value = list?.filter {
            it.point != null && !it.address.isNullOrEmpty()
        } ?: emptyList()
    }

    private fun onQueryThrottled(city: String, s: String) {
        if (s.isEmpty()) {
            // throttleLast emits on RxJava's computation scheduler by default, so postValue is
            // needed to hand the empty list to the main thread; an empty keyword sends no request.
            tips.postValue(emptyList())
        } else {
            // The query is replaced on every emission, so each asynchronous request carries the
            // newest keyword and city.
            inputtips.query = InputtipsQuery(s, city)
            inputtips.requestInputtipsAsyn()
        }
    }

    fun observeSuggestions(city: String) {
        inputtips.setInputtipsListener { list, i -> handleInputtips(list, i) }
        // Only the last keyword in each one-second window is passed on; for example, typing "a",
        // "ab" and "abc" within one second gives a single request for "abc".
        subscription = queries.throttleLast(1, TimeUnit.SECONDS)
            .subscribe {
                onQueryThrottled(city, it)
            }
    }

    fun updateKeyword(keyword: String) {
        queries.onNext(keyword)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes the subscription and drops the reference.
        subscription?.dispose()
        subscription = null
    }
}
