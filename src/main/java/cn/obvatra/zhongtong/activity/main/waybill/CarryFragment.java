/*
 * Shows the transport stage of a waybill. The view takes the trace list held by the host
 * WayBillInfoActivity, lists every trace through CarryAdapter, and fills the courier name and
 * phone from the first trace. Tapping the call text goes to the base class's contactCourier, and
 * showCallDialog offers to dial the phone of that same first trace. The host must be a
 * WayBillInfoActivity whose traces list is already filled and non-empty, or the cast or get(0)
 * fails.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.bean.WayBillOrderInfo;
import cn.obvatra.zhongtong.util.DialogUtils;

import java.util.List;

/**
 * 运输状态界面
 */
public class CarryFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The same list object the activity holds; the adapter, the header fields and the call dialog
     * all read it.
     */
    List<WayBillOrderInfo.DataEntity.TracesEntity> traces;
    ListView carryList;
    TextView callPhoneText;
    View rootView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         rootView = inflater.inflate(R.layout.carry_status_carry,null);
         traces = ((WayBillInfoActivity)getActivity()).traces;

        //设置列表
        carryList = (ListView) rootView.findViewById(R.id.carry_info_list_carry);
        CarryAdapter adpater = new CarryAdapter();
        carryList.setAdapter(adpater);

        //设置拨打电话按钮
        callPhoneText = (TextView) rootView.findViewById(R.id.carry_info_call_phone);
        callPhoneText.setText("联系派件员");
        callPhoneText.setOnClickListener(this);

        //获取派件人信息
        ((TextView)rootView.findViewById(R.id.waybill_carry_info_name)).setText(traces.get(0).getDispOrRecMan());
        ((TextView)rootView.findViewById(R.id.waybill_carry_info_phone)).setText(traces.get(0).getDispOrRecManPhone());

        return rootView;
    }

    @Override
    protected void showCallDialog() {
        // Uses index 0, the same trace whose phone is shown on screen, so the dialog number
        // matches the displayed one.
        DialogUtils.showCallDialog(getActivity(), traces.get(0).getDispOrRecManPhone(), "是否联系派件员");
    }

    /**
     * Rows come straight from traces: the count is its size, items are its elements, and the id is
     * just the position.
     */
    class CarryAdapter extends WayBillListAdapter {

        @Override
        public int getCount() {
            return traces.size();
        }

        @Override
        public Object getItem(int position) {
            return traces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Inflates a fresh row on every call and ignores convertView. It sets the inherited
         * dataList and context before delegating, so super.getView binds this position against
         * traces.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            dataList = traces;
            convertView = getActivity().getLayoutInflater().inflate(R.layout.carry_info_list_adapater, null);
            super.context = getActivity();
            return super.getView(position, convertView, parent);
        }


        class CarryViewHolder {
            TextView timeText;
            TextView placeText;
            TextView stateText;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the call text is wired to this listener; any other id falls through the switch.
        switch (v.getId())
        {
            case R.id.carry_info_call_phone:
                contactCourier();
                break;
        }
    }
}
