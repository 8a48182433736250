package api;

import com.brivitro.base.model.HttpResult;

import io.reactivex.Observable;

import retrofit2.http.POST;

/**
 * 会员相关
 *
 */
public interface MemberApi {
    /**
     * 创建会员
     *
     */
    @POST("/createMember")
    Observable<HttpResult<Boolean>> createMember();

}
