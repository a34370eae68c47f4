/*
 * Loads, pages, refreshes and saves user lists and dynamic lists. Each method that takes a
 * UserListP or DynamicListP answers with the same type through its callback, and loadUserDetail
 * alone yields a single User.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;

public interface UserListApi {
    void loadUserListFirst(UserListP data, RequestDataCallback<UserListP> callback);
    void loadDynamicListDefault(RequestDataCallback<DynamicListP> callback);
    /**
     * originalList is the DynamicListP passed in; the callback receives a DynamicListP, whose
     * identity with the input is left to the implementation.
     */
    void loadDynamicListByName(String name, DynamicListP originalList, RequestDataCallback<DynamicListP> callback);
    void loadUserListByName(String userName, UserListP users, RequestDataCallback<UserListP> callback);
    void loadUserListNext(UserListP list, RequestDataCallback<UserListP> callback);
    void loadUserListAll(RequestDataCallback<UserListP> callback);
    void refreshUserList(UserListP list, RequestDataCallback<UserListP> callback);
    void loadUserDetail(String userId, RequestDataCallback<User> callback);
    void saveUserList(UserListP list, RequestDataCallback<UserListP> callback);
    void loadUserListRecent(RequestDataCallback<UserListP> callback);
}
