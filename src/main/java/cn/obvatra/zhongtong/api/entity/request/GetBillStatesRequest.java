package cn.obvatra.zhongtong.api.entity.request;

public class GetBillStatesRequest {
}
