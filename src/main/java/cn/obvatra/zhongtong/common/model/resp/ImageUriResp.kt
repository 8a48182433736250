/*
 * Wraps a nullable list of banner items, each with an int type that defaults to 0, plus nullable
 * picture, link and name strings.
 */
package cn.obvatra.zhongtong.common.model.resp

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class ImageUriResp(
    val items: List<ItemsBean>?

) : Serializable {

    data class ItemsBean(
        var bannerType: Int = 0,
        var bannerPic: String?,
        var bannerUrl: String?,
        var bannerName: String?
    ) : Serializable
}
