/*
 * Drives the detail screen of one dynamic and pushes every result to a DynamicDetailView.
 * loadDynamic fetches the dynamic named by sceneId, makes it both currentDynamic and the single
 * entry of feedList, and caches it. loadComments and loadLikes reset their page object before
 * loadMoreComments and loadMoreLikes reuse it, and the shared callbacks either replace or append
 * to the comments and likes lists. Comment, like and ring actions call cacheDynamic before the
 * request and copy the returned counts back into the dynamic. restoreDynamicState later reads that
 * cache back, keyed by login user id and dynamic id. setSceneId must run before any load or report
 * call, since sceneId is sent with each of them.
 */
package app.feed;

import android.text.TextUtils;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BaseProtocol;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.Ring;
import com.app.model.protocol.bean.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.api.ApiFactory;
import app.api.UserApi;

import ui.BaseView;

import presenter.BasePresenter;

/**
 * listType picks which list getCommentAt reads: the value 1 selects comments, and any other value
 * selects likes.
 */
public class DynamicDetailPresenter extends BasePresenter {
    /**
     * 界面
     */
    public DynamicDetailView view;
    /**
     * 网络接口
     */
    public UserApi api;
    /**
     * 当前评论列表
     */
    public List<DynamicComment> comments = new ArrayList<>();
    /**
     * 喜欢列表
     */
    public List<DynamicComment> likes = new ArrayList<>();
    /**
     * 动态列表
     */
    public List<Dynamic> feedList = new ArrayList<>();
    /**
     * 当前dynamic信息
     */
    public Dynamic currentDynamic;
    /**
     * 场景标签
     */
    public String sceneId;
    /**
     * 列表类型
     */
    public int listType = 1;

    /**
     * 评论单页信息
     */
    public DynamicListP commentsPage = new DynamicListP();

    /**
     * 点赞单页信息
     */
    public DynamicListP likesPage = new DynamicListP();

    /**
     * 评论对象map
     */
    public LinkedHashMap<Integer, DynamicComment> commentMap = new LinkedHashMap<>();

    /**
     * 评论回调
     */
    public RequestDataCallback<DynamicListP> commentsCallback = new RequestDataCallback<DynamicListP>(false, true, this) {
        @Override
        public void dataCallback(DynamicListP p) {
            super.dataCallback(p);
            // requestDataFinish runs before the response is checked, so the view's loading
            // indicator stops even when checkResponse rejects the result.
            view.requestDataFinish();
            if (!checkResponse(p, true)) return;
            if (p.isSuccess()) {
                // This tests the previous page before it is replaced. loadComments sets its
                // comment list to null, so a first-page response clears the old rows and later
                // pages are appended. It also clears when the previous response carried no comment
                // list.
                if (commentsPage.getFeed_comments() == null) {
                    comments.clear();
                }
                // The response becomes the page object that loadMoreComments passes to the next
                // request and whose isLastPaged flag stops paging.
                commentsPage = p;
                if (currentDynamic != null) {
                    // The server's total count is turned into a string and cached, so
                    // restoreDynamicState can bring it back later.
                    currentDynamic.setComment_num(p.getNum() + "");
                    cacheDynamic(currentDynamic);
                }
                if (p.getFeed_comments() != null) {
                    // Comments added locally through cacheComment are tracked in commentMap by id.
                    // When the server returns the same id, the local copy is dropped from both the
                    // list and the map. For example, a local comment with id 42 is removed when a
                    // page containing id 42 arrives, and the server's copy is then appended.
                    for (DynamicComment comment : p.getFeed_comments()) {
                        DynamicComment localComment = commentMap.get(comment.getId());
                        if (localComment != null) {
                            comments.remove(localComment);
                            commentMap.remove(localComment.getId());
                        }
                    }
                    comments.addAll(p.getFeed_comments());
                }
                // The empty state follows the merged list, not just this page, so an empty later
                // page does not hide comments already shown.
                view.showEmptyState(comments.isEmpty(),-1);
            } else {
                view.showToast(p.getError_reason());
            }
        }
    };

    /**
     * 点赞回调
     */
    public RequestDataCallback<DynamicListP> likesCallback = new RequestDataCallback<DynamicListP>(false, true, this) {
        @Override
        public void dataCallback(DynamicListP p) {
            super.dataCallback(p);
            view.requestDataFinish();
            if (!checkResponse(p, true)) return;
            if (p.isSuccess()) {
                // This uses the same first-page rule as the comments callback, but there is no
                // duplicate removal, so likes are only appended.
                if (likesPage.getFeed_likes() == null) {
                    likes.clear();
                }
                likesPage = p;
                if (currentDynamic != null) {
                    currentDynamic.setLike_num(p.getNum() + "");
                    cacheDynamic(currentDynamic);
                }
                if (p.getFeed_likes() != null) {
                    likes.addAll(p.getFeed_likes());
                }
                view.showEmptyState(likes.isEmpty(),-1);
            } else {
                view.showToast(p.getError_reason());
            }
        }
    };

    public DynamicDetailPresenter(DynamicDetailView view) {
        this.view = view;
        this.api = ApiFactory.getUserApi();
    }

    /**
     * 设置场景id
     *
     * @param sceneId 场景id
     */
    public void setSceneId(String sceneId) {
        this.sceneId = sceneId;
    }

    /**
     * 设置列表类型
     *
     * @param listType 1为评论，其他为喜欢
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    /**
     * 设置当前dynamic对象
     *
     * @param dynamic 当前dynamic
     */
    public void setCurrentDynamic(Dynamic dynamic) {
        this.currentDynamic = dynamic;
    }

    /**
     * 获取当前dynamic信息
     *
     * @return Dynamic对象
     */
    public Dynamic getCurrentDynamic() {
        return currentDynamic;
    }

    /**
     * 获取动态列表
     *
     * @return 动态列表
     */
    public List<Dynamic> getFeedList() {
        return feedList;
    }

    /**
     * 获取评论列表
     *
     * @return 评论列表
     */
    public List<DynamicComment> getComments() {
        return comments;
    }

    /**
     * 获取评论分页信息
     *
     * @return 评论分页信息
     */
    public DynamicListP getCommentsPage() {
        return commentsPage;
    }

    /**
     * 获取喜欢列表
     *
     * @return 喜欢列表
     */
    public List<DynamicComment> getLikeList() {
        return likes;
    }


    /**
     * 获取喜欢分页信息
     *
     * @return 喜欢分页信息
     */
    public DynamicListP getLikesPage() {
        return likesPage;
    }

    /**
     * 获取当前评论
     *
     * @param position 评论位置
     * @return 当前评论信息
     */
    public DynamicComment getCommentAt(int position) {
        // An index outside the selected list returns null. For example, position 3 with three
        // comments loaded gives null, not an exception.
        if (listType == 1) {
            if (position < comments.size() && position >= 0) {
                return comments.get(position);
            }
        } else {
            if (position < likes.size() && position >= 0) {
                return likes.get(position);
            }
        }
        return null;
    }

    /**
     * 获取当前dynamic信息
     *
     * @param position 动态位置
     * @return 当前dynamic信息
     */
    public Dynamic getDynamicAt(int position) {
        if (position < feedList.size() && position >= 0) {
            return feedList.get(position);
        }
        return null;
    }

    /**
     * 添加评论
     *
     * @param content  评论内容
     * @param fromId   引用用户id
     * @param fromName 引用用户昵称
     */
    public void addComment(String content, String fromId, String fromName) {
        // The dynamic is cached before the request, so the cache holds its state from before this
        // comment.
        cacheDynamic(currentDynamic);
        api.postDynamicComment(this.sceneId, String.valueOf(getLoginUser().getId()), content, fromId, fromName, new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment comment) {
                if (checkResponse(comment, true)) {
                    if (comment.isSuccess()) {
                        if (currentDynamic != null) {
                            // The comment count in the response overwrites the local count. The
                            // view receives the returned comment object to display.
                            currentDynamic.setComment_num(comment.getNum());
                        }
                        view.onCommentAdded(comment);
                    }
                    // The toast appears on success and on failure, once checkResponse accepts the
                    // response, and shows the server's error_reason text.
                    view.showToast(comment.getError_reason());
                }
            }
        });
    }

    /**
     * 缓存评论
     *
     * @param comment 评论对象
     */
    public void cacheComment(DynamicComment comment) {
        // A locally posted comment goes into both the map and the list. The map lets
        // commentsCallback find it and replace it with the server's copy when a page containing
        // the same id arrives.
        commentMap.put(comment.getId(), comment);
        comments.add(comment);
    }

    /**
     * 举报评论
     *
     * @param comment 评论对象
     */
    public void reportComment(DynamicComment comment) {
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", "feed_comment");
        // The comment's own id and its author's id identify what is reported, under the scene
        // "feed_comment". reportFeed uses the scene "feed" instead.
        params.put("scene_id", "" + comment.getId());
        params.put("user_id", "" + comment.getUser_id());
        ApiFactory.getUserApi().postBaseByParams(params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol mess) {
                if (checkResponse(mess, true)) {
                    view.showToast(mess.getError_reason());
                }
            }
        });
    }

    /**
     * 点赞指定位置的动态
     *
     * @param position 动态位置
     */
    public void likeFeedAt(int position) {
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) return;
        // An index outside feedList does nothing. Otherwise the like is sent for the dynamic's id,
        // and the position is kept for updating the row.
        likeDynamic(position, dynamic.getId());
    }

    /**
     * 点赞动态
     *
     * @param position 动态位置
     * @param id       动态id
     */
    public void likeDynamic(int position, String id) {
        // currentDynamic is cached before the request, so the cache holds the like count from
        // before the click.
        cacheDynamic(currentDynamic);
        api.likeDynamic(id, "from_dynamic", new RequestDataCallback<Like>() {
            @Override
            public void dataCallback(Like like) {
                if (checkResponse(like, false)) {
                    if (like.isSuccess()) {
                        // The server's like count goes to currentDynamic here, and applyLike then
                        // writes it to the feedList entry at the position. After loadDynamic,
                        // position 0 and currentDynamic are the same object.
                        currentDynamic.setLike_num(like.getLike_num());
                        applyLike(true, like, position);
                    } else {
                        view.showToast(like.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 应用喜欢结果
     *
     * @param isLike   应用喜欢
     * @param position 喜欢位置
     */
    public void applyLike(boolean isLike, Like like, int position) {
        // This updates only the feedList entry at the position. If the list was cleared by
        // deleteDynamic, nothing happens.
        Dynamic dynamic = getDynamicAt(position);
        if (dynamic == null) return;
        dynamic.setLike_num(like.getLike_num());
        dynamic.setIs_like(isLike);
        // This path always marks the dynamic as liked and reports the change as a click.
        view.notifyLikeChanged(true, position);
        view.refreshDynamic();
    }

    /**
     * 切换关注状态
     *
     * @param user User对象
     */
    public void toggleFollow(User user) {
        if (user == null) return;
        // The user's current follow flag picks the request: follow calls loadBaseById and unfollow
        // calls loadBaseByCount.
        if (user.isFollowing()) {
            unfollow(user);
        } else {
            follow(user);
        }
    }

    /**
     * 关注用户
     *
     * @param user User对象
     */
    public void follow(User user) {
        api.loadBaseById(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol mess) {
                if (checkResponse(mess, true)) {
                    // The local follow flags change only on success. The server message is shown
                    // in either case.
                    if (mess.isSuccess()) updateFollowing(user, true);
                    view.showToast(mess.getError_reason());
                }
            }
        });
    }

    /**
     * 取消关注用户
     *
     * @param user User对象
     */
    public void unfollow(User user) {
        api.loadBaseByCount(user.getId(), new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol mess) {
                if (checkResponse(mess, true)) {
                    if (mess.isSuccess()) updateFollowing(user, false);
                    view.showToast(mess.getError_reason());
                }
            }
        });
    }

    /**
     * 切换拉黑状态
     *
     * @param user User对象
     */
    public void toggleBlacking(User user) {
        if (user == null) return;
        // The user's current block flag picks between unblock (postGeneralByCount) and block
        // (postGeneralById).
        if (user.isBlacking()) {
            unblock(user);
        } else {
            block(user);
        }
    }

    /**
     * 拉黑用户
     *
     * @param user User对象
     */
    public void block(User user) {
        api.postGeneralById(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkResponse(p, true)) {
                    // On success, updateBlacking marks every dynamic in feedList by this user.
                    if (p.isSuccess()) updateBlacking(user, true);
                    view.showToast(p.getError_reason());
                }
            }
        });
    }

    /**
     * 取消拉黑用户
     *
     * @param user User对象
     */
    public void unblock(User user) {
        api.postGeneralByCount(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP p) {
                if (checkResponse(p, true)) {
                    if (p.isSuccess()) updateBlacking(user, false);
                    view.showToast(p.getError_reason());
                }
            }
        });
    }
    /**
     * Rings the author of the dynamic at a position. It needs both the dynamic and its user, and
     * it marks both as ringed only after the server confirms. No call here resets the flag.
     */
    public void ringDynamic(int position){
        Dynamic dynamic = getDynamicAt(position);
        if(dynamic == null) return;
        User user = dynamic.getUser();
        if(user == null) return;
        cacheDynamic(dynamic);
        // The request is sent with the type "feed", the author's id and the dynamic's id.
        api.loadRingByTypeAndKey("feed",user.getId(),dynamic.getId(), new RequestDataCallback<Ring>() {
            @Override
            public void dataCallback(Ring ring) {
                if(checkResponse(ring,true)){
                    if(ring.isSuccess()){
                        user.setIs_ringed(true);
                        dynamic.setIs_ringed(true);
                        view.onRinged(true,position);
                    }else{
                        view.showToast(ring.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * 界面提示处理
     *
     * @param info 提示信息
     */
    public void showToast2(String info) {
        // This passes the text to view.showInfo, not to showToast.
        view.showInfo(info);
    }

    /**
     * The presenter keeps no state for a long press and just forwards the position to the view.
     */
    public void handleCommentLongPress(int position) {
        view.onCommentLongPress(position);
    }

    /**
     * commentId is sent to the server, while index is only handed back to the view through
     * onCommentDeleted. This method does not remove the comment from the comments list itself.
     */
    public void deleteComment(int commentId, int index) {
        cacheDynamic(currentDynamic);
        api.loadDynamicComment(String.valueOf(commentId), new RequestDataCallback<DynamicComment>() {
            @Override
            public void dataCallback(DynamicComment comment) {
                if (checkResponse(comment, true)) {
                    view.showToast(comment.getError_reason());
                    if (comment.isSuccess()) {
                        if (currentDynamic != null) {
                            currentDynamic.setComment_num(comment.getNum());
                        }
                        view.onCommentDeleted(index);
                    }
                }
            }
        });
    }

    public void notifyCommentChanged(int position) {
        view.refreshCommentAt(position);
    }

    /**
     * A successful delete empties feedList, so getDynamicAt then returns null, and liking, ringing
     * or opening by position does nothing.
     */
    public void deleteDynamic(String dynamicId) {
        api.loadBaseByKey(dynamicId, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol object) {
                if (checkResponse(object, true)) {
                    view.showToast(object.getError_reason());
                    if (object.isSuccess()) {
                        feedList.clear();
                        view.onDynamicDeleted();
                    }
                }
            }
        });
    }

    /**
     * The scene is "feed", the id is sceneId and the target is the author of currentDynamic. This
     * needs currentDynamic and its user to be set, by loadDynamic or setCurrentDynamic.
     */
    public void reportFeed() {
        HashMap<String, String> params = new HashMap<>();
        params.put("scene", "feed");
        params.put("scene_id", sceneId);
        params.put("user_id", currentDynamic.getUser().getId() + "");
        ApiFactory.getUserApi().postBaseByParams(params, new RequestDataCallback<BaseProtocol>() {
            @Override
            public void dataCallback(BaseProtocol mess) {
                if (checkResponse(mess, true)) {
                    view.showToast(mess.getError_reason());
                }
            }
        });
    }

    public void loadDynamic() {
        api.loadDynamicByKey(sceneId, new RequestDataCallback<Dynamic>() {
            @Override
            public void dataCallback(Dynamic dynamic) {
                view.requestDataFinish();
                if (checkResponse(dynamic, true)) {
                    if (dynamic.isSuccess()) {
                        // feedList always holds just the loaded dynamic afterwards, so position 0
                        // and currentDynamic refer to the same object.
                        feedList.clear();
                        feedList.add(dynamic);
                        currentDynamic = dynamic;
                        cacheDynamic(currentDynamic);
                        view.onDynamicLoaded(currentDynamic);
                        view.showEmptyState(feedList.isEmpty(),-1);
                    } else {
                        view.showToast(dynamic.getError_reason());
                    }
                }
            }
        });
    }

    public void loadComments() {
        // Clearing the page's comment list tells commentsCallback to treat the next response as a
        // first page and clear the old rows. The rest of the page object is sent unchanged.
        commentsPage.setFeed_comments(null);
        api.loadDynamicListByTag(commentsPage, sceneId, commentsCallback);
    }

    public void loadMoreComments() {
        // On the last page no request is sent. The view is still told to finish so its load-more
        // indicator stops.
        if (commentsPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            api.loadDynamicListByTag(commentsPage, sceneId, commentsCallback);
        }
    }

    public void loadLikes() {
        // Same reset as loadComments, applied to the likes page before the first request.
        likesPage.setFeed_likes(null);
        api.loadDynamicList(likesPage, sceneId, likesCallback);
    }

    public void loadMoreLikes() {
        // On the last page the likes request is skipped and only the loading indicator is stopped.
        if (likesPage.isLastPaged()) {
            view.requestDataFinish();
        } else {
            api.loadDynamicList(likesPage, sceneId, likesCallback);
        }
    }

    public void openDynamic(int index) {
        // An index outside feedList, including any index after deleteDynamic, does nothing.
        Dynamic dynamic = getDynamicAt(index);
        if (dynamic == null) return;
        view.showDynamic(dynamic);
    }

    public void updateFollowing(User targetUser, boolean following) {
        // Every dynamic in feedList whose author id matches is updated, so several rows by the
        // same user change together.
        for (Dynamic f : getFeedList()) {
            if (f.getUser().getId() == targetUser.getId()) {
                f.getUser().setFollowing(following);
            }
        }

    }

    public void updateBlacking(User targetUser, boolean blacking) {
        // This works like updateFollowing but sets the block flag on each matching author.
        for (Dynamic f : getFeedList()) {
            if (f.getUser().getId() == targetUser.getId()) {
                f.getUser().setBlacking(blacking);
            }
        }
    }

    /**
     * 从缓存恢复当前动态的点赞、评论和响铃状态
     */
    public void restoreDynamicState() {
        // Without a current dynamic or with an empty id there is no cache key to build, so nothing
        // is restored.
        if (currentDynamic == null || TextUtils.isEmpty(currentDynamic.getId()))
            return;
        // The key joins the login user id and the dynamic id with an underscore. For example, user
        // 7 and dynamic "abc" give "7_abc", so each account keeps its own cached state.
        String cacheKey = getLoginUser().getId() + "_" + currentDynamic.getId();
        Dynamic dynamic = getDynamicCache().getCached(cacheKey);
        if (dynamic != null) {
            // Only the like flag, like count, comment count and ring flag are copied from the
            // cache. A cache miss leaves currentDynamic unchanged.
            currentDynamic.setIs_like(dynamic.isIs_like());
            currentDynamic.setLike_num(dynamic.getLike_num());
            currentDynamic.setComment_num(dynamic.getComment_num());
            currentDynamic.setIs_ringed(dynamic.isIs_ringed());
        }
    }

    /**
     * Gives the base presenter the screen this presenter reports to.
     */
    @Override
    public BaseView getView() {
        return view;
    }
}
