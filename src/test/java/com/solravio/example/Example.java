/*
 * Drives the library as an app would, under Robolectric with native graphics, and prints each
 * result instead of asserting it. It covers paged and wrapping text views, a popup, a timed splash
 * dialog, the form helpers and a toast, a Bluetooth link, and both TCP clients against a local
 * echo server. Idling the main looper is what runs pending layout passes and posted or delayed
 * tasks, so results are read only after such an idle.
 */
package com.solravio.example;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.os.Looper;
import android.view.Gravity;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solravio.os.socket.BlueTooth;
import com.solravio.os.view.EnFixedSizeTextView;
import com.solravio.os.view.EnPopWindow;
import com.solravio.os.view.EnWrapContentTextView;
import com.solravio.os.view.SplashDialog;
import com.solravio.os.view.ViewAction;
import com.solravio.socket.IntSocketAction;
import com.solravio.socket.LineSocketAction;
import com.solravio.test.R;

import echo.EchoServer;

import java.time.Duration;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The app that uses the library, run under Robolectric: mvn -q test -Dtest=Example
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Example {
	private static final String TEXT = "The quick brown fox jumps over the lazy dog, again and again and again.";

	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		activity.setContentView(R.layout.form);
		// Runs the main-thread tasks queued by setting the content, before any of the form's views
		// are used.
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		// Paged text: a 200 x 40 px page
		EnFixedSizeTextView page = new EnFixedSizeTextView(activity);
		// The view gets its 200 x 40 bounds before setText, whose return value is printed as the
		// index where the next page starts.
		page.layout(0, 0, 200, 40);
		System.out.println("EnFixedSizeTextView: next page starts at " + page.setText(TEXT) + " of " + TEXT.length());

		// Wrapping text: layout_height wrap_content, 120dp wide
		EnWrapContentTextView wrap = activity.findViewById(R.id.wrap);
		wrap.setText(TEXT);
		// Runs the pending layout pass first, so the line count and measured height read below
		// belong to the new text.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		System.out.println("EnWrapContentTextView: " + wrap.getShowLineCount() + " lines, " + wrap.getMeasuredHeight() + " px high");

		// Popup
		EnPopWindow pop = new EnPopWindow();
		TextView popText = new TextView(activity);
		popText.setText("popup");
		pop.show(wrap, popText, Gravity.CENTER, 0, 0);
		// Robolectric records the latest PopupWindow shown in the application, which is how the
		// popup is reached without a reference to it.
		System.out.println("EnPopWindow showing: " + Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		pop.dimiss();

		// Splash for 500 ms
		SplashDialog splash = new SplashDialog();
		splash.show(activity, android.R.layout.simple_list_item_1, 500);
		System.out.println("SplashDialog showing: " + ShadowDialog.getLatestDialog().isShowing());
		// Advancing the looper clock by the full 500 ms lets the splash's delayed dismissal run,
		// so the next line prints false.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		System.out.println("SplashDialog after 500 ms showing: " + ShadowDialog.getLatestDialog().isShowing());

		// Form
		ViewAction.setEditText(activity, R.id.edit, "  Ada Lovelace  ");
		ViewAction.setCheckBox(activity, R.id.check, true);
		RadioGroup rg = activity.findViewById(R.id.group);
		// Index 1 is the second radio button, so checking it makes the printed radio index 1.
		ViewAction.getRadioButton(rg, 1).setChecked(true);
		System.out.println("ViewAction: name \"" + ViewAction.getEditText(activity, R.id.edit) + "\", checked "
				+ ViewAction.getCheckBox(activity, R.id.check) + ", radio index "
				+ ViewAction.getRadioButtonIndexById(rg, rg.getCheckedRadioButtonId()));
		ViewAction.showToast(activity, "saved");
		System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

		// Bluetooth serial link: Robolectric's device answers "OK"
		BlueTooth bt = new BlueTooth();
		System.out.println("BlueTooth open: " + bt.open("00:11:22:33:44:55"));
		bt.write("AT\r\n".getBytes(), 4);
		ShadowBluetoothSocket device = Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()
				.getRemoteDevice("00:11:22:33:44:55").createRfcommSocketToServiceRecord(UUID.randomUUID()));
		device.getInputStreamFeeder().write("OK\r\n".getBytes());
		byte[] pAnswer = new byte[4];
		// The string is built from only the count that read returns, then trimmed, so the trailing
		// "\r\n" is not printed.
		System.out.println("BlueTooth read: " + new String(pAnswer, 0, bt.read(pAnswer, 4)).trim());
		bt.close();

		// TCP clients against the echo server of stubs/
		try (EchoServer server = new EchoServer(0)) {
			IntSocketAction intSocket = new IntSocketAction();
			intSocket.setServer("127.0.0.1", server.getPort());
			// The echo sends the framed message straight back, so the reply printed is the text
			// that was sent.
			System.out.println("IntSocketAction: " + intSocket.sendAndRecv("你好, world", 5, 2));
			intSocket.close();

			LineSocketAction lineSocket = new LineSocketAction();
			lineSocket.connect("127.0.0.1", server.getPort());
			// The line ends in '\n' because readLine reads up to it; both sides use GBK, so the
			// Chinese characters come back intact.
			lineSocket.write("你好, line\n", "GBK");
			System.out.println("LineSocketAction: " + lineSocket.readLine("GBK"));
			lineSocket.close();
		}
	}
}
