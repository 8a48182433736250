/*
 * Holds the fields for creating an order, all as strings, each with a getter and a setter that
 * returns the same instance so calls can be chained, as in new
 * OrderCreateInfoBean().setOrderCode(a).setSenderName(b).setWeight(w). Nothing is validated or
 * converted: whatever a setter receives, null included, is what its getter later returns. Receiver
 * fields, weight and goods type start as empty strings; the order code, partner code, user id,
 * sender fields, start time and remark start as null.
 */
package cn.obvatra.zhongtong.bean;

/**
 * 创建订单 传输数据类
 */
public class OrderCreateInfoBean {
	private String orderCode;// 订单编号
	/**
	 * Partner code and user id have no default and read back null until set.
	 */
	private String partnerCode;
	private String userId;
	/**
	 * Sender fields have no default, so unlike the receiver fields below they read back null until
	 * their setters run.
	 */
	private String senderName;// 寄件人 姓名
	private String senderPhone;// 寄件人 电话
	private String senderProvince;// 寄件人 省份
	private String senderCity;// 寄件人城市
	private String senderDistrict;// 寄件人 地区
	private String senderAddress;// 寄件人 详细地址
	/**
	 * Receiver fields start as an empty string, so reading one before its setter gives "" and
	 * string calls on it do not throw.
	 */
	private String receiverName = "";// 收件人 姓名
	private String receiverPhone = "";// 收件人电话
	private String receiverProvince = "";// 收件人 省份
	private String receiverCity = "";// 收件人 城市
	private String receiverDistrict = "";// 收件人 地区
	private String receiverAddress = "";// 收件人 详细地址

	/**
	 * Weight is text, not a number; no parsing or unit check happens here.
	 */
	private String weight = "";// 货物重量
	private String goodsType = "";// 物品类型
	/**
	 * No time format is enforced; the value is stored exactly as given.
	 */
	private String startTime; // 开始时间
	private String remark; // 备注

	public String getOrderCode() {
		return orderCode;
	}

	/**
	 * Returning this lets a whole order be built in one chained expression; every setter in this
	 * class follows the same pattern.
	 */
	public OrderCreateInfoBean setOrderCode(String orderCode) {
		this.orderCode = orderCode;
		return this;
	}

	public String getPartnerCode() {
		return partnerCode;
	}

	public OrderCreateInfoBean setPartnerCode(String partnerCode) {
		this.partnerCode = partnerCode;
		return this;
	}

	public String getUserId() {
		return userId;
	}

	public OrderCreateInfoBean setUserId(String userId) {
		this.userId = userId;
		return this;
	}

	public String getSenderName() {
		return senderName;
	}

	public OrderCreateInfoBean setSenderName(String senderName) {
		this.senderName = senderName;
		return this;
	}

	public String getSenderPhone() {
		return senderPhone;
	}

	public OrderCreateInfoBean setSenderPhone(String senderPhone) {
		this.senderPhone = senderPhone;
		return this;
	}

	public String getSenderProvince() {
		return senderProvince;
	}

	public OrderCreateInfoBean setSenderProvince(String senderProvince) {
		this.senderProvince = senderProvince;
		return this;
	}

	public String getSenderCity() {
		return senderCity;
	}

	public OrderCreateInfoBean setSenderCity(String senderCity) {
		this.senderCity = senderCity;
		return this;
	}

	public String getSenderDistrict() {
		return senderDistrict;
	}

	public OrderCreateInfoBean setSenderDistrict(String senderDistrict) {
		this.senderDistrict = senderDistrict;
		return this;
	}

	public String getSenderAddress() {
		return senderAddress;
	}

	public OrderCreateInfoBean setSenderAddress(String senderAddress) {
		this.senderAddress = senderAddress;
		return this;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public OrderCreateInfoBean setReceiverName(String receiverName) {
		this.receiverName = receiverName;
		return this;
	}

	public String getReceiverPhone() {
		return receiverPhone;
	}

	public OrderCreateInfoBean setReceiverPhone(String receiverPhone) {
		this.receiverPhone = receiverPhone;
		return this;
	}

	public String getReceiverProvince() {
		return receiverProvince;
	}

	public OrderCreateInfoBean setReceiverProvince(String receiverProvince) {
		this.receiverProvince = receiverProvince;
		return this;
	}

	public String getReceiverCity() {
		return receiverCity;
	}

	public OrderCreateInfoBean setReceiverCity(String receiverCity) {
		this.receiverCity = receiverCity;
		return this;
	}

	public String getReceiverDistrict() {
		return receiverDistrict;
	}

	public OrderCreateInfoBean setReceiverDistrict(String receiverDistrict) {
		this.receiverDistrict = receiverDistrict;
		return this;
	}

	public String getReceiverAddress() {
		return receiverAddress;
	}

	public OrderCreateInfoBean setReceiverAddress(String receiverAddress) {
		this.receiverAddress = receiverAddress;
		return this;
	}

	public String getWeight() {
		return weight;
	}

	/**
	 * Passing null replaces the empty-string default, so getWeight can then return null; the same
	 * holds for the other defaulted setters.
	 */
	public OrderCreateInfoBean setWeight(String weight) {
		this.weight = weight;
		return this;
	}

	public String getGoodsType() {
		return goodsType;
	}

	public OrderCreateInfoBean setGoodsType(String goodsType) {
		this.goodsType = goodsType;
		return this;
	}

	public String getStartTime() {
		return startTime;
	}

	public OrderCreateInfoBean setStartTime(String startTime) {
		this.startTime = startTime;
		return this;
	}

	public String getRemark() {
		return remark;
	}

	public OrderCreateInfoBean setRemark(String remark) {
		this.remark = remark;
		return this;
	}

}
