package com.tech.freak.ciudades;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.tech.freak.rss.feedreader.data.provider.FeedReaderProvider;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestManager;
import com.tech.freak.stubs.StubServer;

import org.junit.rules.ExternalResource;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What each test needs of the host: Android creates the content providers when the app starts
 * (Robolectric only on first use), and the app's singletons live once per process, not per test.
 */
public final class TestSupport {

    private TestSupport() {
    }

    public static void startApp() throws ReflectiveOperationException {
        // Clears the singletons so each test gets a fresh manager and database helper, not ones
        // tied to an earlier test's application.
        clearStatic(FeedRequestManager.class, "sInstance");
        // The helper is a nested class of the provider, reached here by its binary name.
        clearStatic(Class.forName(FeedReaderProvider.class.getName() + "$DatabaseHelper"), "sInstance");
        // Robolectric creates the provider only when asked. The authority must match the one the
        // app's code queries.
        Robolectric.setupContentProvider(FeedReaderProvider.class, "com.tech.freak.ciudades.bogota.feedreader");
    }

    private static void clearStatic(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // The field must be static, since it is set with no receiver.
        field.set(null, null);
    }

    /**
     * Runs the main looper, its clock going with the real one, while background threads work,
     * until the condition holds.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        // 300 rounds of about 100 ms each (50 ms idle plus 50 ms sleep) allow roughly 30 seconds
        // before failing.
        for (int i = 0; i < 300; i++) {
            // Advances the looper's clock by 50 ms and runs whatever falls due. The sleep that
            // follows gives background threads real time to work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        // Checked once more so the failure message names what was awaited.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /**
     * Gives the platform's LocationManager a fix, as the device's GPS would.
     */
    public static void giveFix(double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        // Stamped with the current time so the fix is recent.
        fix.setTime(System.currentTimeMillis());
        LocationManager locationManager = (LocationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /**
     * Starts the app, as startApp does, and runs the stub server around each test.
     */
    public static class StubServerRule extends ExternalResource {

        private StubServer server;

        @Override
        protected void before() throws ReflectiveOperationException {
            // Runs before the server starts, so each test begins with fresh app state.
            startApp();
            server = StubServer.start();
        }

        @Override
        protected void after() {
            // Runs whether the test passed or failed.
            server.stop();
        }
    }
}
