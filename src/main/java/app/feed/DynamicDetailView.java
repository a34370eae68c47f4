package app.feed;

import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

import ui.BaseView;

/**
 * 动态详情界面接口
 */

public interface DynamicDetailView extends BaseView {
    /**
     * 显示提示信息
     *
     * @param info 提示信息
     */
    void showInfo(String info);

    /**
     * 刷新评论完成回调
     *
     * @param position 评论位置
     */
    void refreshCommentAt(int position);

    /**
     * 评论完成回调
     *
     * @param comment 评论信息
     */
    void onCommentAdded(DynamicComment comment);

    /**
     * 应用喜欢对象
     *
     * @param isClick  是否点击带来的喜欢
     * @param position 动态位置
     */
    void notifyLikeChanged(boolean isClick, int position);

    /**
     * 删除评论完成回调
     *
     * @param position 评论位置
     */
    void onCommentDeleted(int position);

    /**
     * 长按评论回调
     *
     * @param position 长按位置
     */
    void onCommentLongPress(int position);

    /**
     * 显示动态
     */
    void showDynamic(Dynamic f);

    /**
     * Called after deleteDynamic succeeds, when feedList is already empty.
     */
    void onDynamicDeleted();

    /**
     * 空状态显示
     *
     * @param isEmpty 如果为true显示空状态界面
     */
    void showEmptyState(boolean isEmpty, int index);

    /**
     * 动态加载完成回调
     */
    void onDynamicLoaded(Dynamic dynamic);

    /**
     * Called after applyLike has updated the like count and flag.
     */
    void refreshDynamic();

    /**
     * The presenter only calls this with true, after a successful ring.
     */
    void onRinged(boolean isRinged, int position);
}
