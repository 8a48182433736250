/*
 * Adapter for the add/edit address list that picks a binder by each item's class: form entity,
 * recognition entity, AddressInfo rows and boxed Int items. It keeps the form binder and the
 * recognition binder as fields, so all form reads, writes and listeners pass through them. The
 * other two binders are created inline and are not reached again.
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.address

import cn.obvatra.zhongtong.module.address.model.AddressBaseEntity
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import cn.obvatra.zhongtong.module.address.model.AddressRecognitionEntity
import com.chad.library.adapter.base.BaseBinderAdapter
import com.brivitro.base.model.Contacts

class AddAndEditAddressAdapter : BaseBinderAdapter() {

    /**
     * Holds the form state. Validation, the save checkbox, name, phone, area and address all go
     * through this instance.
     */
    private val addressBaseBinder = AddressBaseBinder()
    private val recognitionBinder = AddressRecognitionBinder()

    init {
        addItemBinder(AddressBaseEntity::class.java, addressBaseBinder)
        addItemBinder(AddressRecognitionEntity::class.java, recognitionBinder)
        addItemBinder(AddressInfo::class.java, AddressNewestBinder())
        // Integer items in the data list are boxed, so the key must be java.lang.Integer and not
        // the primitive int class.
        addItemBinder(Int::class.javaObjectType, AddressMoreBinder())
    }

    fun isAddressReady(): Boolean {
        return addressBaseBinder.validate()
    }

    /**
     * Trims the binder's own AddressInfo in place and returns that same object, so later reads
     * also see the trimmed values. For example " Li " becomes "Li", and a null field stays null.
     */
    fun getAddressInfo(): AddressInfo {
        return addressBaseBinder.addressInfo.run {
            contactName = contactName?.trim()
            phoneNumber = phoneNumber?.trim()
            address = address?.trim()
            this
        }
    }

    fun isAddressChanged(): Boolean {
        return addressBaseBinder.isSaveChecked()
    }

    fun setOnRecognitionClick(block: () -> Unit) {
        recognitionBinder.setClearListener(block)
    }

    fun setOnAddressClick(block: () -> Unit) {
        addressBaseBinder.setNameAction(block)
    }

    fun setOnAddressLongClick(block: () -> Unit) {
        addressBaseBinder.setAreaAction(block)
    }

    fun setOnRecognitionResult(block: (String) -> Unit) {
        recognitionBinder.setContentListener(block)
    }

    /**
     * Routes through the public setters, so it updates the form exactly as separate calls to
     * setContactName, setPhoneNumber and setFullAddress would.
     */
    fun fillAddress(addressInfo: AddressInfo) {
        setContactName(addressInfo.contactName.toString())
        setPhoneNumber(addressInfo.phoneNumber.toString())
        setFullAddress(addressInfo.province.toString(), addressInfo.city.toString(), addressInfo.district.toString(), addressInfo.address.toString())
    }

    fun setAddressInfo(info: AddressInfo?, position: Int) {
        addressBaseBinder.bindInfo(info, position)
    }

    fun setRecognitionText(string: String) {
        recognitionBinder.setContentForAll(string)
    }

    /**
     * Takes the area as an AddressPCD object. setFullAddress takes it as three strings instead.
     * Both set the area before the detail address.
     */
    fun setRegion(addressPCD: AddressPCD, address: String) {
        addressBaseBinder.onPcdSelected(addressPCD)
        addressBaseBinder.setAddress(address)
    }

    fun setFullAddress(
        province: String, city: String, district: String, address: String
    ) {
        addressBaseBinder.selectArea(province, city, district)
        addressBaseBinder.setAddress(address)
    }

    fun setSaveCheckBoxClickable(clickable: Boolean) {
        addressBaseBinder.setSaveCheckBoxClickable(clickable)
    }

    fun setSaveChecked(checked: Boolean) {
        addressBaseBinder.setSaveChecked(checked)
    }

    fun setContactName(name: String) {
        addressBaseBinder.setName(name)
    }

    /**
     * A null contacts value leaves the form unchanged.
     */
    fun fillFromContacts(contacts: Contacts?) {
        contacts?.let {
            setContactName(it.name)
            setPhoneNumber(it.phone)
        }
    }

    fun setPhoneNumber(phone: String) {
        addressBaseBinder.setPhone(phone)
    }

    fun setSaveHidden(hidden: Boolean) {
        addressBaseBinder.setSaveHidden(hidden)
    }

}
