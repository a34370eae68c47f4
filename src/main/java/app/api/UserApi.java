/*
 * Covers the user-side requests: user lookup and updates, third-party login, SMS tokens, dynamics
 * and their comments, and likes. It also handles guards, medals, albums, rings, sign-in, air
 * drops, topic squares and identity checks. Most methods return void and hand a typed result to a
 * RequestDataCallback; getCurrentUser and getAlbumList instead return a User and an AlbumListP
 * directly. Every loadBaseBy method answers with BaseProtocol and every postGeneralBy method with
 * GeneralResultP. Within each group, only the names and argument kinds, not the result type, tell
 * the methods apart.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AbilitiesP;
import com.app.model.protocol.AirDropListP;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FastWordListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.GuardListP;
import com.app.model.protocol.MedalsListP;
import com.app.model.protocol.PluginUpdateP;
import com.app.model.protocol.SignInListP;
import com.app.model.protocol.TopicSquareDetailP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.AirDrop;
import com.app.model.protocol.bean.AirDropActivities;
import com.app.model.protocol.bean.ApiResult;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.DynamicConfiguration;
import com.app.model.protocol.bean.FeedsListP;
import com.app.model.protocol.bean.GreetCheck;
import com.app.model.protocol.bean.GuardRemove;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Medals;
import com.app.model.protocol.bean.OnlineMatching;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.SignIn;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.TopicSquareP;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;

import java.util.HashMap;
import java.util.Map;

public interface UserApi {
    /**
     * type is a String here, while loadUserListByType takes its type as an int.
     */
    void loadGiftList(String userId, String type, RequestDataCallback<GiftListP> callback);
    /**
     * Sends a GuardListP with the user id and receives a GuardListP back through the callback.
     */
    void updateGuardList(String userId, GuardListP data, RequestDataCallback<GuardListP> callback);
    void loadUserById(String userId, RequestDataCallback<User> callback);
    void likeDynamic(String dynamicId, String source, RequestDataCallback<Like> callback);
    void loadAbilities(int id, String url, RequestDataCallback<AbilitiesP> callback);
    void loadCurrentUser(RequestDataCallback<User> callback);
    void loadAlbumList(String userId, RequestDataCallback<AlbumListP> callback);
    void loadOnlineMatching(RequestDataCallback<OnlineMatching> callback);
    void loadSignInList(RequestDataCallback<SignInListP> callback);
    void updateGuardListByType(int count, GuardListP list, RequestDataCallback<GuardListP> callback);
    void unlikeDynamic(String userId, String topicId, RequestDataCallback<Like> callback);
    /**
     * Takes the concrete HashMap, not the Map interface used by loadUserByParams,
     * postGeneralByParams and postBaseByParams, so callers must pass that class or a subclass.
     */
    void loadRing(HashMap<String, String> params, RequestDataCallback<Ring> callback);
    /**
     * Sends the User together with a separate password String and receives a User back.
     */
    void updateUser(User user, String password, RequestDataCallback<User> callback);
    void loadTopicSquareDetail(int id, FeedsListP feeds, RequestDataCallback<TopicSquareDetailP> callback);
    void checkPluginUpdate(String pluginId, RequestDataCallback<PluginUpdateP> callback);
    void saveFastWords(FastWordListP list, RequestDataCallback<FastWordListP> callback);
    void loadBaseData(RequestDataCallback<BaseProtocol> callback);
    void loginThirdParty(ThirdLogin bean, RequestDataCallback<User> callback);
    void postGeneralResult(String result, RequestDataCallback<GeneralResultP> callback);
    void updateFastWordsByUser(FastWordListP fastList, String currentUser, RequestDataCallback<FastWordListP> callback);
    void checkGreet(String userId, RequestDataCallback<GreetCheck> callback);
    void loadDynamicList(DynamicListP page, String dynamicId, RequestDataCallback<DynamicListP> callback);
    void uploadIdCard(String idCard, String realName, String relationKey, String path, RequestDataCallback<UploadIdCard> callback);
    void requestApiResult(String btnkey, RequestDataCallback<ApiResult> callback);
    void loadFishes(int count, String path, RequestDataCallback<FishesP> callback);
    void loadUserByParams(Map<String, String> params, RequestDataCallback<User> callback);
    void loadAirDropList(String anchorId, String currentUserId, String likeValue, RequestDataCallback<AirDropListP> callback);
    void loadBaseByKey(String dynamicId, RequestDataCallback<BaseProtocol> callback);
    void postGeneralByKey(String enterRoom, RequestDataCallback<GeneralResultP> callback);
    void loadUserByToken(String userId, RequestDataCallback<User> callback);
    void refreshUser(RequestDataCallback<User> callback);
    void loadDynamicById(int id, RequestDataCallback<Dynamic> callback);
    void bindUserInfo(String key, String familyId, String gxKey, String searchKey, RequestDataCallback<User> callback);
    void loadDynamicListByTag(DynamicListP page, String dynamicId, RequestDataCallback<DynamicListP> callback);
    /**
     * The first argument is named s; the id card number and two upload ids follow. All four are
     * Strings, so only their order keeps them apart.
     */
    void submitRealPersonAuth(String s, String idCard, String uploadIdA, String uploadIdB, RequestDataCallback<RealPersonAuth> callback);
    void fetchGeneralResult(RequestDataCallback<GeneralResultP> callback);
    void loadBaseByName(String protocolId, RequestDataCallback<BaseProtocol> callback);
    void loadBaseByPath(String geiHos, RequestDataCallback<BaseProtocol> callback);
    void setUserOnline(boolean status, RequestDataCallback<User> callback);
    void loadUserByCode(String user, String familyId, String type, RequestDataCallback<User> callback);
    void updateMedalsList(String userString, MedalsListP list, RequestDataCallback<MedalsListP> callback);
    void loadUserList(UserListP list, RequestDataCallback<UserListP> callback);
    /**
     * Returns the User directly rather than through a callback, unlike loadCurrentUser and
     * refreshUser; whether it can yield null is up to the implementation.
     */
    User getCurrentUser();
    void loadAirDropActivities(String userId, String currentUserId, RequestDataCallback<AirDropActivities> callback);
    void postGeneralByParams(Map<String, String> params, RequestDataCallback<GeneralResultP> callback);
    void loadUserListByType(int type, UserListP list, RequestDataCallback<UserListP> callback);
    void loadBaseByIdAndType(String key, String pageIndex, int pageSize, RequestDataCallback<BaseProtocol> callback);
    void loadBaseBySession(String followChinaUrl, RequestDataCallback<BaseProtocol> callback);
    void loadUserListPage(UserListP list, RequestDataCallback<UserListP> callback);
    void loadSignIn(RequestDataCallback<SignIn> callback);
    void loadBaseByPair(String chatId, String code, RequestDataCallback<BaseProtocol> callback);
    void loadBaseByCode(String configCenter, RequestDataCallback<BaseProtocol> callback);
    void loadDynamicByPage(int page, int pageSize, RequestDataCallback<Dynamic> callback);
    void loadUserOptions(String userType, RequestDataCallback<UserOptionP> callback);
    void loadUserByNameAndId(String accountKey, String followChina, RequestDataCallback<User> callback);
    void loadBaseByRange(int currentPage, int lastIndex, RequestDataCallback<BaseProtocol> callback);
    void postGeneralByName(String anchorsClick, RequestDataCallback<GeneralResultP> callback);
    void updateUserList(UserListP list, RequestDataCallback<UserListP> callback);
    void loadRingByType(String protocol, int userSuperstar, RequestDataCallback<Ring> callback);
    /**
     * Five Strings precede the int pageSize. currentPage is a String here but an int in
     * loadDynamicByPage, so the same page number takes a different form depending on the method.
     */
    void loadDynamicByFilter(String tagName, String topicId, String searchKey, String currentPage, String requestGift, int pageSize, RequestDataCallback<Dynamic> callback);
    void loadDynamicComment(String commentId, RequestDataCallback<DynamicComment> callback);
    /**
     * Three Strings, the last named base64, identify the user; the User arrives through the
     * callback.
     */
    void loadUserByCredentials(String isIni, String key, String base64, RequestDataCallback<User> callback);
    void loadBaseByType(int position, RequestDataCallback<BaseProtocol> callback);
    /**
     * Has the same parameter list as loadBaseById, an int userId and a BaseProtocol callback, so
     * the method name alone picks the request.
     */
    void loadBaseByCount(int userId, RequestDataCallback<BaseProtocol> callback);
    void loadMedals(String key, String simpleProtocolKey, RequestDataCallback<Medals> callback);
    void postBaseByParams(Map<String, String> params, RequestDataCallback<BaseProtocol> callback);
    void loadDynamicConfiguration(RequestDataCallback<DynamicConfiguration> callback);
    void loadRingByTypeAndKey(String type, int userId, String dynamicId, RequestDataCallback<Ring> callback);
    void updateUserListPage(UserListP list, RequestDataCallback<UserListP> callback);
    void postGeneralByTriple(String userId, String protocol, String goodsId, RequestDataCallback<GeneralResultP> callback);
    void postGeneralByKeyword(String keyword, RequestDataCallback<GeneralResultP> callback);
    /**
     * Five String parameters, including the user id as text. Argument order is the only guard
     * against mixing them up.
     */
    void postDynamicComment(String dynamicId, String userId, String content, String fromId, String fromName, RequestDataCallback<DynamicComment> callback);
    void updateMedalsByKey(String userId, MedalsListP list, RequestDataCallback<MedalsListP> callback);
    /**
     * Two ints surround the String userId, with bufferSize first and value last; the result is a
     * GuardRemove.
     */
    void removeGuard(int bufferSize, String userId, int value, RequestDataCallback<GuardRemove> callback);
    void loadDynamicByPair(String input, String value1, RequestDataCallback<Dynamic> callback);
    /**
     * Like getCurrentUser, it returns directly; loadAlbumList delivers the same AlbumListP type
     * through a callback instead.
     */
    AlbumListP getAlbumList(String userId);
    void loadBaseByUrl(String protocolIds, RequestDataCallback<BaseProtocol> callback);
    /**
     * The only method in this interface whose callback comes before another argument; the int type
     * follows it.
     */
    void loadCometUrl(RequestDataCallback<CometUrl> callback, int type);
    void updateDynamicList(DynamicListP data, RequestDataCallback<DynamicListP> callback);
    void postGeneralByUrl(String protocolIds, RequestDataCallback<GeneralResultP> callback);
    /**
     * Has the same parameter list as postGeneralByCount, an int userId and a GeneralResultP
     * callback, so only the method name tells the two requests apart.
     */
    void postGeneralById(int userId, RequestDataCallback<GeneralResultP> callback);
    /**
     * Three Strings, the phone first, go out; the callback receives an SmsToken.
     */
    void requestSmsToken(String phone, String method, String value2, RequestDataCallback<SmsToken> callback);
    void loadBaseById(int userId, RequestDataCallback<BaseProtocol> callback);
    void postGeneralDefault(RequestDataCallback<GeneralResultP> callback);
    void loadBaseByTriple(String simpleProtocolkey, String regsiteUser, String click, RequestDataCallback<BaseProtocol> callback);
    /**
     * Eight parameters: an int type, five Strings (key, id, value, used, local), an int count,
     * then the callback.
     */
    void loadDynamicByParams(int type, String key, String id, String value, String used, String local, int count, RequestDataCallback<Dynamic> callback);
    void postGeneralByCount(int userId, RequestDataCallback<GeneralResultP> callback);
    void loadTopicSquare(String protocol, RequestDataCallback<TopicSquareP> callback);
    void loadAirDrop(String protocol, RequestDataCallback<AirDrop> callback);
    void loadDynamicByKey(String dynamicId, RequestDataCallback<Dynamic> callback);
    void loadUserByTriple(String isBaseResultKey, String krId, String familyBanner, RequestDataCallback<User> callback);
    void loadDynamicListByKey(String key, DynamicListP list, RequestDataCallback<DynamicListP> callback);
    void loadUploadIdCard(RequestDataCallback<UploadIdCard> callback);
    void updateUserListByFilter(UserListP data, RequestDataCallback<UserListP> callback);
}
