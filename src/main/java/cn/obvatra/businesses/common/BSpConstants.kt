/*
 * Exposes three Preference-delegated settings as JVM-static properties; billRegex carries a
 * pattern matching 1 to 16 digits.
 */
package cn.obvatra.businesses.common

import androidx.annotation.Keep
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.Preference
import kotlin.reflect.jvm.jvmName

/**
 * Keep stops code shrinking from removing or renaming this object.
 */
@Keep
object BSpConstants {

    @JvmStatic
    var apolloConfig by Preference(BaseApplication.context, "", "", BSpConstants::class.jvmName, null)

    @JvmStatic
    var otherGoods by Preference(BaseApplication.context, "", "", BSpConstants::class.jvmName, null)

    @JvmStatic
    var billRegex by Preference(BaseApplication.context, "", "^\\d{1,16}$", BSpConstants::class.jvmName, null)

}
