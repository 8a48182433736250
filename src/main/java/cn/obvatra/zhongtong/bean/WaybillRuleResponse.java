/*
 * Holds the gateway's reply to the bill-rule query on top of BaseResponse, with a setter and
 * getter per field and no logic of its own.
 */
package cn.obvatra.zhongtong.bean;

public class WaybillRuleResponse extends BaseResponse {

    private String SystemName;
    private String NodeName;
    private boolean Status;
    /**
     * ResultValue and Text are typed as Object, so callers must check the runtime type before
     * casting.
     */
    private Object ResultValue;
    /**
     * StatusCode defaults to 0 and Status to false until set.
     */
    private int StatusCode;
    private String StatusMessage;
    private Object Text;
    /**
     * Data is a plain String; any structure inside it is not decoded by this class.
     */
    private String Data;

    public String getSystemName() {
        return SystemName;
    }

    public void setSystemName(String SystemName) {
        this.SystemName = SystemName;
    }

    public String getNodeName() {
        return NodeName;
    }

    public void setNodeName(String NodeName) {
        this.NodeName = NodeName;
    }

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    public Object getResultValue() {
        return ResultValue;
    }

    public void setResultValue(Object ResultValue) {
        this.ResultValue = ResultValue;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String StatusMessage) {
        this.StatusMessage = StatusMessage;
    }

    public Object getText() {
        return Text;
    }

    public void setText(Object Text) {
        this.Text = Text;
    }

    public String getData() {
        return Data;
    }

    public void setData(String Data) {
        this.Data = Data;
    }

}
