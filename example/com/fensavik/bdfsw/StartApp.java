package com.fensavik.bdfsw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app as its host does: the launcher MainActivity under Robolectric, against the API
 * at -Dapi.url. Lets the main looper run a few seconds, then takes the steps in -Dtaps,
 * comma-separated: a view id name (the app's or android's) is tapped, name=text types the text
 * there. A screen of the app that a tap starts is opened, and one that closes goes back to the
 * one before, as the host would. Last it prints the texts on screen, a dialog's too, and saves
 * the window as target/start.png. Run it with start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
		screens.push(Robolectric.buildActivity(MainActivity.class).setup());
		Activity activity = screens.peek().get();
		run(activity);
		for (String step : System.getProperty("taps", "").split(",")) {
			if (step.isEmpty())
				continue;
			String[] parts = step.split("=", 2);
			String name = parts[0];
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			if (id == 0)
				id = activity.getResources().getIdentifier(name, "id", "android");
			View window = front(activity);
			View view = window.findViewById(id);
			System.out.println("== " + (parts.length == 2 ? "Type " : "Tap ") + step
					+ (view == null ? ": not on screen" : ""));
			if (view == null)
				break;
			if (parts.length == 2) {
				((TextView) view).setText(parts[1]);
				continue;
			}
			tap(window, view);
			run(activity);
			Intent next = shadowOf(activity).getNextStartedActivity();
			String started = next == null ? "nothing" : next.toUri(0);
			Intent inner = next == null ? null : next.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null)
				started += " with " + inner.toUri(0);
			System.out.println("== Started: " + Uri.decode(started)
					+ (activity.isFinishing() ? "; " + activity.getClass().getSimpleName() + " closes" : ""));
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null)
				System.out.println("== Toast: " + toast);
			ShadowToast.reset();
			boolean opens = next != null && next.getComponent() != null;
			boolean closes = activity.isFinishing();
			if (closes)
				screens.pop().pause().stop().destroy();
			else if (opens)
				screens.peek().pause().stop();
			if (opens)
				screens.push(Robolectric.buildActivity(Class.forName(
						next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
			else if (closes)
				screens.peek().restart().start().resume();
			if (opens || closes) {
				activity = screens.peek().get();
				run(activity);
			}
		}
		View window = activity.getWindow().getDecorView();
		System.out.println("== Texts on screen of " + activity.getClass().getSimpleName() + ":");
		printTexts(window);
		if (front(activity) != window) {
			System.out.println("== Dialog in front:");
			printTexts(front(activity));
		}
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Window saved as target/start.png");
	}

	/** The window in front: a dialog that shows, else the activity's. */
	private static View front(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			return dialog.getWindow().getDecorView();
		return activity.getWindow().getDecorView();
	}

	/** A finger's tap at the middle of the view, sent to its window. */
	private static void tap(View window, View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/**
	 * Lets the main looper and the app's threads run for about five seconds, drawing the screen's
	 * window after each step as a display would, so that scrolls and animations go on.
	 */
	private static void run(Activity activity) throws InterruptedException {
		View window = activity.getWindow().getDecorView();
		Canvas canvas = new Canvas(Bitmap.createBitmap(Math.max(window.getWidth(), 1),
				Math.max(window.getHeight(), 1), Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			window.draw(canvas);
		}
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE || view.getHeight() == 0)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
		}
	}
}
