/*
 * Creates service proxies through com.brivitro.net.ServiceFactory, giving each call a new client
 * from HttpClientFactory.
 */
package service;

import network.HttpClientFactory;

public abstract class ServiceFactory {

    /**
     * 创建一个调用image的实例
     */
    public <S> S createImageService(Class<S> serviceClass) {
        // Both methods read the same backend.baseUrl property, so once it is set they target one
        // URL and only their defaults differ.
        return com.brivitro.net.ServiceFactory.createServiceWithBaseUrl(System.getProperty("backend.baseUrl", "https://image-api.example"), new HttpClientFactory().createClient(), serviceClass);
    }

    /**
     * 创建一个调用token刷新的实例
     */
    public <S> S createTokenService(Class<S> serviceClass){
        return com.brivitro.net.ServiceFactory.createServiceWithBaseUrl(System.getProperty("backend.baseUrl", "https://token-gateway.example"),new HttpClientFactory().createClient(), serviceClass);
    }
}
