/*
 * Shows the dispatch stage of a waybill. It lists the host WayBillInfoActivity's traces through
 * SendAdapter and offers a customer-service button. A click on that button goes to the base
 * class's contactService, and showServiceDialog opens the service dialog through DialogUtils. The
 * adapter reads the traces field directly, so traces must be set from the activity before the
 * adapter is attached.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.bean.WayBillOrderInfo;
import cn.obvatra.zhongtong.util.DialogUtils;

import java.util.List;

/**
 * 发件状态界面
 */
public class SendFragment extends BaseFragment implements View.OnClickListener
{

    List<WayBillOrderInfo.DataEntity.TracesEntity> traces;
    ListView sendList;
    View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.carry_status_send,null);
        traces = ((WayBillInfoActivity)getActivity()).traces;
        //设置列表
        sendList = (ListView) rootView.findViewById(R.id.carry_info_list_send);
        rootView.findViewById(R.id.carry_info_list_send);
        rootView.setOnClickListener(this);
        SendAdapter adpater = new SendAdapter();
        sendList.setAdapter(adpater);
        //设置客服按钮
        rootView.findViewById(R.id.carry_info_service).setOnClickListener(this);

        return rootView;
    }

    @Override
    protected void showServiceDialog() {
        DialogUtils.showServiceDialog(getActivity());
    }

    @Override
    public void onClick(View v) {
        // Only the service button id is acted on; any other clicked view does nothing.
        switch (v.getId())
        {
            case R.id.carry_info_service:
                contactService();
                break;
        }
    }

    /**
     * Uses the same row source as the other waybill tabs: count and items come from traces, and
     * the id equals the position.
     */
    class SendAdapter extends WayBillListAdapter
    {

        @Override
        public int getCount()
        {
            return traces.size();
        }

        @Override
        public Object getItem(int position)
        {
            return traces.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        /**
         * Inflates a new row on every call. It sets dataList and context just before
         * super.getView, so the base class builds this row from traces.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            dataList = traces;
            convertView = getActivity().getLayoutInflater().inflate(R.layout.carry_info_list_adapater, null);
            super.context = getActivity();
            return super.getView(position, convertView, parent);
        }
    }
}
