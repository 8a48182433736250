/*
 * Parses a JSON string whose traces array holds an address, time and remark per entry into a list
 * of TraceBean, built in the constructor and read through getTraceList. It does not read a result
 * or message from the JSON but sets them itself. The list stays null if the input is null or the
 * traces array cannot be read.
 */
package cn.obvatra.zhongtong.bean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 描述 物流跟踪单号查询
 */
public class WayBillTraceBean extends ResultBean {

    private List<TraceBean> mList;

    public WayBillTraceBean(String json){
        if(json != null){
            try{
                JSONObject jsonObject = new JSONObject(json);
                // A missing or non-array traces key throws here, before any result state is set,
                // so getTraceList returns null.
                JSONArray jsonArray = jsonObject.getJSONArray("traces");
                setResult(true);
                setMessage("");
                if(isResult()){
                    mList = new ArrayList<>();
                    // newest entry first
                    for(int i = jsonArray.length() - 1; i > -1; i--){
                        // Example: three entries at indices 0, 1 and 2 are added in the order 2,
                        // 1, 0.
                        JSONObject jsObj = jsonArray.getJSONObject(i);
                        // A missing key throws partway through; the list keeps the entries already
                        // added and the parse result is not marked.
                        String address = jsObj.getString("acceptAddress");
                        String time = jsObj.getString("acceptTime");
                        String remark = jsObj.getString("remark");
                        mList.add(new TraceBean(address, time, remark));
                    }
                }
                setParseResult(true);
            }catch(JSONException e){
                e.printStackTrace();
            }
        }
    }

    public List<TraceBean> getTraceList(){
        return mList;
    }

    public static class TraceBean {

        private String mAcceptAddress;
        private String mAcceptTime;
        private String mRemark;

        public TraceBean(String acceptAddress, String acceptTime, String remark){
            mAcceptAddress = acceptAddress;
            mAcceptTime = acceptTime;
            mRemark = remark;
        }

        public String getmAcceptAddress() {
            return mAcceptAddress;
        }

        public String getmAcceptTime() {
            return mAcceptTime;
        }

        public String getmRemark() {
            return mRemark;
        }
    }

}
