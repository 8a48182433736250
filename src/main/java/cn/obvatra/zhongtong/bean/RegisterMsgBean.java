/*
 * Immutable record of one tracking entry for a waybill: id, waybill code, content text, status
 * code and date, all strings fixed in the constructor. createMockData builds a fixed sample list
 * so entries can be shown without a server reply.
 */
package cn.obvatra.zhongtong.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询运单时，物流信息 实体类
 */
public class RegisterMsgBean {
	private String mId;
	private String mWayBillCode; // 运单号
	private String mWayBillContent; // 运单物流信息
	/**
	 * Status is a short code string; the sample list uses REC, SEND, SEND_BAG, COME, COME_BAG,
	 * DISP and SIGN.
	 */
	private String mWayBillStatus;// 运单所属状态
	private String mDate;// 运单物流信息日期

	public RegisterMsgBean(String id, String wayBillCode, String wayBillContent,
			String wayBillStatus, String date) {
		mId = id;
		mWayBillCode = wayBillCode;
		mWayBillContent = wayBillContent;
		mWayBillStatus = wayBillStatus;
		mDate = date;
	}

	public String getId() {
		return mId;
	}

	public String getWayBillCode() {
		return mWayBillCode;
	}

	public String getWayBillContent() {
		return mWayBillContent;
	}

	public String getWayBillStatus() {
		return mWayBillStatus;
	}

	public String getDate() {
		return mDate;
	}

	/**
	 * Returns a new mutable ArrayList of seven entries that share id, code, content and date and
	 * differ only in status, one entry per status code in the order listed.
	 */
	public static List<RegisterMsgBean> createMockData() {
		List<RegisterMsgBean> resp = new ArrayList<>();

		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "REC", "2016-08-27 09:09:55"));
		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "SEND", "2016-08-27 09:09:55"));
		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "SEND_BAG", "2016-08-27 09:09:55"));
		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "COME", "2016-08-27 09:09:55"));
		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "COME_BAG", "2016-08-27 09:09:55"));
		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "DISP", "2016-08-27 09:09:55"));
		resp.add(new RegisterMsgBean("1", "680000000000",
				"我倒了上海", "SIGN", "2016-08-27 09:09:55"));

		return resp;
	}

}
