/*
 * Lists the chat requests: quick replies, menus, emoticons, topics, input reports and message
 * sending. Each method returns void and passes its result to the RequestDataCallback given as its
 * last parameter. That callback is typed with the result, such as QuickReplyListP, Chat or
 * GeneralResultP. Some calls take only a callback; others take raw strings or a ChatMsgDM bean
 * from the model's dao package.
 */
package app.api;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.EmoticonListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.QuickReplyListP;
import com.app.model.protocol.TopicListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.InputReport;

public interface ChatApi {
    void loadQuickReplies(String userId, RequestDataCallback<QuickReplyListP> callback);
    void loadDefaultQuickReplies(RequestDataCallback<QuickReplyListP> callback);
    void deleteQuickReply(String id, RequestDataCallback<BaseProtocol> callback);
    void updateQuickReply(String type, String userId, RequestDataCallback<BaseProtocol> callback);
    void loadMenuList(RequestDataCallback<MenuListP> callback);
    void sendChatMessage(String chatId, String extra, RequestDataCallback<BaseProtocol> callback);
    void loadChat(String callId, String userId, RequestDataCallback<Chat> callback);
    void loadChatById(String userId, RequestDataCallback<Chat> callback);
    /**
     * Takes a whole ChatMsgDM and answers with a Chat, unlike sendChatMessage, which takes a chat
     * id plus an extra string and reports only a BaseProtocol.
     */
    void sendChatMsg(ChatMsgDM msg, RequestDataCallback<Chat> callback);
    void loadEmoticons(String tag, String keyword, RequestDataCallback<EmoticonListP> callback);
    void loadQuickRepliesByType(String type, RequestDataCallback<QuickReplyListP> callback);
    void loadTopicList(String str1, String titleInfo, int demoChannel, RequestDataCallback<TopicListP> callback);
    /**
     * userId is an int here, while every other user id in this interface is passed as a String.
     */
    void reportInput(int userId, String reason, String roomId, RequestDataCallback<InputReport> callback);
    void sendChatBase(String channel, String protocol, String pluginInfo, String pluginPath, RequestDataCallback<BaseProtocol> callback);
    void postChatGeneral(String value, RequestDataCallback<GeneralResultP> callback);
    /**
     * The boolean parameter is named id; the flag value travels through it, paired with the String
     * key.
     */
    void setChatFlag(String key, boolean id, RequestDataCallback<GeneralResultP> callback);
}
