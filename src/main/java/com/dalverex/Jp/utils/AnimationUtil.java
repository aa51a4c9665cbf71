package com.dalverex.Jp.utils;

import android.view.MotionEvent;
import android.view.View;

/**
 * @Description 点击效果
 */
public class AnimationUtil {

    /**
     * Pressed feedback: the view takes the given alpha while touched and gets its own alpha back on
     * release or cancel. The touch is not consumed, so click listeners still fire.
     */
    public static void click(float alpha, View... views) {
        for (View view : views) {
            view.setOnTouchListener(new View.OnTouchListener() {
                private float normalAlpha = view.getAlpha();

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            normalAlpha = v.getAlpha();
                            v.setAlpha(alpha);
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            v.setAlpha(normalAlpha);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
        }
    }
}
