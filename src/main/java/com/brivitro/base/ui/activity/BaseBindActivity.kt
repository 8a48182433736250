/*
 * Inflates the activity's layout with DataBinding, ties the binding to the activity's lifecycle,
 * and sets the view model plus any extra variables from getBindingVariables on it; layoutId and
 * viewModelId are fixed at construction.
 */
package com.brivitro.base.ui.activity

import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.brivitro.base.viewmodel.BaseViewModel

/**
 * DataBinding的实现基类(用于ViewModel层)
 */
abstract class BaseBindActivity<DB : ViewDataBinding, VM : BaseViewModel> : BaseMVVMActivity<VM> {
    lateinit var mBinding: DB
    private val layoutId: Int
    private val viewModelId: Int

    constructor(layoutId: Int, viewModelId: Int) : super() {
        this.layoutId = layoutId
        this.viewModelId = viewModelId
    }

    override fun setLayout() {
        mBinding = DataBindingUtil.setContentView(this, layoutId)
        mBinding.apply {
            lifecycleOwner = this@BaseBindActivity
            setVariable(viewModelId, mViewModel)
            // Extra variables are set after the view model, so an entry keyed by viewModelId
            // replaces the view model in the layout.
            getBindingVariables().apply {
                if (isNotEmpty()) {
                    for ((k, v) in this) {
                        setVariable(k, v)
                    }
                }
            }

        }
    }

    /**
     * 子类需要绑定额外参数时覆盖
     */
    open fun getBindingVariables(): Map<Int, Any> {
        return emptyMap()
    }
}
