/*
 * Listener told when an emoticon is chosen or delete is pressed.
 */
package com.braletia.chatinputau;

import com.app.model.protocol.bean.Emoticon;

public class EmoticonLayout {
    public interface EmoticonSelectListener {
        void onEmoticonSelected(Emoticon emoticon);

        void onDeleteClick();
    }
}
