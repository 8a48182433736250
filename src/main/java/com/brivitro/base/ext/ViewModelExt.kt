package com.brivitro.base.ext

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.stream.MalformedJsonException
import com.brivitro.base.model.HttpResult
import com.brivitro.base.net.HttpResultException
import com.brivitro.base.viewmodel.BaseViewModel
import com.brivitro.loadview.LoadStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

//====================== 异步返回主线程结果直接处理 ======================

/**
 * 普通的网络请求的扩展
 * @param data LiveData<Bean> 需要的接收结果的 data
 * @param success () -> Response<T> 请求接口
 */
fun <T> BaseViewModel.httpCall(
    data: LiveData<T>? = null, success: () -> Response<T>
) {
    loadStatus.value = LoadStatus.LOADING
    viewModelScope.launch(Dispatchers.Main) {
        // A failing call is caught here; it ends loading without updating data.
        val result = try {
            withContext(Dispatchers.IO) { success().body() }
        } catch (e: Exception) {
            loadStatus.value = LoadStatus.SUCCESS
            return@launch
        }
        // A LiveData that is neither MutableLiveData nor MediatorLiveData is not updated, but
        // SUCCESS is still posted.
        when (data) {
            is MutableLiveData -> data.value = result
            is MediatorLiveData -> data.value = result
        }
        loadStatus.value = LoadStatus.SUCCESS
    }
}


/**
 * 带 Result 的网络请求
 * @param data LiveData<Bean> 需要的接收结果的 data
 * @param fail 请求失败的回调
 * @param success () -> Response<HttpResult<T>> 请求接口
 */
inline fun <reified T> BaseViewModel.httpCallResult(
    data: LiveData<T>? = null,
    crossinline fail: (msg: String?) -> Unit,
    noinline success: () -> Response<HttpResult<T>>
) {
    loadStatus.value = LoadStatus.LOADING
    viewModelScope.launch(Dispatchers.Main) {
        // On failure the catch block calls fail on the main thread and yields Unit, so result is
        // not T and data is left unchanged.
        val result = run {
            try {
                withContext(Dispatchers.IO) { success().body()?.result }
            } catch (e: Exception) {
                if (e is UnknownHostException || e is ConnectException) {
                    fail("网络未连接，请检查网络是否异常")
                } else if (e is NumberFormatException) {
                    fail("数据格式转换错误")
                } else if (e is MalformedJsonException) {
                    fail("json转换异常")
                } else if (e is SocketTimeoutException) {
                    fail("网络连接超时")
                } else if (e is HttpResultException) {
                    fail(e.message)
                } else {
                    fail(e.message)
                }
            }
        }
        // The reified check also skips a null body or result, so data is only written with a real
        // value.
        if (result is T && data != null) {
            when (data) {
                is MutableLiveData -> data.value = result
                is MediatorLiveData -> data.value = result
            }
        }
        loadStatus.value = LoadStatus.SUCCESS
    }
}
