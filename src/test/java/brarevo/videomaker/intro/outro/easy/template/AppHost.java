package brarevo.videomaker.intro.outro.easy.template;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.function.BooleanSupplier;

import brarevo.videomaker.intro.outro.easy.template.lib.AppConst;

/** The host's part: the server stand-in, the app pointed at it, and waiting for background work. */
public class AppHost {
    static Process server;
    static int port;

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
