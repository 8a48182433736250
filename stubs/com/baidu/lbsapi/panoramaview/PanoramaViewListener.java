// Stand-in for the Baidu panorama SDK's PanoramaViewListener (com.baidu.lbsapi.panoramaview, not served).
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {
    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);
}
