/*
 * Launches the local SDK server as its own JVM process and drives SDKsActivity one step at a time;
 * SDKsActivityTest reuses server, step and settle. After each step, settle runs the main looper,
 * waits for the threads that call started, and runs the looper again so their answers reach the
 * listeners. run prints each step's new toasts and the texts of the window in front.
 */
package com.raldeto.maiysdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lxj.xpopup.util.ResourceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URI;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app (README): the server's stand-in, SDKsActivity, then the steps of -Dsteps, printing
 * what each shows. The tests take the same steps.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    static void server() throws Exception {
        // The setting must name an explicit port; getPort gives -1 otherwise.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(
                ResourceUtil.getStringId(RuntimeEnvironment.getApplication(), "ml_sdk_server"))).getPort();
        // A listening port means an earlier test already started the server, so it is reused.
        if (listening(port)) return;
        // Runs the JDK's java on the source file directly with the port and app key. All output
        // goes to target/stub.log, which the tests read, so the target folder must exist.
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/SdkServer.java",
                "" + port, "YOUR_APP_KEY").redirectErrorStream(true).redirectOutput(new File("target/stub.log")).start();
        // Kills the server process when the test JVM ends.
        Runtime.getRuntime().addShutdownHook(new Thread(stub::destroy));
        // Polls up to 300 times at 100 ms, about 30 seconds. If the server never listens, the
        // method still returns, and later calls end as code -1.
        for (int i = 0; i < 300 && !listening(port); i++) Thread.sleep(100);
    }

    private static boolean listening(int port) {
        // A connection that opens means something is listening; it is closed at once.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** back, ok (the open dialog's first button), an id name (tapped) or id name=text (typed). */
    static void step(SDKsActivity activity, String step) throws InterruptedException {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Splits at the first = only, so typed text may itself contain =.
        String[] nameText = step.split("=", 2);
        int id = ResourceUtil.getId(activity, nameText[0]);
        // A showing dialog is searched first so its fields are found there; otherwise the
        // activity's window is used.
        View view = dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog.findViewById(id) : activity.findViewById(id);
        // Only a key-down back is sent. ok presses the positive button of the latest dialog, which
        // must be an AlertDialog, or the cast fails.
        if (step.equals("back")) activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        else if (step.equals("ok")) ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        else if (nameText.length == 2) ((TextView) view).setText(nameText[1]);
        else view.performClick();
        settle();
    }

    /** Runs the main thread's work, waits for the server calls that it started, then hands their answers on. */
    static void settle() throws InterruptedException {
        // The first idle runs the click handlers, which start the server threads.
        shadowOf(Looper.getMainLooper()).idle();
        // Waits while any MaiySDK thread is alive, up to 500 times at 20 ms, about 10 seconds.
        for (int i = 0; i < 500 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("MaiySDK")); i++) {
            Thread.sleep(20);
        }
        // The second idle runs the answers those threads posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String texts(View view) {
        // Buttons and edit texts are TextViews too; only shown ones count, each in brackets,
        // collected depth-first.
        if (view instanceof TextView) return view.isShown() ? "[" + ((TextView) view).getText() + "] " : "";
        String texts = "";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts += texts(((ViewGroup) view).getChildAt(i));
        }
        return texts;
    }

    @Test
    public void run() throws Exception {
        // Sends logs to the console alongside the step output.
        ShadowLog.stream = System.out;
        server();
        SDKsActivity activity = Robolectric.setupActivity(SDKsActivity.class);
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        // Reads a toast's text through the private text field of its Robolectric shadow class,
        // found via a throwaway Toast.
        Field text = Shadow.extract(new Toast(activity)).getClass().getDeclaredField("text");
        text.setAccessible(true);
        // start always runs first and only prints; an unset property leaves just that step.
        for (String step : ("start," + System.getProperty("steps", "")).split(",")) {
            // Only toasts added during this step are printed.
            int shown = toasts.size();
            System.out.println("> " + step);
            if (!step.equals("start")) step(activity, step);
            for (Toast toast : toasts.subList(shown, toasts.size())) System.out.println("toast: " + text.get(Shadow.extract(toast)));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Prints the showing dialog's texts, or otherwise the activity's.
            System.out.println(texts((dialog != null && dialog.isShowing() ? dialog.getWindow() : activity.getWindow()).getDecorView()));
        }
    }
}
