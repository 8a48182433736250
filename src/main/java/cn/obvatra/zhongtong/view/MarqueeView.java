/*
 * A TextView that reports itself as focused at all times, so behaviour that needs focus, such as
 * marquee scrolling of single-line text, keeps running while another view holds the real focus.
 */
package cn.obvatra.zhongtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MarqueeView extends TextView {
    public MarqueeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MarqueeView(Context context) {
        super(context);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 这里需要重写 设置获取焦点为true,并伪装成自己有焦点的效果
    @Override
    public boolean isFocused() {
        return true;
    }
}
