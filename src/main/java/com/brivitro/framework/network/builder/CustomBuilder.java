/*
 * Applies the options in the order given; the method stays GET because method() is not overridden.
 */
package com.brivitro.framework.network.builder;

/**
 * 由一组 RequestOption 设置的 GET 请求
 */
public class CustomBuilder extends RequestBuilder<CustomBuilder> {

    public CustomBuilder(RequestOption... options) {
        for (RequestOption option : options) {
            option.apply(this);
        }
    }
}
