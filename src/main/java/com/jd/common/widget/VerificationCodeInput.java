/*
 * Draws an edit field as a row of figures cells, one character per cell, each with an underline,
 * plus a highlighted next cell and a blinking cursor, in place of normal text. Styled attributes
 * fill the fields, and the paints are built from them. onMeasure derives the cell width that
 * onDraw lays out. The view watches its own text: each change updates textLength, redraws and
 * informs the listener, and text longer than figures is cut back. A Timer flips cursorOn off the
 * UI thread while the view is attached.
 */
package com.jd.common.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.jd.common.R;

import java.util.Timer;
import java.util.TimerTask;

public class VerificationCodeInput extends AppCompatEditText implements TextWatcher, VerificationAction {

    private int figures;              // 可输入的验证码数字个数
    private int codeMargin;          // 验证码数字间隔
    private int textLength = 0;        // 当前已经输入验证码框的数字个数
    /**
     * Set in onMeasure and read in onDraw, so it is 0 until the first measure.
     */
    private int cellWidth = 0;         // 验证码表格中每个框的宽度

    // 底部选中的线的颜色、高度
    private int bottomSelectedColor;
    private int bottomNormalColor;
    private float bottomLineHeight;
    private Paint selectedLinePaint;
    private Paint normalLinePaint;

    // 验证码框选中的背景色
    private int selectedBackgroundColor;
    private Paint selectedBackgroundPaint;
    private Paint normalBackgroundPaint;

    private int cursorWidth;
    private int cursorColor;
    private int cursorDuration;
    private Paint cursorPaint;
    /**
     * Toggled by the timer thread, and the cursor is drawn while it is false.
     */
    private boolean cursorOn;
    private TimerTask blinkTask;
    private Timer blinkTimer;

    private OnVerificationCodeChangedListener changedListener;

    public VerificationCodeInput(Context context) {
        this(context, null);
    }

    public VerificationCodeInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeInput(Context ctx, AttributeSet attrs, int defStyle) {
        super(ctx, attrs, defStyle);
        // Attributes must be read before initPaints, because the paints take their colors and
        // widths from these fields.
        readAttributes(attrs);
        // A transparent background replaces the default edit-text background, so only the drawn
        // cells show.
        setBackgroundColor(ContextCompat.getColor(ctx, android.R.color.transparent));

        // 初始化画笔
        initPaints();

        // 初始化游标闪动任务及计时器
        initBlink();

        // 设置可聚焦获取焦点，在触摸时会调启软键盘
        setFocusableInTouchMode(true);
        // 添加内容改变的监听事件，以从夫方法中获取输入的变化及改变页面图层
        super.addTextChangedListener(this);
    }

    private void initPaints() {
        // 为选中背景色方块设置画笔
        selectedBackgroundPaint = new Paint();
        selectedBackgroundPaint.setColor(selectedBackgroundColor);

        // Unselected cells get a transparent fill, so only their underline shows.
        normalBackgroundPaint = new Paint();
        normalBackgroundPaint.setColor(resolveColor(android.R.color.transparent));

        // 为底部线条设置画笔
        selectedLinePaint = new Paint();
        normalLinePaint = new Paint();
        selectedLinePaint.setColor(bottomSelectedColor);
        normalLinePaint.setColor(bottomNormalColor);
        selectedLinePaint.setStrokeWidth(bottomLineHeight);
        normalLinePaint.setStrokeWidth(bottomLineHeight);

        // 设置游标画笔
        cursorPaint = new Paint();
        cursorPaint.setAntiAlias(true);
        cursorPaint.setColor(cursorColor);
        cursorPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        cursorPaint.setStrokeWidth(cursorWidth);
    }

    /**
     * 读取自定义属性
     *
     * @param attrs 获取属性对象
     */
    private void readAttributes(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.vericationCodeInput);

        // Defaults are 4 cells, no margin, a selected underline in the current text color, a 5 dp
        // underline, and a 1 dp cursor blinking every 400 ms.
        figures = a.getInteger(R.styleable.vericationCodeInput_figures, 4);
        codeMargin = (int) a.getDimension(R.styleable.vericationCodeInput_verCodeMargin, 0);
        // 底部线条的颜色及高度
        bottomSelectedColor = a.getColor(R.styleable.vericationCodeInput_bottomLineSelectedColor, getCurrentTextColor());
        bottomNormalColor = a.getColor(R.styleable.vericationCodeInput_bottomLineNormalColor, resolveColor(android.R.color.darker_gray));
        bottomLineHeight = a.getDimension(R.styleable.vericationCodeInput_bottomLineHeight, dpToPx(5));
        // 输入框选中背景色及游标的宽度、颜色（支持透明）、闪动间隔
        selectedBackgroundColor = a.getColor(R.styleable.vericationCodeInput_selectedBackgroundColor, resolveColor(android.R.color.darker_gray));
        cursorWidth = (int) a.getDimension(R.styleable.vericationCodeInput_cursorWidth, dpToPx(1));
        cursorColor = a.getColor(R.styleable.vericationCodeInput_cursorColor, resolveColor(android.R.color.darker_gray));
        cursorDuration = a.getInteger(R.styleable.vericationCodeInput_cursorDuration, 400);

        a.recycle();

        // Left-to-right layout matches onDraw, which always puts the first cell at the left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.setLayoutDirection(LAYOUT_DIRECTION_LTR);
        }
    }

    /**
     * 初始化游标闪动间隔计时器，实现游标的闪动任务
     */
    private void initBlink() {
        blinkTask = new TimerTask() {
            @Override
            public void run() {
                cursorOn = !cursorOn;
                // postInvalidate is used because run executes on the timer thread.
                postInvalidate();
            }
        };

        // A TimerTask can be scheduled only once, and a cancelled Timer takes no new tasks, so
        // both are made new after each detach.
        blinkTimer = new Timer();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The cursor blinks only while attached. The timer is cancelled on detach, and a new one
        // is made then for the next attach.
        blinkTimer.scheduleAtFixedRate(blinkTask, 0, cursorDuration);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        blinkTimer.cancel();
        initBlink();
    }

    @Override
    public final void setCursorVisible(boolean visible) {
        // The value set here is what onDraw checks through isCursorVisible. The platform cursor
        // never shows, because onDraw does not call super.onDraw.
        super.setCursorVisible(visible);
    }

    /**
     * 测量自身尺寸
     *
     * @param widthMeasureSpec  固定尺寸或AT_MOST
     * @param heightMeasureSpec 一般取固定值
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the exact size when one is given, otherwise the full screen width, also under
        // AT_MOST.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;

        // 测量宽度
        if (widthMode == MeasureSpec.EXACTLY) width = widthSize;
        else width = getScreenWidth(getContext());

        // 计算每一个方格的宽度
        cellWidth = (width - (figures - 1) * codeMargin) / figures;

        // 测量高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // The cell width is the width minus figures-1 gaps, split evenly: width 1080, 4 figures
        // and margin 40 give (1080 - 120) / 4 = 240. Without an exact height, the height equals
        // cellWidth, which makes the cells square.
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int height;
        if (heightMode == MeasureSpec.EXACTLY) height = heightSize;
        else height = cellWidth;

        // 设置自身尺寸
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_DOWN the view takes focus, moves the selection to the end so typing continues
        // after the last character, and shows the keyboard. Returning false means the rest of the
        // gesture is not delivered here, so the usual edit-text touch handling does not run.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 在点击按钮时取得焦点
            this.requestFocus();
            // 令光标移至末尾
            this.setSelection(getText().length());
            // 触发软键盘显示
            showKeyboard(getContext());
            return false;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Draws everything itself without super.onDraw. Cell i starts at i * (actualWidth +
     * codeMargin), so with cellWidth 240, no padding and margin 40, cell 2 spans 560 to 800.
     */
    @SuppressLint("NewApi")
    @Override
    protected void onDraw(Canvas canvas) {
        // 获取已输入的验证码个数
        textLength = getText().length();

        // 每个单元格的实际宽度
        int actualWidth = cellWidth - getPaddingLeft() - getPaddingRight();
        // 控件实际高度
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // 绘制背景
        for (int i = 0; i < figures; i++) {
            canvas.save();
            // 背景左横坐标
            float leftX = i * actualWidth + i * codeMargin;
            // 背景右横坐标
            float rightX = leftX + actualWidth;

            // 当前为选中状态，填充选中背景色
            if (i == textLength) {
                // Only the cell at index textLength, the next one to fill, gets the selected
                // background. When all cells are full, no cell does.
                canvas.drawRect(leftX, 0, rightX, height, selectedBackgroundPaint);
            } else {
                // 填充普通背景色
                canvas.drawRect(leftX, 0, rightX, height, normalBackgroundPaint);
            }
            canvas.restore();
        }

        // 获取输入内容字符串
        String inputString = getText().toString();
        // 将其按顺序绘制在制定位置上
        for (int i = 0; i < inputString.length(); i++) {
            canvas.save();
            // 取得当前数字的中心x坐标
            float figX = i * actualWidth + i * codeMargin + actualWidth / 2;
            Paint tPaint = getPaint();
            // 设置数字区域居中对齐
            tPaint.setTextAlign(Paint.Align.CENTER);
            // 保持输入绘制颜色同文本颜色
            tPaint.setColor(getCurrentTextColor());
            // 获取用于测量文本的尺寸度量信息
            Paint.FontMetrics fontMetrics = tPaint.getFontMetrics();
            // 根据文本绘制起点（底部）与baseline坐标相同特征，计算数字中心y坐标
            float figY = (height - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
            // figY is the baseline that centres the font's top-to-bottom box in the height.
            // fontMetrics.top is negative, so subtracting it moves from the box's top edge down to
            // the baseline.
            canvas.drawText(String.valueOf(inputString.charAt(i)), figX, figY, tPaint);
            canvas.restore();
        }

        // 绘制底部线条
        for (int i = 0; i < figures; i++) {
            canvas.save();
            // y坐标为下沿减去线条高度的一半
            float y = height - bottomLineHeight / 2;
            // 背景左横坐标
            float leftX = i * actualWidth + i * codeMargin;
            // 背景右横坐标
            float rightX = leftX + actualWidth;

            // Filled cells get the selected underline and the rest get the normal one.
            if (i < textLength) {
                canvas.drawLine(leftX, y, rightX, y, selectedLinePaint);
            } else {
                canvas.drawLine(leftX, y, rightX, y, normalLinePaint);
            }
            canvas.restore();
        }

        // 绘制游标
        if (!cursorOn && isCursorVisible() && textLength < figures && hasFocus()) {
            // The cursor shows in the half periods when cursorOn is false, in the centre of the
            // next empty cell over the middle half of the height. It shows only with focus and a
            // free cell.
            canvas.save();
            float cursorX = textLength * (actualWidth + codeMargin) + actualWidth / 2;
            canvas.drawLine(cursorX, height / 4, cursorX, height - height / 4, cursorPaint);
            canvas.restore();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // 在输入前取输入框文本长度
        textLength = getText().length();
        postInvalidate();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 在输入中取输入框文本长度
        textLength = getText().length();
        // The listener gets the whole current text along with the change position and counts.
        postInvalidate();
        // 向监听者抛出输入内容变化事件
        if (changedListener != null) changedListener.onCodeChanged(getText(), start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 在输入后取输入框文本长度
        textLength = getText().length();
        postInvalidate();
        // 当前输入内容填充完整时抛出事件
        if (getText().length() == figures) {
            if (changedListener != null) changedListener.onCodeComplete(getText());
        } else if (getText().length() > figures) {
            // 限制输入数字个数，删除多余部分
            getText().delete(figures, getText().length());
        }
    }

    // 参数修改
    public void setFigures(int figures) {
        this.figures = figures;
        // cellWidth depends on figures in onMeasure, so this needs a relayout as well as a redraw.
        requestLayout();
        postInvalidate();
    }

    public void setVerCodeMargin(int verCodeMargin) {
        this.codeMargin = verCodeMargin;
        requestLayout();
        postInvalidate();
    }

    public void setBottomSelectedColor(int bottomSelectedColor) {
        // The argument goes through resolveColor, so it must be a color resource ID rather than a
        // color value. The same holds for the other two color setters.
        this.bottomSelectedColor = resolveColor(bottomSelectedColor);
        selectedLinePaint.setColor(this.bottomSelectedColor);
        postInvalidate();
    }

    public void setBottomNormalColor(int bottomNormalColor) {
        this.bottomNormalColor = resolveColor(bottomNormalColor);
        normalLinePaint.setColor(this.bottomNormalColor);
        postInvalidate();
    }

    public void setSelectedBackgroundColor(int selectedBackgroundColor) {
        this.selectedBackgroundColor = resolveColor(selectedBackgroundColor);
        selectedBackgroundPaint.setColor(this.selectedBackgroundColor);
        postInvalidate();
    }

    public void setBottomLineHeight(int bottomLineHeight) {
        // Takes the height in pixels and applies it to both underline paints.
        this.bottomLineHeight = bottomLineHeight;
        selectedLinePaint.setStrokeWidth(bottomLineHeight);
        normalLinePaint.setStrokeWidth(bottomLineHeight);
        postInvalidate();
    }

    public void setOnVerificationCodeChangedListener(OnVerificationCodeChangedListener changedListener) {
        this.changedListener = changedListener;
    }

    private int resolveColor(int colorRes) {
        return ContextCompat.getColor(getContext(), colorRes);
    }

    private int dpToPx(int dp) {
        // Converts dp to pixels with the display density, truncating, so 5 dp at density 3 gives
        // 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        // Full width in pixels of the default display, used when no exact width is given.
        return dm.widthPixels;
    }

    public void showKeyboard(Context context) {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }
}
