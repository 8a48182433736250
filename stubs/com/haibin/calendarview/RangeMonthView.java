// Stand-in for the haibin CalendarView library's range-select month view (com.haibin.calendarview.RangeMonthView;
// the library is not served): a grid of 6 weeks x 7 days (Sunday first) for the month of today, the days of the
// months before and after filling the first and last rows. A tap picks the range: the first tap its start, a later
// day its end, a tap on or before the start (or after a finished range) starts anew. Each cell is drawn through the
// subclass's hooks, as the library does: onPreviewHook once per draw, then onDrawSelected for a day in the range
// (with whether the days before and after it are in it too), onDrawScheme for a marked day, onDrawText for all.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

public abstract class RangeMonthView extends View implements View.OnClickListener {

    /** the library's default first and last day a calendar may show */
    private static final int MIN_DATE = 19710101;
    private static final int MAX_DATE = 20551231;

    protected Paint mCurMonthTextPaint = new Paint();

    protected Paint mOtherMonthTextPaint = new Paint();

    protected Paint mSchemePaint = new Paint();

    protected Paint mSelectedPaint = new Paint();

    protected Paint mSchemeTextPaint = new Paint();

    protected Paint mSelectTextPaint = new Paint();

    protected Paint mCurDayTextPaint = new Paint();

    protected Paint mCurDayLunarTextPaint = new Paint();

    protected int mItemHeight;

    protected int mItemWidth;

    protected float mTextBaseLine;

    List<Calendar> mItems = new ArrayList<>();

    int mLineCount = 6;

    Calendar mSelectedStartRangeCalendar;

    Calendar mSelectedEndRangeCalendar;

    float mX, mY;

    private boolean mPaintReady;

    public RangeMonthView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        for (Paint paint : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint,
                mSelectTextPaint, mCurDayTextPaint, mCurDayLunarTextPaint}) {
            paint.setAntiAlias(true);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setFakeBoldText(true);
            paint.setTextSize(16 * density);
        }
        mCurMonthTextPaint.setColor(0xFF111111);
        mOtherMonthTextPaint.setColor(0xFFE1E1E1);
        mSchemeTextPaint.setColor(Color.WHITE);
        mSelectTextPaint.setColor(0xFF111111);
        mCurDayTextPaint.setColor(Color.RED);
        mCurDayLunarTextPaint.setColor(Color.RED);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setStrokeWidth(2);
        mSchemePaint.setColor(0x50CFCFCF);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStrokeWidth(2);
        mSelectedPaint.setColor(0x50CFCFCF);

        mItemHeight = (int) (56 * density);
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;

        java.util.Calendar today = java.util.Calendar.getInstance();
        // The library's view lays out no month until its CalendarView sets it up; this one shows
        // the month of today as soon as it is built.
        initMonthWithDate(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1);
        setOnClickListener(this);
    }

    /** lays out the 42 days shown for [month] (1..12) of [year] */
    final void initMonthWithDate(int year, int month) {
        java.util.Calendar today = java.util.Calendar.getInstance();
        GregorianCalendar day = new GregorianCalendar(year, month - 1, 1);
        // Weeks always start on Sunday and six rows are always laid out here; the library follows
        // the CalendarView's week-start setting and, in its fitted month mode, uses only the rows
        // the month needs.
        day.add(java.util.Calendar.DAY_OF_MONTH, -(day.get(java.util.Calendar.DAY_OF_WEEK) - 1));
        mItems.clear();
        for (int i = 0; i < mLineCount * 7; i++) {
            Calendar calendar = toCalendar(day, today);
            calendar.setCurrentMonth(calendar.getYear() == year && calendar.getMonth() == month);
            mItems.add(calendar);
            day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        requestLayout();
        invalidate();
    }

    private static Calendar toCalendar(java.util.Calendar day, java.util.Calendar today) {
        Calendar calendar = new Calendar();
        calendar.setYear(day.get(java.util.Calendar.YEAR));
        calendar.setMonth(day.get(java.util.Calendar.MONTH) + 1);
        calendar.setDay(day.get(java.util.Calendar.DAY_OF_MONTH));
        calendar.setWeek(day.get(java.util.Calendar.DAY_OF_WEEK) - 1);
        calendar.setLeapYear(new GregorianCalendar().isLeapYear(calendar.getYear()));
        calendar.setCurrentDay(day.get(java.util.Calendar.YEAR) == today.get(java.util.Calendar.YEAR)
                && day.get(java.util.Calendar.DAY_OF_YEAR) == today.get(java.util.Calendar.DAY_OF_YEAR));
        return calendar;
    }

    /** the day [offset] days away from [calendar] */
    private static Calendar shift(Calendar calendar, int offset) {
        GregorianCalendar day = new GregorianCalendar(calendar.getYear(), calendar.getMonth() - 1, calendar.getDay());
        day.add(java.util.Calendar.DAY_OF_MONTH, offset);
        return toCalendar(day, java.util.Calendar.getInstance());
    }

    /**
     * 初始化画笔相关
     */
    protected void initPaint() {
    }

    /**
     * 开始绘制前的钩子，每次绘制只调用一次
     */
    protected void onPreviewHook() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mLineCount * mItemHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library calls initPaint when its CalendarView sets the view up, before any draw;
        // here it runs once, just ahead of the first draw.
        if (!mPaintReady) {
            mPaintReady = true;
            initPaint();
        }
        mItemWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / 7;
        onPreviewHook();
        int d = 0;
        for (int i = 0; i < mLineCount; i++) {
            for (int j = 0; j < 7; j++) {
                draw(canvas, mItems.get(d), i, j);
                ++d;
            }
        }
    }

    private void draw(Canvas canvas, Calendar calendar, int i, int j) {
        int x = j * mItemWidth + getPaddingLeft();
        int y = i * mItemHeight;
        boolean isSelected = isCalendarSelected(calendar);
        boolean hasScheme = calendar.hasScheme();
        boolean isPreSelected = isSelectPreCalendar(calendar);
        boolean isNextSelected = isSelectNextCalendar(calendar);

        if (hasScheme) {
            boolean isDrawSelected = false;
            if (isSelected) {
                isDrawSelected = onDrawSelected(canvas, calendar, x, y, true, isPreSelected, isNextSelected);
            }
            if (isDrawSelected || !isSelected) {
                onDrawScheme(canvas, calendar, x, y, isSelected);
            }
        } else if (isSelected) {
            onDrawSelected(canvas, calendar, x, y, false, isPreSelected, isNextSelected);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the down position is kept and every tap counts as a click; the library also drops
        // the click when the finger moves too far before lifting.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mX = event.getX();
            mY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        Calendar calendar = getIndex();
        if (calendar == null || onCalendarIntercept(calendar) || !isInRange(calendar)) {
            return;
        }
        // A day of a neighbouring month is picked in place, with no range length limit checked and
        // no listener told; the library's view also turns its pager to that month and reports the
        // pick.
        if (mSelectedStartRangeCalendar == null || mSelectedEndRangeCalendar != null
                || calendar.compareTo(mSelectedStartRangeCalendar) <= 0) {
            mSelectedStartRangeCalendar = calendar;
            mSelectedEndRangeCalendar = null;
        } else {
            mSelectedEndRangeCalendar = calendar;
        }
        invalidate();
    }

    /** the day under the last touch, or null off the grid */
    private Calendar getIndex() {
        if (mItemWidth == 0 || mItemHeight == 0) {
            return null;
        }
        if (mX <= getPaddingLeft() || mX >= getWidth() - getPaddingRight()) {
            return null;
        }
        int indexX = Math.min((int) (mX - getPaddingLeft()) / mItemWidth, 6);
        int position = (int) mY / mItemHeight * 7 + indexX;
        return position >= 0 && position < mItems.size() ? mItems.get(position) : null;
    }

    /** whether [calendar] lies within the days a calendar may show */
    protected boolean isInRange(Calendar calendar) {
        // The bounds are fixed here; the library takes them from the range set on its
        // CalendarView.
        int date = calendar.getYear() * 10000 + calendar.getMonth() * 100 + calendar.getDay();
        return date >= MIN_DATE && date <= MAX_DATE;
    }

    /** whether a listener keeps [calendar] from being picked; this stand-in takes none */
    protected final boolean onCalendarIntercept(Calendar calendar) {
        return false;
    }

    /** whether [calendar] lies in the picked range (or is its start while no end is picked) */
    protected boolean isCalendarSelected(Calendar calendar) {
        if (mSelectedStartRangeCalendar == null || onCalendarIntercept(calendar)) {
            return false;
        }
        if (mSelectedEndRangeCalendar == null) {
            return calendar.compareTo(mSelectedStartRangeCalendar) == 0;
        }
        return calendar.compareTo(mSelectedStartRangeCalendar) >= 0
                && calendar.compareTo(mSelectedEndRangeCalendar) <= 0;
    }

    /** whether the day before [calendar] is in the picked range */
    protected final boolean isSelectPreCalendar(Calendar calendar) {
        return mSelectedStartRangeCalendar != null && isCalendarSelected(shift(calendar, -1));
    }

    /** whether the day after [calendar] is in the picked range */
    protected final boolean isSelectNextCalendar(Calendar calendar) {
        return mSelectedStartRangeCalendar != null && isCalendarSelected(shift(calendar, 1));
    }

    /**
     * 绘制选中的日期
     *
     * @return whether the scheme is to be drawn over it too
     */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                              boolean isSelectedPre, boolean isSelectedNext);

    /**
     * 绘制标记的日期
     */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y, boolean isSelected);

    /**
     * 绘制文本
     */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme,
                                       boolean isSelected);
}
