// Stand-in for SmartRefreshLayout 1.x's InternalAbstract (com.scwang.smartrefresh, not served): the served 2.x SimpleComponent, which wraps a view as header or footer.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public abstract class InternalAbstract extends SimpleComponent {

    protected InternalAbstract(View wrappedView) {
        super(wrappedView);
    }

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
