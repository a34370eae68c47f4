/*
 * An EditText subclass whose single three-argument constructor passes every argument straight to
 * EditText.
 */
package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class AnsenEditText extends EditText {
    public AnsenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
