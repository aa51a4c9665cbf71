/*
 * Drives the DalverexSDK singleton end to end under Robolectric, with one fresh Activity per test.
 * Each test starts StandInServer, initializes the SDK and usually logs in through the real login
 * dialog before it exercises one feature. Helpers find dialog views by name through ResUtil, type
 * into them and tap them. They then block in Flow.await until a listener field, a toast or a
 * server record shows that the asynchronous round trip has finished. The listener callbacks write
 * into the shared fields uid, sign and result, so each helper clears its field before it calls the
 * SDK; otherwise a value left from an earlier call would end the wait at once.
 */
package com.dalverex.Jp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalverex.Jp.config.AccountBean;
import com.dalverex.Jp.config.DalverexCode;
import com.dalverex.Jp.listener.LoginListener;
import com.dalverex.Jp.listener.PayListener;
import com.dalverex.Jp.listener.RewardAdListener;
import com.dalverex.Jp.ui.dialog.DailySignInDialog;
import com.dalverex.Jp.ui.dialog.InviteReviewDialog;
import com.dalverex.Jp.listener.InitListener;
import com.dalverex.Jp.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import support.Flow;

@RunWith(RobolectricTestRunner.class)
public class DalverexSDKTest {
    /**
     * Taken from the singleton accessor, so the tests and their helpers all act on the instance
     * that getInstance returns rather than on one they build.
     */
    private final DalverexSDK sdk = DalverexSDK.getInstance();
    private Activity act;
    /**
     * Set only by listener callbacks: uid and sign hold the last successful login, and result
     * holds the outcome string that init and pay wait on.
     */
    private String uid, sign, result;

    @Before
    public void setUp() {
        // Started before every test, ahead of the activity, so that the SDK's requests during init
        // and login have a server to reach.
        StandInServer.start();
        act = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        InviteReviewDialog.getInstance(act).dismiss(); // the shared dialog must not outlive the test
    }

    @Test
    public void initOkAndRefusedOnWrongSecret() {
        // The first init uses the secret from the package metadata; that entry is then overwritten
        // through the shadow package manager, so the second init sends a wrong secret and onFailed
        // sets "failed".
        assertEquals("ok", init());
        shadowOf(act.getPackageManager()).getInternalMutablePackageInfo(act.getPackageName())
                .applicationInfo.metaData.putString("DALVEREX_CLIENT_SECRET", "wrong");
        assertEquals("failed", init());
    }

    @Test
    public void loginWrongPasswordAndEmptyPhone() {
        init();
        // A good login gives a uid starting with dx and a sign of 64 lowercase hex digits, the
        // length of a SHA-256 hex digest; the phone is also stored as the first AccountBean.
        loggedIn("13800000001", "pw1");
        assertTrue(uid.startsWith("dx"));
        assertTrue(sign.matches("[0-9a-f]{64}"));
        assertEquals("13800000001", AccountBean.list(act).get(0).getPhone());

        // Cleared so that the assertNull at the end proves neither of the rejected logins reached
        // onSuccess.
        uid = null;
        Dialog d = login("13800000001", "bad");
        // The server rejects the wrong password, so the wait is on the toast rather than on uid,
        // and the dialog stays open for another try.
        Flow.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(d.isShowing());
        // An empty phone is refused before any request, so the toast is already there without a
        // wait.
        login("", "pw1");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        assertNull(uid);
    }

    @Test
    public void savedRecordPickedAndDeleted() {
        init();
        loggedIn("13800000002", "pw");
        loggedIn("13800000003", "pw");
        // Empty fields only open the dialog, so the popup of the two saved records can be used.
        Dialog d = login("", "");
        // Row 0 holds 13800000003, the later of the two logins, so the list puts the newest record
        // first; tapping its phone fills et_phone and closes the popup.
        row(d, 0).findViewById(id("tv_phone")).performClick();
        assertEquals("13800000003", ((TextView) d.findViewById(id("et_phone"))).getText().toString());
        assertFalse(shadowOf(act.getApplication()).getLatestPopupWindow().isShowing());

        // Row 1 is the older record, 13800000002. Its delete icon opens a confirm dialog whose
        // tv_submit removes the record, which leaves only 13800000003 in storage.
        row(d, 1).findViewById(id("iv_delete")).performClick();
        ShadowDialog.getLatestDialog().findViewById(id("tv_submit")).performClick();
        List<AccountBean> left = AccountBean.list(act);
        assertEquals(1, left.size());
        assertEquals("13800000003", left.get(0).getPhone());
    }

    @Test
    public void dailySignInHideTodayAndOkWithoutJump() {
        init();
        loggedIn("13800000004", "pw");
        // The login shows a daily sign-in dialog, and the first DailySignInDialog shown is the one
        // used.
        Dialog s = signInDialogs().get(0);
        ((CheckBox) s.findViewById(id("iv_check"))).setChecked(true);
        s.findViewById(id("iv_back")).performClick();
        assertFalse(s.isShowing());
        Flow.await(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("hide_sign_in: {\"code\":\"1\"")));
        loggedIn("13800000004", "pw");
        // The second login opens no new sign-in dialog, so the count of DailySignInDialogs shown
        // stays at one.
        assertEquals(1, signInDialogs().size());

        // Built directly with an empty jump link: tv_ok only toasts that the link is missing and
        // starts no activity.
        DailySignInDialog noJump = new DailySignInDialog(act, "", "");
        noJump.show();
        noJump.findViewById(id("tv_ok")).performClick();
        assertEquals("跳转链接获取失败, 请联系客服", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(act).getNextStartedActivity());

        shadowOf(act.getApplication()).checkActivities(true); // no app handles the jump's scheme
        // With activity checks on, nothing resolves the unknown scheme, so the start fails and the
        // dialog reports it with a toast.
        DailySignInDialog noApp = new DailySignInDialog(act, "", "nosuchapp://sign");
        noApp.show();
        noApp.findViewById(id("tv_ok")).performClick();
        assertEquals("跳转链接无法打开, 请联系客服", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void inviteReviewOpensReviewThenCopiesGiftCode() {
        init();
        loggedIn("13800000005", "pw");
        // getInstance returns the dialog that the login showed, which tearDown later dismisses.
        InviteReviewDialog r = InviteReviewDialog.getInstance(act);
        assertTrue(r.isShowing());
        // The first tv_ok tap starts a view intent whose data is the store page link, carrying app
        // id 100001.
        r.findViewById(id("tv_ok")).performClick();
        Intent review = shadowOf(act).getNextStartedActivity();
        assertEquals("taptap://taptap.com/app?tab_name=review&app_id=100001", review.getDataString());

        // onResume, as when the player returns from that page, makes the dialog fetch a gift code;
        // the wait ends when the code text starts with GIFT.
        sdk.onResume(act);
        TextView code = r.findViewById(id("tv_gift_code"));
        Flow.await(() -> code.getText().toString().startsWith("GIFT"));
        // Once a code is shown, the same tv_ok button copies it to the clipboard instead of
        // opening the page.
        r.findViewById(id("tv_ok")).performClick();
        ClipboardManager clip = act.getSystemService(ClipboardManager.class);
        assertEquals(code.getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void roleReportsReachServer() {
        init();
        loggedIn("13800000006", "pw");
        sdk.enterServer("z1", "S1", "r06", "hero", "10", "2");
        sdk.updateRole("z1", "S1", "r06", "hero", "11", "2");
        sdk.selectRole("z1", "S1", "r06", "hero", "12", "2");
        // The three reports carry grades 10, 11 and 12. The wait is for all three, and the checks
        // use contains and anyMatch, so they pass in any arrival order.
        Flow.await(() -> StandInServer.roleReports().size() == 3);
        List<Map<String, String>> reports = StandInServer.roleReports();
        assertTrue(reports.contains(Map.of("type", "enter", "zone_id", "z1", "zone_name", "S1", "role_id", "r06",
                "role_name", "hero", "role_grade", "10", "vip_level", "2")));
        assertTrue(reports.stream().anyMatch(m -> m.get("type").equals("update") && m.get("role_grade").equals("11")));
        assertTrue(reports.stream().anyMatch(m -> m.get("type").equals("select") && m.get("role_grade").equals("12")));
    }

    @Test
    public void payPaidOnlyWhenMarkedAndLogoutEndsSession() {
        init();
        loggedIn("13800000007", "pw");
        // Until the product is marked paid, the server answers unpaid and the listener gets the
        // FAILED code with that message.
        assertEquals(DalverexCode.PayCode.FAILED + " 未支付", pay("gem07"));
        // markPaid flags this product id on the server, so the next pay request for it succeeds.
        StandInServer.markPaid("gem07");
        assertEquals("ok 支付成功", pay("gem07"));

        // A one-element array lets the lambda write the code; the -1 start shows whether the
        // listener ran at all.
        int[] code = {-1};
        sdk.setGlobalLogoutListener((c, msg) -> code[0] = c);
        sdk.logout();
        // Logout reports code 0, and a later pay fails with the not-logged-in message, which shows
        // that the session ended.
        assertEquals(0, code[0]);
        assertEquals(DalverexCode.PayCode.FAILED + " 未登录", pay("gem07"));
    }

    @Test
    public void shareWithoutTapTap() {
        int[] code = {0};
        sdk.openTapShare(act, "t", "s", "d", "http://x", new ArrayList<>(), "c", (c, msg) -> code[0] = c);
        // Nothing handles the share, so openTapShare calls back with -1 before it returns, and no
        // wait is needed.
        assertEquals(-1, code[0]);
    }

    @Test
    public void rewardVideoCloseAndSkip() {
        List<String> events = new ArrayList<>();
        RewardAdListener l = new RewardAdListener() {
            public void onSkip() { events.add("skip"); }
            public void onRewardArrived() { events.add("reward"); }
            public void onAdClose() { events.add("close"); }
            public void onError(int c, String m) { events.add("error"); }
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
        };
        sdk.openRewardAd(act, l);
        ShadowDialog.getLatestDialog().findViewById(id("tv_ad_close")).performClick();
        sdk.openRewardAd(act, l);
        ShadowDialog.getLatestDialog().findViewById(id("tv_ad_skip")).performClick();
        // Each open reports show first. A close tap counts as a finished video and gives reward
        // then close, while a skip tap gives only skip.
        assertEquals(List.of("show", "reward", "close", "show", "skip"), events);
    }

    @Test
    public void exitAsksFirstWithDialog() {
        int[] exits = {0};
        // With true, exitGame shows a confirm dialog and runs the callback only after tv_submit;
        // with false, the callback runs at once.
        sdk.exitGame(act, true, () -> exits[0]++);
        assertEquals(0, exits[0]);
        ShadowDialog.getLatestDialog().findViewById(id("tv_submit")).performClick();
        assertEquals(1, exits[0]);
        sdk.exitGame(act, false, () -> exits[0]++);
        assertEquals(2, exits[0]);
    }

    /** Runs sdkInitialize; "ok" or "failed". */
    private String init() {
        // Cleared so that the wait cannot return the outcome of a previous init.
        result = null;
        sdk.sdkInitialize(act, new InitListener() {
            public void onSuccess() { result = "ok"; }
            public void onFailed() { result = "failed"; }
        });
        Flow.await(() -> result != null);
        return result;
    }

    /** Opens the login dialog, types the phone and password and taps login. */
    private Dialog login(String phone, String password) {
        // onFailed does nothing here: tests see a failure through its toast and through uid
        // staying null.
        sdk.login(act, new LoginListener() {
            public void onSuccess(String u, String s) { uid = u; sign = s; }
            public void onFailed(String msg) { }
        });
        // The latest dialog is the one login just opened. The fields are filled before tv_login is
        // tapped, and the dialog is returned so that callers can check it is still showing.
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(id("et_phone"))).setText(phone);
        ((TextView) d.findViewById(id("et_password"))).setText(password);
        d.findViewById(id("tv_login")).performClick();
        return d;
    }

    /**
     * Clears uid and then waits for onSuccess, so it returns only after the server accepts the
     * login; a rejected login leaves the wait unsatisfied.
     */
    private void loggedIn(String phone, String password) {
        uid = null;
        login(phone, password);
        Flow.await(() -> uid != null);
    }

    /** Opens the saved-records popup of the login dialog and returns one row. */
    private View row(Dialog d, int position) {
        // iv_more is tapped on every call, so each row comes from a freshly opened popup. The row
        // view is built through the adapter at the given position, so position 0 is the first
        // stored record.
        d.findViewById(id("iv_more")).performClick();
        PopupWindow popup = shadowOf(act.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(id("lv_account"));
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(position, null, list);
    }

    private List<Dialog> signInDialogs() {
        List<Dialog> found = new ArrayList<>();
        // Goes over every dialog shown so far in the test, dismissed ones included, and keeps only
        // DailySignInDialog instances.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof DailySignInDialog) found.add(d);
        }
        return found;
    }

    /** Pays for the product; "ok msg" or "code msg". */
    private String pay(String product) {
        // Works like init: result is reset first, and a failure becomes the code, a space and the
        // message, so a test can compare it with DalverexCode.PayCode.FAILED plus the text.
        result = null;
        sdk.pay(act, "p1", product, "x", new PayListener() {
            public void onSuccess(String msg) { result = "ok " + msg; }
            public void onFailed(int code, String msg) { result = code + " " + msg; }
        });
        Flow.await(() -> result != null);
        return result;
    }

    private int id(String name) {
        // View ids are found by name at run time through ResUtil.
        return ResUtil.getId(act, "id", name);
    }
}
