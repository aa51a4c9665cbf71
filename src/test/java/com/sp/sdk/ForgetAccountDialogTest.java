/*
 * Checks ForgetAccountDialog against the list of deleted account names stored in a game-specific
 * preference. Each test builds a MasterActivity host, and open shows the dialog and checks its
 * title before returning it. One test fills the list and uses the copy and contact actions on it;
 * the other leaves the list empty and checks the fallback tip.
 */
package com.sp.sdk;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.Jp.utils.ResUtil;
import com.example.mianyousdkbridger.MasterActivity;
import com.sp.sdk.logic.Tips;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.CustomerDialog;
import com.sp.sdk.view.ForgetAccountDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** ForgetAccountDialog (opened by nothing in this version) over the deleted accounts stored for game 1001. */
@RunWith(RobolectricTestRunner.class)
public class ForgetAccountDialogTest {
    private Activity act;

    @Before
    public void setUp() {
        StandInServer.start();
        act = Robolectric.buildActivity(MasterActivity.class).setup().get();
    }

    private ForgetAccountDialog open() {
        ForgetAccountDialog d = new ForgetAccountDialog(act);
        d.show();
        assertEquals("忘记账号", text(d.findViewById(id("tv_title"))));
        return d;
    }

    private int id(String name) {
        return ResUtil.getId(act, "id", name);
    }

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void listsDeletedAccountsCopiesNameAndOpensService() {
        // The value is a JSON array of names stored under deleted_account_ plus game id 1001, and
        // the adapter's rows follow the array order.
        XPreferenceUtil.savePreference(act, "deleted_account_1001", "[\"old_a\",\"old_b\"]");
        ForgetAccountDialog d = open();
        ListView lv = d.findViewById(id("lv_history_account"));
        assertEquals(2, lv.getAdapter().getCount());
        // Row 1 is the second array entry, old_b.
        View row = lv.getAdapter().getView(1, null, lv);
        assertEquals("old_b", text(row.findViewById(id("tv_username"))));
        // tv_copy puts the name on the clipboard and shows the TIPS_COPY_USERNAME toast.
        row.findViewById(id("tv_copy")).performClick();
        assertEquals("old_b", ((ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        assertEquals(Tips.TIPS_COPY_USERNAME, ShadowToast.getTextOfLatestToast());
        // The contact link opens a CustomerDialog on top of this dialog.
        d.findViewById(id("tv_contact_service")).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomerDialog);
    }

    @Test
    public void withoutDeletedAccountsShowsNotLoggedInTip() {
        ForgetAccountDialog d = open();
        // With nothing saved under the key, the content block is GONE and the tip shows the
        // not-logged-in string resource.
        assertEquals(View.GONE, d.findViewById(id("ll_account_content")).getVisibility());
        assertEquals(act.getString(ResUtil.getId(act, "string", "you_not_login_in_this_phone")),
                text(d.findViewById(id("tv_history_tip"))));
    }
}
