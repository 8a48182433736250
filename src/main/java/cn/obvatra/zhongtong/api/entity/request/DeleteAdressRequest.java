/*
 * Names the address to delete by its id, which is null until setId is called.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class DeleteAdressRequest {
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
