/*
 * Profile of the user: id, mobile, nickname, head portrait, grade name and experience. It is
 * Serializable so the whole profile can be handed over at once, and every field has a getter and a
 * setter with no checks.
 */
package cn.obvatra.zhongtong.api.entity.response;

import java.io.Serializable;

public class GetUserInfoResponse implements Serializable {
    private String userId;
    private String mobile;
    private String nickname;
    /**
     * Kept as a string; nothing here checks its form.
     */
    private String headPortrait;
    private String gradeName;
    /**
     * Both experience fields are plain ints that default to 0. A caller comparing experienceValue
     * with maxExperienceValue, say 30 of 120, must handle a maximum of 0 before dividing.
     */
    private int experienceValue;
    private int maxExperienceValue;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(int experienceValue) {
        this.experienceValue = experienceValue;
    }

    public int getMaxExperienceValue() {
        return maxExperienceValue;
    }

    public void setMaxExperienceValue(int maxExperienceValue) {
        this.maxExperienceValue = maxExperienceValue;
    }
}
