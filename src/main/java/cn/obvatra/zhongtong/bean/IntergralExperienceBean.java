/*
 * Holds a user's points and experience state for display. Numeric values arrive as strings and are
 * parsed with a fallback. Setting the level also derives the next level, and four getters turn the
 * current or next level name into a drawable id through MainFragment.getStaticIntField.
 * setExperienceLevel must run before those getters and getExperienceNextLevel, because it is the
 * only place the next level is assigned.
 */
package cn.obvatra.zhongtong.bean;

import cn.obvatra.zhongtong.R;
import cn.obvatra.zhongtong.activity.main.MainFragment;

import java.io.Serializable;

/**
 * 积分经验类
 */
public class IntergralExperienceBean implements Serializable {
    //头像路径
    private String headPath;
    private String userName;
    private int intergralValue;
    private int experienceValue;
    //当前经验等级
    private String experienceLevel;
    //下一等级
    private String experienceNextLevel;
    //下一级经验临界值
    private int experienceNextLevelValue;
    //    等级
    private String gradId;
    //    连续签到天数
    private int signDays;

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getIntergralValue() {
        return intergralValue;
    }

    /**
     * Parses through parseInt, so "120" stores 120 while unparsable text stores 1.
     */
    public void setIntergralValue(String intergralValue) {
        this.intergralValue = parseInt(intergralValue);
    }


    public int getExperienceValue() {
        return experienceValue;
    }

    public void setExperienceValue(String experienceValue) {
        this.experienceValue = parseInt(experienceValue);
    }

    public String getExperienceLevel() {
        return experienceLevel;
    }

    public void setExperienceLevel(String experienceLevel) {
        // Lower-cased first so "V3" and "v3" hit the same case. A null argument throws here,
        // before either level field changes.
        this.experienceLevel = experienceLevel.toLowerCase();
        switch (this.experienceLevel) {
            case "v1":
                this.experienceNextLevel = "v2";
                break;
            case "v2":
                this.experienceNextLevel = "v3";
                break;
            case "v3":
                this.experienceNextLevel = "v4";
                break;
            case "v4":
                this.experienceNextLevel = "v5";
                break;
            // Top level: v5 maps to itself, so the next-level images equal the current ones.
            case "v5":
                this.experienceNextLevel = "v5";
                break;
            // Any unrecognised level, such as "v0", gets v2 as next, while experienceLevel keeps
            // the unrecognised text.
            default:
                this.experienceNextLevel = "v2";
                break;
        }
    }

    public String getExperienceNextLevel() {
        return experienceNextLevel;
    }

    public int getExperienceNextLevelValue() {
        return experienceNextLevelValue;
    }

    public void setExperienceNextLevelValue(String experienceNextLevelValue) {
        this.experienceNextLevelValue = parseInt(experienceNextLevelValue);
    }

    public String getHeadPath() {
        return headPath;
    }

    public void setHeadPath(String headPath) {
        this.headPath = headPath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    // Unparsable input falls back to 1
    private int parseInt(String num) {
        int value;
        try {
            // Integer.parseInt also throws NumberFormatException for null, empty or out-of-range
            // text such as "3000000000", so each of these becomes 1 once the stack trace is
            // printed.
            value = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            value = 1;
        }
        return value;
    }

    public int getNowRectangleImage() {
        // Passes the current level name, e.g. "v3", with R.drawable.class. If setExperienceLevel
        // was never called, the name passed is null.
        return MainFragment.getStaticIntField(this.experienceLevel, R.drawable.class);
    }

    public int getNextRectangleImage() {
        return MainFragment.getStaticIntField(this.experienceNextLevel, R.drawable.class);
    }

    public int getNowCircleImage() {
        // Builds the name by appending _circle, e.g. "v3_circle". With no level set, concatenation
        // yields "null_circle" rather than throwing.
        return MainFragment.getStaticIntField(this.experienceLevel + "_circle", R.drawable.class);
    }

    public int getNextCircleImage() {
        return MainFragment.getStaticIntField(this.experienceNextLevel + "_circle", R.drawable.class);
    }

    public String getGradId() {
        return gradId;
    }

    public void setGradId(String gradId) {
        this.gradId = gradId;
    }
}
