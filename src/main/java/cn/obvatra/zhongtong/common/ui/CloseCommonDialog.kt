/*
 * Reuses the common dialog unchanged, binding it to CloseCommonDialogProvider via BindProvider.
 */
package cn.obvatra.zhongtong.common.ui

import com.brivitro.viewprovider.annotation.BindProvider

@BindProvider(CloseCommonDialogProvider::class)
class CloseCommonDialog : CommonDialog(){

}
