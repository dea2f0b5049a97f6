/*
 * A test that launches MainActivity and prints the services it started, plus the helper the other
 * tests use to run those services. runStartedServices drains the application's started-service
 * queue. It runs each JobService intent through create, handleIntent and destroy, and each
 * RadioChannelPlayerService intent through create and one start command, returning one "class
 * extra" entry per intent.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.activities.MainActivity;
import app.services.JobService;
import app.services.RadioChannelPlayerService;

import com.facebook.soloader.SoLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.util.*;

/** The start, the host's part: App from the manifest, MainActivity and its services (see README). */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * A Robolectric shadow that makes SoLoader.init do nothing wherever this shadow is registered.
     */
    @Implements(SoLoader.class)
    public static class ShadowSoLoader {
        @Implementation
        public static void init(Context context, int flags) {
        }
    }

    @Test
    public void start() {
        Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("Started: " + runStartedServices());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the app's started services as the system would; @return their names and analytics actions. */
    public static List<String> runStartedServices() {
        final List<String> started = new ArrayList<>();
        // The queue is polled on each pass, so a service started during one run is picked up too.
        // An intent with no component is recorded under an empty name and is not run.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            final String name = i.getComponent() == null ? "" : i.getComponent().getClassName();
            started.add(name + " " + i.getStringExtra("analytics_action"));
            if (name.equals(JobService.class.getName()))
                Robolectric.buildIntentService(JobService.class, i).create().handleIntent().destroy();
            else if (name.equals(RadioChannelPlayerService.class.getName()))
                Robolectric.buildService(RadioChannelPlayerService.class, i).create().startCommand(0, 1);
        }
        return started;
    }
}
