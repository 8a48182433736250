// Stand-in for the Tencent device adapter (com.tencent.kapalaiadapter, not served): picks the flash mode that keeps
// the light on, from the modes the camera says it supports.
package com.tencent.kapalaiadapter;

import android.hardware.Camera;

import java.util.List;

public class KapalaiAdapterUtil {
    private static final KapalaiAdapterUtil INSTANCE = new KapalaiAdapterUtil();

    public static KapalaiAdapterUtil getKAUInstance() {
        return INSTANCE;
    }

    public String setFlashMode_TORCH(Camera.Parameters parameters) {
        List<String> modes = parameters.getSupportedFlashModes();
        if (modes == null || modes.contains(Camera.Parameters.FLASH_MODE_TORCH)) return Camera.Parameters.FLASH_MODE_TORCH;
        return modes.contains(Camera.Parameters.FLASH_MODE_ON) ? Camera.Parameters.FLASH_MODE_ON : Camera.Parameters.FLASH_MODE_TORCH;
    }
}
