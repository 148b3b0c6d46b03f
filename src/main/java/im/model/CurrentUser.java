package im.model;

/**
 * What the app keeps in memory about the signed-in user (AppApplication.getCurrentUser()). Screens
 * fill the fields from server replies and read them back to show the avatar and nickname.
 */
public class CurrentUser {

    /**
     * Avatar address: every screen writes and reads headImageUrl.
     */
    public String name;
    /**
     * Of the avatar fields, screens write and read headImageUrl. Set that one to change the shown
     * avatar.
     */
    public String userImage;
    public String userImageUrl;
    public String headImageUrl;
    public String headImg;

    /**
     * Nickname: every screen writes and reads nickName.
     */
    public String nickName;
    /**
     * This differs from nickName only in case. Screens read nickName.
     */
    public String nickname;
    public String phone;

    /**
     * Invite number, appended to the invite share page.
     */
    public String shareNo;
}
