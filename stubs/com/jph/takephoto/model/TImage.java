// Stand-in for TakePhoto's TImage (com.jph.takephoto.model, not served): one photo taken or picked, with its original and compressed paths.
package com.jph.takephoto.model;

import java.io.Serializable;

public class TImage implements Serializable {
    private String originalPath;
    private String compressPath;

    public TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() { return originalPath; }
    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }
    public String getCompressPath() { return compressPath; }
    public void setCompressPath(String compressPath) { this.compressPath = compressPath; }
}
