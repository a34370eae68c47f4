/*
 * Robolectric tests for ChatInput, with the test class itself as its ChatInputCallback, so sends,
 * text changes, readiness, input-shown and panel-closed events are recorded in fields. build()
 * places a ChatInput under a weighted spacer in a vertical layout on a fresh Activity, and idles
 * the main looper before attaching the callback. Tests then reach into package-visible fields such
 * as etContent, sendButton, lastClickTime and the keyboard state. They drive clicks, editor
 * actions, typing, window resizes and touches, then assert on what the callback saw or the views
 * show. The cases cover style inflation, tips, the send click guard, line-break trimming, voice
 * mode, more-panel items, drafts, keyboard handling, edit settings and emoticon spans.
 */
package com.braletia.chatinputau;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.model.protocol.bean.Emoticon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import voicerecord.VoiceListener;

@RunWith(RobolectricTestRunner.class)
public class ChatInputTest implements ChatInput.ChatInputCallback {
    /**
     * Every sent text in order, as received by onSendMessage.
     */
    private final List<String> sent = new ArrayList<>();
    /**
     * Every text onTextChanged2 reported, repeats included, so tests read its tail.
     */
    private final List<String> changes = new ArrayList<>();
    /**
     * Count the calls to onReady, onInputShown and onPanelClosed.
     */
    private int ready, inputShown, panelClosed;
    /**
     * The Activity from the latest build(); tests that build repeatedly overwrite it.
     */
    private Activity activity;

    /** A ChatInput at the bottom of an Activity's screen, as an app lays it out. */
    private ChatInput build(String style) {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A null style builds with no AttributeSet; otherwise initialViewStyle picks the layout,
        // and the null case is expected to behave like normal, with tv_camera.
        ChatInput input = new ChatInput(activity, style == null ? null
                : Robolectric.buildAttributeSet().addAttribute(R.attr.initialViewStyle, style).build());
        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        // The weighted spacer pushes the input to the bottom and leaves screen space above it,
        // which the touch test uses.
        screen.addView(new View(activity), new LinearLayout.LayoutParams(-1, 0, 1));
        screen.addView(input, new LinearLayout.LayoutParams(-1, -2));
        activity.setContentView(screen);
        // Idling runs the first layout pass before the callback is attached.
        shadowOf(getMainLooper()).idle();
        input.setCallback(this);
        return input;
    }

    private static void setText(ChatInput input, String text) {
        // Sets text directly on the field, firing its text watchers as typing would.
        input.etContent.setText(text);
    }

    @Test
    public void inflatesTheChosenStyleWithItsViewsAndTips() {
        // Each pair is a style and the marker view it is expected to add: tv_camera for styles
        // with the more panel and bottom tip, a single tip id for others, null for none; the last
        // pair is the default style.
        String[][] styles = {{"normal", "tv_camera"}, {"live", null}, {"dynamic", "tv_topics_tip"},
                {"group", "tv_send_redpacket_tip"}, {"service_auth", null}, {null, "tv_camera"}};
        for (String[] style : styles) {
            ChatInput input = build(style[0]);
            // Views every style must contain; the style name is the failure message.
            for (int id : new int[]{R.id.iv_voice, R.id.all_et_content_container, R.id.et_content, R.id.btn_voice, R.id.tv_send, R.id.keyboard_layout, R.id.rl_bottom}) {
                assertNotNull(style[0], input.findViewById(id));
            }
            assertNotNull(input.etContent);
            // The voice button starts hidden in every style.
            assertEquals(View.GONE, input.voiceButton.getVisibility());
            // tv_camera exists only in styles paired with it, so presence is checked instead of
            // visibility.
            assertEquals(style[1] != null && style[1].equals("tv_camera"), input.findViewById(R.id.tv_camera) != null);
            for (String tip : new String[]{"tv_show_bottom_tip", "tv_topics_tip", "tv_send_redpacket_tip"}) {
                View view = input.findViewById(activity.getResources().getIdentifier(tip, "id", activity.getPackageName()));
                // A tip is visible only if it is the style's own tip, or the bottom tip in a style
                // with tv_camera; ids are resolved by name at runtime.
                boolean inStyle = tip.equals(style[1]) || tip.equals("tv_show_bottom_tip") && "tv_camera".equals(style[1]);
                assertEquals(style[0] + tip, inStyle, view != null && view.getVisibility() == View.VISIBLE);
            }
        }
    }

    @Test
    public void tipAlreadySeenStaysHidden() {
        // The key is scoped to the current user, so the seen flag is written under exactly the
        // name the widget reads.
        String key = build(null).userScopedKey("chat_input_show_bottom_tip");
        activity.getSharedPreferences("app", Context.MODE_PRIVATE).edit().putBoolean(key, true).commit();
        // A ChatInput built after the flag is stored must keep the bottom tip gone.
        ChatInput input = new ChatInput(activity, null);
        assertEquals(View.GONE, input.findViewById(R.id.tv_show_bottom_tip).getVisibility());
    }

    @Test
    public void sendButtonImeActionAndItemHandOnTrimmedTextOnce() {
        ChatInput input = build(null);
        // The text is trimmed, so "  hello  " arrives as "hello".
        setText(input, "  hello  ");
        input.sendButton.performClick();
        // The second click lands inside the click interval and sends nothing.
        input.sendButton.performClick();
        assertEquals(Collections.singletonList("hello"), sent);

        // Resetting lastClickTime opens the window again; the field still holds the earlier text,
        // so the IME send action sends hello a second time.
        input.lastClickTime = 0;
        input.etContent.onEditorAction(EditorInfo.IME_ACTION_SEND);
        TextView item = new TextView(activity);
        item.setId(R.id.tv_item);
        item.setText(" quick reply ");
        // An item with id tv_item wired to the widget's click listener sends its own trimmed text.
        item.setOnClickListener(input.clickListener);
        input.lastClickTime = 0;
        item.performClick();
        assertEquals(List.of("hello", "hello", "quick reply"), sent);
    }

    @Test
    public void emptyTextIsNotSentButStillStartsTheWindow() {
        ChatInput input = build(null);
        // Blank text trims to nothing and isn't sent, yet the click still starts the interval.
        setText(input, "   ");
        input.sendButton.performClick();
        assertTrue(sent.isEmpty());
        // A real text right afterwards is therefore still blocked.
        setText(input, "late");
        input.sendButton.performClick();
        assertTrue(sent.isEmpty());
        // Backdating by exactly CLICK_INTERVAL_MS lets the next click through, so an elapsed time
        // of at least the interval is accepted.
        input.lastClickTime = System.currentTimeMillis() - ChatInput.CLICK_INTERVAL_MS;
        input.sendButton.performClick();
        assertEquals(Collections.singletonList("late"), sent);
    }

    @Test
    public void typingReachesCallbackAndDoubleLineBreakIsCut() {
        ChatInput input = build(null);
        setText(input, "a\n");
        // A second line break in a row is cut back to one, and the cursor is moved to the end.
        setText(input, "a\n\n");
        assertEquals("a\n", input.etContent.getText().toString());
        assertEquals(input.etContent.length(), input.etContent.getSelectionStart());
        // The last three callbacks all carry "a\n", so the doubled break is never reported.
        assertEquals(List.of("a\n", "a\n", "a\n"), changes.subList(changes.size() - 3, changes.size()));
        // Text set in one go whose double break isn't at the end is left untouched.
        setText(input, "a\n\nb\nc");
        assertEquals("a\n\nb\nc", input.etContent.getText().toString());
    }

    @Test
    public void voiceIconSwitchesToVoiceButtonAndBack() {
        ChatInput input = build(null);
        // Voice mode selects the icon, shows the hold button, hides the emoticon area and stops
        // the field taking focus.
        input.voiceIcon.performClick();
        assertTrue(input.voiceIcon.isSelected());
        assertEquals(View.VISIBLE, input.voiceButton.getVisibility());
        assertEquals(View.GONE, input.emoticonContainer.getVisibility());
        assertFalse(input.etContent.isFocusable());

        // A second click reverses every part and puts focus back in the field.
        input.voiceIcon.performClick();
        assertFalse(input.voiceIcon.isSelected());
        assertEquals(View.GONE, input.voiceButton.getVisibility());
        assertEquals(View.VISIBLE, input.emoticonContainer.getVisibility());
        assertTrue(input.etContent.hasFocus());

        // setVoiceListener stores the listener; initVoiceButton then hands it, the activity and
        // the extra string to the voice button.
        VoiceListener listener = new VoiceListener() {};
        input.setVoiceListener(listener);
        input.initVoiceButton(activity, "chat");
        assertSame(listener, input.voiceButton.voiceListener);
        assertSame(activity, input.voiceButton.activity);
        assertEquals("chat", input.voiceButton.extra);
    }

    @Test
    public void morePanelItemsReportTheirTypeOrAreLogged() {
        ChatInput input = build(null);
        // With no adapter listener set, a panel item click is only logged under the chatinput_dev
        // tag.
        input.findViewById(R.id.tv_camera).performClick();
        assertFalse(ShadowLog.getLogsForTag("chatinput_dev").isEmpty());
        List<String> types = new ArrayList<>();
        // After setAdapterOnClick, each item reports its type string in click order.
        input.setAdapterOnClick(types::add);
        for (int id : new int[]{R.id.tv_camera, R.id.tv_image, R.id.tv_audio}) {
            input.findViewById(id).performClick();
        }
        assertEquals(List.of("camera", "image", "audio"), types);
    }

    @Test
    public void draftsAreKeptPerChat() {
        ChatInput input = build(null);
        // Saving before any restoreDraft keeps nothing, so chat (1, 23) starts empty.
        setText(input, "not saved");
        input.saveDraft();
        input.restoreDraft(1, 23);
        assertEquals("", input.etContent.getText().toString());
        // This save goes under (1, 23), the chat last restored.
        input.setContent("see you");
        input.saveDraft();
        input.restoreDraft(2, 23);
        assertEquals("", input.etContent.getText().toString());
        // Chat (2, 23) has no draft; returning to (1, 23) brings back "see you".
        input.restoreDraft(1, 23);
        assertEquals("see you", input.etContent.getText().toString());
        // The cursor is placed after the draft's 7 characters.
        assertEquals(7, input.etContent.getSelectionStart());
    }

    private static void resizeWindow(ChatInput input, int height) {
        View root = input.getRootView();
        // Relaying out the root at a new height and firing global layout is how the widget learns
        // that the window size changed.
        root.layout(0, 0, root.getWidth(), height);
        root.getViewTreeObserver().dispatchOnGlobalLayout();
    }

    @Test
    public void keyboardStateMovesModeAndTouchAboveTheBarHidesIt() {
        ChatInput input = build(null);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        int height = input.getRootView().getHeight();
        // onInputClicked opens the soft keyboard and reports onInputShown once.
        input.onInputClicked();
        assertEquals(1, inputShown);
        assertTrue(shadowOf(imm).isSoftInputVisible());
        // Growing the root to twice its starting height is read as the keyboard opening, which
        // switches to panelMode.
        resizeWindow(input, height * 2);
        assertTrue(input.keyboardVisible);
        assertEquals(input.panelMode, input.currentMode);

        int[] location = new int[2];
        input.getLocationOnScreen(location);
        long now = SystemClock.uptimeMillis();
        // A touch inside the bar is left to the views and returns false.
        assertFalse(input.handleTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, location[1] + 5, 0)));
        // A touch 5px above the bar is consumed, hiding the keyboard and making the field
        // unfocusable.
        assertTrue(input.handleTouch(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, location[1] - 5, 0)));
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(input.etContent.isFocusable());

        // Back at the starting height the keyboard counts as closed, the mode returns to
        // keyboardMode, and onPanelClosed fires once.
        resizeWindow(input, height);
        assertFalse(input.keyboardVisible);
        assertEquals(input.keyboardMode, input.currentMode);
        assertEquals(1, panelClosed);

        input.showKeyboard();
        resizeWindow(input, height * 2);
        // onHideSoftInput must hide a keyboard opened through showKeyboard.
        input.onHideSoftInput();
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void settingsReachTheEditField() {
        ChatInput input = build(null);
        assertTrue(ready > 0);
        input.setHint("write here");
        // A null hint is ignored, so the earlier hint stays.
        input.setHint(null);
        assertEquals("write here", input.etContent.getHint().toString());
        InputFilter[] filters = {new InputFilter.AllCaps()};
        // The same array object is expected on the field.
        input.setFilters(filters);
        assertSame(filters, input.etContent.getFilters());
        // setMaxEms(3) is expected to cap the content, so "abcdef" becomes "abc".
        input.setMaxEms(3);
        input.setContent("abcdef");
        assertEquals("abc", input.etContent.getText().toString());
        // release drops etContent and removes every child view.
        input.release();
        assertNull(input.etContent);
        assertEquals(0, input.getChildCount());
    }

    @Test
    public void emoticonEditTextMakesImageSpans() throws Exception {
        ChatInput input = build(null);
        File file = File.createTempFile("smile", ".png");
        // An 8x8 PNG on disk serves as the emoticon image.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Emoticon smile = new Emoticon("[smile]", file.getPath());
        EmoticonEditText editText = input.etContent;
        editText.setText("ab");
        editText.setSelection(1);
        // Inserting at the cursor between a and b adds the code text with one ImageSpan over it
        // starting at index 1.
        editText.insertEmoticon(smile);
        assertEquals("a[smile]b", editText.getText().toString());
        ImageSpan[] spans = editText.getText().getSpans(0, editText.length(), ImageSpan.class);
        assertEquals(1, spans.length);
        assertEquals(1, editText.getText().getSpanStart(spans[0]));
        // The span's drawable is expected to be as wide as the text size.
        assertEquals((int) editText.getTextSize(), spans[0].getDrawable().getBounds().width());

        editText.setSelection(editText.length());
        // With the cursor at the end, deleteCharacter removes the trailing b.
        editText.deleteCharacter();
        assertEquals("a[smile]", editText.getText().toString());

        // With the map set, plain text is parsed: two codes give two spans, the later one at 12,
        // the length of "[smile] and ".
        editText.setEmoticonMap(Collections.singletonMap("[smile]", smile));
        editText.setText("[smile] and [smile]");
        Spanned text = editText.getText();
        spans = text.getSpans(0, text.length(), ImageSpan.class);
        assertEquals(2, spans.length);
        assertEquals(12, Math.max(text.getSpanStart(spans[0]), text.getSpanStart(spans[1])));

        // Another layout pass is expected to report onReady again.
        int before = ready;
        editText.requestLayout();
        shadowOf(getMainLooper()).idle();
        assertTrue(ready > before);
    }

    @Override
    public void onSendMessage(int msgType, String content) {
        // Every send in these tests is text, message type 0.
        assertEquals(0, msgType);
        sent.add(content);
    }

    @Override
    public void onTextChanged2(CharSequence text) {
        // Stored as String so list equality checks work.
        changes.add(text.toString());
    }

    @Override
    public void onInputShown() {
        inputShown++;
    }

    @Override
    public void onReady() {
        ready++;
    }

    @Override
    public void onPanelClosed() {
        panelClosed++;
    }
}
