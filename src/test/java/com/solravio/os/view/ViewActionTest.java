/*
 * Checks the ViewAction form helpers on the form layout. Text fields read back trimmed, and blank
 * text reads as null. Each helper takes the activity or the root view interchangeably. Ids that
 * match no view are skipped. Radio buttons are indexed among radio buttons only, and toasts take
 * either text or a string resource.
 */
package com.solravio.os.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.RadioGroup;

import com.solravio.test.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ViewActionTest {
	private final Activity activity = Robolectric.setupActivity(Activity.class);

	@Test
	public void formFieldsReadBackTrimmedOrNull() {
		activity.setContentView(R.layout.form);
		// The content's root view is used so that the View overloads are checked against the same
		// fields as the Activity overloads.
		View form = activity.findViewById(R.id.group).getRootView();

		ViewAction.setEditText(activity, R.id.edit, "  name  ");
		assertEquals("name", ViewAction.getEditText(activity, R.id.edit));
		assertTrue(ViewAction.checkEditText(form, R.id.edit));
		ViewAction.setEditText(form, R.id.edit, "   ");
		// Whitespace-only text trims to nothing, so it reads as null and checkEditText then
		// reports false.
		assertNull(ViewAction.getEditText(form, R.id.edit));
		assertFalse(ViewAction.checkEditText(activity, R.id.edit));

		ViewAction.setTextView(activity, R.id.note, " note ");
		assertEquals("note", ViewAction.getTextView(form, R.id.note));

		ViewAction.setCheckBox(form, R.id.check, true);
		assertTrue(ViewAction.getCheckBox(activity, R.id.check));

		// A missing id is skipped: nothing set, nothing read.
		ViewAction.setEditText(activity, 12345, "x");
		// 12345 matches no view in the form, so the setter above changes nothing and the getters
		// give null and false.
		assertNull(ViewAction.getEditText(activity, 12345));
		assertFalse(ViewAction.getCheckBox(form, 12345));
	}

	@Test
	public void radioButtonsCountedAmongRadioButtonsOnly() {
		activity.setContentView(R.layout.form);
		RadioGroup rg = activity.findViewById(R.id.group);

		// Index 1 is R.id.second; index 2 gives null, so the group holds two radio buttons.
		assertEquals(R.id.second, ViewAction.getRadioButton(rg, 1).getId());
		assertEquals(1, ViewAction.getRadioButtonIndexById(rg, R.id.second));
		// R.id.note is not a radio button, so it has no index and gives -1.
		assertEquals(-1, ViewAction.getRadioButtonIndexById(rg, R.id.note));
		assertNull(ViewAction.getRadioButton(rg, 2));
	}

	@Test
	public void toastShowsTheTextOrTheStringResource() {
		ViewAction.showToast(activity, "saved");
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
		// The int overload resolves the string resource, so the toast shows the same text that
		// getString returns.
		ViewAction.showToast(activity, android.R.string.ok);
		assertEquals(activity.getString(android.R.string.ok), ShadowToast.getTextOfLatestToast());
	}
}
