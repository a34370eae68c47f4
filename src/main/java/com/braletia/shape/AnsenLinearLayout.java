/*
 * A LinearLayout subclass whose one constructor passes context and attributes straight to
 * LinearLayout.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AnsenLinearLayout extends LinearLayout {
    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
