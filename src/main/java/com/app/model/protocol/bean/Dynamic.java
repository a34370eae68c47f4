/*
 * A dynamic with its author, text, counts and flags, filled from JSON by field name. The setters
 * allow its counts and its like and ring flags to be changed in place without reloading it.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

/**
 * 动态
 */
public class Dynamic extends BaseProtocol {
    public String id;
    public String content;
    public User user;
    /**
     * Both counts are kept as strings, just as they arrive, so any arithmetic on them needs
     * parsing first.
     */
    public String like_num;
    public String comment_num;
    public boolean is_like;
    public boolean is_ringed;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public User getUser() {
        return user;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public boolean isIs_like() {
        return is_like;
    }

    public void setIs_like(boolean is_like) {
        this.is_like = is_like;
    }

    public boolean isIs_ringed() {
        return is_ringed;
    }

    public void setIs_ringed(boolean is_ringed) {
        this.is_ringed = is_ringed;
    }
}
