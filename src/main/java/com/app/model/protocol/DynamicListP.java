/*
 * A page of answer data whose public fields Gson fills by their JSON names. feed_comments and
 * feed_likes hold the rows, and isLastPaged compares the two paging numbers.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.DynamicComment;

import java.util.List;

/**
 * One page of a dynamic's comments or likes; num is the total count.
 */
public class DynamicListP extends BaseProtocol {
    public List<DynamicComment> feed_comments;
    public List<DynamicComment> feed_likes;
    public int num;
    public int current_page;
    public int total_page;

    public List<DynamicComment> getFeed_comments() {
        return feed_comments;
    }

    public void setFeed_comments(List<DynamicComment> feed_comments) {
        this.feed_comments = feed_comments;
    }

    public List<DynamicComment> getFeed_likes() {
        return feed_likes;
    }

    public void setFeed_likes(List<DynamicComment> feed_likes) {
        this.feed_likes = feed_likes;
    }

    public int getNum() {
        return num;
    }

    /**
     * True when current_page is at or past total_page, as with page 3 of 3, or 0 of 0 when both
     * fields are absent.
     */
    public boolean isLastPaged() {
        return current_page >= total_page;
    }
}
