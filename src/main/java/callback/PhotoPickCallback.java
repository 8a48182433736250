/*
 * A cancel still passes a pathList argument, and RNPicture treats that list as possibly null.
 */
package callback;

import java.util.List;

/**
 * 选图结果: 选中文件的路径，或取消
 */
public interface PhotoPickCallback {

    void onResult(List<String> pathList, boolean isCancel);
}
