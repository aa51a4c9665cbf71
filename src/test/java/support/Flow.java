package support;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.mianyousdkbridger.MianYouSdkAndroidBridger;
import com.sp.sdk.core.SPGameController;

import java.lang.reflect.Field;

import java.util.function.BooleanSupplier;

/** Lets the main looper run while the stand-in server answers on other threads. */
public final class Flow {
    private Flow() {
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the channel and the SDK initialise again, as in a new process; Robolectric keeps statics between tests. */
    public static void newProcess() throws ReflectiveOperationException {
        Field channel = SPGameController.class.getDeclaredField("mChannelAPI");
        channel.setAccessible(true);
        Object api = channel.get(SPGameController.getInstance());
        Field init = api.getClass().getDeclaredField("isChannelInit");
        init.setAccessible(true);
        init.setBoolean(api, false);
        MianYouSdkAndroidBridger.IsSDKInited = false;
    }
}
