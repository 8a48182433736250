// Stand-in for Huawei Scan Kit's RemoteView (com.huawei.hms.hmsscankit, not served; no camera scanning engine here): the live scanning
// view draws nothing and reports no result; the torch state is only kept.
package com.huawei.hms.hmsscankit;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class RemoteView extends FrameLayout {
    private OnResultCallback callback;
    private boolean light;

    RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public boolean getLightStatus() {
        return light;
    }

    public void switchLight() {
        light = !light;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
    }

    public static class Builder {
        private Context context;
        private boolean continuouslyScan = true;
        private int format;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setContinuouslyScan(boolean continuouslyScan) {
            this.continuouslyScan = continuouslyScan;
            return this;
        }

        /**
         * Only the first format is kept and build hands none of the settings to the view; Scan Kit
         * limits live decoding to the chosen formats.
         */
        public Builder setFormat(int format, int... moreFormats) {
            this.format = format;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
