package brarevo.videomaker.intro.outro.easy.template;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.robolectric.Robolectric;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;

/** The host's part: the server stand-in, the app pointed at it, and waiting for background work. */
public class AppHost {
    static Process server;
    static int port;
    static boolean providers;

    /** Starts stubs/server once for the JVM and points the app's server constants at it. */
    public static void startServer() throws Exception {
        if (server == null) {
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
            server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                    "stubs/server/Server.java", String.valueOf(port)).inheritIO().start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            long end = System.currentTimeMillis() + 30000;
            while (true) {
                try (Socket ignored = new Socket("127.0.0.1", port)) {
                    break;
                } catch (Exception e) {
                    if (System.currentTimeMillis() > end) throw e;
                    Thread.sleep(100);
                }
            }
        }
        pointAt(port);
    }

    public static void pointAt(int port) {
        String url = "http://127.0.0.1:" + port + "/";
        AppConst.URL_SEVER = url;
        AppConst.URL_SEVER_LOGO = url;
        AppConst.URL_OUTWORD_SERVER = url;
        brarevo.videomaker.intro.outro.easy.template.PHOTO.lib.AppConst.URL_SEVER = url;
    }

    /** Runs the main looper until the condition holds (background tasks post back to it). */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Creates the manifest's process-lifecycle provider, as Android does before the app starts
     * (Robolectric creates no provider by itself). Once for the JVM: the owner is process-wide.
     */
    public static void installProviders() {
        if (!providers) Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        providers = true;
    }

    /** Waits until the AsyncTasks started so far have run, then runs what they posted back. */
    public static void finishTasks() throws Exception {
        FutureTask<Void> marker = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(marker);
        marker.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Holds the AsyncTasks started from now on until the latch is counted down. */
    public static CountDownLatch holdTasks() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        return held;
    }

    /** The next activity of the given class that the activity started. */
    public static Intent started(Activity from, Class<?> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (!activity.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(from).getNextStartedActivity();
        return intent;
    }

    /** Whether the activity started one of the given class (it takes the started activities off the record). */
    public static boolean startedAny(Activity from, Class<?> activity) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (activity.getName().equals(intent.getComponent().getClassName())) return true;
        }
        return false;
    }

    /** The visible view whose text is the given one (a TextView or a frame holding it). */
    public static View withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews, in view order. */
    public static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
