/*
 * Names seven kinds of waybill trace event, with no attached data.
 */
package cn.obvatra.zhongtong.activity.main.waybill;

public enum TraceType {

        RECEIVE, SEND, ARRIVE, DISPATCH, SIGN, RETURN, RECEIVE_SUCCESS;


}
