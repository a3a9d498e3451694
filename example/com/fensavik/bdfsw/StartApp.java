package com.fensavik.bdfsw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as its host does: the launcher MainActivity under Robolectric, against the API
 * at -Dapi.url. Lets the main looper run a few seconds, then taps the views named in -Dtaps
 * (view id names, comma-separated; a started screen of the app is opened as the host would),
 * prints the texts on screen and saves target/start.png of the window. Run it with start.sh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		run();
		for (String name : System.getProperty("taps", "").split(",")) {
			if (name.isEmpty())
				continue;
			int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
			View view = activity.findViewById(id);
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (view == null && dialog != null && dialog.isShowing())
				view = dialog.findViewById(id);
			System.out.println("== Tap " + name + (view == null ? ": not on screen" : ""));
			if (view == null)
				break;
			view.performClick();
			run();
			Intent next = shadowOf(activity).getNextStartedActivity();
			String started = next == null ? "nothing" : next.toUri(0);
			Intent inner = next == null ? null : next.getParcelableExtra(Intent.EXTRA_INTENT);
			if (inner != null)
				started += " with " + inner.toUri(0);
			System.out.println("== Started: " + android.net.Uri.decode(started) + (activity.isFinishing() ? ", this screen closes" : ""));
			if (next != null && next.getComponent() != null) {
				activity = Robolectric.buildActivity(Class.forName(
						next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
				run();
			}
		}
		View window = activity.getWindow().getDecorView();
		System.out.println("== Texts on screen of " + activity.getClass().getSimpleName() + ":");
		printTexts(window);
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(),
				Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== Window saved as target/start.png");
	}

	/** Lets the main looper and the app's threads run for about five seconds. */
	private static void run() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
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
