/*
 * Turns emoticon codes in text into inline images. Each match gets an ImageSpan of the emoticon's
 * image file, decoded and drawn as a square of the given pixel size.
 */
package com.braletia.chatinputau;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.app.model.protocol.bean.Emoticon;

import java.util.Map;

public class EmoticonSpanHelper {
    public static class EmoticonSpanBuilder {
        /**
         * The emoticon's code shown as its image, size pixels square.
         */
        public static Spannable createSpan(Context context, Emoticon emoticon, int size) {
            // The underlying text stays the code itself, so reading the span back as plain text
            // gives the code rather than the image.
            SpannableString span = new SpannableString(emoticon.getCode());
            span.setSpan(imageSpan(context, emoticon, size), 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return span;
        }

        /**
         * Shows every code of the map that the text holds as its image.
         */
        public static SpannableStringBuilder createSpans(Context context, SpannableStringBuilder builder, Map<String, Emoticon> emoticons, int size) {
            String text = builder.toString();
            for (Map.Entry<String, Emoticon> entry : emoticons.entrySet()) {
                String code = entry.getKey();
                // Scans for matches without overlap, resuming just past each one: code "[s]" in
                // "a[s][s]" matches at 1 and at 4. Positions come from the text snapshot, which
                // stays valid because spans never change the characters. When one code lies inside
                // another, both get spans over the same characters.
                for (int start = text.indexOf(code); start >= 0; start = text.indexOf(code, start + code.length())) {
                    builder.setSpan(imageSpan(context, entry.getValue(), size), start, start + code.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            return builder;
        }

        private static ImageSpan imageSpan(Context context, Emoticon emoticon, int size) {
            BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeFile(emoticon.getPath()));
            // setBounds fixes the drawn size at size by size pixels, whatever the bitmap's own
            // dimensions.
            drawable.setBounds(0, 0, size, size);
            return new ImageSpan(drawable);
        }
    }
}
