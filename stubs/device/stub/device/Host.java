// The host (Android's part, done by Robolectric): starts the app as Android would and drives it.
// It keeps the stack of started activities (launch modes, CLEAR_TASK, results back to the caller),
// lets requests finish and the main looper run after each command, and shows the screen as text.
// Commands: screen | tap ID|ID#N|TEXT | type ID TEXT | item ID N | hold ID N | pull ID up|down | start ACTIVITY
//   | back | wait MS | page METHOD [ARG ...] | pick FILE | quit
package stub.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Host {

    /** One started activity. */
    public static class Screen {
        final ActivityController<? extends Activity> controller;
        public final Activity activity;
        final Intent intent;
        final int requestCode;
        final Activity caller;
        boolean resumed;

        Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode, Activity caller) {
            this.controller = controller;
            this.activity = controller.get();
            this.intent = intent;
            this.requestCode = requestCode;
            this.caller = caller;
        }
    }

    private final List<Screen> stack = new ArrayList<>();
    /** Intents that no activity of the app takes (a browser, an installer, ...), newest last. */
    public final List<Intent> external = new ArrayList<>();
    private int externalShown;
    /** What the host did for the user (permission answers), newest last. */
    private final List<String> notes = new ArrayList<>();
    private int notesShown;
    private int toastsShown;
    private String clipShown;

    /** Starts the manifest's launcher activity, lets it settle and the splash run for half a second. */
    public Activity start() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Frames come every 15 ms of the clock, as a display's would; otherwise an endless animation
        // would make every wait endless.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // A phone's user touches the screen: it is in touch mode (no list row takes the selection
        // when a field in it takes the focus).
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
        mountStorage();
        offerServices();
        Robolectric.buildContentProvider(AddressBook.class).create(android.provider.ContactsContract.AUTHORITY); // the contacts
        launch(launch, -1, null);
        settle();
        waitFor(500);
        return top();
    }

    /** Shared storage as a device has it: mounted, 2 GB free, with the public folders (Download, Pictures, ...) inside. */
    private static void mountStorage() {
        java.nio.file.Path root = RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(root);
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(root);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(root.toFile(), 1 << 20, 1 << 19, 1 << 19);
    }

    /**
     * Android creates a service when the app binds to it; here each service of the manifest is made
     * ready at the start, so that a bind gets it. All run in this one process: FileDownloader's
     * warning that its separate-process service runs in the main one is not shown.
     */
    private static void offerServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        java.io.PrintStream err = System.err;
        System.setErr(new java.io.PrintStream(java.io.OutputStream.nullOutputStream()));
        try {
            android.content.pm.ServiceInfo[] services = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services;
            for (android.content.pm.ServiceInfo info : services == null ? new android.content.pm.ServiceInfo[0] : services) {
                Intent intent = new Intent().setClassName(app, info.name);
                android.app.Service service = Robolectric.buildService(
                        Class.forName(info.name).asSubclass(android.app.Service.class), intent).create().get();
                shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                        new ComponentName(app, info.name), service.onBind(intent));
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setErr(err);
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity;
    }

    public List<Screen> stack() {
        return Collections.unmodifiableList(stack);
    }

    // ---- running --------------------------------------------------------------------------

    /**
     * Lets requests finish, runs what is due on the main looper and follows started and finished activities.
     * A round with a layout waiting for its frame is not quiet (see framePending).
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 120000;
        int quiet = 0;
        for (int round = 0; round < 100 && quiet < 2 && System.currentTimeMillis() < deadline; ) {
            boolean busy = joinRequests();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            boolean changed = follow() | scrollFrame() | surfaces();
            boolean running = requestsRunning();
            quiet = !busy && !changed && !running && shadowOf(Looper.getMainLooper()).isIdle() && !framePending() ? quiet + 1 : 0;
            if (!busy) {
                try {
                    Thread.sleep(quiet > 0 ? 10 : 20);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
            if (!running) {
                round++;
            }
        }
    }

    /** Animations seen running (by identity), with the time they are due to end. */
    private final Map<android.view.animation.Animation, Long> animations = new java.util.IdentityHashMap<>();

    /**
     * A view whose animation has run its full course hears of its end (onAnimationEnd; a cancelled
     * one does not), as drawing a frame would; Robolectric draws nothing.
     */
    private void endAnimations(View v) {
        if (!v.isShown()) {
            return;
        }
        long now = android.os.SystemClock.uptimeMillis();
        for (android.view.animation.Animation a : ((org.robolectric.shadows.ShadowView) Shadow.extract(v)).getAnimations()) {
            Long end = animations.get(a);
            if (!a.hasEnded() && a.getStartTime() >= 0) {
                animations.put(a, a.getStartTime() + a.getStartOffset() + a.getDuration());
            } else if (a.hasEnded() && end != null) {
                animations.remove(a);
                if (now >= end) {
                    try {
                        Method onEnd = View.class.getDeclaredMethod("onAnimationEnd");
                        onEnd.setAccessible(true);
                        onEnd.invoke(v);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                endAnimations(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    /** Lets ms milliseconds pass, in steps of 100 ms. */
    public void waitFor(long ms) {
        for (long left = ms; left > 0; left -= 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
            settle();
        }
    }

    /** Lets scrolling views move on and animations end as a drawn frame would; true when a view (or a child it slides) moved. */
    private boolean scrollFrame() {
        boolean moved = false;
        for (Object[] window : windows()) {
            moved |= computeScroll((View) window[1]);
            endAnimations((View) window[1]);
        }
        return moved;
    }

    /** The left edges of a group's children (a drawer slides its child by them). */
    private static List<Integer> childLefts(View v) {
        List<Integer> lefts = new ArrayList<>();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            lefts.add(((ViewGroup) v).getChildAt(i).getLeft());
        }
        return lefts;
    }

    private static boolean computeScroll(View v) {
        int x = v.getScrollX();
        int y = v.getScrollY();
        List<Integer> lefts = childLefts(v);
        // Text scrolling in its own box (a marquee) would go on for ever, asking a frame each time:
        // it is left still.
        if (!(v instanceof TextView)) {
            v.computeScroll();
        }
        boolean moved = x != v.getScrollX() || y != v.getScrollY() || !lefts.equals(childLefts(v));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                moved |= computeScroll(((ViewGroup) v).getChildAt(i));
            }
        }
        return moved;
    }

    /**
     * True while a layout waits for the next frame: its sync barrier holds back the main thread's
     * messages (e.g. a request's answer) until then, though the looper counts as idle.
     */
    private static boolean framePending() {
        try {
            java.lang.reflect.Field head = android.os.MessageQueue.class.getDeclaredField("mMessages");
            java.lang.reflect.Field next = android.os.Message.class.getDeclaredField("next");
            head.setAccessible(true);
            next.setAccessible(true);
            android.os.MessageQueue queue = Looper.getMainLooper().getQueue();
            synchronized (queue) {
                for (android.os.Message m = (android.os.Message) head.get(queue); m != null; m = (android.os.Message) next.get(m)) {
                    if (m.getTarget() == null) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True while a request thread lives or a download thread works (is not waiting for work in its pool or looper). */
    private static boolean requestsRunning() {
        for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
            String name = t.getKey().getName();
            if ("LKHttp".equals(name)) {
                return true;
            }
            if (name.startsWith("FileDownloader-") && Arrays.stream(t.getValue()).noneMatch(f -> f.getMethodName().equals("nativePollOnce")
                    || (f.getMethodName().equals("getTask") && f.getClassName().endsWith("ThreadPoolExecutor")))) {
                return true;
            }
        }
        return false;
    }

    private static boolean joinRequests() {
        boolean any = false;
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            Thread t = thread.getKey();
            if (("LKHttp".equals(t.getName()) || appWork(t, thread.getValue())) && t.isAlive()) {
                any = true;
                try {
                    t.join(30000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        return any;
    }

    /** A thread at work in the app's code (e.g. decoding a photo or writing a file); it ends when the work is done. */
    private static boolean appWork(Thread t, StackTraceElement[] stack) {
        String app = RuntimeEnvironment.getApplication().getPackageName() + ".";
        return t != Thread.currentThread() && stack.length > 0 && t.getState() != Thread.State.WAITING
                && t.getState() != Thread.State.TIMED_WAITING && Arrays.stream(stack).anyMatch(f -> f.getClassName().startsWith(app));
    }

    private boolean follow() {
        boolean changed = false;
        for (ShadowActivity.IntentForResult started : drainStarted()) {
            launch(started.intent, started.requestCode, top());
            changed = true;
        }
        for (Screen s : new ArrayList<>(stack)) {
            if (s.activity.isFinishing() || s.activity.isDestroyed()) {
                close(s, true);
                changed = true;
            }
        }
        Screen top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (top != null && !top.resumed) {
            top.controller.restart();
            deliverPendingResult(top);
            top.controller.resume();
            top.resumed = true;
            changed = true;
        }
        return changed;
    }

    private final List<Object[]> pendingResults = new ArrayList<>();
    private final Map<android.view.SurfaceView, Boolean> surfaces = new java.util.WeakHashMap<>();

    /**
     * A surface view that is shown gets its surface, as from the display: its holder's callbacks hear
     * surfaceCreated and surfaceChanged; it loses it (surfaceDestroyed) once no longer shown.
     */
    private boolean surfaces() {
        List<android.view.SurfaceView> shown = new ArrayList<>();
        for (Object[] window : windows()) {
            surfaceViews((View) window[1], shown);
        }
        boolean changed = false;
        for (android.view.SurfaceView v : shown) {
            if (surfaces.put(v, true) == null) {
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                    c.surfaceCreated(holder);
                    c.surfaceChanged(holder, android.graphics.PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
                }
                changed = true;
            }
        }
        for (android.view.SurfaceView v : new ArrayList<>(surfaces.keySet())) {
            if (!shown.contains(v)) {
                surfaces.remove(v);
                org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(v).getFakeSurfaceHolder();
                for (android.view.SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) {
                    c.surfaceDestroyed(holder);
                }
                changed = true;
            }
        }
        return changed;
    }

    private static void surfaceViews(View v, List<android.view.SurfaceView> found) {
        if (v instanceof android.view.SurfaceView && v.isShown()) {
            found.add((android.view.SurfaceView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                surfaceViews(((ViewGroup) v).getChildAt(i), found);
            }
        }
    }

    /** The last outside app asked for a result: its intent and the asking activity. */
    private Object[] outsideRequest;

    private void deliverPendingResult(Screen to) {
        for (Object[] r : new ArrayList<>(pendingResults)) {
            if (r[0] == to.activity) {
                Screen from = (Screen) r[1];
                ShadowActivity shadow = shadowOf(from.activity);
                shadowOf(to.activity).receiveResult(from.intent, shadow.getResultCode(), shadow.getResultIntent());
                pendingResults.remove(r);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static List<ShadowActivity.IntentForResult> drainStarted() {
        List<ShadowActivity.IntentForResult> all = new ArrayList<>();
        try {
            Object instrumentation = Shadow.extract(ShadowInstrumentation.getInstrumentation());
            Method next = ShadowInstrumentation.class.getDeclaredMethod("getNextStartedActivityForResult");
            Method clear = ShadowInstrumentation.class.getDeclaredMethod("clearNextStartedActivities");
            next.setAccessible(true);
            clear.setAccessible(true);
            for (Object o; (o = next.invoke(instrumentation)) != null; ) {
                all.add((ShadowActivity.IntentForResult) o);
            }
            clear.invoke(instrumentation);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Collections.reverse(all);
        return all;
    }

    private void launch(Intent intent, int requestCode, Activity caller) {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = pm.resolveActivity(intent, 0);
            if (info != null && info.activityInfo != null) {
                component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            }
        }
        if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()) && caller != null) {
            answerPermissions(intent, caller);
            return;
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        if (component == null || !pkg.equals(component.getPackageName())) {
            external.add(intent);
            if (requestCode >= 0 && caller != null) {
                outsideRequest = new Object[]{intent, caller};
            }
            return;
        }
        int launchMode;
        Class<? extends Activity> cls;
        try {
            launchMode = pm.getActivityInfo(component, 0).launchMode;
            cls = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("no activity " + component.getClassName(), e);
        }
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Screen s : new ArrayList<>(stack)) {
                close(s, false);
            }
        }
        boolean reuseAnywhere = launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                || (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        boolean reuseTop = launchMode == ActivityInfo.LAUNCH_SINGLE_TOP || (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (s.activity.getClass() == cls && !s.activity.isFinishing() && (reuseAnywhere || (reuseTop && i == stack.size() - 1))) {
                while (stack.size() > i + 1) {
                    close(stack.get(stack.size() - 1), false);
                }
                if (s.resumed) {
                    s.controller.pause();
                }
                s.controller.newIntent(intent);
                s.controller.resume();
                s.resumed = true;
                return;
            }
        }
        Screen below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
        Screen screen = new Screen(controller, intent, requestCode, caller);
        stack.add(screen);
        controller.create().start().postCreate(null).resume().visible();
        screen.resumed = true;
        if (below != null) {
            below.controller.stop();
        }
    }

    /**
     * The user answers a permission request: allow, unless the system property permissions is "deny".
     */
    private void answerPermissions(Intent request, Activity caller) {
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        boolean allow = !"deny".equals(System.getProperty("permissions"));
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        notes.add("permission " + (allow ? "allowed: " : "denied: ") + String.join(", ", names));
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    /** Ends an activity; with deliver, its result goes back to the activity that asked for one. */
    private void close(Screen s, boolean deliver) {
        stack.remove(s);
        if (s.resumed) {
            s.controller.pause();
        }
        if (!s.activity.isDestroyed()) {
            s.controller.stop().destroy();
        }
        if (deliver && s.requestCode >= 0 && s.caller != null) {
            pendingResults.add(new Object[]{s.caller, s});
        }
    }

    // ---- commands --------------------------------------------------------------------------

    /** Runs typed commands one after another, as a user types them. */
    public void run(String... commands) {
        for (String c : commands) {
            command(c);
        }
    }

    /** Runs one typed command; returns false for quit. */
    public boolean command(String line) {
        String[] w = line.trim().split("\\s+", 3);
        switch (w[0]) {
            case "":
            case "screen":
                break;
            case "tap":
                tap(line.trim().substring(3).trim());
                break;
            case "type":
                type(w[1], w.length > 2 ? w[2] : "");
                break;
            case "item":
                item(w[1], Integer.parseInt(w[2]));
                break;
            case "hold":
                hold(w[1], Integer.parseInt(w[2]));
                break;
            case "pull":
                pull(w[1], w.length > 2 && w[2].equals("up"));
                break;
            case "page":
                page(w[1], w.length > 2 ? w[2].split("\\s+") : new String[0]);
                break;
            case "pick":
                pick(line.trim().substring(4).trim());
                break;
            case "start":
                start(w[1]);
                break;
            case "back":
                back();
                break;
            case "wait":
                waitFor(Long.parseLong(w[1]));
                return true;
            case "quit":
                return false;
            default:
                throw new IllegalArgumentException("commands: screen | tap ID|ID#N|TEXT | type ID TEXT | item ID N | hold ID N | pull ID up|down | start ACTIVITY"
                        + " | back | wait MS | page METHOD [ARG ...] | pick FILE | quit");
        }
        settle();
        // The windows are laid out at the display's size, as a frame would; what that starts
        // (pages of a pager, their requests) settles too.
        for (Object[] window : windows()) {
            layout((View) window[1]);
        }
        settle();
        return true;
    }

    public void tap(String target) {
        View v = find(target);
        if (!v.isEnabled()) {
            throw new IllegalStateException(target + " is disabled");
        }
        View clickable = v;
        while (!clickable.isClickable() && clickable.getParent() instanceof View && !(clickable.getParent() instanceof AdapterView)) {
            clickable = (View) clickable.getParent();
        }
        if (clickable.isClickable()) {
            clickable.performClick();
        } else if (clickable.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) clickable.getParent();
            int position = list.getPositionForView(clickable);
            list.performItemClick(clickable, position, list.getItemIdAtPosition(position));
        } else {
            touch(v);
        }
    }

    /** A finger's touch (down, then up) on the middle of the view, for views that read touches themselves. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long time = android.os.SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(android.view.MotionEvent.obtain(time, time + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    public void type(String id, String text) {
        View v = find(id);
        if (!(v instanceof EditText)) {
            throw new IllegalArgumentException(id + " is not a text field");
        }
        v.requestFocus();
        ((EditText) v).setText(text);
    }

    /** Taps row N of a list or grid; or child N of another group (its items, e.g. cards drawn without ids). */
    public void item(String id, int position) {
        View v = find(id);
        if (!(v instanceof AdapterView) && v instanceof ViewGroup) {
            if (position >= ((ViewGroup) v).getChildCount()) {
                throw new IllegalArgumentException(id + " has no item " + position);
            }
            ((ViewGroup) v).getChildAt(position).performClick();
            return;
        }
        if (!(v instanceof AdapterView)) {
            throw new IllegalArgumentException(id + " is not a list");
        }
        AdapterView<?> list = (AdapterView<?>) v;
        // A list hands no click on a row its adapter disables.
        if (list.getAdapter() instanceof android.widget.ListAdapter && !((android.widget.ListAdapter) list.getAdapter()).isEnabled(position)) {
            throw new IllegalStateException(id + " row " + position + " is disabled");
        }
        layout(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        if (row == null) {
            row = list.getAdapter().getView(position, null, list);
        }
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Long-presses row N of the list. */
    public void hold(String id, int position) {
        View v = find(id);
        if (!(v instanceof AdapterView) || ((AdapterView<?>) v).getOnItemLongClickListener() == null) {
            throw new IllegalArgumentException(id + " is not a list that takes a long press");
        }
        AdapterView<?> list = (AdapterView<?>) v;
        layout(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.getOnItemLongClickListener().onItemLongClick(list, row, position, list.getItemIdAtPosition(position));
    }

    /**
     * A finger drag over the view: up scrolls its list to the end and then pulls further (load
     * more), down scrolls it to the top and then pulls further (refresh).
     */
    public void pull(String id, boolean up) {
        View v = find(id);
        List<View> lists = new ArrayList<>();
        collect(v, lists);
        for (View list : lists) {
            ((AbsListView) list).setSelection(up ? ((AbsListView) list).getCount() - 1 : 0);
        }
        layout(v.getRootView());
        float x = v.getWidth() / 2f;
        float y = up ? v.getHeight() * 3 / 4f : v.getHeight() / 4f;
        long at = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 12; step++) {
            v.dispatchTouchEvent(MotionEvent.obtain(at, at + step * 16, MotionEvent.ACTION_MOVE, x, y + (up ? -50 : 50) * step, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(at, at + 208, MotionEvent.ACTION_UP, x, y + (up ? -600 : 600), 0));
    }

    private static void collect(View v, List<View> lists) {
        if (v instanceof AbsListView) {
            lists.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), lists);
            }
        }
    }

    /**
     * The shown web page calls the app's JS bridge, window.android.METHOD(ARG, ...), as its script
     * would: on the bridge's own thread, which has a looper. (The web view here runs no script.)
     */
    public void page(String method, String... args) {
        android.webkit.WebView web = null;
        for (Object[] window : windows()) {
            web = web != null ? web : webView((View) window[1]);
        }
        Object bridge = web == null ? null : shadowOf(web).getJavascriptInterface("android");
        if (bridge == null) {
            throw new IllegalStateException("no web page with a bridge on this screen");
        }
        Method call = null;
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(method) && m.getParameterCount() == args.length
                    && m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
                call = m;
            }
        }
        if (call == null) {
            throw new IllegalArgumentException("the bridge has no " + method + " with " + args.length + " arguments");
        }
        final Method target = call;
        final Object object = bridge;
        Throwable[] failure = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                Looper.prepare();
                target.setAccessible(true);
                target.invoke(object, (Object[]) args);
            } catch (ReflectiveOperationException e) {
                failure[0] = e.getCause() != null ? e.getCause() : e;
            }
        }, "JavaBridge");
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failure[0] != null) {
            throw new IllegalStateException("the bridge failed: " + failure[0], failure[0]);
        }
    }

    private static android.webkit.WebView webView(View v) {
        if (v instanceof android.webkit.WebView && v.isShown()) {
            return (android.webkit.WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView found = webView(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The outside app last asked for a result (a gallery, a file picker) answers with the file: the
     * user picked it there.
     */
    public void pick(String path) {
        java.io.File file = new java.io.File(path);
        if (outsideRequest == null) {
            throw new IllegalStateException("no outside app is waiting for a choice");
        }
        if (!file.isFile()) {
            throw new IllegalArgumentException("no file " + path);
        }
        Object[] request = outsideRequest;
        outsideRequest = null;
        shadowOf((Activity) request[1]).receiveResult((Intent) request[0], Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Starts the app's activity of that class (full name, or the simple one), as a link or shortcut to it would. */
    public void start(String name) {
        android.app.Application app = RuntimeEnvironment.getApplication();
        String found = null;
        try {
            for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                if (info.name.equals(name) || info.name.endsWith("." + name)) {
                    found = info.name;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (found == null) {
            throw new IllegalArgumentException("no activity " + name + " in the app");
        }
        launch(new Intent().setClassName(app, found), -1, top());
    }

    public void back() {
        PopupWindow popup = popup();
        Dialog dialog = dialog();
        if (popup != null) {
            popup.dismiss();
        } else if (dialog != null) {
            dialog.onBackPressed();
        } else if (top() != null) {
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
    }

    // ---- looking at the screen -------------------------------------------------------------

    public PopupWindow popup() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return p != null && p.isShowing() ? p : null;
    }

    public Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && (top() == null || owner(d) == null || owner(d) == top())) {
                return d;
            }
        }
        return null;
    }

    private Activity owner(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) {
            c = ((android.content.ContextWrapper) c).getBaseContext();
        }
        return c instanceof Activity ? (Activity) c : null;
    }

    /** The windows a user sees, front first: popup, dialog, activity; each named. */
    private List<Object[]> windows() {
        List<Object[]> roots = new ArrayList<>();
        if (popup() != null) {
            roots.add(new Object[]{"popup", popup().getContentView().getRootView()});
        }
        if (dialog() != null && dialog().getWindow() != null) {
            roots.add(new Object[]{"dialog " + dialog().getClass().getSimpleName(), dialog().getWindow().getDecorView()});
        }
        if (top() != null) {
            roots.add(new Object[]{"page", top().getWindow().getDecorView()});
        }
        return roots;
    }

    /** The shown view with that id name, else with that text, else containing it; front window first. */
    public View find(String target) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(\\w+)#(\\d+)").matcher(target);
        if (nth.matches() && app.getResources().getIdentifier(nth.group(1), "id", app.getPackageName()) != 0) {
            // ID#N: the shown view with that id after N others, in the order the screen lists them.
            List<View> all = new ArrayList<>();
            for (Object[] window : windows()) {
                layout((View) window[1]);
                collect((View) window[1], app.getResources().getIdentifier(nth.group(1), "id", app.getPackageName()), all);
            }
            if (Integer.parseInt(nth.group(2)) < all.size()) {
                return all.get(Integer.parseInt(nth.group(2)));
            }
        }
        int id = app.getResources().getIdentifier(target, "id", app.getPackageName());
        for (int pass = 0; pass < 3; pass++) {
            for (Object[] window : windows()) {
                View root = (View) window[1];
                layout(root);
                View found = search(root, target, id, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalArgumentException("no view " + target + " on this screen");
    }

    private static void collect(View v, int id, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    private View search(View v, String target, int id, int pass) {
        if (!v.isShown()) {
            return null;
        }
        if (pass == 0 && id != 0 && v.getId() == id) {
            return v;
        }
        if (pass > 0 && (v instanceof TextView || !drawnText(v).isEmpty())) {
            String text = v instanceof TextView ? String.valueOf(((TextView) v).getText()) : drawnText(v);
            if (pass == 1 ? text.equals(target) : text.contains(target)) {
                return v;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = offPage(g, g.getChildAt(i)) ? null : search(g.getChildAt(i), target, id, pass);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** True for a page of a ViewPager beside the one shown: it is laid out off the screen. */
    private static boolean offPage(ViewGroup parent, View child) {
        if (!(parent instanceof android.support.v4.view.ViewPager)
                || ((android.support.v4.view.ViewPager.LayoutParams) child.getLayoutParams()).isDecor) {
            return false;
        }
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) parent;
        int shown = pager.getCurrentItem() * (pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight() + pager.getPageMargin());
        return Math.abs(child.getLeft() - pager.getPaddingLeft() - shown) >= pager.getWidth() / 2;
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, Math.max(1920, root.getMeasuredHeight()));
    }

    /** The screen as text: activity, popup or dialog, each shown text with its view id, new toasts and outside intents. */
    public String screen() {
        StringBuilder b = new StringBuilder();
        if (top() == null) {
            b.append("(no activity: the app is closed)\n");
        } else {
            b.append("activity: ").append(top().getClass().getSimpleName());
            if (stack.size() > 1) {
                b.append("   (back stack:");
                for (int i = 0; i < stack.size() - 1; i++) {
                    b.append(' ').append(stack.get(i).activity.getClass().getSimpleName());
                }
                b.append(')');
            }
            b.append('\n');
        }
        for (Object[] window : windows()) {
            b.append("  -- ").append(window[0]).append(" --\n");
            layout((View) window[1]);
            shownIds.clear();
            describe((View) window[1], b, "    ");
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            b.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        String clip = clipboard.hasPrimaryClip() ? String.valueOf(clipboard.getPrimaryClip().getItemAt(0).getText()) : null;
        if (clip != null && !clip.equals(clipShown)) {
            clipShown = clip;
            b.append("  clipboard: ").append(clip).append('\n');
        }
        for (; notesShown < notes.size(); notesShown++) {
            b.append("  ").append(notes.get(notesShown)).append('\n');
        }
        for (; externalShown < external.size(); externalShown++) {
            Intent i = external.get(externalShown);
            b.append("  outside the app: ").append(i.getAction()).append(' ')
                    .append(i.getData() != null ? i.getData() : "").append(i.getType() != null ? " " + i.getType() : "")
                    .append(i.getPackage() != null ? " to " + i.getPackage() : "")
                    .append(i.hasExtra(Intent.EXTRA_TITLE) ? " [" + i.getStringExtra(Intent.EXTRA_TITLE) + "]" : "")
                    .append(i.hasExtra(Intent.EXTRA_TEXT) ? " " + i.getStringExtra(Intent.EXTRA_TEXT) : "").append('\n');
        }
        return b.toString();
    }

    private final Map<String, Integer> shownIds = new java.util.HashMap<>();

    private void describe(View v, StringBuilder b, String indent) {
        if (!v.isShown()) {
            return;
        }
        String id = idName(v);
        if (!id.isEmpty()) {
            // A repeated id is listed as ID#N, N the views with that id before it (tap takes the same).
            int before = shownIds.merge(id, 1, Integer::sum) - 1;
            id = before == 0 ? id : id + "#" + before;
        }
        if (v instanceof android.webkit.WebView) {
            b.append(indent).append(id).append(" [web] ").append(shadowOf((android.webkit.WebView) v).getLastLoadedUrl()).append('\n');
            String script = shadowOf((android.webkit.WebView) v).getLastEvaluatedJavascript();
            if (script != null) {
                b.append(indent).append("  (the app ran in the page: ").append(script).append(")\n");
            }
        } else if (v instanceof TextView) {
            String text = String.valueOf(((TextView) v).getText());
            String kind = v instanceof EditText ? "[field] " : v instanceof CompoundButton
                    ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "";
            if (v instanceof EditText && text.isEmpty() && ((EditText) v).getHint() != null) {
                text = "(" + ((EditText) v).getHint() + ")";
            }
            if (!text.isEmpty() || !id.isEmpty()) {
                b.append(indent).append(id.isEmpty() ? "" : id + ": ").append(kind).append(text)
                        .append(v.isEnabled() ? "" : "  (disabled)").append('\n');
            }
        } else if (!drawnText(v).isEmpty()) {
            b.append(indent).append(id.isEmpty() ? v.getClass().getSimpleName() : id).append(": ").append(drawnText(v))
                    .append(v.isClickable() ? " (button)" : "").append('\n');
        } else if (v instanceof ProgressBar && !id.isEmpty()) {
            ProgressBar p = (ProgressBar) v;
            b.append(indent).append(id).append(": ").append(p.isIndeterminate() ? "(busy)" : p.getProgress() + "/" + p.getMax()).append('\n');
        } else if (!id.isEmpty() && v instanceof AdapterView) {
            b.append(indent).append(id).append(" (list of ").append(((AdapterView<?>) v).getCount()).append(")\n");
        } else if (!id.isEmpty() && v instanceof ViewGroup && items((ViewGroup) v)) {
            ViewGroup g = (ViewGroup) v;
            StringBuilder picked = new StringBuilder();
            for (int i = 0; i < g.getChildCount(); i++) {
                picked.append(g.getChildAt(i).isSelected() ? " " + i : "");
            }
            b.append(indent).append(id).append(" (items 0-").append(g.getChildCount() - 1).append(", selected:")
                    .append(picked.length() == 0 ? " none" : picked).append(")\n");
        } else if (!id.isEmpty() && (v instanceof ImageView || v.isClickable())) {
            b.append(indent).append(id).append(v instanceof ImageView ? " (image)" : " (button)").append('\n');
            indent += "  ";
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (v instanceof AdapterView) {
                    b.append(indent).append("  #").append(((AdapterView<?>) v).getFirstVisiblePosition() + i).append('\n');
                }
                if (offPage(g, g.getChildAt(i))) {
                    continue;
                }
                describe(g.getChildAt(i), b, v instanceof AdapterView ? indent + "    " : indent);
            }
        }
    }

    /**
     * The text an app's own view draws itself on its canvas (one that is no TextView, image or
     * group), lines joined by spaces; "" for any other view.
     */
    private static String drawnText(View v) {
        if (v instanceof TextView || v instanceof ImageView || v instanceof ViewGroup || v.getWidth() <= 0 || v.getHeight() <= 0
                || !v.getClass().getName().startsWith(RuntimeEnvironment.getApplication().getPackageName())) {
            return "";
        }
        android.graphics.Canvas canvas = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        Object shadow = Shadow.extract(canvas);
        StringBuilder b = new StringBuilder();
        if (shadow instanceof org.robolectric.shadows.ShadowLegacyCanvas) {
            org.robolectric.shadows.ShadowLegacyCanvas drawn = (org.robolectric.shadows.ShadowLegacyCanvas) shadow;
            for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
                b.append(i == 0 ? "" : " ").append(drawn.getDrawnTextEvent(i).text.trim());
            }
        }
        return b.toString().trim();
    }

    /** True for a group of tappable images without ids or text (cards, say): items only `item ID N` reaches. */
    private static boolean items(ViewGroup g) {
        for (int i = 0; i < g.getChildCount(); i++) {
            View child = g.getChildAt(i);
            if (!(child instanceof ImageView) || !child.isClickable() || child.getId() > 0) {
                return false;
            }
        }
        return g.getChildCount() > 0 && !(g instanceof AdapterView);
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() <= 0) {
            return "";
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
