/*
 * A user as the server sends it, with the follow and block flags that DynamicDetailActivity shows.
 * Its setters change those flags only on this local object.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class User extends BaseProtocol {
    /**
     * RuntimeData.getUserId returns this id, and 0 there means no signed-in user.
     */
    public int id;
    public String nickname;
    public boolean following;
    public boolean blacking;
    public boolean is_ringed;

    public int getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        this.following = following;
    }

    public boolean isBlacking() {
        return blacking;
    }

    public void setBlacking(boolean blacking) {
        this.blacking = blacking;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }
}
