package com.brivitro.base

import androidx.lifecycle.MutableLiveData

/**
 * 基础LiveData
 */
open class BaseLiveData<T> : MutableLiveData<T>()
