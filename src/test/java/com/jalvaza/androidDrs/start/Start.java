/*
 * The start: runs the app under Robolectric as its host, for a person to use from the command line
 * (./start.sh ACTIONS). Not a test: surefire leaves start/ out of `mvn test`.
 *
 * It gives the device state a tablet gives (Wi-Fi on and connected, external storage mounted on
 * ./run-data, an ANDROID_ID), creates the app's services when the app first asks for them, as
 * Android does, starts Main and every activity the app starts, and keeps the main looper running
 * while the app's threads work. It takes the user's actions one a line from the file in the system
 * property "actions" and after each prints what the screen shows.
 */
package com.jalvaza.androidDrs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.ResultReceiver;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import com.jalvaza.androidDrs.ACCore.DrsNetworkService;
import com.jalvaza.androidDrs.DrsIni;
import com.jalvaza.androidDrs.Main;
import com.jalvaza.androidDrs.SYNCC.DrsSyncService;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowInputMethodManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.shadows.ShadowWifiInfo;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-mdpi", shadows = { Start.RealTabHost.class, Start.RealTabSpec.class, Start.Keyboard.class })
public class Start {
	/**
	 * Robolectric's own TabHost keeps the tabs to itself and shows neither their indicators nor
	 * their content (the karte viewer's tabs): these shadows, empty, let Android's TabHost run.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** A device's soft keyboard: hiding it answers false when it is not shown. */
	@Implements(InputMethodManager.class)
	public static class Keyboard extends ShadowInputMethodManager {
		@Implementation
		protected boolean hideSoftInputFromWindow(IBinder window, int flags, ResultReceiver receiver) {
			return isSoftInputVisible() && super.hideSoftInputFromWindow(window, flags, receiver);
		}
	}

	/** An activity the app started, with what started it. */
	private record Started(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
	}

	/**
	 * A text on screen: where in its view it starts on its baseline, its size and colour. A
	 * TextView's has size 0 at the view's middle.
	 */
	private record Drawn(View view, String text, float x, float y, float size, int color) {
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final Deque<Started> activities = new ArrayDeque<>();
	/** The app's services not created yet. */
	private final Map<ComponentName, Service> services = new HashMap<>();
	private int toastsShown;

	@Test
	public void start() throws Exception {
		List<String> actions = Files.readAllLines(Paths.get(System.getProperty("actions")));
		// a spinner tells its listener of a new selection when it is laid out, as on a device
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		device();
		launch(new Intent(app, Main.class), -1);
		show();
		for (String line : actions) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			System.out.println("> " + line);
			String[] w = line.split("\\s+", 2);
			String arg = w.length > 1 ? w[1] : "";
			try {
				act(w[0], arg);
			} catch (RuntimeException e) {
				System.out.println("  ! " + e);
			}
			if (activities.isEmpty()) break;
			run(300);
			if (activities.isEmpty()) break;
			show();
		}
		System.out.println(activities.isEmpty() ? "== the app has ended" : "== end of actions");
	}

	/**
	 * What a tablet gives: Wi-Fi on and connected, external storage mounted, an ANDROID_ID, and the
	 * app's services.
	 */
	private void device() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowEnvironment.setExternalStorageDirectory(Paths.get("run-data").toAbsolutePath());
		ShadowEnvironment.setExternalStoragePublicDirectory(Paths.get("run-data").toAbsolutePath());
		WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		WifiInfo info = ShadowWifiInfo.newInstance();
		shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
		shadowOf(wifi).setConnectionInfo(info);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
						true, NetworkInfo.State.CONNECTED));
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ab1e7ab1e7ab1e7");
		// the tablet's clock shows the time of day
		ShadowSystemClock.advanceBy(Duration.ofMillis(Instant.now().toEpochMilli() - SystemClock.uptimeMillis()));
		// Robolectric hands out a binder when bindService is called, so the services' binders are
		// given now; each service's onCreate runs when the app first asks for it (createServices).
		for (Class<? extends Service> type : List.of(DrsNetworkService.class, DrsSyncService.class)) {
			Intent intent = new Intent(app, type);
			Service service = Robolectric.buildService(type, intent).get();
			shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), service.onBind(intent));
			services.put(intent.getComponent(), service);
		}
	}

	/** Creates a service of the app the first time the app starts or binds it, as Android does. */
	private void createServices() {
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			Service service = services.remove(intent.getComponent());
			if (service != null) service.onCreate();
		}
	}

	/** Starts an activity as Android would: the one below it pauses and stops. */
	private void launch(Intent intent, int requestCode) throws Exception {
		if (!activities.isEmpty()) activities.peek().controller.pause();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
		c.create();
		createServices();
		c.start().postCreate(null).resume().visible().topActivityResumed(true);
		if (!activities.isEmpty()) activities.peek().controller.stop();
		activities.push(new Started(c, intent, requestCode));
	}

	/** Follows the activities the app starts and finishes; a finished one gives its result back. */
	private void followActivities() throws Exception {
		IntentForResult next;
		while (!activities.isEmpty() && (next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			if (next.intent.getComponent() != null && next.intent.getComponent().getPackageName().equals(app.getPackageName())) {
				launch(next.intent, next.requestCode);
			} else {
				System.out.println("  (the app asked for " + next.intent + ": not on this host)");
			}
		}
		while (!activities.isEmpty() && top().isFinishing()) {
			Started done = activities.pop();
			done.controller.pause();
			if (!activities.isEmpty()) {
				if (done.requestCode >= 0) {
					shadowOf(top()).receiveResult(done.intent, shadowOf(done.controller.get()).getResultCode(),
							shadowOf(done.controller.get()).getResultIntent());
				}
				activities.peek().controller.restart().resume().topActivityResumed(true);
			}
			done.controller.stop().destroy();
		}
	}

	/**
	 * Runs the main looper for ms of real time, one message at a time, its clock kept with the real
	 * one, so that the app's own threads work beside it. A crash on the main thread goes to the
	 * app's uncaught exception handler, as on Android.
	 */
	private void run(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		do {
			followActivities();
			if (activities.isEmpty()) return;
			// drs.ini starts afresh on the app's first start: its addresses stay on this machine
			if (DrsIni.ReadString("DRSSD", "NtpServer", null) == null) {
				DrsIni.WriteString("DRSSD", "LanBroadcastAddr", "127.0.0.1");
				DrsIni.WriteString("DRSSD", "NtpServer", "127.0.0.1");
			}
			if (!looper.isIdle()) {
				createServices();
				try {
					looper.runOneTask();
				} catch (RuntimeException e) {
					System.out.println("  ! the app crashed: " + e);
					e.printStackTrace(System.out);
					Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
					if (h == null) throw e;
					h.uncaughtException(Thread.currentThread(), e);
				}
			} else {
				Thread.sleep(10);
				ShadowSystemClock.advanceBy(Duration.ofMillis(10));
			}
		} while (System.currentTimeMillis() < end);
	}

	private Activity top() {
		return activities.peek().controller.get();
	}

	private Dialog dialog() {
		List<Dialog> up = dialogs();
		return up.isEmpty() ? null : up.get(up.size() - 1);
	}

	/** The dialogs up on top, the topmost last: one shown again while it shows stays where it is. */
	private List<Dialog> dialogs() {
		List<Dialog> up = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (showing(d) && !up.contains(d)) up.add(d);
		}
		return up;
	}

	/**
	 * Whether the dialog is up on top: a dialog is in the window of the activity it was made for,
	 * behind the activities above it.
	 */
	private boolean showing(Dialog d) {
		Context c = d.getContext();
		while (!(c instanceof Activity) && c instanceof ContextWrapper) c = ((ContextWrapper) c).getBaseContext();
		return d.isShowing() && (!(c instanceof Activity) || c == top());
	}

	/** The window the user sees on top: the open dialog, else the activity. */
	private Window window() {
		Dialog d = dialog();
		return d != null ? d.getWindow() : top().getWindow();
	}

	private void act(String what, String arg) throws Exception {
		switch (what) {
		case "tap":
			touch(find(arg), 0);
			break;
		case "longpress":
			touch(find(arg), 1000);
			break;
		case "menu":
			menu(arg);
			break;
		case "type": {
			View focused = window().getDecorView().findFocus();
			type(focused instanceof EditText ? (EditText) focused : edits().get(0), arg);
			break;
		}
		case "clear":
			edits().get(Integer.parseInt(arg) - 1).setText("");
			break;
		case "typeinto": {
			String[] w = arg.split("\\s+", 2);
			type(edits().get(Integer.parseInt(w[0]) - 1), w.length > 1 ? w[1] : "");
			break;
		}
		case "key":
			key(KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase()));
			break;
		case "button":
			button(arg);
			break;
		case "item":
			item(arg);
			break;
		case "select":
			select(arg);
			break;
		case "fling":
			fling(arg.equalsIgnoreCase("left"));
			break;
		case "scroll":
			scroll(arg.equalsIgnoreCase("down"));
			break;
		case "pinch":
			pinch(arg.equalsIgnoreCase("out"));
			break;
		case "background":
			activities.peek().controller.pause().stop();
			run(1000);
			activities.peek().controller.restart().resume().topActivityResumed(true);
			break;
		case "wait":
			run((long) (Double.parseDouble(arg) * 1000));
			break;
		case "screenshot":
			screenshot(arg);
			break;
		default:
			throw new IllegalArgumentException("unknown action " + what);
		}
	}

	/**
	 * The first (with "TEXT #N" the N-th) visible view on top whose text is the given one (else
	 * one that holds it), else the first (N-th) text a view draws itself that is (else holds) the
	 * given one. A label with a check box beside it that shows no text stands for that box.
	 */
	private Drawn find(String arg) {
		String text = arg.replaceFirst("\\s+#\\d+$", "");
		int n = text.equals(arg) ? 1 : Integer.parseInt(arg.substring(arg.lastIndexOf('#') + 1));
		List<TextView> all = new ArrayList<>();
		collect(window().getDecorView(), TextView.class, all);
		List<Drawn> shown = new ArrayList<>();
		for (TextView v : all) shown.add(box(new Drawn(v, v.getText().toString(), v.getWidth() / 2f, v.getHeight() / 2f, 0, 0)));
		for (int pass = 0; pass < 4; pass++) {
			if (pass == 2) {
				List<View> views = new ArrayList<>();
				collect(window().getDecorView(), View.class, views);
				shown.clear();
				for (View v : views) shown.addAll(drawn(v));
			}
			List<Drawn> found = new ArrayList<>();
			for (Drawn d : shown) {
				if (pass % 2 == 0 ? d.text.trim().equals(text) : d.text.contains(text)) found.add(d);
			}
			if (found.size() >= n) return found.get(n - 1);
		}
		throw new IllegalArgumentException("no view shows \"" + arg + "\"");
	}

	/** The check box next to a label, where it shows no text of its own, else the label. */
	private Drawn box(Drawn label) {
		if (checked(label.view) != null || !(label.view.getParent() instanceof ViewGroup)) return label;
		ViewGroup row = (ViewGroup) label.view.getParent();
		int i = row.indexOfChild(label.view);
		for (View v : new View[] { row.getChildAt(i + 1), row.getChildAt(i - 1) }) {
			if (checked(v) != null && v.isShown() && !(v instanceof TextView && ((TextView) v).getText().length() > 0)) {
				return new Drawn(v, label.text, v.getWidth() / 2f, v.getHeight() / 2f, 0, 0);
			}
		}
		return label;
	}

	/** Whether a check box (Android's, or one of the app's that draws itself) is checked; null for other views. */
	private static Boolean checked(View v) {
		if (v instanceof CompoundButton) return ((CompoundButton) v).isChecked();
		try {
			return v instanceof ViewGroup ? null : (Boolean) v.getClass().getMethod("GetChecked").invoke(v);
		} catch (ReflectiveOperationException | ClassCastException | NullPointerException e) {
			return null;
		}
	}

	/**
	 * The texts that a view of the app which draws itself (not a TextView) draws, where they are
	 * not clipped away: its onDraw is run on a Recorder.
	 */
	private List<Drawn> drawn(View v) {
		List<Drawn> drawn = new ArrayList<>();
		if (v instanceof TextView) return drawn;
		for (Class<?> c = v.getClass(); c.getName().startsWith(Main.class.getPackageName()); c = c.getSuperclass()) {
			Method onDraw;
			try {
				onDraw = c.getDeclaredMethod("onDraw", Canvas.class);
			} catch (NoSuchMethodException e) {
				continue;
			}
			try {
				onDraw.setAccessible(true);
				onDraw.invoke(v, new Recorder(v, drawn));
			} catch (ReflectiveOperationException e) {
				System.out.println("  ! " + v.getClass().getSimpleName() + " did not draw: " + e.getCause());
			}
			break;
		}
		return drawn;
	}

	/**
	 * A canvas that keeps the texts drawn on it, placed in the view's coordinates, where the clip
	 * leaves the point a touch on them goes to.
	 */
	private static class Recorder extends Canvas {
		private final View view;
		private final List<Drawn> into;
		/** Scale x and y, translation x and y, then the clip (left, top, right, bottom) in the view. */
		private float[] m;
		private final Deque<float[]> saved = new ArrayDeque<>();

		Recorder(View view, List<Drawn> into) {
			this.view = view;
			this.into = into;
			m = new float[] { 1, 1, -view.getScrollX(), -view.getScrollY(), 0, 0, view.getWidth(), view.getHeight() };
		}

		@Override
		public int save() {
			saved.push(m.clone());
			return saved.size();
		}

		@Override
		public void restore() {
			m = saved.pop();
		}

		@Override
		public void translate(float dx, float dy) {
			m[2] += m[0] * dx;
			m[3] += m[1] * dy;
		}

		@Override
		public void scale(float sx, float sy) {
			m[0] *= sx;
			m[1] *= sy;
		}

		@Override
		public boolean clipRect(Rect r) {
			m[4] = Math.max(m[4], m[0] * r.left + m[2]);
			m[5] = Math.max(m[5], m[1] * r.top + m[3]);
			m[6] = Math.min(m[6], m[0] * r.right + m[2]);
			m[7] = Math.min(m[7], m[1] * r.bottom + m[3]);
			return m[4] < m[6] && m[5] < m[7];
		}

		@Override
		public boolean getClipBounds(Rect r) {
			r.set((int) ((m[4] - m[2]) / m[0]), (int) ((m[5] - m[3]) / m[1]), (int) ((m[6] - m[2]) / m[0]), (int) ((m[7] - m[3]) / m[1]));
			return m[4] < m[6] && m[5] < m[7];
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			record(text, x, y, paint);
		}

		@Override
		public void drawPosText(String text, float[] pos, Paint paint) {
			record(text, pos[0], pos[1], paint);
		}

		private void record(String text, float x, float y, Paint paint) {
			Drawn d = new Drawn(view, text, m[0] * x + m[2], m[1] * y + m[3], m[1] * paint.getTextSize(), paint.getColor());
			float tx = d.x + d.size / 2, ty = d.y - d.size / 2;
			if (!text.trim().isEmpty() && tx >= m[4] && tx < m[6] && ty >= m[5] && ty < m[7]) into.add(d);
		}
	}

	private <T extends View> void collect(View v, Class<T> type, List<T> into) {
		if (!v.isShown()) return;
		if (type.isInstance(v)) into.add(type.cast(v));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, into);
			}
		}
	}

	private List<EditText> edits() {
		List<EditText> edits = new ArrayList<>();
		collect(window().getDecorView(), EditText.class, edits);
		return edits;
	}

	/**
	 * A finger down on the text (half its size into it), held for holdMs (else 50 ms), then up. A
	 * finger touches only what shows: a view's middle is that of its part on screen, and a point
	 * off screen is moved into that part.
	 */
	private void touch(Drawn d, long holdMs) throws Exception {
		Rect shown = new Rect();
		if (!d.view.getGlobalVisibleRect(shown)) throw new IllegalArgumentException("\"" + d.text + "\" is not on screen");
		int[] at = new int[2];
		d.view.getLocationInWindow(at);
		float x = d.size == 0 ? shown.exactCenterX() : at[0] + d.x + d.size / 2;
		float y = d.size == 0 ? shown.exactCenterY() : at[1] + d.y - d.size / 2;
		x = Math.max(shown.left, Math.min(x, shown.right - 1));
		y = Math.max(shown.top, Math.min(y, shown.bottom - 1));
		Window.Callback to = window().getCallback();
		long down = SystemClock.uptimeMillis();
		to.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		// A tap runs nothing while the finger is down: the looper would move the clock on to the
		// long press the view has posted, and the tap would be taken for one.
		if (holdMs > 0) run(holdMs);
		to.dispatchTouchEvent(MotionEvent.obtain(down, holdMs > 0 ? SystemClock.uptimeMillis() : down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private void fling(boolean left) {
		View root = window().getDecorView();
		float y = root.getHeight() / 2f;
		drag(root.getWidth() * (left ? 0.8f : 0.2f), y, root.getWidth() * (left ? 0.2f : 0.8f), y, 10, 60);
	}

	/**
	 * A slow drag from the middle of the screen up (to see what is below) or down, held still
	 * before the finger lifts so that nothing flies on.
	 */
	private void scroll(boolean down) {
		View root = window().getDecorView();
		float x = root.getWidth() / 2f, y = root.getHeight() / 2f;
		drag(x, y, x, y + root.getHeight() * (down ? -0.35f : 0.35f), 40, 300);
	}

	/**
	 * A finger down at (x0, y0), moved to (x1, y1) in five steps of stepMs, lifted upMs after it
	 * went down; where it rests there first, it is seen resting as it lifts.
	 */
	private void drag(float x0, float y0, float x1, float y1, int stepMs, int upMs) {
		Window.Callback to = window().getCallback();
		long down = SystemClock.uptimeMillis();
		to.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 5; i++) {
			to.dispatchTouchEvent(MotionEvent.obtain(down, down + i * stepMs, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 5, y0 + (y1 - y0) * i / 5, 0));
		}
		if (upMs > 6 * stepMs) to.dispatchTouchEvent(MotionEvent.obtain(down, down + upMs, MotionEvent.ACTION_MOVE, x1, y1, 0));
		to.dispatchTouchEvent(MotionEvent.obtain(down, down + upMs, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** A first finger on the middle of the screen, a second beside it, moved away (out) or closer (in). */
	private void pinch(boolean out) {
		Window.Callback to = window().getCallback();
		long down = SystemClock.uptimeMillis();
		float from = out ? 100 : 400, by = out ? 60 : -60;
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		to.dispatchTouchEvent(fingers(down, 0, MotionEvent.ACTION_DOWN, 0));
		to.dispatchTouchEvent(fingers(down, 10, MotionEvent.ACTION_POINTER_DOWN | second, from));
		for (int i = 1; i <= 5; i++) to.dispatchTouchEvent(fingers(down, 10 + i * 10, MotionEvent.ACTION_MOVE, from + by * i));
		to.dispatchTouchEvent(fingers(down, 70, MotionEvent.ACTION_POINTER_UP | second, from + by * 5));
		to.dispatchTouchEvent(fingers(down, 80, MotionEvent.ACTION_UP, 0));
	}

	/** One finger on the middle of the screen, and a second one apart px to its right unless apart is 0. */
	private MotionEvent fingers(long down, int ms, int action, float apart) {
		View root = window().getDecorView();
		int count = apart > 0 ? 2 : 1;
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[count];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
		for (int i = 0; i < count; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = root.getWidth() / 2f + i * apart;
			coords[i].y = root.getHeight() / 2f;
			coords[i].pressure = coords[i].size = 1;
		}
		return MotionEvent.obtain(down, down + ms, action, count, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	private void type(EditText edit, String text) {
		edit.requestFocus();
		edit.getText().replace(Math.max(edit.getSelectionStart(), 0), Math.max(edit.getSelectionEnd(), 0), text);
	}

	/**
	 * A key pressed and let go, sent to the window on top as a device sends it: its activity or
	 * dialog first, then the window itself (MENU opens the option menu).
	 */
	private void key(int code) {
		if (code == KeyEvent.KEYCODE_UNKNOWN) throw new IllegalArgumentException("no such key");
		View to = window().getDecorView();
		long down = SystemClock.uptimeMillis();
		to.dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, code, 0));
		to.dispatchKeyEvent(new KeyEvent(down, down + 100, KeyEvent.ACTION_UP, code, 0));
	}

	/**
	 * Presses MENU and picks the item TITLE of what it opens: the app's own menu dialog, else the
	 * option menu.
	 */
	private void menu(String title) {
		Dialog before = dialog();
		key(KeyEvent.KEYCODE_MENU);
		Dialog list = dialog();
		if (list != before && list instanceof AlertDialog && ((AlertDialog) list).getListView() != null) {
			try {
				item(title);
			} catch (IllegalArgumentException e) {
				list.cancel();
				throw e;
			}
			return;
		}
		if (list != null) throw new IllegalArgumentException("a dialog is open");
		Activity a = top();
		Menu menu = shadowOf(a).getOptionsMenu();
		if (menu == null) throw new IllegalArgumentException("no option menu");
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (!item.isVisible()) continue;
			if (title.equals(String.valueOf(item.getTitle()))) {
				a.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, item.getItemId(), 0);
				return;
			}
			titles.add(String.valueOf(item.getTitle()));
		}
		a.closeOptionsMenu();
		throw new IllegalArgumentException("the menu has " + titles);
	}

	private void button(String text) {
		if (dialog() instanceof AlertDialog) {
			for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
				Button b = ((AlertDialog) dialog()).getButton(which);
				if (b != null && b.isShown() && text.equals(b.getText().toString())) {
					b.performClick();
					return;
				}
			}
		}
		throw new IllegalArgumentException("no dialog button \"" + text + "\"");
	}

	/** Picks the item TEXT of a visible spinner, as its drop-down list does. */
	private void select(String text) {
		List<Spinner> spinners = new ArrayList<>();
		collect(window().getDecorView(), Spinner.class, spinners);
		List<String> items = new ArrayList<>();
		for (Spinner s : spinners) {
			for (int i = 0; i < s.getCount(); i++) {
				String item = String.valueOf(s.getItemAtPosition(i));
				if (item.trim().replaceAll("\\s+", " ").equals(text.replaceAll("\\s+", " "))) {
					s.setSelection(i);
					return;
				}
				items.add(item);
			}
		}
		throw new IllegalArgumentException("the spinners have " + items);
	}

	private void item(String text) {
		List<String> items = new ArrayList<>();
		if (dialog() instanceof AlertDialog && ((AlertDialog) dialog()).getListView() != null) {
			ListView list = ((AlertDialog) dialog()).getListView();
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
					list.performItemClick(list.getChildAt(i - list.getFirstVisiblePosition()), i, list.getAdapter().getItemId(i));
					return;
				}
				items.add(String.valueOf(list.getAdapter().getItem(i)));
			}
		}
		throw new IllegalArgumentException("no dialog item \"" + text + "\"" + (items.isEmpty() ? "" : ": the list has " + items));
	}

	/**
	 * Draws the activity, and the open dialogs over it, into a PNG file. Robolectric's legacy
	 * graphics draw no text and its native graphics do not run on Linux arm64, so the boxes and
	 * texts of the visible views are painted here with java.awt, and so are the texts that views
	 * which draw themselves draw (their lines and shapes are left out).
	 */
	private void screenshot(String file) throws Exception {
		View decor = top().getWindow().getDecorView();
		BufferedImage image = new BufferedImage(decor.getWidth(), decor.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		paint(g, decor, 0, 0);
		for (Dialog d : dialogs()) {
			View v = d.getWindow().getDecorView();
			g.setColor(new java.awt.Color(0, 0, 0, Math.round(d.getWindow().getAttributes().dimAmount * 255)));
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			paint(g, v, (image.getWidth() - v.getWidth()) / 2, (image.getHeight() - v.getHeight()) / 2);
		}
		ImageIO.write(image, "png", new File(file));
		System.out.println("  saved " + new File(file).getAbsolutePath());
	}

	private void paint(Graphics2D g, View root, int left, int top) {
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(left, top, root.getWidth(), root.getHeight());
		List<View> views = new ArrayList<>();
		collect(root, View.class, views);
		for (View v : views) {
			int[] at = new int[2];
			v.getLocationInWindow(at);
			int x = left + at[0], y = top + at[1], w = v.getWidth(), h = v.getHeight();
			if (v.getBackground() instanceof ColorDrawable) {
				g.setColor(new java.awt.Color(((ColorDrawable) v.getBackground()).getColor(), true));
				g.fillRect(x, y, w, h);
			}
			if (v instanceof Button || v instanceof EditText) {
				g.setColor(java.awt.Color.GRAY);
				g.drawRect(x, y, w - 1, h - 1);
			}
			for (Drawn d : drawn(v)) {
				Graphics2D clipped = (Graphics2D) g.create(x, y, w, h);
				clipped.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(d.size)));
				clipped.setColor(new java.awt.Color(d.color, true));
				clipped.drawString(d.text.replace('\n', ' '), d.x, d.y);
				clipped.dispose();
			}
			if (!(v instanceof TextView)) continue;
			TextView t = (TextView) v;
			boolean hint = t.getText().length() == 0 && t.getHint() != null;
			g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, Math.round(t.getTextSize())));
			g.setColor(new java.awt.Color(hint ? t.getCurrentHintTextColor() : t.getCurrentTextColor(), true));
			FontMetrics fm = g.getFontMetrics();
			List<String> lines = new ArrayList<>();
			for (String para : (hint ? t.getHint() : t.getText()).toString().split("\n", -1)) {
				String line = "";
				for (String word : para.split(" ")) {
					if (!line.isEmpty() && fm.stringWidth(line + " " + word) > w - t.getTotalPaddingLeft() - t.getTotalPaddingRight()) {
						lines.add(line);
						line = word;
					} else {
						line = line.isEmpty() ? word : line + " " + word;
					}
				}
				lines.add(line);
			}
			int gravity = t.getGravity();
			int ty = (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL
					? y + (h - lines.size() * fm.getHeight()) / 2 : y + t.getTotalPaddingTop();
			for (String line : lines) {
				int tx = (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL
						? x + (w - fm.stringWidth(line)) / 2 : x + t.getTotalPaddingLeft();
				g.drawString(line, tx, ty + fm.getAscent());
				ty += fm.getHeight();
			}
		}
	}

	/** Prints the activity and panel on top, the texts it shows, and any open dialog or new toast. */
	private void show() {
		Activity a = top();
		System.out.println("== " + a.getClass().getSimpleName() + (a instanceof Main ? " / " + ((Main) a).GetCurrentPanelType() : ""));
		texts(a.getWindow().getDecorView());
		for (Dialog d : dialogs()) {
			System.out.println("  [dialog]");
			texts(d.getWindow().getDecorView());
		}
		if (ShadowToast.shownToastCount() > toastsShown) {
			toastsShown = ShadowToast.shownToastCount();
			System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
		}
	}

	private void texts(View root) {
		List<View> all = new ArrayList<>();
		collect(root, View.class, all);
		int edit = 0;
		for (View view : all) {
			Boolean checked = checked(view);
			String name = view.getClass().getSimpleName() + (checked == null ? "" : checked ? " [x]" : " [ ]");
			if (!(view instanceof TextView)) {
				StringBuilder line = new StringBuilder();
				for (Drawn d : drawn(view)) line.append(" \"").append(d.text.replace("\n", "\\n")).append('"');
				if (line.length() > 0 || checked != null) System.out.println("    " + name + (line.length() > 0 ? " drawn" + line : ""));
				continue;
			}
			TextView v = (TextView) view;
			String text = v.getText().toString().replace("\n", "\\n");
			if (v instanceof EditText) {
				System.out.println("    EditText#" + ++edit + " \"" + text + "\"" + (v.getHint() != null ? " hint \"" + v.getHint() + "\"" : ""));
			} else if (!text.isEmpty() || checked != null) {
				System.out.println("    " + name + (text.isEmpty() ? "" : " \"" + text + "\""));
			}
		}
	}
}
