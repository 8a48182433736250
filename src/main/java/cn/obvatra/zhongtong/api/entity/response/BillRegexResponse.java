package cn.obvatra.zhongtong.api.entity.response;

/**
 * Body of the waybill-rule query; the rules themselves are not read from it.
 */
public class BillRegexResponse {
}
