package com.evmeto.xl.douyutv;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.annotation.LooperMode;

/**
 * The start: Android's way of starting the program, under Robolectric on a 960x540 TV screen.
 * The manifest's Application is created, then the launcher activity; the main looper runs the
 * program's own timers (-Dwait=ms after each step, 4000 by default); every activity that the
 * program starts is followed; the keys of -Dkeys (KeyEvent names without KEYCODE_, comma separated)
 * are pressed in turn on the top activity; each screen is printed as its view tree with texts, and
 * as target/screen-N.png where Robolectric's native graphics run (-Drobolectric.graphicsMode=NATIVE).
 * Not named *Test, so the test run skips it:  mvn -q test -Dtest=ShowScreen -Dkeys=DPAD_DOWN,DPAD_CENTER
 */
@RunWith(AppTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(qualifiers = "w960dp-h540dp-land-television-mdpi", shadows = ShowScreen.Services.class)
public class ShowScreen {

    private final List<Activity> stack = new ArrayList<>();
    private final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();
    private final java.util.Set<Activity> covered = new java.util.HashSet<>();
    private int screens;
    private int toasts;

    @Test
    public void show() throws Exception {
        // The program's RxJava timers (splash countdown, idle hint, polling) run on the main looper,
        // so they follow the clock that settle() advances instead of the wall clock.
        RxJavaPlugins.setComputationSchedulerHandler(s -> AndroidSchedulers.mainThread());
        // Frames follow that clock too, 60 a second: the home screen's frame-rate sampler asks for
        // every next frame, which an unpaused Choreographer would run at once, without end.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
        // a TV is driven by its remote's keys, which keep its windows out of touch mode
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // the manifest's content providers, which Android creates with the process (Robolectric doesn't)
        for (ProviderInfo p : RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers) {
            Robolectric.buildContentProvider(Class.forName(p.name).asSubclass(ContentProvider.class)).create(p);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0).get(0);
        String name = System.getProperty("activity", launcher.activityInfo.name);
        System.out.println("application: " + RuntimeEnvironment.getApplication().getClass().getName());
        main.setClassName(RuntimeEnvironment.getApplication(), name);
        for (String extra : System.getProperty("extras", "").split(",")) { // -Dextras=KEY=VALUE,...: string extras
            if (extra.contains("=")) main.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
        }
        open(main);
        settle();
        String keys = System.getProperty("keys", "");
        for (String key : keys.split(",")) {
            if (key.trim().isEmpty()) continue;
            Activity top = top();
            if (top == null) break;
            if ("SCAN".equals(key.trim())) { // the user's phone scans the QR code shown and confirms the sign-in
                System.out.println("\n>>> the phone scans the QR code and confirms");
                standin.api.ApiServer.confirmQrLogin(standin.api.ApiServer.lastQrCode());
                settle();
                // the app learns of it at its next poll: a QR dialog still up is waited for, as a user would
                for (int i = 0; i < 3 && dialog() != null; i++) settle();
                continue;
            }
            int code = KeyEvent.keyCodeFromString("KEYCODE_" + key.trim());
            System.out.println("\n>>> key " + key.trim() + " on "
                    + (dialog() != null ? dialog().getClass().getSimpleName() : top.getClass().getSimpleName()));
            android.app.Dialog dialog = dialog();
            android.view.Window window = dialog != null ? dialog.getWindow() : top.getWindow();
            boolean handled = dialog != null ? dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code))
                    : top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            if (dialog != null) dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            else top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
            if (!handled) moveFocus(window.getDecorView(), code);
            settle();
        }
    }

    /**
     * Robolectric starts no service on a bind: each of the program's own services is created as
     * Android would create it, and its binder is handed to whoever binds it by its class or by an action
     * of its intent filters.
     */
    public static void serveBinds() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (android.content.pm.ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_SERVICES).services) {
            if (!info.name.startsWith(app.getPackageName() + ".")) continue;
            serveBind(Class.forName(info.name).asSubclass(android.app.Service.class));
        }
    }

    /** Creates one of the program's services and serves it to whoever binds it, by class or by one of its actions. */
    public static void serveBind(Class<? extends android.app.Service> cls) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Services.running(new Intent(app, cls));
        // a bind by one of the service's actions (within the package) reaches it too
        for (android.content.IntentFilter filter : Shadows.shadowOf(app.getPackageManager())
                .getIntentFiltersForService(new android.content.ComponentName(app, cls))) {
            for (java.util.Iterator<String> it = filter.actionsIterator(); it.hasNext(); ) {
                Services.running(new Intent(it.next()).setPackage(app.getPackageName()));
            }
        }
    }

    private static void bindable(Intent intent, android.app.Service service) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new android.content.ComponentName(app, service.getClass()), service.onBind(intent));
    }

    /**
     * The host's part in the manifest's services, as Android does it: a service is created on its first start
     * or bind, one instance while the application runs; each start hands it onStartCommand on the main thread,
     * each bind its binder for that intent.
     */
    @Implements(className = ShadowContextImpl.CLASS_NAME)
    public static class Services extends ShadowContextImpl {
        private static final java.util.Map<String, android.app.Service> running = new java.util.HashMap<>();
        private static android.app.Application runningIn;
        private static int startId;

        @Implementation
        @Override
        protected android.content.ComponentName startService(Intent intent) {
            android.content.ComponentName name = super.startService(intent);
            new android.os.Handler(Looper.getMainLooper()).post(() -> {
                android.app.Service service = running(intent);
                if (service != null) service.onStartCommand(intent, 0, ++startId);
            });
            return name;
        }

        @Implementation
        @Override
        protected boolean bindService(Intent intent, android.content.ServiceConnection connection, int flags) {
            running(intent);
            return super.bindService(intent, connection, flags);
        }

        /**
         * The running service of the manifest that the intent names, created on the first call, a bind by the intent
         * handed its binder; null if none.
         */
        public static synchronized android.app.Service running(Intent intent) {
            android.app.Application app = RuntimeEnvironment.getApplication();
            ResolveInfo resolved = app.getPackageManager().resolveService(intent, 0);
            if (resolved == null) return null;
            if (runningIn != app) {
                running.clear();
                runningIn = app;
            }
            android.app.Service service = running.get(resolved.serviceInfo.name);
            if (service != null) {
                bindable(intent, service);
            } else {
                org.robolectric.android.controller.ServiceController<? extends android.app.Service> made;
                try {
                    made = Robolectric.buildService(Class.forName(resolved.serviceInfo.name).asSubclass(android.app.Service.class), intent);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
                service = made.get();
                running.put(resolved.serviceInfo.name, service);
                // bindable before its creation runs the looper, where a page left from an earlier test may bind it
                bindable(intent, service);
                made.create();
            }
            return service;
        }
    }

    /** Runs the looper, follows started activities and finished ones, and prints the top screen. */
    private void settle() throws Exception {
        long wait = Long.getLong("wait", 4000);
        for (int round = 0; round < 20; round++) {
            top(); // an activity back on top, the one over it finished, resumes before the looper runs on
            // in frames, with a little real time for the answers of the program's network threads
            for (long t = 0; t < wait; t += 16) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
                if (t % 256 == 0) Thread.sleep(20);
            }
            stack.removeIf(Activity::isFinishing);
            Intent next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            open(next);
        }
        Activity top = top();
        if (top == null) {
            System.out.println("\n=== no activity left: the program has ended");
            return;
        }
        print(top);
        if (dialog() != null) {
            System.out.println("--- dialog " + dialog().getClass().getName() + " over it, keys go to it");
            dump(dialog().getWindow().getDecorView(), "  ");
        }
        if (org.robolectric.shadows.ShadowToast.shownToastCount() > toasts) {
            toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
            String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
            View view = org.robolectric.shadows.ShadowToast.getLatestToast().getView();
            System.out.println("--- toast: " + (text != null || view == null ? text : texts(view)));
        }
    }

    /** The texts of a view's tree, each followed by a space. */
    public static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + " ";
        StringBuilder all = new StringBuilder();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) all.append(texts(((ViewGroup) v).getChildAt(i)));
        return all.toString();
    }

    /** Runs the main looper in steps, with a little real time for the stand-ins' answers. */
    public static void idle(long millis) {
        idle(millis, 250, 30);
    }

    /** Runs the main looper for millis in steps of step ms, pausing pause ms of real time after each. */
    public static void idle(long millis, long step, long pause) {
        for (long t = 0; t < millis; t += step) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
            try {
                Thread.sleep(pause);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** An arrow key that no view took moves the focus, as Android's view root does. */
    public static void moveFocus(View root, int code) {
        int direction = code == KeyEvent.KEYCODE_DPAD_LEFT ? View.FOCUS_LEFT : code == KeyEvent.KEYCODE_DPAD_RIGHT ? View.FOCUS_RIGHT
                : code == KeyEvent.KEYCODE_DPAD_UP ? View.FOCUS_UP : code == KeyEvent.KEYCODE_DPAD_DOWN ? View.FOCUS_DOWN : 0;
        View focused = root.findFocus();
        View next = direction == 0 || focused == null ? null : focused.focusSearch(direction);
        if (next != null) next.requestFocus(direction);
    }

    /** The dialog showing over the top activity, which takes the keys as on a device. */
    private static android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private void open(Intent intent) throws Exception {
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && top() != null) {
            answerPermissions(top());
            return;
        }
        if (intent.getComponent() == null) {
            System.out.println("\n>>> intent for another app: " + intent);
            return;
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("\n>>> start " + cls.getName() + " " + intent + (intent.getExtras() != null ? " " + intent.getExtras() : ""));
        Activity previous = top();
        if (previous != null) controllers.get(previous).pause(); // the previous stays below, paused and stopped
        org.robolectric.android.controller.ActivityController<? extends Activity> made = Robolectric.buildActivity(cls, intent).setup();
        if (previous != null) covered.add(controllers.get(previous).stop().get());
        controllers.put(made.get(), made);
        stack.add(made.get());
    }

    /**
     * The system's permission prompt, answered as a user would: allowed, or refused with
     * -Dpermissions=deny. The activity gets the answer as Android hands it over.
     */
    private void answerPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(activity).getLastRequestedPermission();
        boolean allow = !"deny".equals(System.getProperty("permissions"));
        System.out.println("\n>>> permissions " + (allow ? "allowed: " : "refused: ")
                + String.join(", ", request.requestedPermissions));
        int[] results = new int[request.requestedPermissions.length];
        if (allow) {
            Shadows.shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private Activity top() {
        stack.removeIf(Activity::isFinishing);
        Activity top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (covered.remove(top)) controllers.get(top).restart().resume(); // back on top: restarted, resumed
        return top;
    }

    private void print(Activity activity) throws Exception {
        screens++;
        View root = activity.getWindow().getDecorView();
        System.out.println("\n=== screen " + screens + ": " + activity.getClass().getName()
                + (activity.getCurrentFocus() != null ? "  focus: " + describe(activity.getCurrentFocus()) : ""));
        dump(root, "");
        if ("NATIVE".equals(System.getProperty("robolectric.graphicsMode")) && root.getWidth() > 0) {
            String out = "target/screen-" + screens + ".png";
            Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            List<View> textures = new ArrayList<>(); // a software canvas cuts a texture view's area out: left as the layers below draw it
            for (View t; (t = root.findViewByPredicate(v -> v instanceof android.view.TextureView && v.getVisibility() == View.VISIBLE)) != null; textures.add(t)) {
                t.setVisibility(View.INVISIBLE);
            }
            root.draw(new Canvas(bmp));
            for (View t : textures) t.setVisibility(View.VISIBLE);
            if (dialog() != null) { // over it, as on the screen: dimmed behind, placed by its window's gravity
                View decor = dialog().getWindow().getDecorView();
                android.view.WindowManager.LayoutParams lp = dialog().getWindow().getAttributes();
                Canvas canvas = new Canvas(bmp);
                if ((lp.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor((int) (lp.dimAmount * 255) << 24);
                android.graphics.Rect at = new android.graphics.Rect();
                android.view.Gravity.apply(lp.gravity == 0 ? android.view.Gravity.CENTER : lp.gravity, decor.getWidth(), decor.getHeight(),
                        new android.graphics.Rect(0, 0, bmp.getWidth(), bmp.getHeight()), lp.x, lp.y, at);
                canvas.translate(at.left, at.top);
                decor.draw(canvas);
            }
            try (FileOutputStream fos = new FileOutputStream(out)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            }
            System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out);
        }
    }

    private static String describe(View v) {
        String id = "";
        if (v.getId() > 0) {
            try { id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (RuntimeException e) { /* no name */ }
        }
        return v.getClass().getSimpleName() + id;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() == View.GONE) return;
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        if (v instanceof master.flame.danmaku.ui.widget.DanmakuView) { // the stand-in renderer draws nothing: its items
            master.flame.danmaku.danmaku.model.IDanmakus shown = ((master.flame.danmaku.ui.widget.DanmakuView) v).getCurrentVisibleDanmakus();
            text = shown.isEmpty() ? "" : " " + shown.size() + " danmaku, latest \"" + shown.last().text + "\"";
        }
        String vis = v.getVisibility() == View.VISIBLE ? "" : " INVISIBLE";
        String focus = v.isFocused() ? " [focused]" : "";
        String scale = v.getScaleX() != 1f ? String.format(" scale %.2f", v.getScaleX()) : ""; // the focus zoom
        System.out.println(indent + describe(v) + " " + v.getWidth() + "x" + v.getHeight() + vis + focus + scale + text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }

    /** The same as a plain main class (see README.md). */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(ShowScreen.class).wasSuccessful() ? 0 : 1);
    }
}
