package cn.obvatra.zhongtong.bean;

public class HeadUploadResponse {
}
