/*
 * Shows one waybill as a status card built from a StatusWaybillBean passed in the arguments under
 * "data": a badge derived from the scan type text, the waybill number, the newest log line and the
 * last update time. Tapping the number opens WayBillInfoActivity for it, and the copy icon puts
 * the displayed number on the clipboard. The bean must come through newInstance, since onCreate
 * reads it only from the arguments.
 */
package cn.obvatra.zhongtong.activity.main.pre_history;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.activity.main.waybill.WayBillInfoActivity;
import cn.obvatra.zhongtong.bean.StatusWaybillBean;

public class StatusWaybillFragment extends BaseFragment {
    StatusWaybillBean bean;

    public static Fragment newInstance(StatusWaybillBean data) {
        Fragment fragment = new StatusWaybillFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("data", data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            bean = bundle.getParcelable("data");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without a bean the base class's onCreateView is used instead of the card.
        if (bean == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(R.layout.fragment_waybill_status, container, false);
        TextView status = (TextView) view.findViewById(R.id.status);
        TextView waybill = (TextView) view.findViewById(R.id.value_num);
        ImageView copy = (ImageView) view.findViewById(R.id.copy);
        TextView statusText = (TextView) view.findViewById(R.id.value_log);
        TextView lastUpdateTime = (TextView) view.findViewById(R.id.value_time);

        setStatusFlag(bean.getScanType(), status);
        waybill.setText(bean.getWaybill());
        statusText.setText(bean.getNewLog());
        lastUpdateTime.setText(bean.getLastUpdateTime());
        // Selecting the text view is what lets a marquee ellipsize, if the layout sets one, scroll
        // the log line.
        statusText.setSelected(true);

        waybill.setOnClickListener((View v) -> {
            WayBillInfoActivity.launch(
                    getActivity(),
                    bean.getWaybill());
        });

        copy.setOnClickListener((View v) -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies the text shown in the number view, not the bean, under the clip label "simple
            // text".
            clipboard.setPrimaryClip(ClipData.newPlainText("simple text", waybill.getText().toString()));
        });

        return view;

    }

    /**
     * Matches keywords in the scan type in a fixed order, so a type containing both 签收 and 派件 gets
     * the signed badge; anything without a keyword counts as in transit. The status must not be
     * null, since contains is called on it.
     */
    private void setStatusFlag(String status, TextView view) {
        String txt = null;
        int attrId = 0;
        if (status.contains("签收")) {
            txt = "已签收";
            attrId = R.drawable.flag_sign;
        } else if (status.contains("派件")
                || status.contains("问题件")) {
            txt = "派件中";
            attrId = R.drawable.flag_send;
        } else if (status.contains("收件")) {
            txt = "已揽收";
            attrId = R.drawable.flag_receive;
        } else {
            txt = "运输中";
            attrId = R.drawable.flag_transfer;
        }

        view.setText(txt);
        view.setBackgroundResource(attrId);

        // Last of all, a status equal to the unknown label string overrides the keyword result
        // with 暂无 on the flag_receive badge.
        if (getString(R.string.status_order_unknown).equals(status)) {
            view.setText("暂无");
            view.setBackgroundResource(R.drawable.flag_receive);
        }
    }
}
