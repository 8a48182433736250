package com.brivitro.framework.network.builder;

/**
 * GET 请求，参数拼在地址上
 */
public class GetBuilder extends RequestBuilder<GetBuilder> {
}
