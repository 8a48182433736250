/*
 * Serializable bean holding one user's profile: email, mobile, nick name, user name, the
 * bindElcSheet flag and a nested MessageConfig with two int settings. UserInfoStore converts it to
 * and from JSON in AppCache, and logoutB clears it by saving null. Setters and getters only store
 * and return the fields, with no checks, so unset object fields read back as null.
 */
package cn.obvatra.businesses.api.bbus.entity;

import java.io.Serializable;

public class BUserInfo implements Serializable {
    private String email;
    /**
     * Nested settings object; it is null until set or filled from stored JSON.
     */
    private MessageConfig instationMessageConfigCO;
    private String mobile;
    private String nickName;
    private String userName;
    /**
     * Primitive flag, so it reads false until set, never null.
     */
    private boolean bindElcSheet;
    public String getEmail() {
        return email;
    }
    public MessageConfig getInstationMessageConfigCO() {
        return instationMessageConfigCO;
    }
    public String getMobile() {
        return mobile;
    }
    public String getNickName() {
        return nickName;
    }
    public String getUserName() {
        return userName;
    }

    public boolean isBindElcSheet() {
        return bindElcSheet;
    }

    public void setBindElcSheet(boolean bindElcSheet) {
        this.bindElcSheet = bindElcSheet;
    }

    public void setEmail(String email) {
        this.email = email;
    }
    public void setInstationMessageConfigCO(MessageConfig instationMessageConfigCO) {
        this.instationMessageConfigCO = instationMessageConfigCO;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public void setUserName(String userName) {
        this.userName = userName;
    }
    /**
     * Serializable as well, because the outer bean holds it and is serialized together with it.
     */
    public static class MessageConfig implements Serializable {

        /**
         * Both settings are plain ints that read zero until set; this class gives their values no
         * meaning.
         */
        private int privateConfig;
        private int publicConfig;
        public int getPrivateConfig() {
            return privateConfig;
        }
        public int getPublicConfig() {
            return publicConfig;
        }
        public void setPrivateConfig(int privateConfig) {
            this.privateConfig = privateConfig;
        }
        public void setPublicConfig(int publicConfig) {
            this.publicConfig = publicConfig;
        }
    }
}
