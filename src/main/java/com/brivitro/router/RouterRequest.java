package com.brivitro.router;

import java.util.Map;

/**
 *
 * 路由请求参数结构
 *
 */
public class RouterRequest {
    //地址
    public String path;
    //域名
    public String host;
    //参数
    public Map<String, String> params;
    //扩展参数
    public Map<String, Object> extParams;
}
