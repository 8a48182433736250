/*
 * Pairs an image with the id that names it, both as strings. The image content is held as given
 * and is not decoded here.
 */
package cn.obvatra.zhongtong.api.entity.response;

public class GetVerifyImageResponse {
    private String id;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
