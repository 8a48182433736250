/*
 * Groups media files under a folder name. The name can be reassigned, while files is a final list
 * that callers fill in place.
 */
package bean;

import com.brivitro.framework.photo.data.MediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 媒体文件夹: 名称及其中的文件
 */
public class MediaFolder {

    public String name;

    public final List<MediaFile> files = new ArrayList<>();

    public MediaFolder(String name) {
        this.name = name;
    }
}
