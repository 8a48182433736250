// Stand-in for SmartRefreshLayout 1.x's WaterDropHeader (com.scwang.smartrefresh.header, not served): a header that shows a spinning progress circle while it refreshes.
package com.scwang.smartrefresh.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class WaterDropHeader extends SimpleComponent implements RefreshHeader {

    public WaterDropHeader(Context context) {
        this(context, null);
    }

    public WaterDropHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // A plain spinner replaces the library's stretching drop and turns even before refresh
        // starts.
        addView(new ProgressBar(context), lp);
        setPadding(0, pad, 0, pad);
    }
}
