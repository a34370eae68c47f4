/*
 * A chat input bar, built on FrameLayout, that inflates one of several layouts chosen by a
 * styleable attribute. Its edit box, send button, voice icon and panel shortcuts share one click
 * listener, and typed text reaches ChatInputCallback.onSendMessage only after a rapid-click check
 * and an empty-text check. KeyboardLayout reports keyboard state, which sets keyboardVisible and
 * moves currentMode between keyboardMode and panelMode; touch handling, panel hiding and
 * onPanelClosed all read that pair. Panels sit in panelViews, and hiding collapses the first
 * visible one through bottomLayout. Drafts are stored in SPManager per chat. release nulls the
 * fields the other methods read, so it must be the last call on an instance.
 */
package com.braletia.chatinputau;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braletia.chatinputau.keyboard.KeyboardLayout;
import com.braletia.chatinputau.voice.VoiceButton;
import com.braletia.shape.AnsenLinearLayout;
import com.braletia.shape.AnsenTextView;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Emoticon;
import com.app.util.MLog;
import com.app.util.SPManager;

import voicerecord.VoiceListener;

import morepanel.AdapterClickListener;

public class ChatInput extends FrameLayout implements View.OnLayoutChangeListener {

    public boolean haveSwitchButton;

    public boolean canOpenUEPanelView = false;

    /**
     * Duration in milliseconds of the animated panel collapse used by showVoiceMode,
     * onHideSoftInput and handleTouchWithView.
     */
    public int animDuration = 100;

    public void setCanOpenUEPanelView(boolean canOpenUEPanelView) {
        this.canOpenUEPanelView = canOpenUEPanelView;
    }

    /**
     * 键盘可见
     */
    public boolean keyboardVisible = false;

    /**
     * Screen area in which a down touch leaves the keyboard open in handleTouchWithView; it is
     * separate from that method's parameter of the same name, which goes to isTouchOutside.
     */
    public View targetView;

    public boolean getCanOpenUEPanelView() {
        return canOpenUEPanelView;
    }


    public ImageView voiceIcon;

    public VoiceButton voiceButton;

    public KeyboardLayout keyboardLayout;
    /**
     * Container whose height animates to zero, or which is hidden at once, when a panel closes.
     */
    public RelativeLayout bottomLayout;

    /**
     * May be null; every call site checks it first. Set by setCallback and cleared by release.
     */
    public ChatInputCallback callback;
    /**
     * 软键盘未弹出时的模式
     */
    public int keyboardMode = 1;
    /**
     * 软键盘弹出时的模式
     */
    public int panelMode = 2;

    /**
     * Field initializers run in textual order, so keyboardMode must stay declared above this for
     * currentMode to start at 1 rather than 0.
     */
    public int currentMode = keyboardMode;
    /**
     * Slots for the panels; isViewVisible treats a null slot as hidden.
     */
    public View[] panelViews;
    /** 输入框容器 */
    public AnsenLinearLayout emoticonContainer;

    public EmoticonEditText getEtContent(){
        return etContent;
    }
    public EmoticonEditText etContent;

    /**
     * Hint shown while the switch is unchecked; the getter maps null to "" so setHint always
     * receives a string.
     */
    public String defaultHintText;

    public String getDefaultHintText() {
        return defaultHintText==null?"":defaultHintText;
    }

    public String getCheckedHintText() {
        return checkedHintText==null?"":checkedHintText;
    }

    public String checkedHintText;

    public boolean getHaveSwitchButton() {
        return haveSwitchButton;
    }



    public AnsenTextView sendButton;


    /**
     * Sends the trimmed text on the IME send action and returns false, leaving the event
     * unconsumed.
     */
    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (etContent.getText() != null) {
                    String content = etContent.getText().toString().trim();
                    dispatchSend(content);
                }
            }
            return false;
        }
    };


    // 默认过滤器（50字符）
    public InputFilter[] defaultFilters = { new InputFilter.LengthFilter(50) };

    /**
     * When true, the check listener swaps between lengthFilters and defaultFilters as well as the
     * hint; when false, only the hint changes.
     */
    public boolean filterEnabled = false;



    /**
     * Removes a trailing double newline and forwards every change to the callback.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (text != null) {
                // A "\n\n" at the end of the text makes this drop the final character, e.g.
                // "a\n\n" becomes "a\n". setText re-enters this watcher with the shortened text
                // and resets the cursor, so the cursor is moved back to the end.
                if (text.toString().endsWith("\n\n")) {
                    //过滤两个回车事件
                    text = text.subSequence(0, text.length() - 1);
                    etContent.setText(text);
                    moveCursorToEnd();
                }
            }

            // After a trim this runs twice with the same text: once inside the nested call that
            // setText causes, and once here. For example, "a\n\n" reaches onTextChanged2 as "a\n"
            // both times.
            if (callback != null) {
                callback.onTextChanged2(text);
            }

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }

    };

    /**
     * Dispatches on view id. Text from the send button and from tv_item views goes to
     * dispatchSend, panel shortcuts go to the adapter listener, and the edit box and voice icon
     * switch the input mode.
     */
    public OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                String content = etContent.getText().toString().trim();
                dispatchSend(content);
            } else if (v.getId() == R.id.et_content) {
                onInputClicked();
            } else if (v.getId() == R.id.tv_item) {
                // Quick-reply items send their own label and leave the edit box untouched.
                String text = ((TextView) v).getText().toString().trim();
                dispatchSend(text);
            } else if (v.getId() == R.id.tv_camera) {
                onMorePanelItemClick("camera");
            } else if (v.getId() == R.id.tv_image) {
                onMorePanelItemClick("image");
            } else if (v.getId() == R.id.iv_voice) {
                // The voice icon toggles. Selected means voice mode is on, so a tap returns to
                // keyboard input; otherwise the tap enters voice mode.
                if (voiceIcon.isSelected()) {
                    onInputClicked();
                } else {
                    showVoiceMode();
                }
            } else if (v.getId() == R.id.tv_audio) {
                onMorePanelItemClick("audio");
            }
        }
    };


    /**
     * Feeds emoticon picker events into the edit box: a selection inserts a span at the cursor,
     * and delete sends a backspace key.
     */
    private EmoticonLayout.EmoticonSelectListener emoticonSelectListener = new EmoticonLayout.EmoticonSelectListener() {
        @Override
        public void onEmoticonSelected(Emoticon emoticon) {
            etContent.insertEmoticon(emoticon);
        }

        @Override
        public void onDeleteClick() {
            etContent.deleteCharacter();
        }
    };

    //更多面板各个模块点击
    public AdapterClickListener adapterClickListener;


    public void setAdapterOnClick(AdapterClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
    }


    /**
     * 获取更多面板的事件处理
     */
    private void onMorePanelItemClick(String type) {
        // Without a listener the tap is only logged.
        if (adapterClickListener == null) {
            MLog.r("chatinput_dev","type =="+type+"; position == -1 -->获取键盘菜单点击事件异常");
        } else {
            adapterClickListener.onItemClick(type);
        }
    }


    /**
     * Switches the hint, and the length filter when filterEnabled, to match the checked state.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
            setHint(checked ? getCheckedHintText() : getDefaultHintText());
            if (filterEnabled) {
                setFilters(checked ? lengthFilters : defaultFilters);
            }
        }
    };


    /**
     * Ids missing from the inflated layout are tolerated, because findViewById then returns null
     * and the safe setter skips it.
     */
    public final void setClickListenerById(int viewId, OnClickListener listener) {
        setClickListenerSafe(findViewById(viewId), listener);
    }

    public ChatInput(Context context) {
        this(context, null);
    }

    public ChatInput(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here. Field initializers run before initView, so the listeners it
     * binds already exist.
     */
    public ChatInput(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    /**
     * Used while the switch is checked and filterEnabled is true. Like defaultFilters it starts as
     * a 50-character LengthFilter, but it is a separate public array.
     */
    public InputFilter[] lengthFilters = { new InputFilter.LengthFilter(50) };

    /**
     * onReady can arrive many times: from setCallback, from onAttachedToWindow, and after every
     * layout pass of the edit box.
     */
    public interface ChatInputCallback {
        void onSendMessage(int msgType,String content); // msgType : 0-文本消息
        void onTextChanged2(CharSequence text);
        void onInputShown();
        void onReady();
        void onPanelClosed();
    }

    /**
     * Calls EmoticonEditText.setText(String), which turns known codes into spans when an emoticon
     * map is set.
     */
    public void setContent(String content) {
        etContent.setText(content);
    }


    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceButton.setVoiceListener(voiceListener);
    }

    public void initVoiceButton(Activity activity, String extra) {
        voiceButton.init(activity, extra);
    }



    /**
     * 初始化输入框View
     */
    public void initView(Context context, AttributeSet attrs, int defStyleAttr) {

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Must be recycled; that happens only after the panels and listeners are set up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChatInput2);
        // -1 when the attribute is absent; like 0 and any other unknown value, it selects the
        // default layout.
        int initialViewStyle = typedArray.getInt(R.styleable.ChatInput2_initialViewStyle, -1);
        int layoutResId;

        switch (initialViewStyle) {
            case 0:// 默认
                layoutResId = R.layout.layout_chat_input_default_au;
                break;
            case 1:// 直播
                layoutResId = R.layout.layout_chat_input_live;
                break;
            case 2:// 动态
                layoutResId = R.layout.layout_chat_input_dynamic;
                break;
            case 3:// 群
                layoutResId = R.layout.layout_chat_input_group;
                break;
            case 4:
                layoutResId = R.layout.layout_chat_input_service_auth;
                break;
            default:
                // 未知类型处理
                layoutResId = R.layout.layout_chat_input_default_au;
                break;
        }
        // With attachToRoot true, inflate returns this view, so rootView is this ChatInput itself.
        rootView=inflater.inflate(layoutResId, this, true);
        etContent = rootView.findViewById(R.id.et_content);
        emoticonContainer=rootView.findViewById(R.id.all_et_content_container);
        sendButton = rootView.findViewById(R.id.tv_send);
        voiceButton = findViewById(R.id.btn_voice);
        keyboardLayout = findViewById(R.id.keyboard_layout);
        bottomLayout = findViewById(R.id.rl_bottom);
        voiceIcon = findViewById(R.id.iv_voice);
        // voiceIcon is dereferenced directly, so every layout choice must contain iv_voice.
        voiceIcon.setOnClickListener(clickListener);

        initPanels();

        bindListeners();

        typedArray.recycle();

        // Each tip stays visible until its user-scoped flag is true in SPManager; this class only
        // reads those flags.
        if (!SPManager.getInstance().getBoolean(userScopedKey("chat_input_show_bottom_tip"))) {
            setViewVisibilityById(R.id.tv_show_bottom_tip, View.VISIBLE);
        }
        if (!SPManager.getInstance().getBoolean(userScopedKey("chat_input_show_topics_tip"))) {
            setViewVisibilityById(R.id.tv_topics_tip, View.VISIBLE);
        }
        if (!SPManager.getInstance().getBoolean(userScopedKey("chat_input_send_redpacket_tip"))) {
            setViewVisibilityById(R.id.tv_send_redpacket_tip, View.VISIBLE);
        }

    }

    /**
     * Creates three null slots. Until a caller fills panelViews, findVisiblePanel returns null and
     * the panel branches stay idle.
     */
    public final void initPanels() {
        panelViews = new View[3];

    }

    public void bindListeners() {
        rootView.addOnLayoutChangeListener(this);
        // etContent goes through the null-safe setter, but sendButton and keyboardLayout below are
        // used directly and must exist in the layout.
        setClickListenerSafe(etContent, clickListener);
        sendButton.setOnClickListener(clickListener);
        setClickListenerById(R.id.tv_audio, clickListener);

        if (etContent != null) {
            etContent.addTextChangedListener(textWatcher);
            etContent.setOnEditorActionListener(editorActionListener);
            etContent.setOnLayoutComplete(editTextLayoutListener);
        }

        // While in panelMode, a keyboard hide returns to keyboardMode and reports onPanelClosed
        // only when no panel is still visible. While in keyboardMode, a keyboard show enters
        // panelMode. Any other combination only updates keyboardVisible.
        keyboardLayout.setKeyboardListener(new KeyboardLayout.KeyboardListener() {
            @Override
            public void onKeyboardStateChanged(boolean show, int height) {
                keyboardVisible = show;
                if (currentMode == panelMode && !show) {
                    if (callback != null && findVisiblePanel() == null ) {
                        callback.onPanelClosed();
                    }
                    currentMode = keyboardMode;
                } else if (currentMode == keyboardMode && show) {
                    currentMode = panelMode;
                }
            }
        });
        setClickListenerById(R.id.tv_camera, clickListener);
        setClickListenerById(R.id.tv_image, clickListener);

        if (callback != null) {
            callback.onReady();
        }
    }


    /**
     * 切换到语音输入模式
     */
    public void showVoiceMode() {
        // voiceButton 处于显示状态
        setViewSelected(voiceIcon, true);
        setVisibilitySafe(voiceButton, VISIBLE);
        setEmoticonContainerVisible(false);
        // true makes the edit box unfocusable, since setEditFocusable inverts its flag.
        setEditFocusable(true);
        // With the keyboard up, only the keyboard is hidden; otherwise any visible panel collapses
        // with animation.
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            hidePanelAnimated(true, animDuration);
        }
    }


    /**
     * Closes whichever input surface is open: the keyboard first, else a visible panel; with
     * neither open it only logs.
     */
    public void onHideSoftInput() {
        MLog.i("chatinput_dev","hideSoftInput");
        if (keyboardVisible) {
            hideKeyboard();
        } else {
            View panel = findVisiblePanel();
            if (panel != null) {
                hidePanelAnimated(true, animDuration);
            }
        }
    }


    /**
     * 保存编辑内容
     */
    public void saveDraft() {
        // chatType stays -1 until restoreDraft binds a chat, so nothing is saved before that.
        if (chatType == -1 || etContent.getText() == null) {
            return;
        }
        String content = etContent.getText().toString();
        // The key is plain concatenation, e.g. chatType 1 and chatId 23 give "lastContent123".
        SPManager.getInstance().putString("lastContent" + chatType + chatId, content);
    }

    public int chatType = -1;
    public int chatId = -1;

    /**
     * 获取上次的编辑内容
     */
    public void restoreDraft(int chatType, int targetId) {
        // The ids are stored first so that a later saveDraft writes back under the same key.
        this.chatType = chatType;
        this.chatId = targetId;
        //获取上次的编辑内容
        String content = SPManager.getInstance().getString("lastContent" + chatType + targetId);
        if (TextUtils.isEmpty(content)) {
            etContent.setText("");
        } else {
            etContent.setText(content);
        }
        // Puts the cursor after the restored draft; for an empty draft nothing moves.
        moveCursorToEnd();
    }

    /**
     * Static, so a change applies to every instance; lastClickTime is kept per instance.
     */
    public static long CLICK_INTERVAL_MS = 800L;
    public long lastClickTime = 0;

    /**
     * Returns true when less than CLICK_INTERVAL_MS has passed since the last accepted call, and
     * only accepted calls update lastClickTime. The first call compares against 0 and passes. Taps
     * at 0, 300, 600 and 900 ms after an accepted one: the middle two are blocked and 900 passes.
     */
    public boolean isRapidClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long passMillis = currentTimeMillis - lastClickTime;
        if (passMillis < CLICK_INTERVAL_MS) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    /**
     * The rapid-click check runs before the empty check, so an empty send still opens a new 800 ms
     * window. msgType 0 marks a text message.
     */
    public final void dispatchSend(String textContent) {
        if (isRapidClick()) {
            return;
        }
        if (TextUtils.isEmpty(textContent)) {
            return;
        }
        if (callback != null) {
            callback.onSendMessage(0, textContent);
        }
    }

    /**
     * 显示键盘
     */
    public void showKeyboard() {
        // false makes the box focusable and requests focus, which showSoftInput needs to attach
        // the keyboard to it.
        setEditFocusable(false);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.showSoftInput(etContent, 0);
       // Reached only when the input method service was obtained.
       if (callback != null) {
            callback.onInputShown();
        }
    }

    /**
     * 隐藏键盘
     *
     * @param requestFocus 为 true 时编辑框不可获取焦点
     * @see #showVoiceMode()
     */
    public void hideSoftKeyboard(boolean requestFocus) {
        // The flag goes straight to setEditFocusable, so true makes the box unfocusable.
        setEditFocusable(requestFocus);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(etContent.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        hideSoftKeyboard(true);
    }

    /**
     * Stops at the first visible panel in array order; the others are left as they are.
     */
    public final void hidePanelAnimated(boolean animate, final long duration) {
        for (View p : panelViews) {
            if (isViewVisible(p)) {
                animatePanelHide(animate, duration, p);
                break;
            }
        }
    }

    /**
     * Prefixes the key with the current user id, e.g. user 42 and "chat_input_show_bottom_tip"
     * give "42_chat_input_show_bottom_tip", so each account keeps its own tip flags.
     */
    public String userScopedKey(String key) {
        return String.format("%s_%s", RuntimeData.getInstance().getUserId(), key);
    }

    /**
     * Posted with a 300 ms delay from onInputClicked; release nulls it.
     */
    public Runnable hidePanelRunnable = new Runnable() {
        @Override
        public void run() {
            hidePanelNow();
        }
    };

    /**
     * The non-animated path acts only while bottomLayout is visible.
     */
    public final void hidePanelNow() {
        hidePanelAnimated(false, 0);
    }

    public final View findVisiblePanel() {
        for (View p : panelViews) {
            if (isViewVisible(p)) {
                return p;
            }
        }
        return null;
    }

    public final void setEmoticonContainerVisible(boolean visible) {
        if (emoticonContainer != null) {
            setVisibilitySafe(emoticonContainer, visible ? VISIBLE : GONE);
        }
    }
    /**
     * Places the cursor after the last character; empty or null text is skipped.
     */
    public void moveCursorToEnd() {
        if ( etContent.getText() != null &&  etContent.getText().length() > 0) {
            etContent.setSelection( etContent.getText().length());
        }
    }

    /**
     * Fires on every layout of the edit box, so ChatInputCallback.onReady must tolerate repeats.
     */
    public EmoticonEditText.LayoutCompleteListener editTextLayoutListener = new EmoticonEditText.LayoutCompleteListener() {
        @Override
        public void onLayoutComplete(Layout layout) {
            if (callback != null) {
                callback.onReady();
            }
        }
    };

    /**
     * onReady fires at once when the edit box already exists, which after construction means right
     * away.
     */
    public void setCallback(ChatInputCallback callback) {
        this.callback = callback;
        if (etContent != null && callback != null) {
            callback.onReady();
        }
    }


    /**
     * Replaces every filter on the edit box with a single limit of maxLengthCount characters; a
     * later check change with filterEnabled set swaps this out again.
     */
    public void setMaxEms(int maxLengthCount) {
        if (etContent != null) {
            etContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLengthCount)});
        }
    }

    /**
     * 参数为 true 时编辑区不可获取焦点；为 false 时可获取焦点并请求焦点
     */
    public final void setEditFocusable(boolean focusable) {
        // Both focus flags are set, so a touch cannot focus the box either; only the focusable
        // case also requests focus.
        etContent.setFocusable(!focusable);
        etContent.setFocusableInTouchMode(!focusable);
        if (!focusable) {
            etContent.requestFocus();
        }
    }

    public final void setClickListenerSafe(View view, OnClickListener listener) {
        if (view == null) return;
        view.setOnClickListener(listener);
    }
    /**
     * With a panel visible, its hide is posted 300 ms later while the keyboard is shown now. With
     * only the voice button visible, voice mode ends and the input container returns. In every
     * case the voice icon is deselected and the keyboard is requested.
     */
    public void onInputClicked() {
        View panel = findVisiblePanel();
        setViewSelected(voiceIcon, false);
        if (panel != null) {
            if (hidePanelRunnable != null) {
                panel.postDelayed(hidePanelRunnable, 300);
            }
        } else if (isViewVisible(voiceButton)) {
            setViewSelected(voiceIcon, false);
            setVisibilitySafe(voiceButton, GONE);
            setEmoticonContainerVisible(true);
        }
        showKeyboard();
    }


    public final void setVisibilitySafe(View view, int visibility) {
        if (view == null) return;
        view.setVisibility(visibility);
    }
    public void setViewVisibilityById(int viewId, int visibility) {
        View view = findViewById(viewId);
        setVisibilitySafe(view, visibility);
    }

    public final void setViewSelected(View view, boolean selected) {
        if (view == null) return;
        view.setSelected(selected);
    }

    public final boolean isViewVisible(View view) {
        return view != null && view.getVisibility() == VISIBLE;
    }

    /**
     * Compares screen coordinates against the measured size with inclusive edges, e.g. a 100×50
     * view at (10, 200) accepts x 10..110 and y 200..250.
     */
    public final boolean isPointInView(View view, int x, int y) {
        if (view == null) return false;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return y >= top && y <= bottom && x >= left && x <= right;
    }

    /**
     * Same as handleTouchWithView with no excluded view, so any touch above this bar counts as
     * outside.
     */
    public boolean handleTouch(MotionEvent event) {
        return handleTouchWithView(event, null);
    }

/**
 * 处理点击逻辑：隐藏键盘 OR 隐藏表情面板
 *
 * @param event          触摸事件
 * @param targetView     触摸落在此 view 内时不处理
 * @return 是否消费了该事件
 */
    public boolean handleTouchWithView(MotionEvent event, View targetView) {
        // Only down events are examined; moves and ups are never consumed.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        // Uses the targetView field, not the parameter.
        boolean inInputRange = isPointInView(this.targetView, (int) event.getRawX(), (int) event.getRawY());
        // A visible panel takes priority: it collapses, the box becomes unfocusable and the event
        // is consumed. Otherwise, with the keyboard up, the keyboard hides unless the touch is
        // inside targetView, and the event is consumed either way.
        if (isPanelInteractive()) {
            if (isTouchOutside(event, targetView)) {
                View panel = findVisiblePanel();
                if (panel != null) {
                    hidePanelAnimated(true, animDuration);
                    setEditFocusable(true);
                    return true;
                }
                if (keyboardVisible && currentMode == panelMode) {
                    if (!inInputRange) {
                        hideKeyboard();
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True while a panel is on screen or the keyboard is up in panelMode.
     */
    public boolean isPanelInteractive() {
        return findVisiblePanel() != null || (keyboardVisible && currentMode == panelMode);
    }

    /**
     * True only for a touch above this view's top edge on screen that is not inside targetView's
     * visible rectangle; touches beside or below the bar count as inside. For example, with the
     * bar's top at y 1500, a touch at y 900 outside targetView returns true.
     */
    public final boolean isTouchOutside(MotionEvent event, View targetView) {
        boolean isInner = false;
        boolean isOutside = false;
        Rect targetRect = new Rect();
        if (targetView != null) {
            targetView.getGlobalVisibleRect(targetRect);
        }
        if (event != null) {
            int[] viewLocations = new int[]{0, 0};
            getLocationOnScreen(viewLocations);
            if (getContext() == null) {
                return false;
            }
            // A null targetView leaves targetRect empty, and an empty Rect contains no point.
            isInner = targetRect.contains((int) event.getRawX(), (int) event.getRawY());
            if (!isInner) {
                if (event.getRawY() < viewLocations[1]) {
                    // 上方界面
                    isOutside = true;
                }
            }
        }
        return isOutside;
    }

    public final void animatePanelHide(final boolean animate, long duration, final View panel) {
        // The window switches to adjust-resize before the panel goes away.
        setWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (animate) {
            // Animates bottomLayout's height from the panel's height down to zero; the panel
            // itself turns GONE only when the animation ends.
            final ValueAnimator animator = ValueAnimator.ofInt(panel.getHeight(), 0);
            bindHeightAnimator(animator, bottomLayout);
            animator.setDuration(duration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setVisibilitySafe(panel, GONE);
                    // onPanelClosed fires 200 ms later and only if currentMode is keyboardMode by
                    // then, so a keyboard that opened in between suppresses it.
                    postDelayed(() -> {
                        if (callback != null && currentMode == keyboardMode) {
                            callback.onPanelClosed();
                        }
                    }, 200);
                }
            });
            animator.start();
        } else {
            // Hides the container and the panel at once, with the same delayed, mode-checked
            // notification.
            if (bottomLayout.getVisibility() == VISIBLE) {
                setVisibilitySafe(bottomLayout, GONE);
                setVisibilitySafe(panel, GONE);
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null && currentMode == keyboardMode) {
                            callback.onPanelClosed();
                        }
                    }
                }, 200);
            }
        }
    }

    /**
     * Writes each animated value into the view's layout height and reapplies the params so the
     * parent lays out again. The value is cast to int, so the animator must be built with ofInt.
     */
    public void bindHeightAnimator(ValueAnimator animator, final View view) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);
            }
        });
    }

    public final void setWindowSoftInputMode(int softInputMode) {
        // The view must have an Activity as its context, otherwise the cast throws; the null check
        // covers only a null context.
        Activity activity = (Activity) getContext();
        if (activity == null) {
            return;
        }
        if (!activity.isFinishing()) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // Writes the window attributes only when the mode actually changes.
            if (lp.softInputMode != softInputMode) {
                lp.softInputMode = softInputMode;
                activity.getWindow().setAttributes(lp);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (callback != null) {
            callback.onReady();
        }
    }

    /**
     * Assigned in initView to the result of inflate, which is this view.
     */
    public View rootView;

    /**
     * Listeners on etContent are cleared before the field is nulled. removeAllViews runs before
     * keyboardLayout's listener is removed, which still works because the field keeps the
     * reference until then.
     */
    public void release() {
        rootView.removeOnLayoutChangeListener(this);
        setClickListenerSafe(etContent, null);
        setClickListenerById(R.id.svga_topic, null);

        panelViews = null;
        callback = null;
        editorActionListener = null;
        if (etContent != null) {
            etContent.setOnEditorActionListener(null);
            etContent.setOnLayoutComplete(null);
        }
        this.etContent = null;

        textWatcher = null;
        clickListener = null;
        removeAllViews();
        if (keyboardLayout != null) {
            keyboardLayout.setKeyboardListener(null);
        }
        keyboardLayout = null;
        hidePanelRunnable = null;
        rootView = null;
        editTextLayoutListener = null;
    }

    /**
     * A null hint is ignored, and the current hint stays.
     */
    public void setHint(String hint) {
        if (etContent == null) {
            return;
        }
        if (hint != null) {
            etContent.setHint(hint);
        }
    }

    /**
     * A null array is ignored, and the current filters stay.
     */
    public void setFilters(InputFilter[] filters) {
        if (etContent == null) {
            return;
        }
        if (filters != null) {
            etContent.setFilters(filters);
        }
    }

    public void setTargetView(View targetView) {
        this.targetView = targetView;
    }

    /**
     * Required by OnLayoutChangeListener; layout changes of rootView arrive here and are ignored.
     */
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
    }
}
