/*
 * Text view that paints its own rounded-rectangle background before letting the superclass draw
 * the text over it. Normally the background is a solid blue fill. While state is 1 it is a pale
 * track, with the finished share of the width filled in blue. setProgress and setState only store
 * the value and invalidate, so onDraw picks up the change on the next frame.
 */
package com.example.xjyzyb.main.my.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * 下载按钮：圆角背景，下载中时在文字后面画出进度
 */
public class DownloadProgressButton extends AppCompatTextView {
    /**
     * Only the value 1 counts as downloading; any other state draws the plain background.
     */
    private static final int STATE_DOWNLOADING = 1;

    private static final int BACKGROUND_COLOR = 0xFF3385FF;//普通状态的背景色
    private static final int PROGRESS_BACKGROUND_COLOR = 0xFFD6E4FF;//下载中未完成部分
    private static final int PROGRESS_COLOR = 0xFF3385FF;//下载中已完成部分

    private Paint paint;
    private RectF rect = new RectF();
    private float radius;
    private int progress;//0-100
    private int state;//0：普通，1：下载中

    public DownloadProgressButton(Context context) {
        super(context);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DownloadProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        // Corner radius of 4dp converted to pixels, e.g. 8 px at density 2.
        radius = 4 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
    }

    /**
     * Stored unchecked; onDraw clips at width * progress / 100, so values above 100 simply show
     * the whole bar filled.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public void setCurrentText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        if (state == STATE_DOWNLOADING) {
            paint.setColor(PROGRESS_BACKGROUND_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            // 已下载的部分
            float right = getWidth() * progress / 100f;
            // right is the filled width, e.g. a 300 px button at progress 40 gives 120. The full
            // rounded rect is redrawn under a clip, so the left corners stay rounded and the cut
            // edge is square. restore drops the clip before the text is drawn.
            canvas.save();
            canvas.clipRect(0, 0, right, getHeight());
            paint.setColor(PROGRESS_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        } else {
            paint.setColor(BACKGROUND_COLOR);
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // 文字
        super.onDraw(canvas);
    }
}
