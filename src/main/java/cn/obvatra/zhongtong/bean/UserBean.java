/*
 * Builds a user profile from a JSON string in the constructor and then exposes it read-only, with
 * no setters for the profile fields. The Result and Message keys go to the inherited result state
 * first. The profile keys are read only when that result is true. The parse is marked successful
 * only if every read finishes without a JSONException.
 */
package cn.obvatra.zhongtong.bean;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * 描述 用户信息
 */
public class UserBean extends ResultBean implements Serializable {

    private static final long serialVersionUID = 1L;


    private String userId;

    private String userName;

    private String gender;

    private String mobile;

    private String email;

    private String phone;

    private String qq;

    private boolean emailVerify;

    private boolean mobileVarify;

    private String nickName;

    private String headPath;

    public UserBean(String json){
        // A null string leaves every field at its default and the parse result unmarked.
        if(json != null){
            try{
                JSONObject jsonObject = new JSONObject(json);
                setResult(jsonObject.getBoolean("Result"));
                setMessage(jsonObject.getString("Message"));
                // With Result false only Result and Message are read, so a reply lacking the
                // profile keys still parses and its getters return null or false.
                if(isResult()){
                    // Each key must exist; the first missing one throws, leaving it and all later
                    // fields unset.
                    userId = jsonObject.getString("UserId");
                    userName = jsonObject.getString("UserName");
                    gender = jsonObject.getString("Gender");
                    mobile = jsonObject.getString("Mobile");
                    email = jsonObject.getString("Email");
                    phone = jsonObject.getString("Telephone");
                    qq = jsonObject.getString("QQ");
                    emailVerify = jsonObject.getBoolean("EmailVerify");
                    mobileVarify = jsonObject.getBoolean("MobileVarify");
                    nickName = jsonObject.getString("NickName");
                    headPath = jsonObject.getString("HeadPortraits");
                }
                setParseResult(true);
            }catch(JSONException e){
                // The exception is only printed, so callers must check the parse result rather
                // than expect a throw.
                e.printStackTrace();
            }
        }
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public boolean isEmailVerify() {
        return emailVerify;
    }

    public boolean isMobileVarify() {
        return mobileVarify;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadPath() {
        return headPath;
    }
}
