/*
 * Shows a full-screen guide overlay that closes when the user taps its root frame. The style is
 * set before creation, the layout is inflated, and then the system bars are set up and the tap
 * listener is wired once the view exists.
 */
package cn.obvatra.zhongtong.module.address.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.obvatra.zhongtong.R
import com.brivitro.base.ui.dialog.BaseDialogFragment
import com.gyf.immersionbar.ImmersionBar

class AddressGuideDialog : BaseDialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The style must be set before super.onCreate so that it applies when the dialog window is
        // built.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Material_Light_NoActionBar)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_address_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sets up the system bars for this fragment after its view exists.
        ImmersionBar.with(this).init()

        requireView().apply {
            // Taps anywhere on the root frame close the guide.
            findViewById<FrameLayout>(R.id.flMain).setOnClickListener(::dismissOnClick)
        }
    }

    private fun dismissOnClick(view: View) {
        // Allows state loss so that a dismiss after state has been saved does not throw.
        dismissAllowingStateLoss()
    }

    /**
     * The width and height overrides both return MATCH_PARENT, so the dialog window covers the
     * screen.
     */
    override fun getWindowWidth(): Int = ViewGroup.LayoutParams.MATCH_PARENT

    override fun getWindowHeight(): Int = ViewGroup.LayoutParams.MATCH_PARENT
}
