/*
 * Holds one contact address as a mutable, serializable record and offers several checks of
 * differing strictness on it. isNotBlank and check require the core fields plus nonzero region
 * ids; isComplete and its inverse isEmpty bound the detail text to 4–64 characters; validateCode
 * looks the names up through ProvinceCityDistrict. clear, clearArea and replace change the
 * instance in place.
 */
package cn.obvatra.zhongtong.module.address.model

import android.text.TextUtils
import cn.obvatra.zhongtong.app.isMobileNumber
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import com.brivitro.base.ext.isNotBlank
import java.io.Serializable

data class AddressInfo(
    /** 姓名 **/
    var contactName: String? = "",
    /** 手机号 **/
    var phoneNumber: String? = "",
    /** 详细地址  **/
    var address: String? = "",
    var province: String? = "",
    var city: String? = "",
    var district: String? = "",
    /** 省份id **/
    var provinceId: Int? = 0,
    /** 城市id  **/
    var cityId: Int? = 0,
    /** 区域id **/
    var districtId: Int? = 0,
    var isDefault: Boolean? = false,
    /** 地址类型 **/
    var addressType: Int? = null,
    /** 地址ID **/
    var id: String? = null,
    /** 标签 **/
    var tag: String? = null,
    /** 地址来源 **/
    var addressFrom: Int? = null,
    /** 地址hashcode **/
    var hashcode: String? = null,
    /** 门牌号  **/
    var houseNumber: String? = null,
    /** 纬度 **/
    var latitude: Double? = null,
    /** 位置 **/
    var locationName: String? = null,
    /** 经度 **/
    var longitude: Double? = null,
    /** 街道 **/
    var street: String? = null,
    /** 街道id **/
    var streetId: Int? = null,
    /** 租户 **/
    var tenant: String? = null,
    /** 是否查看 默认false **/
    var isOpenEye: Boolean = false
) : Serializable {

    /**
     * All six text fields must pass the isNotBlank extension and all three ids must differ from 0;
     * a null id is not equal to 0, so it passes.
     */
    fun isNotBlank(): Boolean {
        if (!contactName.isNotBlank) return false
        if (!phoneNumber.isNotBlank) return false
        if (!address.isNotBlank) return false
        if (!province.isNotBlank) return false
        if (!city.isNotBlank) return false
        if (!district.isNotBlank) return false
        if (provinceId == 0) return false
        if (cityId == 0) return false
        if (districtId == 0) return false
        return true
    }

    /**
     * This is not the inverse of isNotBlank: every core field must be empty, so a half-filled
     * address makes both return false. A null id fails the == 0 test here.
     */
    fun isBlank(): Boolean {
        return contactName.isNullOrBlank()
                && phoneNumber.isNullOrBlank()
                && address.isNullOrBlank()
                && province.isNullOrBlank()
                && city.isNullOrBlank()
                && district.isNullOrBlank()
                && provinceId == 0
                && cityId == 0
                && districtId == 0
    }

    /**
     * True when any single region name or the detail text is set, for example a filled city alone.
     */
    val hasAddress: Boolean
        get() = (province.isNotBlank
                || city.isNotBlank
                || district.isNotBlank)
                || address.isNotBlank

    val hasPCD: Boolean
        get() = province.isNotBlank
                || city.isNotBlank
                || district.isNotBlank


    /**
     * 是否校验成功
     */
    val isComplete
        get() = !TextUtils.isEmpty(province)
                && !TextUtils.isEmpty(city)
                && !TextUtils.isEmpty(district)
                && !TextUtils.isEmpty(address)
                && !TextUtils.isEmpty(contactName)
                && !TextUtils.isEmpty(phoneNumber)
                && phoneNumber.isMobileNumber()
                && (address?.length ?: 0) >= 4
                && (address?.length ?: 0) <= 64//省/市/区 不能为空 地址匹配 联系人  联系电话 匹配

    /**
     * 是否校验失败
     */
    fun isEmpty(): Boolean {
        // isComplete only rejects null or "" because TextUtils.isEmpty does not trim, and it
        // ignores the ids, so a three-character address makes this true.
        return !isComplete
    }

    /**
     * 地址库校验
     */
    fun validateCode(): Boolean {
        // The district may be null or empty and is still passed on; the lookup result decides.
        if (province.isNullOrEmpty() || city.isNullOrEmpty()) return false
        val addressPCD = ProvinceCityDistrict.findAddressPCD(province, city, district)
        return addressPCD.isComplete()
    }

    /**
     * 清除
     */
    fun clear() {
        // The core fields return to "" and 0, so isBlank is true afterwards.
        this.contactName = ""
        this.phoneNumber = ""
        this.address = ""
        this.province = ""
        this.city = ""
        this.district = ""
        this.provinceId = 0
        this.cityId = 0
        this.districtId = 0
        this.tag = ""
        this.houseNumber = ""
        // The coordinates and streetId become 0 rather than null; isDefault, id, addressType,
        // addressFrom, hashcode and isOpenEye keep their values.
        this.latitude = 0.0
        this.locationName = ""
        this.longitude = 0.0
        this.street = ""
        this.streetId = 0
        this.tenant = ""
    }

    /**
     * 清除区域
     */
    fun clearArea() {
        // Street, streetId and the coordinates are left as they were.
        this.province = ""
        this.city = ""
        this.district = ""
        this.provinceId = 0
        this.cityId = 0
        this.districtId = 0
    }

    /**
     * 替换
     */
    fun replace(addressInfo: AddressInfo) {
        // Only the nine core fields are copied, so a differing isDefault still makes equals false
        // afterwards.
        this.contactName = addressInfo.contactName
        this.phoneNumber = addressInfo.phoneNumber
        this.address = addressInfo.address
        this.province = addressInfo.province
        this.city = addressInfo.city
        this.district = addressInfo.district
        this.provinceId = addressInfo.provinceId
        this.cityId = addressInfo.cityId
        this.districtId = addressInfo.districtId
    }

    /**
     * 校验
     */
    fun check(): Boolean {
        // Unlike isComplete, this rejects whitespace-only text and 0 ids, but it sets no
        // 64-character cap.
        if (!isNotBlank()) return false
        if (!phoneNumber.isMobileNumber()) return false
        if ((address?.length ?: 0) < 4) return false
        return true
    }

    /**
     * 只比较联系人、电话、地址、省市区及默认标记
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (AddressInfo::class.java != other?.javaClass) return false
        other as AddressInfo
        // The id and coordinates are ignored, so two records with different ids but matching core
        // fields compare equal.
        if (contactName != other.contactName) return false
        if (phoneNumber != other.phoneNumber) return false
        if (address != other.address) return false
        if (province != other.province) return false
        if (city != other.city) return false
        if (district != other.district) return false
        if (provinceId != other.provinceId) return false
        if (cityId != other.cityId) return false
        if (districtId != other.districtId) return false
        if (isDefault != other.isDefault) return false
        return true
    }

    override fun hashCode(): Int {
        // Hashes the same ten fields that equals compares, so equal objects get equal hashes.
        return listOf(
            contactName, phoneNumber, address, province, city, district,
            provinceId, cityId, districtId, isDefault
        ).hashCode()
    }

}
