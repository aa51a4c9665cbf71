/*
 * Checks lower-level SDK utilities one at a time under Robolectric: the crash handler, the cached
 * Android id, the OAID lookup, the protocol page opened from the login dialog, and the image
 * download task. StandInServer is started before each test, because the protocol page and the
 * image are fetched from the local address in their URLs. Only the application object is shared,
 * and each test builds anything else it needs.
 */
package com.dalverex.Jp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Intent;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dalverex.Jp.ui.activity.ProtocolActivity;
import com.dalverex.Jp.utils.DevUtil;
import com.dalverex.Jp.utils.OAIdUtil;
import com.dalverex.Jp.utils.ResUtil;
import com.dalverex.Jp.utils.CrashHunter;
import com.sp.sdk.utils.ImageDownloadTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import standin.StandInServer;
import support.Flow;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StandInServer.start();
    }

    @Test
    public void crashIsWrittenAndHandedOn() throws Exception {
        // The old default handler is saved and replaced by a recorder, so CrashHunter.init wraps
        // the recorder and the test can see whether each crash is passed on.
        Throwable[] handed = new Throwable[1];
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CrashHunter.init(app);
        RuntimeException boom = new RuntimeException("boom-42");
        try {
            // First crash, with storage mounted: a log is written and the exception still reaches
            // the recorder.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
            assertSame(boom, handed[0]);
            handed[0] = null;
            // Second crash, with storage unmounted: no log should be written, yet the exception is
            // still passed on, which is why exactly one crash_*.log exists afterwards.
            ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), boom);
        } finally {
            // Restored in finally so that a failed assertion cannot leave the recorder installed
            // for later tests.
            Thread.setDefaultUncaughtExceptionHandler(old);
        }
        assertSame(boom, handed[0]);
        File[] logs = new File(app.getExternalCacheDir(), "dalverex").listFiles((d, n) -> n.matches("crash_.*\\.log"));
        assertEquals(1, logs.length);
        assertTrue(Files.readString(logs[0].toPath()).contains("boom-42"));
    }

    @Test
    public void androidIdCacheRules() {
        ContentResolver cr = app.getContentResolver();
        // With no device id set, a random 32-hex-digit value is made and returned again on the
        // next call, which shows it is kept.
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, null);
        String uuid = DevUtil.getAndroidId(app);
        assertTrue(uuid.matches("[0-9a-f]{32}"));
        assertEquals(uuid, DevUtil.getAndroidId(app));
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "0000000000000000");
        assertEquals("0000000000000000", DevUtil.getAndroidId(app)); // a device id replaces the UUID
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "a1b2c3d4");
        assertEquals("a1b2c3d4", DevUtil.getAndroidId(app)); // the zero id is re-read
        Settings.Secure.putString(cr, Settings.Secure.ANDROID_ID, "e5f6");
        assertEquals("a1b2c3d4", DevUtil.getAndroidId(app)); // a device id stays
    }

    @Test
    public void oaIdWithoutCertificateIsZero() {
        String[] id = new String[1];
        OAIdUtil.getInstance().getOAId(app, oaId -> id[0] = oaId);
        // No certificate is set up, so the callback gives "0" before getOAId returns, and no wait
        // is used.
        assertEquals("0", id[0]);
    }

    @Test
    public void protocolLinkOpensPageAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A null listener is enough to open the login dialog. tv_protocol starts ProtocolActivity,
        // and the test builds that activity from the started intent.
        DalverexSDK.getInstance().login(host, null);
        ShadowDialog.getLatestDialog().findViewById(id("tv_protocol")).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        ProtocolActivity page = Robolectric.buildActivity(ProtocolActivity.class, intent).setup().get();
        WebView web = page.findViewById(id("wv_protocol"));
        // The WebView loads the protocol path from the local server.
        assertEquals("http://127.0.0.1:18765/dalverex/protocol", shadowOf(web).getLastLoadedUrl());
        page.findViewById(id("iv_back")).performClick();
        // The page's back icon finishes the activity.
        assertTrue(page.isFinishing());
    }

    @Test
    public void downloadedImageIsShown() {
        ImageView view = new ImageView(app);
        // The task fetches the image and then sets it on the view, so the test passes once the
        // view has a drawable.
        new ImageDownloadTask(view).execute("http://127.0.0.1:18765/img/logo.png");
        Flow.await(() -> view.getDrawable() != null);
    }

    private int id(String name) {
        return ResUtil.getId(app, "id", name);
    }
}
