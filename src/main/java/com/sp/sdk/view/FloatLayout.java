/*
 * Builds the float ball view in code and moves its own window. It edits x and y of the
 * WindowManager.LayoutParams it was given and pushes them with updateViewLayout, which requires
 * this view to be added to mWindowManager already. PreferebceManager holds the docked side:
 * dockToEdge writes it, and setLeftRightResource and hideHalf read it. A main-thread handler runs
 * the hide timer. The timer restarts on attach and after each gesture, and stops on touch down and
 * on detach.
 */
package com.sp.sdk.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sp.sdk.logic.NoDuplicateClickListener;
import com.sp.sdk.utils.CommonUtil;
import com.sp.sdk.utils.PreferebceManager;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.utils.XResourceUtil;

/**
 * 悬浮球: the ball image with a red point (new red packet) and a new point. A tap goes to the
 * click listener, a drag moves the window and the release docks it at the nearer screen edge,
 * whose side is stored. After HIDE_DELAY without a touch the ball hides half of itself at that
 * edge.
 */
public class FloatLayout extends FrameLayout {

    /**
     * Milliseconds without a touch before the ball hides half of itself.
     */
    private static final long HIDE_DELAY = 5000;

    private final WindowManager.LayoutParams mParams;
    private final WindowManager mWindowManager;
    private final PreferebceManager mPreferenceManager;
    private final ImageView mIvBall;
    private final View mRedPoint;
    private final TextView mNewPoint;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Distance in pixels a finger must travel before a touch counts as a drag.
     */
    private final int mTouchSlop;

    private boolean isHide = false;
    /**
     * Set on the first move beyond the slop and kept until the next down, so a drag never ends in
     * a click.
     */
    private boolean isMoved;
    private float mDownRawX;
    private float mDownRawY;
    /**
     * Window position at touch down. Each move sets start plus total finger offset, so rounding
     * does not build up across events.
     */
    private int mStartX;
    private int mStartY;

    private final Runnable mHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideHalf();
        }
    };

    public FloatLayout(Context context, WindowManager.LayoutParams params, WindowManager windowManager) {
        super(context);
        mParams = params;
        mWindowManager = windowManager;
        mPreferenceManager = new PreferebceManager(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        mParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        // Not focusable leaves key input and the keyboard with the game's window. Not touch modal
        // lets touches outside the ball reach the windows behind it.
        mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        mParams.format = PixelFormat.RGBA_8888;
        // TOP|LEFT makes x and y offsets from the top-left corner of the screen, which the edge
        // math below assumes.
        mParams.gravity = Gravity.TOP | Gravity.LEFT;
        mParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        mParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // 48 dp, for example 144 pixels at density 3. The ball's layout width is what docking and
        // half hiding use.
        int ballSize = dp(48);
        mIvBall = new ImageView(context);
        mIvBall.setBackgroundResource(XResourceUtil.getMipmapId(context, "sp_little_flower"));
        addView(mIvBall, new LayoutParams(ballSize, ballSize));

        mRedPoint = new View(context);
        GradientDrawable redDot = new GradientDrawable();
        redDot.setShape(GradientDrawable.OVAL);
        redDot.setColor(0xFFE53935);
        mRedPoint.setBackground(redDot);
        // The red dot sits on the ball's top-right corner; the new label below goes on its
        // top-left.
        addView(mRedPoint, new LayoutParams(dp(10), dp(10), Gravity.TOP | Gravity.RIGHT));

        mNewPoint = new TextView(context);
        mNewPoint.setText("new");
        mNewPoint.setTextColor(0xFFFFFFFF);
        mNewPoint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        mNewPoint.setBackgroundColor(0xFFE53935);
        addView(mNewPoint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));

        setShowRedPoint();
        // The label shows only when the stored isnew flag is true; a missing flag hides it.
        boolean isNew = XPreferenceUtil.getPreference(context, "isnew", false);
        mNewPoint.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    public void setNoDuplicateClickListener(NoDuplicateClickListener listener) {
        // The listener is reached only through performClick on a release without drag, because
        // onTouchEvent consumes every event.
        setOnClickListener(listener);
    }

    /** 悬浮球图片 **/
    public View getView() {
        return mIvBall;
    }

    public boolean isHide() {
        return isHide;
    }

    /** The red point follows the stored "is_new_red_packe" flag. **/
    public void setShowRedPoint() {
        boolean newRedPacket = XPreferenceUtil.getPreference(getContext(), "is_new_red_packe", false);
        mRedPoint.setVisibility(newRedPacket ? View.VISIBLE : View.GONE);
    }

    public void setHideNewPoint() {
        // Only the view is hidden and the stored isnew flag is left unchanged, so a new
        // FloatLayout shows the label again while the flag is true.
        mNewPoint.setVisibility(View.GONE);
    }

    /** Shows the whole ball again, docked at the stored side. The caller updates the window. **/
    public void setLeftRightResource() {
        showWhole();
        mIvBall.setBackgroundResource(XResourceUtil.getMipmapId(getContext(), "sp_little_flower"));
        int screenWidth = CommonUtil.getWidthMetrics(getContext());
        // For example, a screen width of 1080 and a ball width of 144 give x 936 on the right
        // side, or 0 on the left.
        mParams.x = mPreferenceManager.isDisplayRight() ? screenWidth - mIvBall.getLayoutParams().width : 0;
    }

    public void startTimerCount() {
        // Removing first keeps at most one hide pending, so each call restarts the full delay.
        mHandler.removeCallbacks(mHideRunnable);
        mHandler.postDelayed(mHideRunnable, HIDE_DELAY);
    }

    public void cancelTimerCount() {
        mHandler.removeCallbacks(mHideRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTimerCount();
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelTimerCount();
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                cancelTimerCount();
                // The whole ball is shown at touch down, so a half-hidden ball comes back under
                // the finger.
                showWhole();
                isMoved = false;
                mDownRawX = event.getRawX();
                mDownRawY = event.getRawY();
                // The window manager keeps the ball on screen, so a stored x past the right edge
                // starts from the visible place.
                mStartX = Math.min(mParams.x, CommonUtil.getWidthMetrics(getContext()) - getWidth());
                mStartY = mParams.y;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getRawX() - mDownRawX);
                int dy = (int) (event.getRawY() - mDownRawY);
                // Until the finger leaves the slop square, jitter is ignored and the window stays
                // put. For example, with a slop of 24, a shift of 10 by 5 pixels still ends as a
                // tap.
                if (!isMoved && Math.abs(dx) < mTouchSlop && Math.abs(dy) < mTouchSlop) {
                    break;
                }
                isMoved = true;
                mParams.x = mStartX + dx;
                mParams.y = mStartY + dy;
                mWindowManager.updateViewLayout(this, mParams);
                break;
            case MotionEvent.ACTION_UP:
                if (isMoved) {
                    dockToEdge();
                } else {
                    // performClick calls the listener set through setNoDuplicateClickListener, if
                    // one is set.
                    performClick();
                }
                startTimerCount();
                break;
            // A cancelled gesture neither docks nor clicks. It only restarts the timer and leaves
            // the window where the last move put it.
            case MotionEvent.ACTION_CANCEL:
                startTimerCount();
                break;
            default:
                break;
        }
        // Returning true claims the whole gesture, so move and up events keep arriving.
        return true;
    }

    /** 吸附到较近的一边并记下这一边 **/
    private void dockToEdge() {
        int screenWidth = CommonUtil.getWidthMetrics(getContext());
        // The ball's centre decides the side. With a screen width of 1080 and a view width of 144,
        // x 500 puts the centre at 572, past 540, so it docks right at x 936. An x of 400 gives a
        // centre of 472, so it docks left at 0.
        boolean right = mParams.x + getWidth() / 2 > screenWidth / 2;
        mParams.x = right ? screenWidth - getWidth() : 0;
        mWindowManager.updateViewLayout(this, mParams);
        // Saved so a later setLeftRightResource or hideHalf uses the same side.
        mPreferenceManager.setDisplayRight(right);
    }

    /** Moves the ball half out of its window at the stored side. **/
    private void hideHalf() {
        isHide = true;
        // For example, a width of 144 shifts the image 72 pixels toward the outer edge. The part
        // outside the view's bounds is clipped.
        int half = mIvBall.getLayoutParams().width / 2;
        mIvBall.setTranslationX(mPreferenceManager.isDisplayRight() ? half : -half);
        mIvBall.setAlpha(0.6f);
    }

    private void showWhole() {
        isHide = false;
        mIvBall.setTranslationX(0);
        mIvBall.setAlpha(1f);
    }

    private int dp(int value) {
        // Converts dp to pixels with the display density and truncates. For example, 10 dp at
        // density 2.75 gives 27.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
