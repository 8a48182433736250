/*
 * Fetches the complaint category configuration once from the work-order service as a JSON string
 * and shares it, parsed, through one LiveData.
 */
package cn.obvatra.zhongtong.module.complaint.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.complaint.api.WorkOrderApi
import app.network.observer.BaseResultObserver
import com.google.gson.Gson
import com.brivitro.base.ext.subscribeHttpObserver
import com.brivitro.ztohttp.ext.createService

object CategoryConfig {

    private val mService: WorkOrderApi  by lazy { createService(WorkOrderApi::class.java) }

    private val jsonData = MutableLiveData<CreateReasonJson>()

    val json: LiveData<CreateReasonJson>
        get() {
        // A request starts only while no parsed value is stored, so each read before the first
        // response arrives starts another request.
        if (jsonData.value == null) {
            mService.getCategoryConfig().subscribeHttpObserver(
                object : BaseResultObserver<String>() {
                    override fun onSuccess(t: String) {
                        super.onSuccess(t)
                        try {
                            // If parsing fails, the value stays null and the next read of json
                            // asks again.
                            jsonData.value = Gson().fromJson(t, CreateReasonJson::class.java)
                        }catch (e:Exception){
                            // a malformed config is ignored
                        }
                    }
                })
        }
        // Returns the same LiveData at once; observers get the value when a request succeeds.
        return jsonData
    }
}
