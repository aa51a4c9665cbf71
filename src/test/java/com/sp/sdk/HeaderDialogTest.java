/*
 * Tests the user center that the floating ball opens after a real login. Setup logs in through
 * SPGameController's dialog, taps the ball and builds NavigationActivity from the intent that the
 * tap started; that activity shows UserCenterDialog, which every test starts from. started checks
 * the target class of the next started intent before returning it, and v and type find views by
 * name. The tests cover customer service, the header's page links and click broadcasts, scan
 * login, red packet details and account exit.
 */
package com.sp.sdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalverex.Jp.utils.ResUtil;
import com.example.mianyousdkbridger.MasterActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sp.sdk.activity.NavigationActivity;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.core.SPGameController;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.utils.DialogManager;
import com.sp.sdk.utils.XPreferenceUtil;
import com.sp.sdk.view.BindMobileDialog;
import com.sp.sdk.view.CustomerDialog;
import com.sp.sdk.view.FloatManager;
import com.sp.sdk.view.UserCenterDialog;
import com.sp.sdk.view.redpack.RedPacketDialog;
import com.sp.sdk.view.scan.CustomActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.StandInServer;
import support.Flow;

/** The ball after login opens NavigationActivity's user center; its BaseHeadDialog header controls. */
@RunWith(RobolectricTestRunner.class)
public class HeaderDialogTest {
    private Application app;
    private Activity nav;
    private Dialog uc;

    @Before
    public void openUserCenterFromBall() {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        Activity act = Robolectric.buildActivity(MasterActivity.class).setup().get();
        FloatManager.getInstance(act).clean();
        int[] status = {0};
        // Status 1 means a successful login, and the wait lasts until the callback sets it.
        SPGameController.getInstance().login(r -> status[0] = r.getStatus());
        Dialog login = ShadowDialog.getLatestDialog();
        type(login, "et_phone", "13800000002");
        type(login, "et_password", "pw2");
        v(login, "tv_login").performClick();
        Flow.await(() -> status[0] == 1);
        // Tapping the ball's layout starts NavigationActivity; building that activity from the
        // intent is what makes the user center appear.
        FloatManager.getInstance(act).floatLayout.performClick();
        nav = Robolectric.buildActivity(NavigationActivity.class, started(NavigationActivity.class)).setup().get();
        uc = ShadowDialog.getLatestDialog();
        assertTrue(uc instanceof UserCenterDialog && uc.isShowing());
    }

    /** DialogManager is static: close what this test registered while its windows still live. */
    @After
    public void closeDialogs() {
        DialogManager.getAppManager().finishAllDialog();
    }

    private View v(Dialog d, String id) {
        return d.findViewById(ResUtil.getId(app, "id", id));
    }

    private void type(Dialog d, String id, String text) {
        ((EditText) v(d, id)).setText(text);
    }

    private Intent started(Class<?> type) {
        Intent i = shadowOf(app).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void customerServiceThenCloseEndsAllDialogsAndNavigation() {
        v(uc, "sp_btn_custom").performClick();
        Dialog cs = ShadowDialog.getLatestDialog();
        assertTrue(cs instanceof CustomerDialog);
        // The contact text comes from the server's data and includes 800001.
        assertTrue(((TextView) v(cs, "tv_kefu_qq")).getText().toString().contains("800001"));
        // Hiding the customer dialog from its header closes the user center under it as well and
        // finishes the navigation activity.
        v(cs, "sp_iv_head_hide").performClick();
        assertFalse(cs.isShowing() || uc.isShowing());
        assertTrue(nav.isFinishing());
    }

    @Test
    public void headerLoadsAvatarOpensPagesAndSendsMarks() {
        ImageView head = (ImageView) v(uc, "sp_iv_head_box");
        // The avatar loads in the background, and the wait ends once the head view holds a bitmap
        // 16 pixels wide.
        Flow.await(() -> head.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 16);
        v(uc, "sp_btn_gift_package").performClick();
        v(uc, "sp_btn_gift_package").performClick(); // a quick second tap opens nothing more
        // Two quick taps queue only one SPWebviewActivity intent, and nothing else follows it.
        assertEquals(Constant.GAME_GIFT + "1001?sdk=3", started(SPWebviewActivity.class).getStringExtra("url"));
        assertNull(shadowOf(app).getNextStartedActivity());
        v(uc, "sp_btn_privacy").performClick();
        assertEquals(Constant.PRIVACY, started(SPWebviewActivity.class).getStringExtra("url"));
        // The circle tap hides the user center and sends a click.action broadcast, as the message
        // mark does; the data extras are collected in send order.
        v(uc, "sp_rl_circle").performClick();
        assertFalse(uc.isShowing());
        v(uc, "sp_tv_msg_mark").performClick();
        List<String> marks = new ArrayList<>();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("click.action".equals(i.getAction())) {
                marks.add(i.getStringExtra("data"));
            }
        }
        assertEquals(List.of("circleClick", "msgClick"), marks);
    }

    @Test
    public void scanBindsPhoneFirstThenConfirmsQrLogin() throws Exception {
        // With no phone bound, a scan tap first shows a prompt whose tv_other opens
        // BindMobileDialog.
        v(uc, "sp_btn_scancode").performClick();
        v(ShadowDialog.getLatestDialog(), "tv_other").performClick();
        Dialog bind = ShadowDialog.getLatestDialog();
        assertTrue(bind instanceof BindMobileDialog);
        String phone = "13900000077";
        type(bind, "et_phone", phone);
        v(bind, "tv_send_code").performClick();
        // The server keeps the SMS code it issued for this phone, and the test reads it back to
        // type it in.
        Flow.await(() -> StandInServer.lastSmsCode(phone) != null);
        type(bind, "et_code", StandInServer.lastSmsCode(phone));
        v(bind, "tv_bind").performClick();
        // Binding is complete once the phone is saved in preferences, and a scan tap then goes on
        // to the permission step.
        Flow.await(() -> phone.equals(XPreferenceUtil.getPreference(app, "phone", "")));
        v(uc, "sp_btn_scancode").performClick();
        // The second scan tap asks for the camera; once the permission is granted, a third tap
        // starts CustomActivity.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        v(uc, "sp_btn_scancode").performClick();
        CustomActivity scan = Robolectric.buildActivity(CustomActivity.class, started(CustomActivity.class)).setup().get();
        // ZXing's reader fails on about one random code in fifty, at any scale: then the next issued code is shown.
        byte[] yuv = new byte[200 * 200];
        // Each pass draws a freshly issued QR token as a 200 by 200 grayscale frame, dark modules
        // 0 and light 255, filled row by row: k % 200 is the column and k / 200 the row. Up to
        // five codes are tried before the test fails.
        int codes = 0;
        do {
            assertTrue("no issued code was read", codes++ < 5);
            BitMatrix m = new QRCodeWriter().encode(StandInServer.issueQr(), BarcodeFormat.QR_CODE, 200, 200);
            for (int k = 0; k < yuv.length; k++) {
                yuv[k] = (byte) (m.get(k % 200, k / 200) ? 0 : 255);
            }
        } while (!scan.decode(yuv, 200, 200));
        // After a good decode the activity confirms the login with the server and finishes, and
        // the toast reports success.
        Flow.await(scan::isFinishing);
        assertEquals("扫码登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redPacketDetailsListServerRows() {
        View red = v(uc, "sp_btn_red_package");
        // The red packet button is visible for this account. The detail list fills after the
        // server answers, with three rows, the first titled 新手红包.
        assertEquals(View.VISIBLE, red.getVisibility());
        red.performClick();
        Dialog rp = ShadowDialog.getLatestDialog();
        assertTrue(rp instanceof RedPacketDialog);
        v(rp, "tv_red_pack_detail").performClick();
        ListView lv = (ListView) v(ShadowDialog.getLatestDialog(), "lv_sp_redpack_detailed");
        Flow.await(() -> lv.getAdapter() != null);
        assertEquals(3, lv.getAdapter().getCount());
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("新手红包", ((TextView) row.findViewById(ResUtil.getId(app, "id", "tv_title"))).getText().toString());
    }

    @Test
    public void exitAccountConfirmedLogsOutToGame() {
        boolean[] out = {false};
        // Confirming exit with tv_positive calls the logout listener before performClick returns
        // and closes the user center.
        SPGameController.getInstance().setLogoutListener(() -> out[0] = true);
        v(uc, "sp_btn_exit").performClick();
        v(ShadowDialog.getLatestDialog(), "tv_positive").performClick();
        assertTrue(out[0]);
        assertFalse(uc.isShowing());
    }
}
