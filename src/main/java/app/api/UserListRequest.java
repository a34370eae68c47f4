/*
 * Single-method request that takes no input but its callback and delivers a UserListP to it.
 */
package app.api;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;

public interface UserListRequest {
    void loadUserList(RequestDataCallback<UserListP> callback);
}
