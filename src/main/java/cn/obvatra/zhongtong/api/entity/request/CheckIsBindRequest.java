/*
 * Request body pairing an access token with a code, both plain strings left null until set.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class CheckIsBindRequest {
    private String accessToken;
    private String code;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
