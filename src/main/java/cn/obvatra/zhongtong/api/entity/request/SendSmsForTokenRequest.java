/*
 * Holds what is sent to ask for an SMS: the mobile number, an image id and the text entered for
 * that image. Each is set separately and stays null until set.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class SendSmsForTokenRequest {
    private String mobile;
    private String imageId;
    private String imageText;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getImageText() {
        return imageText;
    }

    public void setImageText(String imageText) {
        this.imageText = imageText;
    }
}
