/*
 * Carries a single id string, which is null until set.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class ConfigResp {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
