package cn.obvatra.zhongtong.util.net.api;

import android.content.Context;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;
import cn.obvatra.zhongtong.bean.StatusWaybillBean;
import cn.obvatra.zhongtong.data.MessageStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 查过的运单的最新状态：取推送消息库里该运单最新的一条（扫描类型、内容、时间），没有消息的为未知状态
 */
public class OrderStatusLoaderHolder {

    public interface Callback {
        void onResult(List<StatusWaybillBean> statuses);
    }

    public static void query(Context context, Callback callback, String... waybills) {
        List<RegisterMsgBean> messages = MessageStore.getInstance(context).getMessages();
        List<StatusWaybillBean> statuses = new ArrayList<>();
        for (String waybill : waybills) {
            StatusWaybillBean bean = StatusWaybillBean.newInstance().setWaybill(waybill)
                    .setScanType(context.getString(R.string.status_order_unknown));
            // getMessages is newest first, so the first match is the latest status
            for (RegisterMsgBean message : messages) {
                if (message.getWayBillCode().equals(waybill)) {
                    bean.setScanType(message.getWayBillStatus())
                            .setNewLog(message.getWayBillContent())
                            .setLastUpdateTime(message.getDate());
                    break;
                }
            }
            statuses.add(bean);
        }
        callback.onResult(statuses);
    }
}
