/*
 * Holds what is sent to ask for a password-reset SMS: the user name, an image id and the text
 * entered for that image. The three are set separately and none is checked here, so any left out
 * stays null.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class SendSmsForResetPassRequest {
    private String userName;
    private String imageId;
    private String imageText;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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
