/*
 * Checks the two text views under Robolectric native graphics, so text is measured with real glyph
 * widths. The fixed-size view's setText returns where the next page starts. The wrap-content
 * view's measured height and line count follow its wrapped lines. When padding leaves no width at
 * all, each character must still get a line of its own rather than wrapping forever.
 */
package com.solravio.os.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.solravio.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextViewsTest {
	private static final String LONG = "one two three four five six seven eight nine ten eleven twelve";

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	@Test
	public void fixedSizeTextReturnsWhereTheNextPageStarts() {
		EnFixedSizeTextView tv = new EnFixedSizeTextView(activity);
		// At 100 px wide and two lines tall, LONG cannot fit, so the returned index must fall
		// strictly inside the text.
		tv.layout(0, 0, 100, tv.getLineHeight() * 2);

		int iNext = tv.setText(LONG);
		assertTrue(iNext > 0 && iNext < LONG.length());
		// Text that fits returns its own length, 3 for "one", and empty text returns 0.
		assertEquals(3, tv.setText("one"));
		assertEquals(0, tv.setText(""));
	}

	// Lays the view out at 100 px wide and its wrap_content height; returns that height.
	private static int layOut(EnWrapContentTextView tv, String sText) {
		tv.setText(sText);
		// An exact 100 px width with an unspecified height lets the view choose its wrap_content
		// height.
		tv.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		tv.layout(0, 0, 100, tv.getMeasuredHeight());
		return tv.getMeasuredHeight();
	}

	@Test
	public void wrapContentHeightFollowsTheLines() {
		// Inflated with a parent only for its layout params and not attached, so the view keeps
		// the form layout's attributes.
		EnWrapContentTextView tv = LayoutInflater.from(activity)
				.inflate(R.layout.form, new FrameLayout(activity), false).findViewById(R.id.wrap);
		layOut(tv, "x");

		int iOne = layOut(tv, "one");
		assertEquals(1, tv.getShowLineCount());
		int iMany = layOut(tv, LONG);
		assertTrue(iMany > iOne);
		assertTrue(tv.getShowLineCount() > 1);
		// A trailing '\n' adds an empty second line, so the height grows by exactly one line
		// height and the count becomes 2.
		assertEquals(iOne + tv.getLineHeight(), layOut(tv, "one\n"));
		assertEquals(2, tv.getShowLineCount());
	}

	// Padding wider than the view leaves no room for even one char: each gets a line of its own.
	@Test
	public void aCharWiderThanTheLineTakesALineOfItsOwn() throws InterruptedException {
		EnFixedSizeTextView fixed = new EnFixedSizeTextView(activity);
		// 60 px of padding on each side of a 100 px view leaves no room for text.
		fixed.setPadding(60, 0, 60, 0);
		fixed.layout(0, 0, 100, fixed.getLineHeight() * 3);
		// Each W takes a line of its own, and three lines fit, so both are shown and the next page
		// starts at 2, the length of the text.
		assertEquals(2, fixed.setText("WW"));

		EnWrapContentTextView wrap = new EnWrapContentTextView(activity);
		wrap.setPadding(60, 0, 60, 0);
		wrap.layout(0, 0, 100, wrap.getLineHeight() * 3);
		// On a thread of its own, so that wrapping that never ends fails the test and hangs nothing.
		Thread setText = new Thread(() -> wrap.setText("WW"));
		setText.setDaemon(true);
		setText.start();
		// The wait is at most 10 s, and being a daemon, the thread cannot keep the JVM alive if it
		// is still running.
		setText.join(10000);
		assertFalse(setText.isAlive());
		// Two characters, one line each.
		assertEquals(2, wrap.getShowLineCount());
	}
}
