/*
 * Holds the user-info reply: a success flag, a message and a DataBean with the profile, all set
 * through setters after construction. The static isCompleteAll checks a DataBean, not the
 * response, so callers pass getData() and get false when the reply carried no data. DataBean is
 * Serializable while the outer response is not, so the profile alone can be serialized and handed
 * on.
 */
package cn.obvatra.zhongtong.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class UserInfoGetResponse {

    /**
     * Null until setData is called; isCompleteAll accepts that null and returns false.
     */
    private DataBean Data;
    /**
     * Defaults to false, so an unset response reads as a failure.
     */
    private boolean Result;
    private String Message;


    /**
     * 判断用户信息是否完善
     * 用户信息完善条件
     * 1、用户名（UserName）
     * 2、真实姓名（Realname）
     * 3、手机（Mobile）
     * 4、邮箱（Email）
     * 5、出生日期(Birthday)
     * 6、地址（HomeAddress）
     * 7、省市区（Province）
     * 当以上七项信息都填写完成时才算用户信息完善
     */
    public static boolean isCompleteAll(DataBean data) {
        if (data != null) {
            // TextUtils.isEmpty is true for null or a zero-length string, so a field holding only
            // a space counts as filled. City, District and the numeric fields are not checked.
            // Example: all seven filled except Birthday set to "" makes isEmpty true for Birthday,
            // the OR becomes true, and the method returns false.
            return !(TextUtils.isEmpty(data.getUserName())
                    || TextUtils.isEmpty(data.getRealName())
                    || TextUtils.isEmpty(data.getMobile())
                    || TextUtils.isEmpty(data.getEmail())
                    || TextUtils.isEmpty(data.getBirthday())
                    || TextUtils.isEmpty(data.getHomeaddress())
                    || TextUtils.isEmpty(data.getProvince()))   ;
        }
        // Reached only for a null DataBean.
        return false;
    }

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }

    public boolean isResult() {
        return Result;
    }

    public void setResult(boolean Result) {
        this.Result = Result;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Plain holder with no validation; every getter returns the stored value unchanged.
     */
    public static class DataBean implements Serializable {

        private String UserName;
        private String RealName;
        private String Mobile;
        private String Email;
        private String Birthday;
        private String Homeaddress;
        /**
         * Of Province, City and District, only Province decides completeness.
         */
        private String Province;
        private String City;
        private String District;
        /**
         * Score, Experiencevalue and Signdays are ints, so an unset value reads as 0 and cannot be
         * told apart from a real zero.
         */
        private int Score;
        private int Experiencevalue;
        private String Headportraits;
        private int Signdays;
        private String Gradename;
        /**
         * Gid is kept as a string, like every other text field, with no format check.
         */
        private String Gid;

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String UserName) {
            this.UserName = UserName;
        }

        public String getRealName() {
            return RealName;
        }

        public void setRealName(String RealName) {
            this.RealName = RealName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String Mobile) {
            this.Mobile = Mobile;
        }

        public String getEmail() {
            return Email;
        }

        public void setEmail(String Email) {
            this.Email = Email;
        }

        public String getBirthday() {
            return Birthday;
        }

        public void setBirthday(String Birthday) {
            this.Birthday = Birthday;
        }

        public String getHomeaddress() {
            return Homeaddress;
        }

        public void setHomeaddress(String Homeaddress) {
            this.Homeaddress = Homeaddress;
        }

        public String getProvince() {
            return Province;
        }

        public void setProvince(String Province) {
            this.Province = Province;
        }

        public String getCity() {
            return City;
        }

        public void setCity(String City) {
            this.City = City;
        }

        public String getDistrict() {
            return District;
        }

        public void setDistrict(String District) {
            this.District = District;
        }

        public int getScore() {
            return Score;
        }

        public void setScore(int Score) {
            this.Score = Score;
        }

        public int getExperiencevalue() {
            return Experiencevalue;
        }

        public void setExperiencevalue(int Experiencevalue) {
            this.Experiencevalue = Experiencevalue;
        }

        public String getHeadportraits() {
            return Headportraits;
        }

        public void setHeadportraits(String Headportraits) {
            this.Headportraits = Headportraits;
        }

        public int getSigndays() {
            return Signdays;
        }

        public void setSigndays(int Signdays) {
            this.Signdays = Signdays;
        }

        public String getGradename() {
            return Gradename;
        }

        public void setGradename(String Gradename) {
            this.Gradename = Gradename;
        }

        public String getGid() {
            return Gid;
        }

        public void setGid(String Gid) {
            this.Gid = Gid;
        }
    }
}
