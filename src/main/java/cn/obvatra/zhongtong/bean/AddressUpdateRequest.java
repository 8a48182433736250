/*
 * Reuses every field and setter of the add request, adds AID, and points getUrl at the modify path
 * instead of the add path.
 */
package cn.obvatra.zhongtong.bean;

/**
 * Changes an address of the user's address book (AID names it).
 */
public class AddressUpdateRequest extends AddressAddRequest {

    private String AID;

    @Override
    public String getUrl() {
        return IP_SERVER + "/Address/ModifyAddressBookApi";
    }

    public void setAID(String AID) {
        this.AID = AID;
    }
}
