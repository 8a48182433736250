/*
 * Inflates a fragment's layout through data binding and binds the view model plus subclass extras
 * before the base fragment's own onViewCreated runs. mBinding exists only after onCreateView, and
 * reading it earlier throws because it is lateinit. Both view callbacks stay open for subclasses.
 */
package com.brivitro.base.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.brivitro.base.viewmodel.BaseViewModel

/**
 * 描述： db基类 fragment
 */
abstract class BaseBindFragment<DB : ViewDataBinding, VM : BaseViewModel>(private val layoutId: Int, private val variableId: Int)
    : BaseMVVMFragment<VM>() {

    lateinit var mBinding: DB

    open override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, bundle: Bundle?): View? {
        // attachToParent is false because the fragment manager adds the returned root itself.
        mBinding = DataBindingUtil.inflate(inflater, layoutId, container, false)
        return mBinding.root
    }

    open override fun onViewCreated(view: View, bundle: Bundle?) {
        mBinding.lifecycleOwner = this
        mBinding.setVariable(variableId, mViewModel)
        if (getExtraVariables().isNotEmpty()) {
            val entrList = getExtraVariables().entries
            entrList.forEach {
                mBinding.setVariable(it.key, it.value)
            }
        }
        // super runs last, so base setup already sees every variable bound.
        super.onViewCreated(view, bundle)
    }

    /**
     * 提供给子类使用的额外变量
     */
    open fun getExtraVariables(): Map<Int, Any?> {
        return emptyMap()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
