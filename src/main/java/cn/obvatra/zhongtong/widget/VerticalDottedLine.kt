package cn.obvatra.zhongtong.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import cn.obvatra.zhongtong.R
import com.brivitro.base.ext.getColorCompat
import org.jetbrains.anko.dip

class VerticalDottedLine : View {

    private val paint: Paint = Paint()

    constructor(context: Context) : super(context) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initPaint()
    }

    private fun initPaint() {
        //抗锯齿
        paint.isAntiAlias = true
        //设置点的颜色(虚线的颜色)
        paint.color = context.getColorCompat(R.color.gray_time_line)
        //画笔样式
        paint.style = Paint.Style.STROKE
        //触笔的宽度
        paint.strokeWidth = context.dip(1).toFloat()
        // Dash pattern is dip(7) drawn and dip(2) gap with phase 0; the software layer set below is
        // kept so the dash effect is drawn.
        paint.pathEffect = DashPathEffect(floatArrayOf(context.dip(7).toFloat(),
            context.dip(2).toFloat()), 0f)
        //软件加速的模式
        setLayerType(View.LAYER_TYPE_SOFTWARE, paint)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Draws at half the width so the stroke is centred; for example, width 10 gives x = 5,
        // running from top to full height.
        canvas?.drawLine(0.5f * width, 0F, 0.5f * width, 1.0f * height, paint)
    }
}
