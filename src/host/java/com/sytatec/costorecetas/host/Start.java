package com.sytatec.costorecetas.host;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: under Robolectric it creates the Application and starts the manifest's launcher
 * activity (or the one named on the command line, with key=value string extras, as `am start` does),
 * keeps the main looper and clock running, prints the screen, and reads commands from standard input:
 * tap ID|TEXT, type ID TEXT, choose ID ITEM, menu ID|TITLE, button TEXT|positive|negative|neutral, back,
 * pick PATH (the file that another app's picker returns), wait SECONDS, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private CharSequence lastToast;
    /** The latest request for a result that went to another app, and the activity that made it. */
    private Intent outside;
    private Activity outsideFrom;

    public static void main(String[] args) {
        server.WebServer.start();
        System.setProperty("start.args", String.join("\u0000", args));
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // shared storage mounted, with the public folders (Download, ...) inside it, as on a device
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        for (ProviderInfo p : app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(android.content.ContentProvider.class)).create(p);
        }
        Robolectric.setupContentProvider(com.android.providers.media.MediaProvider.class, "media"); // the device's media store (stubs/)
        String[] args = System.getProperty("start.args", "").isEmpty() ? new String[0] : System.getProperty("start.args").split("\u0000");
        Intent intent;
        if (args.length == 0) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        } else {
            String name = args[0].contains(".") ? args[0] : app.getPackageName() + "." + args[0];
            intent = new Intent().setClassName(app, name);
            for (int i = 1; i < args.length; i++) {
                String[] kv = args[i].split("=", 2);
                intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
        System.out.println("(shared storage: " + Environment.getExternalStorageDirectory() + ")");
        launch(intent, -1);
        settle(500);
        print();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            System.out.println("> " + line);
            String[] cmd = line.split("\\s+", 2);
            String arg = cmd.length > 1 ? cmd[1] : "";
            try {
                switch (cmd[0]) {
                    case "quit": return;
                    case "tap": tap(arg); settle(800); break;
                    case "type": type(arg); settle(200); break;
                    case "choose": choose(arg); settle(800); break;
                    case "pick": pick(arg); settle(800); break;
                    case "menu": menu(arg); settle(800); break;
                    case "button": button(arg); settle(800); break;
                    case "back": top().get().onBackPressed(); settle(500); break;
                    case "wait": settle((long) (Double.parseDouble(arg) * 1000)); break;
                    default: System.out.println("commands: tap ID|TEXT, type ID TEXT, choose ID ITEM, menu ID|TITLE, button TEXT, back, pick PATH, wait SECONDS, quit");
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            if (stack.isEmpty()) { System.out.println("(the app has closed)"); return; }
            print();
        }
    }

    private ActivityController<? extends Activity> top() { return stack.peek(); }

    private void launch(Intent intent, int requestCode) throws ClassNotFoundException {
        if (intent.getComponent() == null) {
            System.out.println("(started outside the app: " + intent + ")");
            if (requestCode >= 0 && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                outside = intent;
                outsideFrom = top().get();
            }
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass() == cls)) {
            while (top().get().getClass() != cls) stack.pop().pause().stop().destroy();
            stack.pop().pause().stop().destroy();
        }
        if (!stack.isEmpty()) top().pause().stop();
        stack.push(Robolectric.buildActivity(cls, intent).setup());
    }

    /** Runs the main looper on the real clock for the given time, starting and closing activities as asked. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                launch(next, shadowOf(top().get()).getNextStartedActivityForResult().requestCode);
            }
            while (!stack.isEmpty() && top().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) top().restart().resume();
            }
        } while (System.currentTimeMillis() < end && !stack.isEmpty());
    }

    private Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View root() {
        Dialog d = dialog();
        return d != null ? d.getWindow().getDecorView() : top().get().findViewById(android.R.id.content);
    }

    private View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (key.equals(idName(v)) || (v instanceof TextView && key.equals(((TextView) v).getText().toString()))) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), key);
                if (found != null) return found;
            }
        }
        return null;
    }

    private View need(String key) {
        View v = find(root(), key);
        if (v == null) throw new IllegalArgumentException("no view " + key);
        return v;
    }

    private void tap(String key) {
        View v = need(key);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    private void type(String arg) {
        String[] parts = arg.split("\\s+", 2);
        View v = need(parts[0]);
        if (!(v instanceof EditText)) throw new IllegalArgumentException(parts[0] + " is not a text field");
        ((EditText) v).setText(parts.length > 1 ? parts[1] : "");
    }

    /** Selects the spinner's item with that text, as a user's pick does (its OnItemSelectedListener runs). */
    private void choose(String arg) {
        String[] parts = arg.split("\\s+", 2);
        View v = need(parts[0]);
        if (!(v instanceof Spinner)) throw new IllegalArgumentException(parts[0] + " is not a spinner");
        String item = parts.length > 1 ? parts[1] : "";
        for (int i = 0; i < ((Spinner) v).getCount(); i++) {
            if (item.equals(String.valueOf(((Spinner) v).getItemAtPosition(i)))) {
                ((Spinner) v).setSelection(i);
                return;
            }
        }
        throw new IllegalArgumentException("no item " + item + " in " + parts[0]);
    }

    /** Answers the latest request that went to another app with RESULT_OK and the file's Uri, as that app's return does. */
    private void pick(String path) {
        if (outside == null || outsideFrom != top().get()) throw new IllegalStateException("no request for a result from another app");
        File file = new File(path).isAbsolute() ? new File(path) : new File(Environment.getExternalStorageDirectory(), path);
        if (!file.isFile()) throw new IllegalArgumentException("no file " + file);
        Intent request = outside;
        outside = null;
        shadowOf(outsideFrom).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    private Menu optionsMenu() {
        Menu menu = new RoboMenu(top().get());
        top().get().onCreateOptionsMenu(menu);
        top().get().onPrepareOptionsMenu(menu);
        return menu;
    }

    private void menu(String key) {
        Menu menu = optionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (key.equals(String.valueOf(item.getTitle())) || key.equals(name(item.getItemId()))) {
                top().get().onOptionsItemSelected(item);
                return;
            }
        }
        throw new IllegalArgumentException("no menu item " + key);
    }

    private void button(String key) {
        Dialog d = dialog();
        if (!(d instanceof AlertDialog || d instanceof androidx.appcompat.app.AlertDialog)) throw new IllegalStateException("no dialog with buttons");
        for (int which : new int[] {Dialog.BUTTON_POSITIVE, Dialog.BUTTON_NEGATIVE, Dialog.BUTTON_NEUTRAL}) {
            TextView b = d instanceof AlertDialog ? ((AlertDialog) d).getButton(which) : ((androidx.appcompat.app.AlertDialog) d).getButton(which);
            String role = which == Dialog.BUTTON_POSITIVE ? "positive" : which == Dialog.BUTTON_NEGATIVE ? "negative" : "neutral";
            if (b != null && b.getVisibility() == View.VISIBLE && (key.equals(role) || key.equals(b.getText().toString()))) {
                b.performClick();
                return;
            }
        }
        throw new IllegalArgumentException("no dialog button " + key);
    }

    private String name(int id) {
        try {
            return id == View.NO_ID ? null : app.getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private String idName(View v) { return name(v.getId()); }

    private void print() {
        Activity a = top().get();
        CharSequence title = a.getTitle();
        if (a instanceof androidx.appcompat.app.AppCompatActivity && ((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar() != null) {
            title = ((androidx.appcompat.app.AppCompatActivity) a).getSupportActionBar().getTitle();
        }
        System.out.println("== " + a.getClass().getSimpleName() + ": " + title);
        Dialog d = dialog();
        print(a.findViewById(android.R.id.content), "  ");
        Menu menu = optionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("  [menu] " + menu.getItem(i).getTitle() + " #" + name(menu.getItem(i).getItemId()));
        }
        if (d != null) {
            System.out.println("  -- dialog");
            print(d.getWindow().getDecorView(), "    ");
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) System.out.println("  (toast) " + toast);
        lastToast = toast;
    }

    private void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        String id = idName(v);
        StringBuilder line = new StringBuilder();
        if (v instanceof TextView) {
            CharSequence text = ((TextView) v).getText();
            if (text.length() > 0) line.append(" \"").append(text).append('"');
            else if (v instanceof EditText && ((EditText) v).getHint() != null) line.append(" (").append(((EditText) v).getHint()).append(')');
        }
        if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) line.append(" [").append(((Spinner) v).getSelectedItem()).append(']');
        if (id != null || line.length() > 0) System.out.println(indent + v.getClass().getSimpleName() + (id != null ? " #" + id : "") + line);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent + (id != null ? "  " : ""));
        }
    }
}
