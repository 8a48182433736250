/*
 * Holds the logged-in user and turns it into text and back for storage, using Gson in both
 * directions. toSDString and fromSDString are meant as a pair, so the stored text always has the
 * shape that Gson gives this class.
 */
package cn.obvatra.zhongtong.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 登录用户
 */
public class LoginBean {

    private String openId;

    private String userName;

    /**
     * No constructor argument or setter fills userId, so it stays null unless the stored text
     * contains it.
     */
    private String userId;

    public LoginBean(String openId, String userName) {
        this.openId = openId;
        this.userName = userName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * 保存用的文本
     */
    public static String toSDString(LoginBean bean) {
        return new Gson().toJson(bean);
    }

    /**
     * 由保存的文本还原；空或无法解析时为 null
     */
    public static LoginBean fromSDString(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        // Only JsonSyntaxException is caught. Text that is valid JSON of another shape, such as
        // {}, gives a bean with null fields rather than null.
        try {
            return new Gson().fromJson(text, LoginBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
