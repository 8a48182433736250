/*
 * Each implementation applies one setting to a CustomBuilder when apply is called.
 */
package com.brivitro.framework.network.builder;

/**
 * 自定义请求的一项设置
 */
public interface RequestOption {

    void apply(CustomBuilder builder);
}
