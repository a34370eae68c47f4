/*
 * An edit box that shows emoticon codes as image spans. setText(String) passes the text through
 * EmoticonSpanHelper when an emoticon map is set, insertEmoticon puts one span at the cursor, and
 * deleteCharacter simulates a backspace. After each layout pass, an optional listener receives the
 * current text Layout.
 */
package com.braletia.chatinputau;

import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.braletia.shape.AnsenEditText;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Emoticon;

import java.util.Map;

public class EmoticonEditText extends AnsenEditText {
    public Map<String, Emoticon> emoticonMap;

    public interface LayoutCompleteListener {
        void onLayoutComplete(Layout layout);
    }

    public LayoutCompleteListener layoutCompleteListener;

    public EmoticonEditText(Context context) {
        this(context, null);
    }

    public EmoticonEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public final void initialize() {

    }

    public EmoticonEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * getSelectionStart is -1 when there is no cursor, and then nothing is inserted, though the
     * span is still built. The span is sized to the current text size.
     */
    public void insertEmoticon(Emoticon emoticon) {
        int idx = getSelectionStart();
        Editable editable = getEditableText();

        Spannable span = EmoticonSpanHelper.EmoticonSpanBuilder.createSpan(RuntimeData.getInstance().getContext(), emoticon, (int) getTextSize());
        if (idx >= 0) {
            editable.insert(idx, span);
        }
    }

    /**
     * 退格一个位置
     */
    public void deleteCharacter() {
        // Only the down half of a delete key press is dispatched, marked as coming from the soft
        // keyboard.
        KeyEvent down = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
        dispatchKeyEvent(down);
    }

    public void setEmoticonMap(Map<String, Emoticon> map) {
        this.emoticonMap = map;
    }

    /**
     * Overloads setText for String arguments only; a call with another CharSequence goes to
     * TextView and skips the span conversion. Codes are converted only when setEmoticonMap has
     * supplied a map.
     */
    public void setText(String text) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        if (emoticonMap != null) {
            setText(EmoticonSpanHelper.EmoticonSpanBuilder.createSpans(getContext(), builder, emoticonMap, (int) getTextSize()));
        } else {
            setText(builder);
        }
    }

    public void setOnLayoutComplete(LayoutCompleteListener layoutCompleteListener) {
        this.layoutCompleteListener = layoutCompleteListener;
    }

    /**
     * Runs the listener after every layout pass, not only the first.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (layoutCompleteListener != null) {
            layoutCompleteListener.onLayoutComplete(getLayout());
        }
    }
}
