/*
 * Binds the rows of an address form, each an AddressBaseEntity told apart only by its key ("name",
 * "phone", "area", "address", "save"), and keeps one shared AddressInfo in step with them. Typed
 * text goes from each row's EntityTextWatcher into entity.content, then into addressInfo, then
 * through subtitle validation, and finally decides whether the save row's description is
 * clickable. An area choice from the ProvinceCityDistrict picker is kept in selectedPcd, which
 * both validation and the copy into addressInfo read. Setters called from outside edit the
 * adapter's data and request rebinds, mostly posted to a main-looper handler. validate() trims,
 * forces every subtitle to show and returns addressInfo.check().
 */
package cn.obvatra.zhongtong.module.address.ui.adapter.address

import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import cn.obvatra.zhongtong.R
import cn.obvatra.zhongtong.app.isMobileNumber
import cn.obvatra.zhongtong.common.other.RegexInputFilter
import cn.obvatra.zhongtong.ext.ProvinceCityDistrict
import cn.obvatra.zhongtong.module.address.model.AddressBaseEntity
import cn.obvatra.zhongtong.module.address.model.AddressInfo
import cn.obvatra.zhongtong.module.address.model.AddressPCD
import com.chad.library.adapter.base.binder.QuickItemBinder
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brivitro.base.ext.getViewColor
import com.brivitro.base.ext.hideKeyboard

/**
 * One binder serves every row, so the form-wide state (addressInfo, selectedPcd, the callbacks)
 * lives here and not in the entities.
 */
class AddressBaseBinder : QuickItemBinder<AddressBaseEntity>() {

    /**
     * Run when ivDesc is tapped on the name or area row; while unset, the tap does nothing.
     */
    private var nameAction: (() -> Unit)? = null
    private var areaAction: (() -> Unit)? = null
    /**
     * Filled from the rows as they change; bindInfo swaps in the caller's object when it gets a
     * non-null one.
     */
    var addressInfo = AddressInfo()
    /**
     * Last accepted area choice; null until one is accepted and again after clearEntities, which
     * makes the area row invalid and clears the area in addressInfo.
     */
    private var selectedPcd: AddressPCD? = null
    /**
     * Posted work runs on the main thread in the order it was posted, after the current bind or
     * click returns.
     */
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    init {
        // Only these ids reach onChildClick below.
        addChildClickViewIds(R.id.etContent, R.id.ivDesc, R.id.tvDesc)
    }

    override fun convert(holder: BaseViewHolder, data: AddressBaseEntity) {
        val etContent = holder.getView<EditText>(R.id.etContent)
        etContent.hint = data.hint
        etContent.isFocusable = data.editable
        etContent.isFocusableInTouchMode = data.editable
        etContent.inputType = data.inputType

        // edit text
        val oldWatcher = etContent.tag
        // A recycled holder still carries the previous row's watcher in the tag; removing it keeps
        // edits here from writing into the entity bound before. Any other tag value is ignored.
        etContent.removeTextChangedListener(if (oldWatcher is EntityTextWatcher) oldWatcher else null)
        // The watcher keeps the position from bind time; later updates and subtitle checks use
        // that index.
        val textWatcher = EntityTextWatcher(data, holder.adapterPosition)
        etContent.addTextChangedListener(textWatcher)
        etContent.tag = textWatcher
        // Filters are always replaced, so an empty list clears the filters left on the view by an
        // earlier bind.
        etContent.filters = data.filter.toTypedArray()

        // CheckBox
        val cbFun = holder.getView<CheckBox>(R.id.cbFun)
        val checkBoxClickable = data.isCheckBoxClickable
        // A non-clickable box shows a fixed icon in place of the selector.
        if (checkBoxClickable) cbFun.setButtonDrawable(R.drawable.selector_checkbox) else cbFun.setButtonDrawable(R.mipmap.icon_address_not_select)
        cbFun.isClickable = checkBoxClickable
        if (data.key == "save") {
            // This listener is attached before isChecked is assigned below, so restoring
            // data.isChecked also syncs addressInfo.isDefault.
            cbFun.setOnCheckedChangeListener { button, isChecked -> onSaveCheckChanged(data, button, isChecked) }
        } else {
            // Other rows drop any save listener left by recycling, so assigning isChecked on the
            // next line cannot change the wrong entity or addressInfo.isDefault.
            cbFun.setOnCheckedChangeListener(null)
        }
        cbFun.isChecked = data.isChecked
        cbFun.isVisible = !data.hideCheckedBox

        // With the watcher already attached, this setText fires afterTextChanged, so every bind
        // also runs applyEntityToInfo and checkSubtitle; that is why those paths post their notify
        // calls.
        holder.setText(R.id.etContent, data.content)
        holder.setText(R.id.tvDesc, data.textRight)
        holder.setText(R.id.tvSubtitle, data.subtitle)
        holder.setVisible(R.id.etContent, !data.hideContent)
        holder.setGone(R.id.cbFun, data.hideCheckedBox)
        holder.setGone(R.id.ivDesc, data.iconId <= 0)
        // The subtitle appears only once updateSubtitle has set showSubtitle and a tip is in
        // place.
        holder.setGone(R.id.tvSubtitle, data.subtitle.isBlank() || !data.showSubtitle)

        if (data.iconId > 0) holder.setImageResource(R.id.ivDesc, data.iconId)

        val tvDesc = holder.getView<TextView>(R.id.tvDesc)
        // On the save row this flag is driven by updateSaveDescClickable; blue marks it as
        // clickable.
        tvDesc.isClickable = data.isDescClickable
        if (data.isDescClickable) {
            tvDesc.setTextColor(tvDesc.getViewColor(R.color.base_blue))
        } else {
            tvDesc.setTextColor(tvDesc.getViewColor(R.color.tv_color_content))
        }

        // If the first filter is a RegexInputFilter, its stored cursor is restored. An empty
        // filter list, a different filter type or a cursor past the text makes this throw, and the
        // cursor goes to the end.
        try {
            // 按正则过滤器记录的位置恢复游标
            (data.filter[0] as RegexInputFilter).apply {
                etContent.setSelection(this.cursor)
            }
        } catch (e: Exception) {
            etContent.setSelection(etContent.length())
        }
    }

    override fun getLayoutId(): Int = R.layout.item_address_base

    override fun onChildClick(holder: BaseViewHolder, view: View, data: AddressBaseEntity, position: Int) {
        when (view.id) {
            R.id.ivDesc -> {
                when (data.key) {
                    "name" -> invokeNameAction()
                    "area" -> invokeAreaAction()
                }
            }
            // On the save row, a tap on tvDesc wipes every other row and the area choice.
            R.id.tvDesc -> {
                when (data.key) {
                    // 缓存地址
                    "save" -> scheduleClearEntities()
                }
            }
            R.id.etContent -> {
                // The area row is not typed into: the keyboard is hidden and the picker shown, and
                // its choice comes back through onPcdSelected. The context must be a
                // FragmentActivity for the cast to work.
                if (data.key == "area") {
                    (context as FragmentActivity).hideKeyboard()
                    ProvinceCityDistrict.ofActivity(context as FragmentActivity)
                        .withSelectedListener { onPcdSelected(it) }
                        .show()
                }
            }
        }
    }

    fun setNameAction(block: () -> Unit) {
        nameAction = block
    }

    fun setAreaAction(block: () -> Unit) {
        areaAction = block
    }

    /**
     * addressInfo is replaced first, so the watcher writes caused by the rebinds that follow land
     * in the caller's object. A true isDefault checks the save box, but nothing here unchecks it.
     * With null info, only the type and id are applied to the current object.
     */
    fun bindInfo(info: AddressInfo?, type: Int) {
        info?.apply {
            addressInfo = this
            setName(contactName.toString())
            setPhone(phoneNumber.toString())
            selectArea(province.toString(), city.toString(), district.toString())
            setAddress(address.toString())
            if (isDefault == true) setSaveChecked(true)
        }

        addressInfo.addressType = type
        // A null or blank id becomes an empty string.
        if (addressInfo.id.isNullOrBlank()) addressInfo.id = ""
    }

    /**
     * Validity rules per key: the name must be non-blank, the address at least 4 characters long, the
     * area a complete selection and the phone a mobile number.
     */
    private fun checkSubtitle(position: Int, formCheckAction: Boolean = false) {
        // position must still index an AddressBaseEntity in the binder's data, or the cast throws.
        // Keys not listed here, such as "save", change nothing.
        val entity = data[position] as AddressBaseEntity
        val content = entity.content
        when (entity.key) {
            "name" -> {
                updateSubtitle(position, formCheckAction) { content.isNotBlank() }
            }
            "address" -> {
                updateSubtitle(position, formCheckAction) { content.length >= 4 }
            }
            "area" -> {
                // Area validity comes from selectedPcd, not from the row's text.
                updateSubtitle(position, formCheckAction) { selectedPcd?.isComplete() == true }
            }
            "phone" -> {
                updateSubtitle(position, formCheckAction) { content.isMobileNumber() }
            }
        }
    }

    fun setAddress(address: String) {
        // Blank input is ignored, so this cannot clear the row. The write is posted, unlike
        // setName and setPhone.
        if (address.isBlank()) return
        handler.post { applyAddressContent(address) }
    }

    fun onPcdSelected(pcd: AddressPCD) {
        // An unavailable choice is dropped and the previous selectedPcd is kept.
        if (pcd.isAvailable()) {
            selectedPcd = pcd
            // The picker is told the choice first, then the row text is posted. The rebind it
            // causes fires the watcher, which copies selectedPcd into addressInfo.
            bindPcd(pcd)
            handler.post { applyAreaContent(pcd) }
        }
    }

    fun selectArea(province: String, city: String, district: String) {
        // Names are resolved to an AddressPCD asynchronously through the callback, which then goes
        // down the same path as a picker choice.
        ProvinceCityDistrict.matchAddress(province, city, district) {
            onPcdSelected(it)
        }
    }

    fun setSaveCheckBoxClickable(clickable: Boolean) {
        handler.post { applySaveCheckBoxClickable(clickable) }
    }

    fun setSaveChecked(checked: Boolean) {
        handler.post { applySaveChecked(checked) }
    }

    fun setName(name: String) {
        if (name.isBlank()) return
        // Only the name row is changed, but every AddressBaseEntity row is notified. The same
        // pattern repeats in the other apply and set loops below.
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "name") {
                        this.content = name
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun setPhone(phone: String) {
        if (phone.isBlank()) return
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "phone") {
                        this.content = phone
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    fun setSaveHidden(hidden: Boolean) {
        handler.post { applySaveHidden(hidden) }
    }

    /**
     * 校验基本信息表单
     */
    fun validate(): Boolean {
        // Trimming comes first so the checks see the trimmed text. forcing=true makes subtitles
        // show even on rows that were never typed in.
        trimNameAndAddress()
        adapter.data.forEachIndexed { index, item ->
            if (item is AddressBaseEntity && item.key != "save") {
                checkSubtitle(index, true)
            }
        }
        // The result comes from addressInfo.check() alone; the subtitle pass above only changes
        // what is shown.
        return addressInfo.check()
    }

    fun isSaveChecked(): Boolean {
        // Returns the first save row's state, or false when there is none.
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity && this.key == "save") {
                    return this.isChecked
                }
            }
        }
        return false
    }

    private fun onSaveCheckChanged(data: AddressBaseEntity, button: CompoundButton, isChecked: Boolean) {
        data.isChecked = isChecked
        addressInfo.isDefault = isChecked
    }

    private fun invokeNameAction() {
        nameAction?.invoke()
    }

    private fun invokeAreaAction() {
        areaAction?.invoke()
    }

    /**
     * Each edit writes the entity, copies it into addressInfo, rechecks the row's subtitle and
     * posts the save-description update.
     */
    inner class EntityTextWatcher(val entity: AddressBaseEntity, val position: Int) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(string: Editable?) {
            entity.content = string?.toString().orEmpty()
            applyEntityToInfo(entity)
            checkSubtitle(position)
            scheduleSaveDescUpdate()
        }

    }

    /**
     * If the picker call throws, one more try is scheduled 2500 ms later through bindPcdDelayed.
     */
    private fun bindPcd(pcd: AddressPCD) {
        try {
            ProvinceCityDistrict.ofActivity(context as FragmentActivity)
                .selectAddress(pcd)
        } catch (e: Exception) {
            try {
                handler.postDelayed({ bindPcdDelayed(pcd) }, 2_500)
            } catch (e: Exception) {
            }
        }
    }

    private fun bindPcdDelayed(pcd: AddressPCD) {
        ProvinceCityDistrict.ofActivity(context as FragmentActivity)
            .selectAddress(pcd)
    }

    private fun applySaveHidden(hidden: Boolean) {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "save") {
                        this.hideContent = hidden
                        this.hideCheckedBox = hidden
                        // The save row ends up checked whether it is hidden or shown.
                        this.isChecked = true
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun scheduleClearEntities() {
        handler.post { clearEntities() }
    }

    private fun clearEntities() {
        selectedPcd = null
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    // Rows other than save lose their content and subtitle. The rebind's
                    // setText("") then fires each watcher, which empties addressInfo's fields and,
                    // with selectedPcd null, calls clearArea.
                    if (key != "save") {
                        content = ""
                        subtitle = ""
                        showSubtitle = false
                        ProvinceCityDistrict.ofActivity(context as FragmentActivity).reset()
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun scheduleSaveDescUpdate() {
        handler.post { updateSaveDescClickable() }
    }

    /**
     * The save description is enabled only while addressInfo is not blank, and only a change of
     * the flag triggers a notify. Each rebind fires the watcher and posts this again, so an
     * unconditional notify would repeat without end.
     */
    private fun updateSaveDescClickable() {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity && this.key == "save") {
                    if (addressInfo.isBlank()) {
                        if (isDescClickable) {
                            isDescClickable = false
                            adapter.notifyItemChanged(index)
                        }
                    } else {
                        if (!isDescClickable) {
                            isDescClickable = true
                            adapter.notifyItemChanged(index)
                        }
                    }
                }
            }
        }
    }

    private fun trimNameAndAddress() {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (key == "name") {
                        this.content = content.trim()
                    }
                    if (key == "address") {
                        this.content = content.trim()
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun applyEntityToInfo(entity: AddressBaseEntity) {
        when (entity.key) {
            "name" -> {
                addressInfo.contactName = entity.content
            }
            "phone" -> {
                addressInfo.phoneNumber = entity.content
            }
            "area" -> {
                // The area row's text is ignored; the fields come from this snapshot of
                // selectedPcd, and none at all clears the area.
                val pcdCopy = selectedPcd
                pcdCopy?.apply {
                    addressInfo.province = pcdCopy.province
                    addressInfo.city = pcdCopy.city
                    addressInfo.district = pcdCopy.district
                    addressInfo.provinceId = pcdCopy.provinceId
                    addressInfo.cityId = pcdCopy.cityId
                    addressInfo.districtId = pcdCopy.districtId
                }
                if (pcdCopy == null) addressInfo.clearArea()
            }
            "address" -> {
                addressInfo.address = entity.content
            }
        }
    }

    private fun applyAddressContent(address: String) {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "address") {
                        this.content = address
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun applyAreaContent(pcd: AddressPCD) {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "area") {
                        // The row shows the text getParsing builds from the choice.
                        this.content = pcd.getParsing()
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun applySaveCheckBoxClickable(clickable: Boolean) {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "save") {
                        this.isCheckBoxClickable = clickable
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    private fun applySaveChecked(checked: Boolean) {
        adapter.data.forEachIndexed { index, item ->
            item.apply {
                if (this is AddressBaseEntity) {
                    if (this.key == "save") {
                        this.isChecked = checked
                    }
                    adapter.notifyItemChanged(index)
                }
            }
        }
    }

    /**
     * tips[0] is for an empty row, tips[1] for filled but invalid text, falling back to tips[0]
     * when only one exists. Example: the address row with "ab" and tips [T0, T1] gets
     * showSubtitle=true and subtitle T1. Typing "abcd" passes and clears it.
     */
    private fun updateSubtitle(position: Int, formCheckAction: Boolean, showAction: () -> Boolean) {
        val entity = data[position] as AddressBaseEntity
        val subtitle = entity.subtitle
        val content = entity.content
        val subtitles = entity.subtitleTips
        // A whitespace-only entry counts as content here, and so does a form check, either of
        // which reveals the subtitle.
        if ((content.isNotEmpty() || formCheckAction) && !entity.showSubtitle) {
            entity.showSubtitle = true
            handler.postDelayed({ notifyContentChanged(position) }, 100L)
        }
        if (showAction()) {
            if (subtitle.isNotBlank()) {
                entity.subtitle = ""
                handler.postDelayed({ notifySubtitleCleared(position) }, 100L)
            }
        } else {
            // With no tips, an invalid row keeps whatever subtitle it had.
            if (subtitles.isEmpty()) return
            if (content.isBlank()) {
                // Nothing is posted when the subtitle is already right, so the rebinds this causes
                // do not keep notifying.
                if (subtitle != subtitles[0]) {
                    entity.subtitle = subtitles[0]
                    handler.postDelayed({ notifyTipApplied(position) }, 100L)
                }
            } else {
                val target = if (subtitles.size > 1) subtitles[1] else subtitles[0]
                if (subtitle != target) {
                    entity.subtitle = target
                    handler.postDelayed({ notifyTipSelected(position) }, 100L)
                }
            }
        }
    }

    /**
     * Each of these helpers rebinds the position it was posted with, 100 ms after the change.
     */
    private fun notifyContentChanged(position: Int) {
        adapter.notifyItemChanged(position)
    }

    private fun notifySubtitleCleared(position: Int) {
        adapter.notifyItemChanged(position)
    }

    private fun notifyTipApplied(position: Int) {
        adapter.notifyItemChanged(position)
    }

    private fun notifyTipSelected(position: Int) {
        adapter.notifyItemChanged(position)
    }


}
