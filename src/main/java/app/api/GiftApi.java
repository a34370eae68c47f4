/*
 * Declares the gift requests: listing gift recipients, sending gifts, number choices and gift
 * lists. Each method returns void and hands a Gift, GiftListP, SelectNumberP or UserListP to its
 * RequestDataCallback.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Gift;

public interface GiftApi {
    void loadGiftUsers(String giftId, String quantity, UserListP list, RequestDataCallback<UserListP> callback);
    /**
     * sendGift and sendGiftToUser take the same kinds of String values in different orders: userId
     * is the fifth argument here but the second there, so check the order at each call.
     */
    void sendGift(String protocolIds, String fans, String key, int type, String userId, String userName, String userAvatar, RequestDataCallback<Gift> callback);
    void sendGiftToUser(String protocolIds, String userId, String fans, String key, int type, String userName, RequestDataCallback<Gift> callback);
    void loadSelectNumbers(RequestDataCallback<SelectNumberP> callback);
    void loadGiftListByKey(String userId, RequestDataCallback<GiftListP> callback);
    void sendGiftWithCount(String giftId, String userId, String count, String fans, int type, String userName, String userAvatar, RequestDataCallback<Gift> callback);
    void loadGiftListByFilter(String key1, String key2, String key3, String key4, RequestDataCallback<GiftListP> callback);
}
