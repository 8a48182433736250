/*
 * Plain holder for four extra trace values; the primitives default to false and 0 when never set,
 * and the two reason strings default to null.
 */
package cn.obvatra.zhongtong.bean;

public class TraceInfoExtendBean {
    private boolean dispNoCome;
    /**
     * Starts at 0, so an unset count and a real zero look the same.
     */
    private int dispCount;
    private String optReasonEn;
    private String optReason;

    public boolean isDispNoCome() {
        return dispNoCome;
    }

    public void setDispNoCome(boolean dispNoCome) {
        this.dispNoCome = dispNoCome;
    }

    public int getDispCount() {
        return dispCount;
    }

    public void setDispCount(int dispCount) {
        this.dispCount = dispCount;
    }

    public String getOptReasonEn() {
        return optReasonEn;
    }

    public void setOptReasonEn(String optReasonEn) {
        this.optReasonEn = optReasonEn;
    }

    public String getOptReason() {
        return optReason;
    }

    public void setOptReason(String optReason) {
        this.optReason = optReason;
    }

}
