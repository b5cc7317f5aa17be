/*
 * Checks the exit list that back on the launcher screen shows. Each test starts from a picker
 * whose back press has opened the list dialog, with that dialog and its adapter kept in fields.
 * Rows are built straight from the adapter. Tapping a row opens a confirm dialog: its yes button
 * opens the app's store page, by market URI or else by web URL, and its no button only closes it.
 * The exit button closes the list and finishes the picker.
 */
package informative.world.friend.simulator.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import informative.world.friend.simulator.R;
import informative.world.friend.simulator.SelectStunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ExitAllAppsTest {

	Activity picker;
	Dialog exitDialog;
	ExitAllAppsAdapter adapter;

	/** Back on the launcher screen, as the app starts it, shows the exit list. */
	@Before
	public void pressBackOnPicker() {
		picker = Robolectric.buildActivity(SelectStunner.class).setup().get();
		picker.onBackPressed();
		// The dialog just shown by the back press.
		exitDialog = ShadowDialog.getLatestDialog();
		ListView list = exitDialog.findViewById(R.id.exitAppsList);
		adapter = (ExitAllAppsAdapter) list.getAdapter();
	}

	View row(int position) {
		// Passing no view to recycle and no parent makes the adapter inflate a fresh row.
		return adapter.getView(position, null, null);
	}

	@Test
	public void backOnPickerListsAppsOfDataFile() {
		assertTrue(exitDialog.isShowing());
		String[] names = picker.getResources().getStringArray(R.array.exit_app_names);
		assertEquals(names.length, adapter.getCount());

		View row = row(0);
		TextView name = row.findViewById(R.id.app_exitrow_txt_app_name);
		// Names and descriptions from the arrays are expected to appear trimmed of surrounding
		// spaces.
		assertEquals(names[0].trim(), name.getText().toString());
		assertEquals(picker.getResources().getStringArray(R.array.exit_app_descriptions)[0].trim(),
				((TextView) row.findViewById(R.id.app_exitrow_txt_app_desc)).getText().toString());
		assertNotNull(adapter.font_type);
		assertSame(adapter.font_type, name.getTypeface());
		ImageView icon = row.findViewById(R.id.app_exitrow_img_app_icon);
		// Each row starts with the loading placeholder as its icon.
		assertEquals(R.drawable.exit_sample_loading,
				shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tapOnRowAsksAndYesOpensMarket() {
		row(0).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The header and the market id are compared with this app's own name and package, so the
		// test relies on the first entry of the arrays being this app.
		String name = picker.getString(R.string.app_name);
		assertEquals(name, text(confirm, R.id.dialog_clear_txt_header));
		assertEquals("Are you sure you want to open " + name + " in Play Store?",
				text(confirm, R.id.dialog_clear_txt_message));

		confirm.findViewById(R.id.dialog_clear_btn_yes).performClick();
		Intent intent = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=" + picker.getPackageName(), intent.getDataString());
		assertFalse(confirm.isShowing());
	}

	@Test
	public void yesWithoutMarketOpensWebStore() {
		// With activity checks on, starting an intent that no activity handles throws
		// ActivityNotFoundException. Only an http viewer is registered, so the market URI fails
		// and the web store URL must be used instead.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		ComponentName browser = new ComponentName("test.browser", "test.browser.Browser");
		shadowOf(picker.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		shadowOf(picker.getPackageManager()).addIntentFilterForActivity(browser, filter);

		row(0).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_clear_btn_yes).performClick();

		assertEquals("http://play.google.com/store/apps/details?id=" + picker.getPackageName(),
				shadowOf(picker).getNextStartedActivity().getDataString());
		assertFalse(confirm.isShowing());
	}

	@Test
	public void noClosesConfirmDialog() {
		row(0).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.dialog_clear_btn_no).performClick();

		assertFalse(confirm.isShowing());
		// After no is pressed, nothing may have been started.
		assertNull(shadowOf(picker).getNextStartedActivity());
	}

	@Test
	public void exitClosesApp() {
		exitDialog.findViewById(R.id.exitButton).performClick();

		assertFalse(exitDialog.isShowing());
		assertTrue(picker.isFinishing());
	}

	@Test
	public void recycledRowsShowAndOpenTheirOwnApp() {
		ArrayList<ExitAllAppsClass> apps = new ArrayList<ExitAllAppsClass>();
		// The padded " First " checks trimming and yields package first; the second app gets
		// package second. Descriptions stay null.
		for (String name : new String[] { " First ", "Second" }) {
			ExitAllAppsClass app = new ExitAllAppsClass();
			app.app_name = name;
			app.app_pakage_name = name.trim().toLowerCase();
			apps.add(app);
		}
		adapter = new ExitAllAppsAdapter(picker, R.layout.exit_list_row_layout, apps);
		View first = row(0);
		assertEquals("First", text(first, R.id.app_exitrow_txt_app_name));
		// Passing the first row as the view to recycle must return that same view, rebound to the
		// second app, including what its click opens.
		View second = adapter.getView(1, first, null);
		assertSame(first, second);
		assertEquals("Second", text(second, R.id.app_exitrow_txt_app_name));

		second.performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("Second", text(confirm, R.id.dialog_clear_txt_header));
		confirm.findViewById(R.id.dialog_clear_btn_yes).performClick();
		assertEquals("market://details?id=second",
				shadowOf(picker).getNextStartedActivity().getDataString());
	}

	static String text(Object parent, int id) {
		// Dialog and View both offer findViewById but share no type, so the lookup is chosen by
		// class.
		View view = parent instanceof Dialog ? ((Dialog) parent).findViewById(id)
				: ((View) parent).findViewById(id);
		return ((TextView) view).getText().toString();
	}
}
