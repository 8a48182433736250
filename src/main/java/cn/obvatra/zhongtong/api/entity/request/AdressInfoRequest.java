/*
 * Query for one page of saved addresses, optionally narrowed by a keyword; an unset pageIndex is 0
 * and an unset keyword is null.
 */
package cn.obvatra.zhongtong.api.entity.request;

public class AdressInfoRequest {
    private int pageIndex;
    private String keyword;

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
