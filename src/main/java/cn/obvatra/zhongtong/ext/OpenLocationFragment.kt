package cn.obvatra.zhongtong.ext

import androidx.fragment.app.Fragment
import cn.obvatra.zhongtong.common.utils.LocationServiceHelper

/**
 * 简介：定位开关打开后等Activity返回时再触发
 *
 */
class OpenLocationFragment : Fragment() {

    /**
     * False until the first onResume; distinguishes the resume that opens the location settings
     * from the resume after returning.
     */
    private var started: Boolean = false

    var callback:(() -> Unit)? = null

    companion object {
        fun newInstance(): OpenLocationFragment{
            return OpenLocationFragment()
        }
    }

    override fun onResume() {
        super.onResume()
        // Second resume: runs callback only if location is now on, then removes itself either way;
        // state loss is allowed because this can run after state is saved.
        if (started) {
            if(LocationServiceHelper.isLocationEnabled(requireActivity())){
                callback?.invoke()
            }
            requireActivity().supportFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }else{
            started = true
            // First resume: opens the location settings and waits for the Activity to come back.
            LocationServiceHelper.openLocationSettings(requireActivity())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
