/*
 * Checks the invite-friends and invite-poster screens. Users are signed up through the login flow,
 * an invitation is recorded on the test server, and the screens are checked for the invite count,
 * the masked phone of the invited friend, the share chooser and its text, the face-to-face QR
 * dialog, and the poster's save/share popup, including a save into a folder that cannot be
 * created. Tests rely on the base's `login`, `sharedText` and `toast`, and put back the storage
 * path they block.
 */
package com.torrodex.dkaimall;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torrodex.dkaibase.config.AppConstants;
import com.torrodex.dkaimall.fragment.InviteFragment;
import com.torrodex.dkaimall.fragment.InvitePosterFragment;
import com.torrodex.dkaimall.fragment.MyCouponFragment;
import com.torrodex.dkaimall.fragment.function.MainFragment;
import com.torrodex.dkaimall.view.InviteDialog;
import com.torrodex.dkaiui.BottomBar;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 42 and 43: invite friends, and the invite poster.
 */
public class InviteTest extends MallTestBase {

    /**
     * Shared text must hold this prefix followed by the current user's saved userId.
     */
    private static final String INVITE_URL = "https://www.mall.example/Invitation/Invitation.html?userid=";

    /** Signs a new phone up through the login screen (as the user now using the app); returns it. */
    private String signUp() {
        // A new user's login ends on the coupon screen, which is closed to get back to the main
        // screen. Each call makes the new phone the current user.
        String phone = login();
        waitForTop(MyCouponFragment.class);
        click(R.id.lay_dk_title_iv_left_back);
        waitForTop(MainFragment.class);
        return phone;
    }

    private InviteFragment openInvite() {
        ((BottomBar) view(R.id.lay_main_bottombar)).getChildAt(3).performClick();
        click(R.id.fg_mine_tv_invite);
        return waitForTop(InviteFragment.class);
    }

    @Test
    public void inviteShowsTheInvitedFriendsAndSharesTheLink() {
        String friend = signUp();
        // `friend` signs up first, then `me`, so `me` is the user whose invites are shown.
        String me = signUp();
        openInvite();
        // Before any invitation is recorded, the count is zero.
        waitUntil(() -> "已成功邀请0位好友".equals(((TextView) view(R.id.fg_invite_tv_invitenum)).getText().toString()));
        click(R.id.lay_dk_title_iv_left_back);

        // The invite is recorded on the server, then the screen is reopened so the count and list
        // load again.
        server.recordInvite(me, friend);
        openInvite();
        waitUntil(() -> "已成功邀请1位好友".equals(((TextView) view(R.id.fg_invite_tv_invitenum)).getText().toString()));
        RecyclerView rlv = (RecyclerView) view(R.id.fg_invite_rlv_invite);
        assertEquals(1, ((BaseQuickAdapter<?, ?>) rlv.getAdapter()).getData().size());
        // A fixed measure and layout makes the RecyclerView create its rows; without it,
        // getChildAt(0) would be null.
        rlv.measure(0, 0);
        rlv.layout(0, 0, 1080, 2000);
        String row = ((TextView) rlv.getChildAt(0).findViewById(R.id.item_inviteuser_success_tv)).getText().toString();
        // The friend's phone is masked: the first three digits, four asterisks, then the digits
        // from index 7 on. For an 11-digit number that keeps the last four.
        assertTrue(row, row.startsWith(friend.substring(0, 3) + "****" + friend.substring(7)));

        click(R.id.fg_invite_tv_invite);
        AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(4, choose.getListView().getAdapter().getCount());
        // Item 1 of the four share targets is chosen, and its text must carry the invite link and
        // the gift line.
        shadowOf(choose).clickOnItem(1);
        String text = sharedText();
        assertTrue(text, text.contains(INVITE_URL + SPUtils.getInstance().getInt("userId")));
        assertTrue(text, text.startsWith("好友送你2030元大礼包！"));

        click(R.id.fg_invite_tv_faceinvite);
        assertTrue(ShadowDialog.getLatestDialog() instanceof InviteDialog);
        InviteDialog face = (InviteDialog) ShadowDialog.getLatestDialog();
        assertTrue(face.isShowing());
        // The face-to-face dialog must have drawn its QR image before the close button hides it.
        assertNotNull(((ImageView) face.findViewById(R.id.dg_lay_faceinvite_iv_qcode)).getDrawable());
        face.findViewById(R.id.dg_lay_faceinvite_iv_close).performClick();
        assertFalse(face.isShowing());
    }

    @Test
    public void thePosterIsSavedAndShared() {
        login();
        waitForTop(MyCouponFragment.class);
        click(R.id.lay_dk_title_iv_left_back);
        waitForTop(MainFragment.class);
        openInvite();
        click(R.id.fg_invite_tv_poster);
        waitForTop(InvitePosterFragment.class);
        // The poster's QR code is a generated bitmap, and the share popup opens with the screen.
        assertTrue(((ImageView) view(R.id.fg_inviteposter_iv_qcode)).getDrawable() instanceof BitmapDrawable);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());

        File poster = new File(AppConstants.appStorageDir, "invite_poster.jpg");
        // Deleting first means a non-empty file can only come from this save.
        poster.delete();
        popup.getContentView().findViewById(R.id.lay_share_dg_iv_save).performClick();
        assertTrue(poster.length() > 0);

        popup.getContentView().findViewById(R.id.lay_share_dg_iv_wechat).performClick();
        String text = sharedText();
        assertTrue(text, text.contains(INVITE_URL + SPUtils.getInstance().getInt("userId")));

        popup.getContentView().findViewById(R.id.lay_share_dg_tv_cancel).performClick();
        waitForTop(InviteFragment.class);
        assertFalse(popup.isShowing());
    }

    @Test
    public void aLongPressKeepsOneSharePopupAndAFailedSaveIsTold() throws Exception {
        signUp();
        openInvite();
        click(R.id.fg_invite_tv_poster);
        waitForTop(InvitePosterFragment.class);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        // A long press on the poster must leave one share popup showing, and the final asserts
        // check both references are closed by a single cancel.
        view(R.id.fg_inviteposter_frame_root).performLongClick();
        PopupWindow shown = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());

        // The poster's folder can't be made: a file already has its name.
        File folder = new File(AppConstants.appStorageDir);
        File[] saved = folder.listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            saved[i].delete();
        }
        folder.delete();
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile());
        try {
            shown.getContentView().findViewById(R.id.lay_share_dg_iv_save).performClick();
            waitUntil(() -> activity.getString(R.string.failure).equals(toast()));
        } finally {
            // Removes the blocking file so later saves can create the folder again.
            folder.delete();
        }

        shown.getContentView().findViewById(R.id.lay_share_dg_tv_cancel).performClick();
        waitForTop(InviteFragment.class);
        assertFalse(popup.isShowing());
        assertFalse(shown.isShowing());
    }
}
