package com.sp.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.dalverex.Jp.utils.ResUtil;
import com.example.mianyousdkbridger.MasterActivity;
import com.example.mianyousdkbridger.MianYouSdkAndroidBridger;
import com.sp.sdk.activity.NavigationActivity;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.MainSDK;
import com.sp.sdk.core.MasterAPI;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.entity.GameData;
import com.sp.sdk.entity.GameRoleData;
import com.sp.sdk.entity.LoginResult;
import com.sp.sdk.entity.PayOrder;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.view.CustomerDialog;
import com.sp.sdk.view.FloatLayout;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.UserCenterDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;
import support.Flow;

/** The game-facing SP API, driven as MasterActivity joins it to the channel and the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class SPGameControllerTest {
    /**
     * One shared singleton for all tests; its state carries over between them, which is why setUp
     * resets flags and the ball.
     */
    private final SPGameController sp = SPGameController.getInstance();
    private Activity act;

    @Before
    public void setUp() throws ReflectiveOperationException {
        // The server keeps its users and paid orders in memory for the whole run, so the phone
        // used by login() is registered on first use and recognised by later tests.
        StandInServer.start();
        // Runs before the activity is built, so the wait on IsSDKInited in the first test can only
        // pass on an init started for this test.
        Flow.newProcess();
        act = Robolectric.buildActivity(MasterActivity.class).setup().get();
        FloatManager.getInstance(act).clean();
    }

    /**
     * Looks the view id up by resource name through ResUtil, the way the SDK dialogs are
     * identified here.
     */
    private View v(Dialog d, String id) {
        return d.findViewById(ResUtil.getId(act, "id", id));
    }

    private LoginResult login() {
        // One-element arrays let the callbacks store results from inside a lambda.
        LoginResult[] r = {null};
        sp.login(x -> r[0] = x);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) v(d, "et_phone")).setText("13800000001");
        ((EditText) v(d, "et_password")).setText("pw1");
        v(d, "tv_login").performClick();
        Flow.await(() -> r[0] != null);
        return r[0];
    }

    @Test
    public void loginShowsBallAtConfiguredPlaceAndLogoutRemovesIt() {
        Flow.await(() -> MianYouSdkAndroidBridger.IsSDKInited);
        assertTrue(MianYouSdkAndroidBridger.InitState);
        assertEquals("demo_cp", MainSDK.getGameConfig().get("CP_NAME"));
        assertFalse(MainSDK.isReview);
        LoginResult r = login();
        assertEquals(1, r.getStatus());
        assertTrue(r.getUsername().startsWith("sp_dx"));
        assertFalse(r.getSession_id().isEmpty() || r.getToken().isEmpty());
        assertNotNull(MasterAPI.mBoxUser);
        FloatLayout ball = FloatManager.getInstance(act).floatLayout;
        Flow.await(ball::isAttachedToWindow);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) ball.getLayoutParams();
        // The ball is expected at the right edge (x equals the screen width) and half way down the
        // screen.
        assertEquals(act.getResources().getDisplayMetrics().widthPixels, lp.x);
        assertEquals(act.getResources().getDisplayMetrics().heightPixels / 2, lp.y);
        boolean[] out = {false};
        sp.setLogoutListener(() -> out[0] = true);
        // The logout listener is asserted straight after the call, so it must be invoked
        // synchronously; only the ball's removal is awaited.
        sp.logout();
        assertTrue(out[0]);
        assertNull(MasterAPI.mBoxUser);
        Flow.await(() -> !ball.isAttachedToWindow());
    }

    @Test
    public void closedLoginReportsFailureAndShowsNoBall() {
        LoginResult[] r = {null};
        sp.login(x -> r[0] = x);
        v(ShadowDialog.getLatestDialog(), "iv_close").performClick();
        // Closing the dialog reports failure at once, with no server call to wait for.
        assertEquals(404, r[0].getStatus());
        assertNull(FloatManager.getInstance(act).floatLayout);
    }

    @Test
    public void payOrdersOnPlatformThenChannelReportsUnpaidOrPaid() {
        login();
        GameData g = new GameData();
        g.setRoleName("张三");
        sp.setGameData(g, 0);
        PayOrder[] p = {null, null};
        sp.pay("6", "cp01", "p1", "元宝", x -> p[0] = x);
        Flow.await(() -> p[0] != null);
        assertEquals(404, p[0].getStatus());
        assertEquals("code:3 msg:未支付", p[0].getMsg());
        StandInServer.markPaid("SPcp02");
        sp.pay("6", "cp02", "p1", "元宝", x -> p[1] = x);
        Flow.await(() -> p[1] != null);
        assertEquals(1, p[1].getStatus());
        assertEquals("SPcp02", p[1].getOrderid());
        PayOrder[] refused = {null};
        sp.pay("6", "", "p1", "元宝", x -> refused[0] = x); // the platform refuses an order with no cp order id
        Flow.await(() -> refused[0] != null);
        assertEquals(404, refused[0].getStatus());
        assertEquals("订单参数不完整", refused[0].getMsg());
    }

    @Test
    public void exitDialogOtherCancelsConfirmExits() {
        int[] s = {0};
        sp.exit((c, m) -> s[0] = c);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, v(d, "tv_cancel").getVisibility());
        v(d, "tv_other").performClick();
        assertEquals(404, s[0]);
        assertFalse(d.isShowing());
        sp.exit((c, m) -> s[0] = c);
        v(ShadowDialog.getLatestDialog(), "tv_confirm").performClick();
        assertEquals(1, s[0]);
    }

    @Test
    public void centersOpenWhatTheBallMenuOpens() {
        int[] c = {0};
        sp.getPersonalCenter(new GameRoleData(), (code, m) -> c[0] = code);
        assertEquals(1, c[0]);
        Intent nav = shadowOf(act.getApplication()).getNextStartedActivity();
        assertEquals(NavigationActivity.class.getName(), nav.getComponent().getClassName());
        Robolectric.buildActivity(NavigationActivity.class, nav).setup();
        Dialog uc = ShadowDialog.getLatestDialog();
        assertTrue(uc instanceof UserCenterDialog && uc.isShowing());
        v(uc, "sp_btn_gift_package").performClick();
        Intent gift = shadowOf(act.getApplication()).getNextStartedActivity();
        assertEquals(Constant.GAME_GIFT + "1001?sdk=3", gift.getStringExtra("url"));
        sp.getServiceCenter();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof CustomerDialog);
        // The customer dialog opened from the game API hides its included section.
        assertEquals(View.GONE, v(d, "sp_include").getVisibility());
        sp.getPackageCenter();
        Intent i = shadowOf(act.getApplication()).getNextStartedActivity();
        assertEquals(SPWebviewActivity.class.getName(), i.getComponent().getClassName());
        // The package center opens the same gift URL as the gift button in the user center.
        assertEquals(Constant.GAME_GIFT + "1001?sdk=3", i.getStringExtra("url"));
    }
}
