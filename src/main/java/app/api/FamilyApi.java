/*
 * Gathers the family requests: finding families by id, name, code, tag or other keys, creating and
 * updating them, and paging family and user lists. It also covers family chat, group messages and
 * love lists. Every method returns void and reports through the RequestDataCallback in its last
 * parameter. That callback's type argument is Family, FamilyListP, UserListP, Chat, User,
 * GroupChatMessageListP, LoveListP or the general BaseProtocol. Several list methods take a list
 * object of the same type as their result, so the caller passes its current list in and receives a
 * list back.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.FamilyListP;
import com.app.model.protocol.GroupChatMessageListP;
import com.app.model.protocol.LoveListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.User;

public interface FamilyApi {
    /**
     * Takes a FamilyListP and answers with a FamilyListP; whether the callback receives the same
     * object is left to the implementation.
     */
    void updateFamilyList(FamilyListP listA, RequestDataCallback<FamilyListP> callback);
    /**
     * Mixes an int userId with a String family id and the caller's current UserListP; the result
     * arrives as a UserListP.
     */
    void loadFamilyUsers(int userId, String clickFamilyId, UserListP list, RequestDataCallback<UserListP> callback);
    void loadFamilyById(String id, RequestDataCallback<Family> callback);
    void loadFamilyChat(String tab, String key, RequestDataCallback<Chat> callback);
    /**
     * Both arguments are plain ints for a list page and a month; the signature fixes no range, so
     * the meaning of zero or negative values rests with the implementation.
     */
    void loadFamilyBase(int currListPage, int currentMonth, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyByName(String regsiteUser, RequestDataCallback<Family> callback);
    void createFamily(String currentUser, String path, String monthlyMap, RequestDataCallback<Family> callback);
    void updateFamilyByFields(String familyId, String familyName, String avatar, String registerAgentNo, String imgAvatar, RequestDataCallback<Family> callback);
    void loadFamilyPage(int inAppPaymentType, int type, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyByCode(String simpleProtocolKey, String urlStringKey, RequestDataCallback<Family> callback);
    void loadFamilyListByKey(String protocolkey, String protocolId, FamilyListP list, RequestDataCallback<FamilyListP> callback);
    void loadFamilyBaseByKey(String userId, RequestDataCallback<BaseProtocol> callback);
    /**
     * The two String parameter names differ only by one inserted character, so swapped arguments
     * still compile; pass them in declared order.
     */
    void loadFamilyByPair(String simpleProtocolKey, String simpleProtocolKe2y, RequestDataCallback<Family> callback);
    void loadFamilyDefault(RequestDataCallback<Family> callback);
    void loadFamilyByNames(String userId, String superstarense, RequestDataCallback<Family> callback);
    void loadFamilyListPage(FamilyListP list, RequestDataCallback<FamilyListP> callback);
    void loadFamilyBaseById(String key, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyBaseByIds(int id, int currString, int regsiteSuperstarPt, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyUserListByKey(String userId, UserListP list, RequestDataCallback<UserListP> callback);
    void loadFamilyByTag(String simpleProtocolKey, String urlStringKey, RequestDataCallback<Family> callback);
    void loadFamilyBaseByRange(int to, int refuseChinaEnter, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyByParams(String userId, int protocol, String userLeaveChina, String superstarPt, RequestDataCallback<Family> callback);
    void postFamilyBase(String token, String simpleProtocolkey, RequestDataCallback<BaseProtocol> callback);
    /**
     * The int is named success and is sent together with the Family being updated; the updated
     * Family comes back through the callback.
     */
    void updateFamilyById(int success, Family data, RequestDataCallback<Family> callback);
    void loadFamilyListDefault(RequestDataCallback<FamilyListP> callback);
    void sendFamilyChat(Chat chat, RequestDataCallback<Chat> callback);
    void postFamilyAction(String simpleProtocolKey, String simpleProtocolId, RequestDataCallback<BaseProtocol> callback);
    void saveFamily(String currentUser, String simpleProtocolKey, Family familyA, RequestDataCallback<Family> callback);
    /**
     * saveFamily and saveFamilyById both take a Family to save. The first keys it by two Strings
     * and the second by an int user id, and both answer with a Family.
     */
    void saveFamilyById(int userId, Family familyA, RequestDataCallback<Family> callback);
    void loadFamilyBaseByName(String simpleProtocolId, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyBaseByIdx(String familyId, int in_anchor_goods_fetch, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyBaseByUrl(String userId, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyMessages(String protocolkey, String simpleProtocolId, RequestDataCallback<GroupChatMessageListP> callback);
    /**
     * Takes an int type together with the current LoveListP, and returns a LoveListP through the
     * callback.
     */
    void loadLoveList(int type, LoveListP list, RequestDataCallback<LoveListP> callback);
    void loadFamilyBaseByPair(int balance, int comboCount, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyBaseByKeyAndType(String familyId, int count, RequestDataCallback<BaseProtocol> callback);
    void postFamilyBaseByPair(int giftId, int protocolIds, RequestDataCallback<BaseProtocol> callback);
    void loadFamilyBaseByCode(String pageName, int balance, RequestDataCallback<BaseProtocol> callback);
    /**
     * Unlike loadFamilyUsers, which yields a UserListP, this method answers with a single User
     * keyed by two Strings.
     */
    void loadFamilyUser(String userId, String currString, RequestDataCallback<User> callback);
}
