/*
 * Three fixed groups of ZXing barcode formats a decoder can be limited to: retail product codes,
 * industrial one-dimensional codes and QR. Each is an EnumSet wrapped as unmodifiable, so callers
 * can't change the shared constants, and the private constructor blocks instantiation.
 */
package com.tencent.avsdk.ability.barcode;

import com.google.zxing.BarcodeFormat;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

/**
 * 扫码可识别的码制分组：商品码、工业码、二维码
 */
public final class DecodeFormatManager {

	public static final Set<BarcodeFormat> PRODUCT_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
			BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED));

	public static final Set<BarcodeFormat> INDUSTRIAL_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128, BarcodeFormat.ITF,
			BarcodeFormat.CODABAR));

	public static final Set<BarcodeFormat> QR_CODE_FORMATS = Collections.unmodifiableSet(EnumSet.of(
			BarcodeFormat.QR_CODE));

	private DecodeFormatManager() {
	}
}
