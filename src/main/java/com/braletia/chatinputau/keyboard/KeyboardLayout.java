package com.braletia.chatinputau.keyboard;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Tells its listener when the soft keyboard shows or hides: on each layout of the window it
 * compares the window's visible frame with the root view's height.
 */
public class KeyboardLayout extends FrameLayout {
    public interface KeyboardListener {
        void onKeyboardStateChanged(boolean show, int height);
    }

    public KeyboardListener keyboardListener;
    public boolean keyboardShown;

    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect visible = new Rect();
            getWindowVisibleDisplayFrame(visible);
            int rootHeight = getRootView().getHeight();
            int hidden = rootHeight - visible.bottom;
            // More than a quarter of the window hidden can only be the keyboard.
            boolean show = hidden > rootHeight / 4;
            if (show != keyboardShown) {
                keyboardShown = show;
                if (keyboardListener != null) {
                    keyboardListener.onKeyboardStateChanged(show, show ? hidden : 0);
                }
            }
        }
    };

    public KeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeyboardListener(KeyboardListener keyboardListener) {
        this.keyboardListener = keyboardListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        super.onDetachedFromWindow();
    }
}
