/*
 * query sends every waybill number in one request and hands the returned items to statuses, which
 * builds the result list; on failure it hands over an empty list instead. The output has one card
 * per requested number, in request order, duplicates included. Cards are rebuilt on every call and
 * nothing is cached between queries.
 */
package cn.obvatra.zhongtong.util.net.api;

import android.content.Context;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.api.entity.request.GetBillStatesRequest;
import cn.obvatra.zhongtong.api.entity.response.GetBillStatesResponse;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;
import cn.obvatra.zhongtong.bean.StatusWaybillBean;
import cn.obvatra.zhongtong.data.MessageStore;
import cn.obvatra.zhongtong.mvp.model.HomeModelImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 查过的运单的最新状态：先问运单最新状态接口（WayBill_GetLatestStateOutput），接口没有的运单取推送消息库里
 * 该运单最新的一条（扫描类型、内容、时间），都没有的为未知状态
 */
public class WaybillStatusLoader {

    /** the texts of the states 1 to 5, as the mvp search card shows them */
    private static final String[] STATES = {"已收件", "运输中", "派件中", "已送达", "已签收"};

    public interface Callback {
        void onResult(List<StatusWaybillBean> statuses);
    }

    /**
     * A response whose item list is null is handled like an empty one, so every waybill then falls
     * through to the message store.
     */
    public static void query(Context context, Callback callback, String... waybills) {
        // answers on the main thread; when the query fails (none of the waybills known, no network)
        // each waybill goes to the push store
        HomeModelImpl.getInstance().getBillStates(new GetBillStatesRequest(Arrays.asList(waybills))).subscribe(
                states -> callback.onResult(statuses(context, states.getItems() == null ? Collections.emptyList() : states.getItems(), waybills)),
                error -> callback.onResult(statuses(context, Collections.emptyList(), waybills)));
    }

    /**
     * Reads the message store once per call, then matches each waybill first against the remote
     * items and only then against the messages.
     */
    private static List<StatusWaybillBean> statuses(Context context, List<GetBillStatesResponse.ItemsBean> items, String... waybills) {
        List<RegisterMsgBean> messages = MessageStore.getInstance(context).getMessages();
        List<StatusWaybillBean> statuses = new ArrayList<>();
        for (String waybill : waybills) {
            StatusWaybillBean bean = StatusWaybillBean.newInstance().setWaybill(waybill)
                    .setScanType(context.getString(R.string.status_order_unknown));
            GetBillStatesResponse.ItemsBean item = null;
            // The loop does not stop at a match, so with duplicate codes the last matching item
            // wins.
            for (GetBillStatesResponse.ItemsBean state : items) {
                if (waybill.equals(state.getWayBillCode())) item = state;
            }
            if (item != null) {
                // Only states 1 to 5 have a text: state 3 picks STATES[2]. A state of 0 or 6 keeps
                // the unknown text, though its description and update time are still copied.
                if (item.getState() >= 1 && item.getState() <= STATES.length) bean.setScanType(STATES[item.getState() - 1]);
                bean.setNewLog(item.getStateDescribe()).setLastUpdateTime(item.getUpdateTime());
                statuses.add(bean);
                // A remote match skips the message store, even when stored messages exist for the
                // same waybill.
                continue;
            }
            // getMessages is newest first, so the first match is the latest status
            for (RegisterMsgBean message : messages) {
                if (message.getWayBillCode().equals(waybill)) {
                    bean.setScanType(message.getWayBillStatus())
                            .setNewLog(message.getWayBillContent())
                            .setLastUpdateTime(message.getDate());
                    break;
                }
            }
            // A waybill with no remote item and no stored message is still added, with the unknown
            // text and no log or time.
            statuses.add(bean);
        }
        return statuses;
    }
}
