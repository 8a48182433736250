/*
 * Backs a ListView of stored waybill messages. It reuses the recycled row view when one is offered
 * and fills its three text views from the message at that position. The list is held by reference,
 * so changes to it appear once the owning list is told its data changed.
 */
package cn.obvatra.zhongtong.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.bean.RegisterMsgBean;

import java.util.List;

/**
 * One row a stored waybill message: number, trace text and date.
 */
public class MsgTraceAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<RegisterMsgBean> messages;

    public MsgTraceAdapter(Context context, List<RegisterMsgBean> messages) {
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no row is ever requested; getItem and getView rely on
        // that and do not check for null themselves.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) convertView = inflater.inflate(R.layout.item_msg_trace, parent, false);
        RegisterMsgBean msg = messages.get(position);
        ((TextView) convertView.findViewById(R.id.msg_waybill)).setText(msg.getWayBillCode());
        ((TextView) convertView.findViewById(R.id.msg_content)).setText(msg.getWayBillContent());
        ((TextView) convertView.findViewById(R.id.msg_date)).setText(msg.getDate());
        return convertView;
    }
}
