/*
 * Sets itself to GONE in the constructor, whatever the layout says. Beyond that it only stores
 * what it is handed: the voice listener through setVoiceListener, and the activity and extra
 * string through init.
 */
package com.braletia.chatinputau.voice;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import voicerecord.VoiceListener;

/**
 * The hold-to-talk button of voice mode, hidden until ChatInput shows it.
 */
public class VoiceButton extends TextView {
    public VoiceListener voiceListener;
    public Activity activity;
    public String extra;

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(GONE);
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    public void init(Activity activity, String extra) {
        this.activity = activity;
        this.extra = extra;
    }
}
