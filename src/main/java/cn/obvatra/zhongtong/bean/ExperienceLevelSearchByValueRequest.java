/*
 * Request bean for /IntegralManager/GradByExValue that sends an experience value, held as a string
 * in the field spelled Expreience, with From preset to BaseRequest.FROM.
 */
package cn.obvatra.zhongtong.bean;

public class ExperienceLevelSearchByValueRequest implements BaseRequest{

    private String From=BaseRequest.FROM;
    private String Expreience;

    @Override
    public String getUrl() {
        return IP_SERVER+"/IntegralManager/GradByExValue";
    }

    public String getExpreience() {
        return Expreience;
    }

    public void setExpreience(String Expreience) {
        this.Expreience = Expreience;
    }

    public String getFrom() {
        return From;
    }

    public void setFrom(String From) {
        this.From = From;
    }
}
