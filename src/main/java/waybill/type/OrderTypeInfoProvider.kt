package waybill.type

import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.module.query.model.OrderTypeShowInfo
import cn.obvatra.zhongtong.module.query.model.resp.OrderDetailsResp

object OrderTypeInfoProvider {

    // orderProduct 2 maps to the star type (3), orderProduct 3 to the VIP type (2), everything else to normal (1)
    fun createShowInfo(resp: OrderDetailsResp?, topAddress: Boolean): OrderTypeShowInfo {
        // A null resp, or any orderProduct other than 2 or 3, falls through to the normal type.
        return when {
            resp?.orderProduct == 2 -> {
                OrderTypeShowInfo(
                    type = 3,
                    showName = "星联件",
                    typeIcon = R.mipmap.icon_waybill_trail_type_star,
                    topAddressBg = if (topAddress) R.drawable.drawable_waybill_trail_top_address_star_bg else R.mipmap.bg_order_detail_star
                )
            }
            // orderProduct 3 gives type 2, so the product code and the type number do not match.
            resp?.orderProduct == 3 -> {
                OrderTypeShowInfo(
                    type = 2,
                    showName = "尊享件",
                    typeIcon = R.mipmap.icon_waybill_trail_type_vip,
                    topAddressBg = if (topAddress) R.drawable.drawable_waybill_trail_top_address_vip_bg else R.mipmap.bg_order_detail_vip,
                    bottomMapSmallIcon = R.mipmap.icon_waybill_trail_type_vip_end,
                )
            }
            else -> {
                OrderTypeShowInfo(
                    type = 1,
                    showName = "标准件",
                    typeIcon = R.mipmap.icon_waybill_trail_type_normal,
                    topAddressBg = if (topAddress) R.drawable.drawable_waybill_trail_top_address_normal_bg else R.mipmap.bg_order_detail_normal
                )
            }

        }
    }
}
