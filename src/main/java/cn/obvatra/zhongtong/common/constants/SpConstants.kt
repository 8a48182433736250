/*
 * Exposes app settings as properties delegated to Preference, each passing
 * SpConstants::class.jvmName and its own default. The token property also passes a lambda that
 * mirrors whether a token is present into BaseApplication.liveData. @JvmStatic and @JvmField let
 * Java callers reach the members without going through INSTANCE.
 */
package cn.obvatra.zhongtong.common.constants

import androidx.annotation.Keep
import cn.obvatra.zhongtong.common.model.resp.ImageUriResp
import com.brivitro.base.common.BaseApplication
import com.brivitro.base.ext.Preference
import com.brivitro.utils.common.AppCache
import kotlin.jvm.JvmField
import kotlin.reflect.jvm.jvmName

@Keep
object SpConstants {

    /**
     * A plain in-memory field, not backed by a Preference delegate like the others.
     */
    @JvmField
    var tokenStatic = ""

    @JvmStatic
    var apolloConfig by Preference(BaseApplication.context, "", "", SpConstants::class.jvmName, null)

    /**
     * Default pattern written with two backslashes, so the stored regex contains a single
     * backslash before d.
     */
    @JvmStatic
    var billRegex by Preference(BaseApplication.context, "", "^\\d{1,16}$", SpConstants::class.jvmName, null)

    @JvmStatic
    var splash: ImageUriResp? by Preference(BaseApplication.context, "", null, SpConstants::class.jvmName, null)

    @JvmStatic
    var banner: ImageUriResp? by Preference(BaseApplication.context, "", null, SpConstants::class.jvmName, null)

    @JvmStatic
    var functionVersion by Preference(BaseApplication.context, "", 0, SpConstants::class.jvmName, null)

    @JvmStatic
    var myExpressManList by Preference(BaseApplication.context, "", "", SpConstants::class.jvmName, null)

    @JvmStatic
    var isFirstOpenAddressBook by Preference(BaseApplication.context, "", true, SpConstants::class.jvmName, null)

    /**
     * The default is read from AppCache when this object is initialized.
     */
    @JvmStatic
    var token: String by Preference(BaseApplication.context, "", AppCache.getInstance().token,
        SpConstants::class.jvmName) {
        // Posts only when the state changes. For example, assigning "x" while the value is false
        // posts true, and assigning it again while the value is true posts nothing.
        if (it.isNotBlank() && BaseApplication.liveData.value != true) {
            BaseApplication.liveData.postValue(true)
        } else if (it.isBlank() && BaseApplication.liveData.value != false) {
            BaseApplication.liveData.postValue(false)
        }
    }

    @JvmStatic
    var otherGoods by Preference(BaseApplication.context, "", "", SpConstants::class.jvmName, null)

}
