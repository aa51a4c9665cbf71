/*
 * Exercises the static bridge API of MianYouSdkAndroidBridger, with MasterActivity as the host,
 * and records every callback the bridge makes. A dynamic proxy implements IMianYouSdkUnityBridger
 * and logs each call as its method name followed by its arguments, so assertions compare strings.
 * setUp resets the bridge's static fields and calls Flow.newProcess, so one test's bridge state
 * does not leak into the next. Most tests begin with start, which registers the proxy before it
 * builds the activity and waits for OnInit. login then drives the real dialog.
 */
package com.example.mianyousdkbridger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalverex.Jp.utils.ResUtil;
import com.sp.sdk.activity.NavigationActivity;
import com.sp.sdk.activity.SPWebviewActivity;
import com.sp.sdk.logic.Constant;
import com.sp.sdk.view.CustomerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import standin.StandInServer;
import support.Flow;

/** Every bridge call through the real chain down to the stand-in server and back to Unity. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /**
     * Each entry is the method name, a space and Arrays.deepToString of the arguments, for example
     * "OnInit [true, 1]"; a call with no arguments gives "null" after the name.
     */
    private final List<String> calls = new ArrayList<>();
    private MasterActivity act;

    @Before
    public void setUp() throws ReflectiveOperationException {
        StandInServer.start();
        Flow.newProcess();
        // Clearing both statics means the test starts with no callback registered and with
        // IsUnityInited false.
        MianYouSdkAndroidBridger.IsUnityInited = false;
        MianYouSdkAndroidBridger.__MianYouSdkUnityBridger = null;
    }

    private IMianYouSdkUnityBridger unity() {
        return (IMianYouSdkUnityBridger) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IMianYouSdkUnityBridger.class},
                (p, m, a) -> {
                    // Returns null for every method, which suits callbacks that return void.
                    calls.add(m.getName() + " " + Arrays.deepToString(a));
                    return null;
                });
    }

    private boolean has(String call) {
        // A prefix match, so tests can check the fixed start of a call whose later arguments vary,
        // such as generated ids.
        return calls.stream().anyMatch(c -> c.startsWith(call));
    }

    private void start() {
        // The callback is registered before the activity exists, so the bridge can report init
        // when the SDK finishes, and the test waits for that OnInit.
        MianYouSdkAndroidBridger.InitCallback(unity());
        act = Robolectric.buildActivity(MasterActivity.class).setup().get();
        Flow.await(() -> has("OnInit"));
    }

    private Dialog click(String id) {
        // Uses whichever dialog opened last, so callers must click only after the dialog they want
        // is on screen.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(ResUtil.getId(act, "id", id)).performClick();
        return d;
    }

    private void login(String phone) {
        start();
        MianYouSdkAndroidBridger.Login();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(ResUtil.getId(act, "id", "et_phone"))).setText(phone);
        ((EditText) d.findViewById(ResUtil.getId(act, "id", "et_password"))).setText("pw" + phone);
        click("tv_login");
        Flow.await(() -> has("OnLogin"));
    }

    private void role(int type, String name) {
        // The first argument picks the report: type 2 is recorded as enter and type 3 as update,
        // and payFailsUnpaidThenSucceedsWhenPaid sends type 1 before it pays.
        MianYouSdkAndroidBridger.SetGameData(type, "s1", "一区", "r1", name, "1", "10", "帮", "v1", "100", 0L, 0L);
    }

    private String toast() {
        // Toasts posted from callbacks may still be queued on the main looper, so the looper is
        // run until idle before the toast is read.
        shadowOf(act.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void initCallbackBeforeSdkInitGetsResultOnce() {
        start();
        // The list holds exactly one OnInit, so the result is not reported twice.
        assertEquals(List.of("OnInit [true, 1]"), calls);
    }

    @Test
    public void initCallbackAfterSdkInitReplaysResult() {
        // Here the SDK finishes init before any callback exists, and registering later still
        // delivers the saved result once.
        act = Robolectric.buildActivity(MasterActivity.class).setup().get();
        Flow.await(() -> MianYouSdkAndroidBridger.IsSDKInited);
        MianYouSdkAndroidBridger.InitCallback(unity());
        assertEquals(List.of("OnInit [true, 1]"), calls);
    }

    @Test
    public void loginThroughDalverexDialogReachesPlatform() {
        login("13800000001");
        // The platform user id is the Dalverex uid with sp_ in front.
        assertTrue(calls.toString(), has("OnLogin [true, sp_dx"));
    }

    @Test
    public void closingLoginDialogReportsFailure() {
        start();
        MianYouSdkAndroidBridger.Login();
        click("iv_close");
        Flow.await(() -> has("OnLogin"));
        // Index 1 is the call right after OnInit: a failed login sends false and three empty
        // strings.
        assertEquals("OnLogin [false, , , ]", calls.get(1));
        assertEquals("登录失败", toast());
    }

    @Test
    public void logoutReportsOnceThenToastsNotLoggedIn() {
        login("13800000002");
        MianYouSdkAndroidBridger.Logout();
        Flow.await(() -> has("OnLogout"));
        // A second Logout while logged out only shows a toast, so there is still exactly one
        // OnLogout.
        MianYouSdkAndroidBridger.Logout();
        assertEquals("您还没登录呢", toast());
        assertEquals(1, calls.stream().filter(c -> c.startsWith("OnLogout")).count());
    }

    @Test
    public void payWithoutLoginToasts() {
        start();
        MianYouSdkAndroidBridger.Pay("6", "o0", "p1", "钻石");
        assertEquals("请先登录再进行支付", toast());
    }

    @Test
    public void setGameDataReportsEnterAndUpdateRole() {
        login("13800000003");
        role(2, "张三");
        role(3, "张三");
        // The wait is for at least two reports, one per type, and each is then checked as an exact
        // map of the values that role passed.
        Flow.await(() -> StandInServer.roleReports().size() >= 2);
        for (String type : new String[]{"enter", "update"}) {
            assertTrue(StandInServer.roleReports().contains(Map.of("type", type, "zone_id", "s1", "zone_name", "一区",
                    "role_id", "r1", "role_name", "张三", "role_grade", "10", "vip_level", "v1")));
        }
        // An empty role name is refused with a toast.
        role(2, "");
        assertEquals("请填写角色名", toast());
    }

    @Test
    public void validUserIsAcceptedByPlatform() {
        login("13800000004");
        MianYouSdkAndroidBridger.ValidUser("s1", 1);
        Flow.await(() -> ShadowLog.getLogsForTag(Constant.TAG).stream().anyMatch(l -> l.msg.contains("用户有效")));
    }

    @Test
    public void configValues() {
        start();
        assertFalse(MianYouSdkAndroidBridger.IsReview());
        assertEquals("demo_cp", MianYouSdkAndroidBridger.GetGameConfigValue("CP_NAME"));
    }

    @Test
    public void payFailsUnpaidThenSucceedsWhenPaid() {
        login("13800000005");
        role(1, "李四");
        // With an empty amount the callback shows 0.1. The failure carries 404 and the server's
        // code 3 with its message, and subList(2) skips OnInit and OnLogin.
        MianYouSdkAndroidBridger.Pay("", "o5", "p1", "钻石");
        Flow.await(() -> has("OnPay"));
        assertEquals(List.of("OnPayFail [0.1, o5, p1, 钻石, 404, code:3 msg:未支付]"), calls.subList(2, calls.size()));
        // The platform order id is the game order id with SP in front, so marking SPo5 makes the
        // next pay for o5 succeed.
        StandInServer.markPaid("SPo5");
        MianYouSdkAndroidBridger.Pay("6", "o5", "p1", "钻石");
        Flow.await(() -> has("OnPaySuccess"));
        assertTrue(calls.toString(), has("OnPaySuccess [6, o5, p1, 钻石, 1, "));
    }

    @Test
    public void certification() {
        start();
        MianYouSdkAndroidBridger.GetCertificationInfo();
        // Both certification callbacks arrive before their calls return. IsRealAuth is false until
        // ShowCertification reports status 1, and true afterwards.
        assertTrue(has("OnGetCertificationInfo [11, 18, 已成年]"));
        assertFalse(MianYouSdkAndroidBridger.IsRealAuth());
        MianYouSdkAndroidBridger.ShowCertification();
        assertTrue(has("OnCertification [1, 已成年]"));
        assertTrue(MianYouSdkAndroidBridger.IsRealAuth());
    }

    @Test
    public void rewardVideoCloseRewardsAndSkipDoesNot() {
        start();
        MianYouSdkAndroidBridger.ShowRewardVideo();
        click("tv_ad_close");
        MianYouSdkAndroidBridger.ShowRewardVideo();
        click("tv_ad_skip");
        // subList(1) skips OnInit. The close tap gives the reward result and then a close, while
        // the skip tap gives only a close with a different message.
        assertEquals(List.of("OnRewardVideoResult [0, 视频观看完成]", "OnRewardVideoClose [广告页面已关闭]",
                "OnRewardVideoClose [跳过广告]"), calls.subList(1, calls.size()));
    }

    @Test
    public void personalCenterShowsLoggedInUser() {
        login("13800000006");
        MianYouSdkAndroidBridger.ShowPersonalCenter();
        // ShowPersonalCenter only starts NavigationActivity, which must be built here for its
        // dialog with the user name to appear.
        Robolectric.buildActivity(NavigationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        TextView name = ShadowDialog.getLatestDialog().findViewById(ResUtil.getId(act, "id", "tv_user_name"));
        assertTrue(name.getText().toString(), name.getText().toString().startsWith("昵称：玩家dx"));
        MianYouSdkAndroidBridger.OpenPersonalCenter("r1", "张三", "");
        assertTrue(has("OnOpenPersonalCenter [1, "));
    }

    @Test
    public void packageAndServiceCenters() {
        start();
        MianYouSdkAndroidBridger.ShowPackageCenter();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SPWebviewActivity.class.getName(), i.getComponent().getClassName());
        // The gift page URL is the local base, the game id 1001 and sdk=3.
        assertEquals("http://127.0.0.1:18765/sp/gift/1001?sdk=3", i.getStringExtra("url"));
        MianYouSdkAndroidBridger.ShowServiceCenter();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomerDialog);
    }

    @Test
    public void extendMethodSharesOrOpensReview() {
        start();
        String[] names = {"title", "contents", "hashtag_ids", "group_label_id", "footer_image_urls"};
        // Parameters pass as parallel arrays of names and values, and the result echoes both back;
        // with nothing installed to share to, the code is -1.
        MianYouSdkAndroidBridger.ExtendMethod("TapTapShare", names, new String[]{"t", "c", "1", "2", "[\"http://x/a.png\"]"});
        assertTrue(calls.toString(), has("OnExtendMethodResult [TapTapShare, [title, contents, hashtag_ids, "
                + "group_label_id, footer_image_urls], [t, c, 1, 2, [\"http://x/a.png\"]], -1, 未安装TapTap客户端]"));
        // The store page is opened as an intent with the same link the Dalverex dialog uses.
        MianYouSdkAndroidBridger.ExtendMethod("TapTapReview", new String[0], new String[0]);
        assertEquals("taptap://taptap.com/app?tab_name=review&app_id=100001",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void backOffersExitAndConfirmEndsProcess() {
        start();
        // Back shows an exit dialog, and tv_other declines, reporting OnExit false.
        MianYouSdkAndroidBridger.onBackPressed();
        click("tv_other");
        assertTrue(has("OnExit [false, "));
        MianYouSdkAndroidBridger.Exit();
        // This SecurityManager allows every permission but turns System.exit into an exception, so
        // the test JVM keeps running and the exit status can be checked; it is removed in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            click("tv_confirm");
            fail("System.exit not called");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        // OnExit true and finishing the activity are asserted after the exception, so both happen
        // before System.exit is called.
        assertTrue(has("OnExit [true, "));
        assertTrue(act.isFinishing());
    }

    @Test
    public void clearWebCacheToasts() {
        start();
        MianYouSdkAndroidBridger.ClearWebCache();
        assertEquals("清空APP H5 缓存", toast());
    }
}
