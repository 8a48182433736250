/*
 * Keeps one ProvinceCityDistrict per fragment instance, creating it on first request, and calls
 * its release on destroy so posts still pending never run.
 */
package cn.obvatra.zhongtong.ext

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

class ProvinceCityDistrictFragment : Fragment() {
    private var provinceCityDistrict: ProvinceCityDistrict? = null

    /**
     * Later calls return the first instance even when given a different activity.
     */
    fun provideProvinceCityDistrict(activity: FragmentActivity): ProvinceCityDistrict {
        if (provinceCityDistrict == null) {
            provinceCityDistrict = ProvinceCityDistrict(activity)
        }
        return provinceCityDistrict!!
    }

    override fun onDestroy() {
        super.onDestroy()
        provinceCityDistrict?.release()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
