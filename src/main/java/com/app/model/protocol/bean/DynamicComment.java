package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * A comment, or a like in the likes list. num is the dynamic's comment count after the call.
 */
public class DynamicComment extends BaseProtocol {
    public int id;
    public int user_id;
    public String nickname;
    public String content;
    public String num;

    public int getId() {
        return id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getNum() {
        return num;
    }
}
