/*
 * Shows one dynamic with a list that switches between its comments and its likes, plus a chat
 * input for posting. onCreate wires the views, creates the presenter with the feed_id extra and
 * then loads the current user. Only when that answer passes checkResponse does it store the user
 * in RuntimeData and request the dynamic and its comments. The presenter holds the data and the
 * list mode (listType 1 for comments, 2 for likes) and reports back through the view methods here,
 * which mostly redraw the dynamic or notify the adapter. replyTo is shared by the list tap, the
 * send callback and onCommentAdded, which clears it.
 */
package app.feed;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.R;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;
import com.app.model.protocol.bean.User;
import com.braletia.chatinputau.ChatInput;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态详情界面: the dynamic given by the extra feed_id, its comments and likes, and a ChatInput
 * that adds comments.
 */
public class DynamicDetailActivity extends Activity implements DynamicDetailView {
    public DynamicDetailPresenter presenter;
    public ChatInput chatInput;
    public TextView dynamicText;
    public TextView emptyText;
    public View progress;
    public ListView listView;
    /** The comment that the next one answers, null for a plain comment. */
    public DynamicComment replyTo;

    /**
     * Reads straight from the presenter, so every change to its lists must be followed by
     * notifyDataSetChanged. The count comes from getComments or getLikeList depending on listType,
     * while rows in both modes come from getCommentAt.
     */
    public final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return presenter.listType == 1 ? presenter.getComments().size() : presenter.getLikeList().size();
        }

        @Override
        public Object getItem(int position) {
            return presenter.getCommentAt(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so rows have no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given; the cast relies on simple_list_item_1's
            // root being a TextView.
            TextView row = (TextView) (convertView != null ? convertView
                    : getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false));
            DynamicComment item = presenter.getCommentAt(position);
            // A comment row reads "nickname: content"; a like row shows only the nickname.
            row.setText(presenter.listType == 1 ? item.getNickname() + ": " + item.getContent() : item.getNickname());
            return row;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_detail);
        dynamicText = findViewById(R.id.tv_dynamic);
        emptyText = findViewById(R.id.tv_empty);
        progress = findViewById(R.id.progress);
        listView = findViewById(R.id.lv_comments);
        chatInput = findViewById(R.id.chat_input);

        // The presenter must exist before setAdapter, because getCount reads presenter.listType.
        presenter = new DynamicDetailPresenter(this);
        presenter.setSceneId(getIntent().getStringExtra("feed_id"));
        listView.setAdapter(adapter);
        // Tapping a comment makes it the reply target: the hint names its author and the keyboard
        // opens. Taps in likes mode do nothing.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (presenter.listType == 1) {
                replyTo = presenter.getCommentAt(position);
                chatInput.setHint(getString(R.string.reply_to, replyTo.getNickname()));
                chatInput.showKeyboard();
            }
        });
        // Returning false in likes mode leaves the press unhandled. Returning true in comments
        // mode consumes it, so no item click follows.
        listView.setOnItemLongClickListener((parent, view, position, id) -> {
            if (presenter.listType != 1) {
                return false;
            }
            presenter.handleCommentLongPress(position);
            return true;
        });
        chatInput.setCallback(new ChatInput.ChatInputCallback() {
            @Override
            public void onSendMessage(int msgType, String content) {
                // Sends the reply target's user id as a string together with its nickname, or two
                // nulls for a plain comment; msgType is ignored.
                presenter.addComment(content, replyTo == null ? null : String.valueOf(replyTo.getUser_id()),
                        replyTo == null ? null : replyTo.getNickname());
            }

            @Override
            public void onTextChanged2(CharSequence text) {
            }

            @Override
            public void onInputShown() {
            }

            @Override
            public void onReady() {
            }

            @Override
            public void onPanelClosed() {
            }
        });

        // The dynamic and comments are requested only in the success branch. If checkResponse
        // rejects the answer, which is null when the request failed, the spinner is hidden and
        // nothing else loads.
        presenter.api.loadCurrentUser(new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!presenter.checkResponse(user, true)) {
                    requestDataFinish();
                    return;
                }
                RuntimeData.getInstance().setCurrentUser(user);
                presenter.loadDynamic();
                presenter.loadComments();
            }
        });
    }

    /**
     * List switching and paging work even before the dynamic loads. Every action after the null
     * check needs a loaded dynamic and otherwise returns silently.
     */
    public void onClick(View v) {
        Dynamic dynamic = presenter.getCurrentDynamic();
        int id = v.getId();
        if (id == R.id.btn_comments || id == R.id.btn_likes) {
            // Comments map to listType 1 and likes to 2; the spinner stays visible until
            // requestDataFinish hides it.
            presenter.setListType(id == R.id.btn_comments ? 1 : 2);
            progress.setVisibility(View.VISIBLE);
            if (id == R.id.btn_comments) {
                presenter.loadComments();
            } else {
                presenter.loadLikes();
            }
        } else if (id == R.id.btn_more) {
            progress.setVisibility(View.VISIBLE);
            if (presenter.listType == 1) {
                presenter.loadMoreComments();
            } else {
                presenter.loadMoreLikes();
            }
        } else if (dynamic == null) {
            return;
        } else if (id == R.id.btn_like) {
            // The screen holds a single dynamic, so like and ring use position 0.
            presenter.likeFeedAt(0);
        } else if (id == R.id.btn_ring) {
            presenter.ringDynamic(0);
        } else if (id == R.id.btn_follow) {
            presenter.toggleFollow(dynamic.getUser());
        } else if (id == R.id.btn_block) {
            presenter.toggleBlacking(dynamic.getUser());
        } else if (id == R.id.btn_report) {
            presenter.reportFeed();
        } else if (id == R.id.btn_delete) {
            presenter.deleteDynamic(dynamic.getId());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After the presenter restores its state, the dynamic is redrawn if one has loaded.
        presenter.restoreDynamicState();
        refreshDynamic();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // ChatInput sees every touch first; when it consumes one, the activity's normal dispatch
        // is skipped.
        return chatInput.handleTouch(ev) || super.dispatchTouchEvent(ev);
    }

    @Override
    public void requestDataFinish() {
        progress.setVisibility(View.GONE);
    }

    /** Toasts the text; the answer behind it may have changed the dynamic's author, so it rebinds. */
    @Override
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
        refreshDynamic();
    }

    @Override
    public void showInfo(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void refreshCommentAt(int position) {
        // Rebinds the whole list; position is not used.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCommentAdded(DynamicComment comment) {
        // Hands the new comment to the presenter, then resets the input for a plain comment: empty
        // text, default hint and no reply target.
        presenter.cacheComment(comment);
        chatInput.setContent("");
        chatInput.setHint(getString(R.string.input_hint));
        replyTo = null;
        adapter.notifyDataSetChanged();
        refreshDynamic();
    }

    @Override
    public void notifyLikeChanged(boolean isClick, int position) {
        refreshDynamic();
    }

    @Override
    public void onCommentDeleted(int position) {
        // Removes the item straight from the presenter's list; an out-of-range position makes
        // remove throw.
        presenter.getComments().remove(position);
        adapter.notifyDataSetChanged();
        refreshDynamic();
    }

    @Override
    public void onCommentLongPress(int position) {
        // The comment is read once when the menu opens and captured, so the chosen action uses
        // that object. Item 0 deletes and item 1 reports.
        DynamicComment comment = presenter.getCommentAt(position);
        new AlertDialog.Builder(this)
                .setItems(new String[]{getString(R.string.delete), getString(R.string.report)}, (dialog, which) -> {
                    if (which == 0) {
                        presenter.deleteComment(comment.getId(), position);
                    } else {
                        presenter.reportComment(comment);
                    }
                })
                .show();
    }

    @Override
    public void showDynamic(Dynamic f) {
        // Builds the state list from four flags in a fixed order; liked plus following, for
        // example, gives those two strings joined by ", ". With no flag set the join is an empty
        // string. f.getUser() must not be null.
        User user = f.getUser();
        List<String> states = new ArrayList<>();
        if (f.isIs_like()) {
            states.add(getString(R.string.liked));
        }
        if (f.isIs_ringed()) {
            states.add(getString(R.string.rung));
        }
        if (user.isFollowing()) {
            states.add(getString(R.string.following));
        }
        if (user.isBlacking()) {
            states.add(getString(R.string.blocked));
        }
        // dynamic_text takes nickname, content, like count, comment count and states, in that
        // order.
        dynamicText.setText(getString(R.string.dynamic_text, user.getNickname(), f.getContent(), f.getLike_num(),
                f.getComment_num(), TextUtils.join(", ", states)));
    }

    @Override
    public void onDynamicDeleted() {
        // Deleting the dynamic closes the screen.
        finish();
    }

    /** The dynamic and its comments load apart: the list's own emptiness counts too. */
    @Override
    public void showEmptyState(boolean isEmpty, int index) {
        // The empty text shows when isEmpty is true or the adapter holds no rows; index is not
        // used.
        emptyText.setVisibility(isEmpty || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDynamicLoaded(Dynamic dynamic) {
        showDynamic(dynamic);
    }

    @Override
    public void refreshDynamic() {
        // Does nothing until the dynamic has loaded, so callbacks that arrive earlier leave the
        // screen unchanged.
        if (presenter.getCurrentDynamic() != null) {
            showDynamic(presenter.getCurrentDynamic());
        }
    }

    @Override
    public void onRinged(boolean isRinged, int position) {
        // Like this one, the other result handlers ignore their arguments and just redraw from the
        // presenter's current dynamic.
        refreshDynamic();
    }
}
