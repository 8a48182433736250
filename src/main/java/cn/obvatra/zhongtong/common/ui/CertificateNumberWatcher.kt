/*
 * Copies whatever the user types into the certificate field onto the bound real-name request, so
 * the list's data changes as the field is edited.
 */
package cn.obvatra.zhongtong.common.ui

import android.text.Editable
import android.text.TextWatcher

import cn.obvatra.zhongtong.common.model.req.CreateRealNameReq

class CertificateNumberWatcher(private val item: CreateRealNameReq) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Runs after each edit, so the request always holds the field's latest full text.
        item.certificateNumber = s.toString()
    }
}
