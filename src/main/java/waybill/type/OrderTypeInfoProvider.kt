/*
 * Maps an order-details response to display settings for its order type: a type code, a label, a
 * leading icon and a top-area background. The single function picks one of three fixed
 * OrderTypeShowInfo values by orderProduct, and topAddress switches each branch's background
 * between a drawable resource and a mipmap image.
 */
package waybill.type

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.OrderTypeShowInfo
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp

object OrderTypeInfoProvider {

    // orderProduct 2 maps to the star type (3), orderProduct 3 to the VIP type (2), everything else to normal (1)
    fun createShowInfo(resp: OrderDetailsResp?, topAddress: Boolean): OrderTypeShowInfo {
        // Branches are checked in order. A null resp makes both safe-call comparisons false, so it
        // falls to the default branch, as does any other orderProduct such as 1 or 5.
        return when {
            resp?.orderProduct == 2 -> {
                OrderTypeShowInfo(
                    orderType = 3,
                    orderTypeText = "星联件",
                    orderTypeIcon = R.mipmap.icon_waybill_trail_type_star,
                    topAreaBg = if (topAddress) R.drawable.drawable_waybill_trail_top_address_star_bg else R.mipmap.bg_order_detail_star
                )
            }
            resp?.orderProduct == 3 -> {
                // Only this branch passes orderTypeIconEnd; the other two omit it.
                OrderTypeShowInfo(
                    orderType = 2,
                    orderTypeText = "尊享件",
                    orderTypeIcon = R.mipmap.icon_waybill_trail_type_vip,
                    topAreaBg = if (topAddress) R.drawable.drawable_waybill_trail_top_address_vip_bg else R.mipmap.bg_order_detail_vip,
                    orderTypeIconEnd = R.mipmap.icon_waybill_trail_type_vip_end,
                )
            }
            else -> {
                OrderTypeShowInfo(
                    orderType = 1,
                    orderTypeText = "标准件",
                    orderTypeIcon = R.mipmap.icon_waybill_trail_type_normal,
                    topAreaBg = if (topAddress) R.drawable.drawable_waybill_trail_top_address_normal_bg else R.mipmap.bg_order_detail_normal
                )
            }

        }
    }
}
