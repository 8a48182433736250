/*
 * Shows the signed-for stage of a waybill and collects the customer's evaluation of it.
 * onCreateView pulls traces and billCode from WayBillInfoActivity. It wires four opinion toggles,
 * a whole-star rating bar, a remark box and a submit text, and lists the traces through
 * SignAdapter. Each toggle flips its own 0/1 score field. On submit, those four scores, the star
 * count, the remark and the last trace's scan site go into requestBody and request, and SubmitTask
 * is started with this fragment.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.BaseFragment;
import cn.obvatra.zhongtong.bean.WayBillOrderInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.ac;
import okhttp3.al;
import okhttp3.ap;
import okhttp3.ar;

/**
 * 签收状态界面
 */
public class SignFagment extends BaseFragment implements View.OnClickListener
{

    List<WayBillOrderInfo.DataEntity.TracesEntity> traces;
    ListView traceList;
    View rootView;
    /**
     * Waybill number taken from the host activity and sent as BillCode on submit.
     */
    String billCode;

    //评分
    TextView submitView;
    RatingBar ratingBar;
    EditText remarkEdit;
    //选项
    Button opinion1Button;
    Button opinion2Button;
    Button opinion3Button;
    Button opinion4Button;
    /**
     * Each of the four opinion scores is either 0 (unchecked) or 1 (checked), and only its own
     * button in onClick changes it. They start at 0, so an untouched form submits all zeros.
     */
    int takeTimeScore = 0;
    int sendTimeScore = 0;
    int sendAttitudeScore = 0;
    int takeAttitudeScore = 0;

    //提交请求
    al client = new al();

    /**
     * Both fields are reassigned on every submit click, immediately before a new SubmitTask is
     * created.
     */
    ar requestBody;
    ap request;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.carry_status_sign,null);
        //加载订单信息
        traces = ((WayBillInfoActivity)getActivity()).traces;
        // Read once when the view is created; a later reassignment of the activity's billCode is
        // not seen here.
        billCode = ((WayBillInfoActivity)getActivity()).billCode;

        //设置评分选项
        opinion1Button = (Button) rootView.findViewById(R.id.carry_info_opinion1);
        opinion2Button = (Button) rootView.findViewById(R.id.carry_info_opinion2);
        opinion3Button = (Button) rootView.findViewById(R.id.carry_info_opinion3);
        opinion4Button = (Button) rootView.findViewById(R.id.carry_info_opinion4);
        //设置提交评分
        submitView = (TextView) rootView.findViewById(R.id.carry_sign_info_button);
        submitView.setText("提交评价");
        submitView.setOnClickListener(this);

        //评分星级
        ratingBar = (RatingBar) rootView.findViewById(R.id.carry_info_star);
        //客户备注
        remarkEdit = (EditText) rootView.findViewById(R.id.carry_info_edit_text);

        //评分星级按整星变化
        ratingBar.setStepSize(1.0f);

        //设置监听器
        ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
        remarkEdit.setOnFocusChangeListener(new RemarkFocusListener(this));
        //设置评论选项监听器
        opinion1Button.setOnClickListener(this);
        opinion2Button.setOnClickListener(this);
        opinion3Button.setOnClickListener(this);
        opinion4Button.setOnClickListener(this);
        //设置列表适配
        traceList = (ListView) rootView.findViewById(R.id.carry_info_list_sign);
        SignAdapter adpater = new SignAdapter();
        traceList.setAdapter(adpater);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {
            case R.id.carry_info_opinion1:
                // A score of 1 means checked, so a click on a checked option clears it. A checked
                // option shows gou_on at the right with the carry_status_radio background; an
                // unchecked one shows gou_off on a transparent background. The other three cases
                // follow the same pattern, each with its own button and score.
                if(takeTimeScore != 1)
                {
                    opinion1Button.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.gou_on), null);
                    opinion1Button.setBackgroundResource(R.drawable.carry_status_radio);
                    takeTimeScore = 1;
                }
                else
                {
                    opinion1Button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    opinion1Button.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.gou_off),null);
                    takeTimeScore = 0;
                }
                break;
            case R.id.carry_info_opinion2:
                if(sendTimeScore != 1)
                {
                    opinion2Button.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.gou_on), null);
                    opinion2Button.setBackgroundResource(R.drawable.carry_status_radio);
                    sendTimeScore = 1;
                }
                else
                {
                    opinion2Button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    opinion2Button.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.gou_off),null);
                    sendTimeScore = 0;
                }
                break;
            case R.id.carry_info_opinion3:
                if(sendAttitudeScore != 1)
                {
                    opinion3Button.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.gou_on), null);
                    opinion3Button.setBackgroundResource(R.drawable.carry_status_radio);
                    sendAttitudeScore = 1;
                }
                else
                {
                    opinion3Button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    opinion3Button.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.gou_off),null);
                    sendAttitudeScore = 0;
                }
                break;
            case R.id.carry_info_opinion4:
                if(takeAttitudeScore != 1)
                {
                    opinion4Button.setCompoundDrawablesWithIntrinsicBounds(null, null,getResources().getDrawable(R.drawable.gou_on), null);
                    opinion4Button.setBackgroundResource(R.drawable.carry_status_radio);
                    takeAttitudeScore = 1;
                }
                else
                {
                    opinion4Button.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    opinion4Button.setCompoundDrawablesWithIntrinsicBounds(null,null,getResources().getDrawable(R.drawable.gou_off),null);
                    takeAttitudeScore = 0;
                }
                break;
            // The submit sends BillCode from the activity, a fixed BeginSite and a TimeSpan of
            // "0". DeliverySite comes from the last trace at index size-1, so traces must not be
            // empty. The four 0/1 scores go as text, along with the remark text, the current time
            // formatted yyyy-MM-dd HH:mm:ss, and empty IpAddress and callBack values.
            // AttitudeScore is the rating cast to int; with the step size of 1.0 a rating of 4.0
            // gives "4".
            case R.id.carry_sign_info_button:
                //提交评价
                requestBody = new ac.a()
                        .a("BillCode",billCode)
                        .a("BeginSite","未知")
                        .a("DeliverySite",traces.get(traces.size()-1).getScanSite())
                        .a("TimeSpan","0")
                        .a("TakeTimeScore",takeTimeScore+"")
                        .a("SendTimeScore",sendTimeScore+"")
                        .a("SendAttitudeScore",sendAttitudeScore+"")
                        .a("TakeAttitudeScore",takeAttitudeScore+"")
                        .a("AttitudeScore",(int)ratingBar.getRating()+"")
                        .a("IpAddress","")
                        .a("Remark",((EditText)rootView.findViewById(R.id.carry_info_edit_text)).getEditableText().toString())
                        .a("CreateTime",new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
                        .a("callBack","")
                        .a();
                request = new ap.a().a("http://10.10.42.118:8009/BillEvaluate/NewGet").a(requestBody).d();
                //启动提交评论任务
                (new SubmitTask(this)).execute();
                break;
        }
    }


    /**
     * Uses the same row source as the other waybill tabs: traces supplies the count and items, and
     * the position is the id.
     */
    class SignAdapter extends WayBillListAdapter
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
         * Inflates a new row each time and sets the inherited dataList and context before
         * super.getView, which builds the row from them.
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
