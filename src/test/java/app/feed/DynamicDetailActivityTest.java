/*
 * Robolectric tests for the dynamic detail screen, run against a StandInServer that is started
 * before and stopped after each test. Helpers open the activity with a feed_id extra, keep its
 * presenter, and use MainLooper.await to idle the main looper until the presenter or the summary
 * text reflects a server answer. Each test drives the screen through clicks, the chat input or
 * direct presenter calls, then checks the presenter's lists, the summary text, toasts and view
 * visibility. The expected strings and counts come from what the server returns for dynamics 101
 * and 102.
 */
package app.feed;

import static app.MainLooper.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.app.R;
import com.app.model.RuntimeData;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.DynamicComment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


import stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DynamicDetailActivityTest {
    private StandInServer server;
    private ActivityController<DynamicDetailActivity> controller;
    private DynamicDetailActivity activity;
    private DynamicDetailPresenter presenter;

    @Before
    public void startServer() throws Exception {
        // Listens on the fixed StandInServer.PORT; failedCallShowsNetworkError replaces this
        // server, so the field must always point at the running one.
        server = new StandInServer(StandInServer.PORT);
    }

    @After
    public void stopServer() {
        // Stops whichever server the field holds at the end of the test.
        server.stop();
    }

    /**
     * Polls ShadowToast until a toast with exactly this text has been shown, failing once the
     * await deadline passes.
     */
    private void awaitToast(String text) throws InterruptedException {
        await(() -> ShadowToast.showedToast(text));
    }

    /** Starts the screen on a dynamic, as the launcher would. */
    private void open(String id) {
        // setup() moves the activity through create, start and resume before the test continues.
        controller = Robolectric.buildActivity(DynamicDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DynamicDetailActivity.class).putExtra("feed_id", id)).setup();
        activity = controller.get();
        // Read from the activity's own field, so assertions see the same presenter the screen
        // uses.
        presenter = activity.presenter;
    }

    /** Opens a dynamic and waits for it and its first comments page. */
    private void openLoaded(String id) throws InterruptedException {
        open(id);
        // Both parts must have arrived, because tests check the dynamic and the comment rows right
        // after opening.
        await(() -> presenter.getCurrentDynamic() != null && presenter.getCommentsPage().getFeed_comments() != null);
    }

    private void click(int id) {
        // The click listener runs synchronously; any server answer it triggers still needs an
        // await.
        activity.findViewById(id).performClick();
    }

    private String shown() {
        // The summary text the screen renders for the current dynamic, checked whole or by
        // substring.
        return activity.dynamicText.getText().toString();
    }

    private void sendComment(String text) throws InterruptedException {
        // Recording the count first lets the await detect exactly one new comment.
        int count = presenter.getComments().size();
        // Zeroing lastClickTime gets past the chat input's click-interval guard, so a send right
        // after an earlier one is not swallowed.
        activity.chatInput.lastClickTime = 0;
        activity.chatInput.setContent(text);
        activity.chatInput.sendButton.performClick();
        await(() -> presenter.getComments().size() == count + 1);
    }

    private void longPressAndChoose(int position, int item) {
        // Calls the long-click listener directly with the position as both position and id and no
        // row view, then picks an item from the dialog it opened.
        activity.listView.getOnItemLongClickListener().onItemLongClick(activity.listView, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void opensDynamicWithUserAndFirstComments() throws Exception {
        // Opening also leaves the runtime user id at 1.
        openLoaded("101");
        assertEquals(1, RuntimeData.getInstance().getUserId());
        // The summary is author and text, then like and comment counts, for dynamic 101.
        assertEquals("Mei: Sunset over the harbour\n2 likes · 5 comments\n", shown());
        // Three rows mean the first page holds 3 of the 5 comments, so the empty text is hidden.
        assertEquals(3, activity.listView.getAdapter().getCount());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void unknownDynamicShowsServerError() throws Exception {
        // An id the server doesn't know brings the server's own error text as a toast and leaves
        // no current dynamic.
        open("999");
        awaitToast("This dynamic does not exist");
        assertNull(presenter.getCurrentDynamic());
    }

    @Test
    public void pagesCommentsToTheLastPageThenLikes() throws Exception {
        openLoaded("101");
        // One more page brings the total to 5 and marks the last page.
        click(R.id.btn_more);
        await(() -> presenter.getComments().size() == 5);
        assertTrue(presenter.getCommentsPage().isLastPaged());
        // Past the last page, the click must return at once, showing no progress and adding
        // nothing.
        click(R.id.btn_more);
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertEquals(5, presenter.getComments().size());

        // Switching to likes replaces the list: two likers, Tao first, and the adapter follows
        // with 2 rows; paging likes adds nothing.
        click(R.id.btn_likes);
        await(() -> presenter.getLikeList().size() == 2);
        assertEquals("Tao", presenter.getCommentAt(0).getNickname());
        assertEquals(2, activity.listView.getAdapter().getCount());
        click(R.id.btn_more);
        assertEquals(2, presenter.getLikeList().size());

        // Back on comments, the list reloads the 3-item first page, starting with Beautiful
        // colours.
        click(R.id.btn_comments);
        await(() -> presenter.getComments().size() == 3);
        assertEquals("Beautiful colours", presenter.getCommentAt(0).getContent());
    }

    @Test
    public void addsCommentAndReplyWhichGiveWayToServerCopies() throws Exception {
        openLoaded("101");
        // A sent comment is appended locally as the fourth item, the input is cleared, and the
        // summary count goes from 5 to 6.
        sendComment("Lovely");
        DynamicComment lovely = presenter.getComments().get(3);
        assertEquals("", activity.chatInput.etContent.getText().toString());
        assertTrue(shown().contains("6 comments"));

        // Clicking row 0 makes the next send a reply to that row's author, so the text gets an
        // @Tao prefix and replyTo is reset after sending.
        activity.listView.performItemClick(null, 0, 0);
        sendComment("Thanks!");
        DynamicComment reply = presenter.getComments().get(4);
        assertEquals("@Tao Thanks!", reply.getContent());
        assertNull(activity.replyTo);
        assertTrue(shown().contains("7 comments"));

        // Page 2 brings the server's remaining comments, including its copies of the two sent
        // ones, giving 7 in all.
        click(R.id.btn_more);
        await(() -> presenter.getCommentsPage().current_page == 2);
        assertEquals(7, presenter.getComments().size());
        // The local Lovely object has given way to the server's copy, and its id appears exactly
        // once.
        assertFalse(presenter.getComments().contains(lovely));
        assertEquals(1, presenter.getComments().stream().filter(c -> c.getId() == lovely.getId()).count());
    }

    @Test
    public void emptyCommentIsRefusedByServer() throws Exception {
        openLoaded("101");
        // The server refuses a blank comment; the toast carries its message and the count stays at
        // 5.
        presenter.addComment(" ", null, null);
        awaitToast("A comment can't be empty");
        assertTrue(shown().contains("5 comments"));
    }

    @Test
    public void longPressDeletesOrReportsComment() throws Exception {
        openLoaded("101");
        // Dialog item 0 on row 1 deletes that comment: 2 rows remain, the reply to Ana moves up,
        // and the count falls from 5 to 4.
        longPressAndChoose(1, 0);
        await(() -> presenter.getComments().size() == 2);
        assertEquals("Beautiful colours", presenter.getComments().get(0).getContent());
        assertEquals("@Ana The old pier", presenter.getComments().get(1).getContent());
        assertTrue(shown().contains("4 comments"));

        // Item 1 on row 0 reports the comment, which only brings a toast.
        longPressAndChoose(0, 1);
        awaitToast("Reported, thank you");
        // A direct delete that matches no comment gets the server's No such comment toast and
        // leaves the list unchanged.
        presenter.deleteComment(2, 0);
        awaitToast("No such comment");
        assertEquals(2, presenter.getComments().size());
    }

    @Test
    public void likesOnceAndRingsAuthor() throws Exception {
        openLoaded("101");
        // A like raises the count from 2 to 3 and sets is_like.
        click(R.id.btn_like);
        await(() -> shown().contains("3 likes"));
        assertTrue(presenter.getCurrentDynamic().isIs_like());
        // A second like is refused with a toast instead of being counted twice.
        click(R.id.btn_like);
        awaitToast("You already like this");

        // Ringing sets is_ringed, and the summary's last line then names both states.
        click(R.id.btn_ring);
        await(() -> presenter.getCurrentDynamic().isIs_ringed());
        assertTrue(shown().endsWith("liked, rung"));
    }

    @Test
    public void followsAndBlocksAuthorAndBack() throws Exception {
        openLoaded("101");
        // Follow and block toggle separately: the first clicks add following, then blocked.
        click(R.id.btn_follow);
        await(() -> shown().endsWith("following"));
        click(R.id.btn_block);
        await(() -> shown().endsWith("following, blocked"));
        // A second follow click unfollows, leaving only blocked on the last line.
        click(R.id.btn_follow);
        await(() -> shown().endsWith("\nblocked"));
        // A second block click unblocks Mei with a toast and clears isBlacking.
        click(R.id.btn_block);
        awaitToast("Unblocked Mei");
        assertFalse(presenter.getCurrentDynamic().getUser().isBlacking());
    }

    @Test
    public void reportsAndDeletesDynamic() throws Exception {
        // Dynamic 102 has no comments, so the empty text shows.
        openLoaded("102");
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        click(R.id.btn_report);
        awaitToast("Reported, thank you");
        // Deleting finishes the activity and empties the presenter's feed list.
        click(R.id.btn_delete);
        await(() -> activity.isFinishing());
        assertTrue(presenter.getFeedList().isEmpty());
        // Reopening 102 gets the not-found error, so the deletion reached the server.
        open("102");
        awaitToast("This dynamic does not exist");
    }

    @Test
    public void restoresStateAndServesRemainingCalls() throws Exception {
        openLoaded("101");
        // A copy with the same id and new counts goes into the shared cache under the login user's
        // key.
        Dynamic cached = new Dynamic();
        cached.id = "101";
        cached.like_num = "9";
        cached.comment_num = "8";
        cached.is_like = true;
        presenter.cacheDynamic(cached);
        // After pause and resume the screen is expected to show the cached copy: 9 likes, 8
        // comments, liked.
        controller.pause().resume();
        assertTrue(shown().contains("9 likes · 8 comments\nliked"));

        // Row 3 is past the 3 loaded comments, so null comes back.
        assertEquals("Where is this?", presenter.getCommentAt(1).getContent());
        assertNull(presenter.getCommentAt(3));
        // List type 2 gives null even at row 0.
        presenter.setListType(2);
        assertNull(presenter.getCommentAt(0));

        // Blanking the text first proves that openDynamic(0) renders the summary again.
        activity.dynamicText.setText("");
        presenter.openDynamic(0);
        assertTrue(shown().startsWith("Mei: Sunset"));
        // showToast2 puts its text straight into a toast.
        presenter.showToast2("Saved");
        assertTrue(ShadowToast.showedToast("Saved"));
        // notifyCommentChanged must leave the current dynamic in place as the first entry of
        // getDynamicAt.
        presenter.notifyCommentChanged(0);
        assertSame(presenter.currentDynamic, presenter.getDynamicAt(0));
    }

    @Test
    public void failedCallShowsNetworkError() throws Exception {
        openLoaded("101");
        // With the server stopped, the follow gets no answer, so the app's network_error text is
        // toasted and the author stays unfollowed.
        server.stop();
        click(R.id.btn_follow);
        awaitToast(activity.getString(R.string.network_error));
        assertFalse(presenter.getCurrentDynamic().getUser().isFollowing());
        // A new server is started so the After method has one to stop.
        server = new StandInServer(StandInServer.PORT);
    }
}
