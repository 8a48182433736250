package api;

import com.brivitro.net.HttpResult;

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
