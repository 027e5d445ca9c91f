/*
 * Checks the two window helpers under Robolectric. EnPopWindow keeps one popup at a time: showing
 * again closes the previous one, and a popup closes on an outside touch or on dimiss. SplashDialog
 * dismisses itself after its delay, closes on cancel, and with a delay of 0 stays up. Each window
 * is reached through Robolectric's record of the latest popup or dialog.
 */
package com.solravio.os.view;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WindowsTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	private static PopupWindow latestPopup() {
		// The application shadow remembers the last PopupWindow shown, so each show's window can
		// be fetched right after the call.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@Test
	public void onePopupAtATimeClosedByAnOutsideTouchOrDimiss() {
		EnPopWindow pop = new EnPopWindow();
		// Anchored at a view of the activity's window; the content is a view of its own.
		TextView anchor = new TextView(activity);
		activity.setContentView(anchor);
		pop.show(anchor, new TextView(activity), Gravity.CENTER, 0, 0);
		PopupWindow first = latestPopup();
		assertTrue(first.isShowing());

		pop.show(anchor, new TextView(activity), Gravity.CENTER, 0, 0);
		PopupWindow second = latestPopup();
		// The second show must have closed the first popup before opening its own.
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());

		// ACTION_OUTSIDE sent to the popup's root view stands for a touch outside it, which must
		// dismiss it.
		second.getContentView().getRootView().dispatchTouchEvent(
				MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
		assertFalse(second.isShowing());

		pop.show(anchor, new TextView(activity), Gravity.CENTER, 0, 0);
		pop.dimiss();
		assertFalse(latestPopup().isShowing());
	}

	@Test
	public void splashIsGoneAfterItsDelayOrOnCancel() {
		SplashDialog splash = new SplashDialog();
		splash.show(activity, android.R.layout.simple_list_item_1, 1000);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Advancing the main looper clock by the full 1000 ms runs the timed dismissal.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertFalse(dialog.isShowing());

		splash.show(activity, android.R.layout.simple_list_item_1, 1000);
		dialog = ShadowDialog.getLatestDialog();
		splash.cancel();
		assertFalse(dialog.isShowing());

		// A delay of 0 means no timed dismissal, so the dialog still shows after a minute of
		// looper time.
		splash.show(activity, android.R.layout.simple_list_item_1, 0);
		dialog = ShadowDialog.getLatestDialog();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		assertTrue(dialog.isShowing());
	}
}
