/*
 * A TextView subclass whose one constructor passes context and attributes straight to TextView.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AnsenTextView extends TextView {
    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
