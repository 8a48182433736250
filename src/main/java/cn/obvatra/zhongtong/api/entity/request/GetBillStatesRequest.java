/*
 * Wraps a list of bill codes given to the constructor; there is no setter, and the list reference
 * is stored as passed rather than copied.
 */
package cn.obvatra.zhongtong.api.entity.request;

import java.util.List;

public class GetBillStatesRequest {
    private List<String> billCodes;

    public GetBillStatesRequest(List<String> billCodes) {
        this.billCodes = billCodes;
    }

    public List<String> getBillCodes() {
        return billCodes;
    }
}
