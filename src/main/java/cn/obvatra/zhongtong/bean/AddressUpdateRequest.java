package cn.obvatra.zhongtong.bean;

/**
 * Changes an address of the user's address book (AID names it).
 */
public class AddressUpdateRequest implements BaseRequest {

    private String AID;
    private String OpenID;
    private String ContactName;
    private String Mobile;
    private String Province;
    private String City;
    private String District;
    private String Address;
    private String AddressBook;
    private String ThirdPartySign = FROM;

    @Override
    public String getUrl() {
        return IP_SERVER + "/Address/ModifyAddressBookApi";
    }

    public void setAID(String AID) {
        this.AID = AID;
    }

    public void setOpenID(String OpenID) {
        this.OpenID = OpenID;
    }

    public void setContactName(String ContactName) {
        this.ContactName = ContactName;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public void setProvince(String Province) {
        this.Province = Province;
    }

    public void setCity(String City) {
        this.City = City;
    }

    public void setDistrict(String District) {
        this.District = District;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setAddressBook(String AddressBook) {
        this.AddressBook = AddressBook;
    }
}
