/*
 * Carries one boolean flag as a bean property, read by isHasRealName and written by
 * setHasRealName.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class CheckRealNameResponse {

    private boolean hasRealName;

    public boolean isHasRealName() {
        return hasRealName;
    }

    public void setHasRealName(boolean hasRealName) {
        this.hasRealName = hasRealName;
    }
}
