/*
 * Requests member creation through a MemberApi built by ServiceFactory's createTokenService,
 * passing the reply through ResultTransformer.handleResult() to yield a Boolean Observable.
 */
package cn.obvatra.zhongtong.mvp.model;

import com.brivitro.net.ResultTransformer;

import io.reactivex.Observable;

import service.ServiceFactory;

import api.MemberApi;

public class CreateMember extends ServiceFactory{

    MemberApi memberService  = createTokenService(MemberApi.class);

    public Observable<Boolean> createMember() {
        return memberService.createMember().compose(ResultTransformer.handleResult());
    }
}
