/*
 * Lists the actions a page can be asked to perform: showing and hiding views, dialogs, toasts and
 * lists, plus family and user details, live and voice rooms, forms, video and sharing. All methods
 * return void. Apart from setPageCallback, none takes a callback, so a caller gets nothing back
 * from these calls themselves.
 */
package app.api;

import com.app.model.form.Form;
import com.app.model.form.UserForm;
import com.app.model.form.VideoForm;
import com.app.model.protocol.LiveRoomP;
import com.app.model.protocol.UserOptionP;
import com.app.model.protocol.bean.Family;
import com.app.model.protocol.bean.FamilyVoiceRoomP;
import com.app.model.protocol.bean.GroupChat;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.RealPersonAuth;
import com.app.model.protocol.bean.ShareParam;
import com.app.model.protocol.bean.ThrowBallDialogInfo;
import com.app.model.protocol.bean.TopicSquare;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.VoiceRoomBaseP;

import page.PageCallback;

public interface PageActions {
    /**
     * Six methods here take a UserForm: submitUserForm, submitIdCardForm, saveUserForm,
     * showUserFormDialog, openUserForm and openUserFormPage. Only their names tell them apart, so
     * pick by name with care.
     */
    void submitUserForm(UserForm form);
    void openGroupChat(GroupChat chat);
    void dismissPage();
    void showHeader();
    void showUserProfile();
    void hideSpinner();
    void showTabIndex(int index);
    void showAlbum();
    void hideKeyboard();
    void showSignIn();
    void showFamily(Family family);
    /**
     * The level is an int, paired with its display name as text.
     */
    void setFamilyLevel(int level, String levelName);
    void showLike();
    void showRing();
    void showNotice(String message);
    void showHomeHeader();
    void showIdCard();
    void showImageMenu();
    void showUser(User user);
    void submitForm(Form form);
    void showTopicSquareList();
    void showError(String message);
    void hideHeader();
    void updateFamily(Family family);
    void showPluginUpdate();
    void showTopicSquare(TopicSquare topicSquare);
    void hideTopicSquare();
    void refreshPage();
    void showFamilyVoiceRoom(FamilyVoiceRoomP room);
    void showDynamicList();
    void submitIdCardForm(UserForm form);
    void showApiResult();
    void showAirDrop(String airDropInfo);
    void showBase();
    void hideBase();
    void showFamilyList(Family family);
    void showThrowBall(ThrowBallDialogInfo info);
    void hideUserCard();
    void setPageIndex(int index);
    void bindFamily(Family family);
    void showRealPersonAuth(String status);
    void showUserOptions(UserOptionP options, String title);
    void setPageCount(int count);
    void dismissDialog();
    void showToast(String message);
    /**
     * The int type comes first, then the message text.
     */
    void showCodeDialog(int type, String message);
    void hideToolbar();
    void openRealPersonAuth(RealPersonAuth auth);
    void saveUserForm(UserForm form);
    void showMessage(String message);
    void hideDetailCard();
    void showAirDropActivities();
    void shareContent(ShareParam param);
    void showEmpty(String message);
    void showTitle(String title);
    void showLoadingMore();
    void hideEmptyView();
    void showSignInPage();
    void showUserFormDialog(UserForm form);
    /**
     * percent is a plain int; nothing in the signature bounds it to the range 0 through 100.
     */
    void showProgress(int percent);
    void showSearch(String keyword);
    void hideSearch();
    void showPhoneInput(String phone);
    void hideContent();
    void showInteraction(InterAction action);
    /**
     * Like showInteraction, this takes the InterAction itself, so a hide call names the
     * interaction it applies to.
     */
    void hideInteraction(InterAction action);
    void showEmptyList();
    void showCommentPanel();
    void showLogin();
    void showRetry();
    void hideRetry();
    void openShareDialog(ShareParam param);
    void openUserForm(UserForm form);
    void showSettings();
    void resetPage();
    void showConfirm();
    void showLoading();
    void showWarning(String message);
    void hideOverlay();
    /**
     * position is an int index passed along with the Family it belongs to.
     */
    void showFamilyPosition(Family family, int position);
    void showWebPage(String url);
    void showFamilyDetail(Family family);
    void showUserInfo(User user);
    void openUserFormPage(UserForm form);
    void openGroupChatSetting(GroupChat chat);
    void showHint(String hint);
    /**
     * Takes no arguments, as does showAll, so what counts as all is left to the implementation.
     */
    void hideAll();
    void showAll();
    void showDefaultPage();
    void showFollowers(User user);
    void showAddress(String address);
    void showTag(String tag);
    void openLiveRoom(LiveRoomP room);
    void hideLiveRoom();
    void playVideo(VideoForm video);
    void showCount(int count);
    void openVoiceRoom(VoiceRoomBaseP room);
    void hideVoiceRoom();
    void refreshContent();
    /**
     * Takes the PageCallback for the page; it is the only method in this interface that accepts a
     * callback of any kind.
     */
    void setPageCallback(PageCallback callback);
}
