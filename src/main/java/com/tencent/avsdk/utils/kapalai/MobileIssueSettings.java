package com.tencent.avsdk.utils.kapalai;

/**
 * 机型适配开关：相机方向与闪光灯的机型问题。默认值为没有已知问题的机型
 */
public class MobileIssueSettings {

	/** 大于 0 时代替相机报告的方向 */
	public static int kapalaiCameraOrientation = 0;

	/** 机型能否按默认方式取支持的闪光灯模式 */
	public static boolean isDefaultSupportedFlashModesSuccess = true;

	/** 机型闪光灯能否与自动对焦同用 */
	public static boolean isSupportFlashAutoFocus = true;

	/** 已确认机型有闪光灯 */
	public static boolean isVerifyHaveFlash = false;

	/** 机型能否用默认的常亮模式 FLASH_MODE_TORCH */
	public static boolean isDefaultSupported_FLASH_MODE_TORCH_Success = true;
}
