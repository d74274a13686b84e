package com.app.footshots.run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.footshots.AppTestSupport;
import com.app.footshots.TestImages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone's part of the start command (run by {@link RunApp}, not by surefire): launches the
 * manifest's launcher activity, prints what the screen shows, then follows steps:
 * click:ID, longclick:ID (ID = a view id name, "android:NAME" for framework ids, or a view's exact
 * text; ID@N picks the N-th match, from 0; a row of a list is chosen through its list),
 * text:ID=VALUE (typed key by key), tap:ID=X,Y (a touch at X,Y pixels inside the view),
 * enter:ID (the keyboard's Done), scroll:ID (to the list's end), refresh:ID (back to the top, then
 * a pull down), back, pick (answers the picture picker or camera the app opened outside itself
 * with a picture), restart (the app's screens end and the launcher starts again), shot:NAME (PNG
 * under target/app-screens/), tree, idle[:MS] (let MS ms of app time and wall clock pass, default
 * 3000), quit.
 * Steps are separated by white space or new lines; quote a value with spaces: text:name="A B".
 * Activities the app starts are launched in turn, as their flags say (CLEAR_TOP, NEW_TASK with
 * CLEAR_TASK); results go back to the activity below. The phone's gallery holds a few pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private Application app;
    private Intent launcher;
    private int toasts;
    private Intent outside;
    private int picks;

    @Test
    public void launch() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            throw new AssertionError("the manifest names no launcher activity");
        }
        say("application " + app.getClass().getName() + ", launcher " + intent.getComponent().getClassName());
        // the user has allowed what the manifest asks for (camera, pictures, location)
        AppTestSupport.grantManifestPermissions();
        // the phone's gallery: a few pictures, as a camera left them
        TestImages.galleryPicture("beach.png", 160, 120, 0xe07020);
        TestImages.galleryPicture("park.png", 120, 160, 0x30a040);
        TestImages.galleryPicture("street.png", 150, 150, 0x3050c0);
        // the screen is drawn each frame, and view animations and scrolls run in drawing, as on a phone
        ShadowView.setUseRealDrawTraversals(true);
        ShadowView.setUseRealViewAnimations(true);
        launcher = intent;
        start(intent);
        settle();
        follow();
        tree();
        shot("launch");

        String steps = System.getProperty("app.steps", "").trim();
        if (!steps.isEmpty()) {
            for (String line : steps.split("\n")) {
                for (String step : tokens(line)) {
                    if (!step(step)) {
                        return;
                    }
                }
            }
        } else {
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            for (String line; (line = in.readLine()) != null; ) {
                for (String step : tokens(line)) {
                    if (!step(step)) {
                        return;
                    }
                }
            }
        }
    }

    /** Runs one step; false on quit. */
    private boolean step(String step) throws Exception {
        say("> " + step);
        try {
            return act(step);
        } catch (NoView | ClassCastException | NumberFormatException e) {
            say("step not done: " + e.getMessage());
            return true;
        }
    }

    private boolean act(String step) throws Exception {
        int colon = step.indexOf(':');
        String op = colon < 0 ? step : step.substring(0, colon);
        String arg = colon < 0 ? "" : step.substring(colon + 1);
        switch (op) {
            case "quit":
                return false;
            case "tree":
                tree();
                return true;
            case "shot":
                shot(arg.isEmpty() ? "screen" : arg);
                return true;
            case "click": {
                View view = find(arg);
                View row = view;
                while (!row.isClickable() && row.getParent() instanceof View && !(row.getParent() instanceof AdapterView)) {
                    row = (View) row.getParent();
                }
                if (!row.isClickable() && row.getParent() instanceof AdapterView) { // a tap on a row chooses it
                    AdapterView<?> list = (AdapterView<?>) row.getParent();
                    int position = list.getPositionForView(row);
                    list.performItemClick(row, position, list.getItemIdAtPosition(position));
                } else {
                    view.performClick();
                }
                break;
            }
            case "longclick":
                find(arg).performLongClick();
                break;
            case "text": {
                int eq = arg.indexOf('=');
                TextView field = (TextView) find(eq < 0 ? arg : arg.substring(0, eq));
                field.setText("");
                for (char key : (eq < 0 ? "" : arg.substring(eq + 1)).toCharArray()) { // typed key by key
                    field.append(String.valueOf(key));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                break;
            }
            case "tap": {
                int eq = arg.indexOf('=');
                String[] xy = arg.substring(eq + 1).split(",");
                if (eq < 0 || xy.length != 2) {
                    throw new NoView("tap needs ID=X,Y");
                }
                View view = find(arg.substring(0, eq));
                float x = Float.parseFloat(xy[0].trim());
                float y = Float.parseFloat(xy[1].trim());
                touch(view, x, y, x, y);
                break;
            }
            case "enter":
                ((TextView) find(arg)).onEditorAction(EditorInfo.IME_ACTION_DONE);
                break;
            case "scroll": {
                View view = find(arg);
                for (int i = 0; i < 30 && view.canScrollVertically(1); i++) {
                    touch(view, view.getWidth() / 2f, view.getHeight() * 0.8f, view.getWidth() / 2f, view.getHeight() * 0.2f);
                }
                break;
            }
            case "refresh": {
                View view = find(arg);
                for (int i = 0; i < 30 && view instanceof SwipeRefreshLayout && ((SwipeRefreshLayout) view).canChildScrollUp(); i++) {
                    touch(view, view.getWidth() / 2f, view.getHeight() * 0.2f, view.getWidth() / 2f, view.getHeight() * 0.8f);
                }
                touch(view, view.getWidth() / 2f, 10, view.getWidth() / 2f, view.getHeight() * 0.9f);
                break;
            }
            case "restart":
                endAll();
                start(launcher);
                break;
            case "back":
                back();
                break;
            case "pick":
                pick();
                break;
            case "idle": // app time and the wall clock pass together, frame by frame
                for (long left = arg.isEmpty() ? 3000 : Long.parseLong(arg); left > 0; left -= 16) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(16, left)));
                    Thread.sleep(Math.min(16, left));
                }
                break;
            default:
                say("unknown step: " + step);
                return true;
        }
        settle();
        follow();
        tree();
        return true;
    }

    /**
     * A finger that goes down at (x0, y0) of the view, moves to (x1, y1), rests there and lifts,
     * given to the view's window as a phone does (so what lies over the view gets it); then the
     * time for a single tap to be confirmed passes.
     */
    private static void touch(View view, float x0, float y0, float x1, float y1) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        List<MotionEvent> events = new ArrayList<>();
        events.add(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x0, at[1] + y0, 0));
        for (int i = 1; i <= 10 && (x0 != x1 || y0 != y1); i++) {
            events.add(MotionEvent.obtain(down, down + 20L * i, MotionEvent.ACTION_MOVE,
                    at[0] + x0 + (x1 - x0) * i / 10, at[1] + y0 + (y1 - y0) * i / 10, 0));
        }
        long up = down + (x0 != x1 || y0 != y1 ? 500 : 50); // a drag rests before it lifts: no fling
        events.add(MotionEvent.obtain(down, up - 10, MotionEvent.ACTION_MOVE, at[0] + x1, at[1] + y1, 0));
        events.add(MotionEvent.obtain(down, up, MotionEvent.ACTION_UP, at[0] + x1, at[1] + y1, 0));
        for (MotionEvent event : events) {
            root.dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    // ---- activities -----------------------------------------------------------------------------

    private void start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        stack.push(Robolectric.buildActivity(type, intent).setup());
        say("activity " + type.getName() + " started");
    }

    /** Launches what the app started, drops what finished (handing results down). */
    private void follow() throws Exception {
        for (int round = 0; round < 20; round++) {
            boolean changed = false;
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                ComponentName target = next.getComponent();
                if (target == null) {
                    ResolveInfo info = app.getPackageManager().resolveActivity(next, 0);
                    if (info != null && info.activityInfo != null
                            && app.getPackageName().equals(info.activityInfo.packageName)) {
                        target = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
                    }
                }
                if (target == null || !app.getPackageName().equals(target.getPackageName())) {
                    say("started outside the app (not followed): " + next);
                    outside = next;
                    continue;
                }
                int flags = next.getFlags();
                if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0) {
                    endAll(); // every screen of the task ends
                } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0 && has(target.getClassName())) {
                    while (!stack.peek().get().getClass().getName().equals(target.getClassName())) {
                        end(stack.pop()); // the screens above the one asked for end
                    }
                    if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                        stack.peek().newIntent(new Intent(next).setComponent(target)).restart().resume();
                        say("activity " + target.getClassName() + " given the new intent");
                        changed = true;
                        continue;
                    }
                    end(stack.pop()); // a standard screen is made anew
                }
                start(new Intent(next).setComponent(target));
                changed = true;
            }
            while (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                Activity finished = done.get();
                int resultCode = shadowOf(finished).getResultCode();
                Intent data = shadowOf(finished).getResultIntent();
                done.pause().stop().destroy();
                say("activity " + finished.getClass().getName() + " finished");
                if (!stack.isEmpty()) {
                    try {
                        shadowOf(stack.peek().get()).receiveResult(finished.getIntent(), resultCode, data);
                    } catch (RuntimeException notForResult) {
                        // started without a request code: nothing to hand back
                    }
                    stack.peek().restart().resume();
                }
                changed = true;
            }
            for (java.util.Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
                ActivityController<? extends Activity> below = it.next();
                if (below != stack.peek() && below.get().isFinishing()) { // finished under a screen it started
                    it.remove();
                    end(below);
                    changed = true;
                }
            }
            if (!changed) {
                return;
            }
            settle();
        }
    }

    private boolean has(String className) {
        for (ActivityController<? extends Activity> controller : stack) {
            if (controller.get().getClass().getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    private void endAll() {
        while (!stack.isEmpty()) {
            end(stack.pop());
        }
    }

    private static void end(ActivityController<? extends Activity> controller) {
        controller.pause().stop().destroy();
        say("activity " + controller.get().getClass().getName() + " ended");
    }

    private Activity top() {
        if (stack.isEmpty()) {
            throw new IllegalStateException("no activity left");
        }
        return stack.peek().get();
    }

    private void back() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            dialog.onBackPressed();
        } else {
            top().onBackPressed();
        }
    }

    /** Lets the main looper run until the app has been quiet for a while (network, Rx, Glide). */
    private static void settle() throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            quiet = looper.isIdle() ? quiet + 1 : 0;
            looper.idle();
            looper.idleFor(Duration.ofMillis(16)); // a frame: the screen is drawn, animations and scrolls move on
            Thread.sleep(20);
        }
    }

    // ---- windows and views ------------------------------------------------------------------------

    /**
     * The shown windows of the top activity, bottom first: its own window, then every window
     * whose token is that window's (dialogs) or one of those windows' (popups).
     */
    private List<View> roots() throws ReflectiveOperationException {
        WindowManagerGlobal global = WindowManagerGlobal.getInstance();
        List<View> views = new ArrayList<>(field(global, "mViews"));
        List<View> result = new ArrayList<>();
        if (stack.isEmpty()) {
            return result;
        }
        View decor = top().getWindow().getDecorView();
        Set<IBinder> tokens = new HashSet<>();
        for (View view : views) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            if (view == decor || (params != null && params.token != null && tokens.contains(params.token))) {
                if (view == decor && params != null && params.token != null) {
                    tokens.add(params.token);
                }
                if (view.getWindowToken() != null) {
                    tokens.add(view.getWindowToken());
                }
                if (view.isShown()) {
                    result.add(view);
                }
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static <T> List<T> field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (List<T>) field.get(owner);
    }

    private View find(String spec) throws ReflectiveOperationException {
        int index = 0;
        int at = spec.lastIndexOf('@');
        if (at > 0 && spec.substring(at + 1).matches("\\d+")) {
            index = Integer.parseInt(spec.substring(at + 1));
            spec = spec.substring(0, at);
        }
        Resources res = app.getResources();
        int id = spec.startsWith("android:")
                ? res.getIdentifier(spec.substring("android:".length()), "id", "android")
                : res.getIdentifier(spec, "id", app.getPackageName());
        List<View> roots = roots();
        List<View> found = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            collect(roots.get(i), id, spec, found);
        }
        if (found.size() <= index) {
            throw new NoView("no shown view \"" + spec + "\"" + (index > 0 ? " @" + index : "")
                    + " (" + found.size() + " found)");
        }
        View view = found.get(index);
        if (id == 0) { // matched by text: click the nearest clickable view around it, or its list row
            while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView)) {
                view = (View) view.getParent();
            }
        }
        return view;
    }

    private static void collect(View view, int id, String text, List<View> found) {
        if (!view.isShown()) {
            return;
        }
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), id, text, found);
            }
        }
    }

    private void tree() throws ReflectiveOperationException {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            say("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            say("(no activity left)");
            return;
        }
        say("screen: " + top().getClass().getName());
        for (View root : roots()) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            say("window " + (params == null ? "" : params.getTitle() + " type " + params.type));
            print(root, 1);
        }
    }

    private void print(View view, int depth) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        StringBuilder line = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            line.append("  ");
        }
        line.append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            line.append(" #").append(idName(view));
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                line.append(" \"").append(clip(text)).append('"');
            } else if (view instanceof EditText && ((EditText) view).getHint() != null) {
                line.append(" hint=\"").append(clip(((EditText) view).getHint())).append('"');
            }
        }
        if (view instanceof Checkable && ((Checkable) view).isChecked()) {
            line.append(" (checked)");
        }
        if (view.getVisibility() == View.INVISIBLE) {
            line.append(" (invisible)");
        }
        if (!view.isEnabled()) {
            line.append(" (disabled)");
        }
        line.append(" [").append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        say(line.toString());
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), depth + 1);
            }
        }
    }

    private String idName(View view) {
        try {
            Resources res = app.getResources();
            String pkg = res.getResourcePackageName(view.getId());
            String name = res.getResourceEntryName(view.getId());
            return "android".equals(pkg) ? "android:" + name : name;
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(view.getId());
        }
    }

    private static String clip(CharSequence text) {
        String s = text.toString().replace("\n", "\\n");
        return s.length() > 80 ? s.substring(0, 77) + "..." : s;
    }

    /**
     * A PNG of every shown window of the top activity, drawn in NATIVE graphics mode, each placed
     * by its gravity and dimming what is below as its flags say. (Robolectric 4.18.1's own
     * UiAutomation.takeScreenshot() needs Java 21.)
     */
    private void shot(String name) throws Exception {
        List<View> roots = roots();
        if (roots.isEmpty()) {
            say("screenshot: nothing shown");
            return;
        }
        DisplayMetrics metrics = app.getResources().getDisplayMetrics();
        Rect screen = new Rect(0, 0, metrics.widthPixels, metrics.heightPixels);
        Bitmap bitmap = Bitmap.createBitmap(screen.width(), screen.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        for (View root : roots) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) root.getLayoutParams();
            if (params != null && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
            }
            Rect place = new Rect();
            Gravity.apply(params == null || params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity,
                    root.getWidth(), root.getHeight(), screen,
                    params == null ? 0 : params.x, params == null ? 0 : params.y, place);
            canvas.save();
            canvas.translate(place.left, place.top);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File(System.getProperty("app.screens", "target/app-screens"));
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        say("screenshot " + file.getPath() + " [" + bitmap.getWidth() + "x" + bitmap.getHeight() + "]");
    }

    // ---- steps --------------------------------------------------------------------------------------

    /** Splits at white space outside double quotes; the quotes are dropped. */
    private static List<String> tokens(String line) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        boolean quoted = false;
        boolean any = false;
        for (char c : line.toCharArray()) {
            if (c == '"') {
                quoted = !quoted;
                any = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                if (any) {
                    out.add(cur.toString());
                }
                cur.setLength(0);
                any = false;
            } else {
                cur.append(c);
                any = true;
            }
        }
        if (any) {
            out.add(cur.toString());
        }
        return out;
    }

    /** Hands the activity that opened a picker outside the app a picture (a small PNG), as the gallery would. */
    private void pick() {
        if (outside == null || stack.isEmpty()) {
            throw new NoView("no picker is open");
        }
        android.net.Uri uri = android.net.Uri.parse("content://media/external/images/media/" + (++picks));
        android.net.Uri output = outside.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            uri = output; // a camera writes its picture where it was asked to
        }
        shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new java.io.ByteArrayInputStream(com.app.footshots.TestImages.png()));
        shadowOf(stack.peek().get()).receiveResult(outside, Activity.RESULT_OK, new Intent().setData(uri));
        outside = null;
    }

    private static final class NoView extends RuntimeException {
        NoView(String message) {
            super(message);
        }
    }

    private static void say(String line) {
        System.out.println("[app] " + line);
        System.out.flush();
    }
}
