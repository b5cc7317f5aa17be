package informative.world.friend.simulator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;

import informative.world.friend.simulator.main.ExitAllAppsAdapter;
import informative.world.friend.simulator.main.ExitAllAppsClass;

import java.util.ArrayList;

/**
 * Launcher screen: picks one of the three stunners; back shows the exit list of apps.
 */
public class SelectStunner extends Activity {

	/**
	 * The stunner picked last; each stunner screen acts on its start button only for its own
	 * number.
	 */
	static int st;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_stunner);

		// Each stunner screen's back press starts a new picker, so this one is finished.
		findViewById(R.id.stunnerButton1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				st = 1;
				startActivity(new Intent(SelectStunner.this, StunnerView.class));
				finish();
			}
		});

		findViewById(R.id.stunnerButton2).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				st = 2;
				startActivity(new Intent(SelectStunner.this, StunnerView2.class));
				finish();
			}
		});

		findViewById(R.id.stunnerButton3).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				st = 3;
				startActivity(new Intent(SelectStunner.this, StunnerView3.class));
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		final Dialog exit_dialog = new Dialog(this);
		exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exit_dialog.setContentView(R.layout.exit_all_apps);

		// The apps ship as three arrays in the same order.
		Resources res = getResources();
		String[] names = res.getStringArray(R.array.exit_app_names);
		String[] descriptions = res.getStringArray(R.array.exit_app_descriptions);
		String[] packages = res.getStringArray(R.array.exit_app_packages);
		ArrayList<ExitAllAppsClass> apps = new ArrayList<ExitAllAppsClass>();
		for (int i = 0; i < names.length; i++) {
			ExitAllAppsClass app = new ExitAllAppsClass();
			app.app_name = names[i];
			app.app_description = descriptions[i];
			app.app_pakage_name = packages[i];
			apps.add(app);
		}
		((ListView) exit_dialog.findViewById(R.id.exitAppsList))
				.setAdapter(new ExitAllAppsAdapter(this, R.layout.exit_list_row_layout, apps));

		exit_dialog.findViewById(R.id.exitButton).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				exit_dialog.dismiss();
				finish();
			}
		});

		exit_dialog.show();
	}

}
