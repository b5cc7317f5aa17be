/*
 * Fills a list with promoted apps, each row showing an icon, a name and a description. The
 * constructor prepares the shared image loader, its placeholder options, a font and the inflater.
 * getView then binds each ExitAllAppsClass entry into a recycled row and replays an entry
 * animation on it. Tapping a row opens a confirmation dialog built by GotoAppStoreDialog. Choosing
 * yes in that dialog opens the app's store page through the market scheme, falling back to the web
 * page.
 */
package informative.world.friend.simulator.main;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import informative.world.friend.simulator.R;

import java.util.ArrayList;

public class ExitAllAppsAdapter extends BaseAdapter {

	private Context context;

	public LayoutInflater mInflater;
	ArrayList<ExitAllAppsClass> array_all_apps = new ArrayList<ExitAllAppsClass>();
	ExitAllAppsClass all_apps_data;

	/**
	 * Singleton loader: the constructor initialises it, and getView asks it to fetch each row's
	 * icon.
	 */
	protected ImageLoader image_loader = ImageLoader.getInstance();
	DisplayImageOptions image_loader_options;

	int selectedItem = -1;

	Animation animation = null;

	Dialog ad_conform_dialog;
	Typeface font_type;

	Button btn_yes, btn_no;
	TextView txt_header, txt_message;
	String header, message;

	public ExitAllAppsAdapter(Context ctx, int viewResourceId,
			ArrayList<ExitAllAppsClass> allApps) {
		// Any exception is printed and construction continues, so fields assigned after the
		// failing step keep their defaults.
		try {
			this.context = ctx;

			image_loader.init(ImageLoaderConfiguration.createDefault(ctx));
			// Uses the loading placeholder while loading, for an empty URL and on failure; caches
			// in memory and on disk; follows EXIF orientation; and decodes as RGB_565, which takes
			// 2 bytes per pixel instead of 4.
			image_loader_options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.exit_sample_loading)
					.showImageForEmptyUri(R.drawable.exit_sample_loading)
					.showImageOnFail(R.drawable.exit_sample_loading)
					.cacheInMemory(true).cacheOnDisc(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

			this.array_all_apps = allApps;

			// Loaded once here and reused for every row and every dialog.
			font_type = Typeface.createFromAsset(ctx.getAssets(),
					"ROBOTO-MEDIUM.TTF");

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getCount() {
		return array_all_apps.size();
	}

	public ExitAllAppsClass getItem(int position) {

		return array_all_apps.get(position);
	}

	public long getItemId(int position) {

		// Every row reports id 0.
		return 0;
	}

	public void setSelectedItem(int position) {
		selectedItem = position;

	}

	public class ViewHolder {
		RelativeLayout rel_main_layout, rel_image_layout, rel_text_layout;
		ImageView img_app_icon, img_app_rating;
		TextView txt_app_name, txt_app_description;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder;
			// Only a new row is inflated and searched with findViewById; a recycled row gets its
			// holder back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = mInflater.inflate(R.layout.exit_list_row_layout, null);

				holder.rel_main_layout = (RelativeLayout) convertView
						.findViewById(R.id.app_exitrow_main_layout);
				holder.rel_image_layout = (RelativeLayout) convertView
						.findViewById(R.id.app_exitrow_image_layout);
				holder.rel_text_layout = (RelativeLayout) convertView
						.findViewById(R.id.app_exitrow_text_layout);

				holder.img_app_icon = (ImageView) convertView
						.findViewById(R.id.app_exitrow_img_app_icon);

				holder.txt_app_name = (TextView) convertView
						.findViewById(R.id.app_exitrow_txt_app_name);

				holder.txt_app_description = (TextView) convertView
						.findViewById(R.id.app_exitrow_txt_app_desc);

				holder.img_app_rating = (ImageView) convertView
						.findViewById(R.id.app_exitrow_apprating);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The animation is reloaded on each bind because it is started on the row below and
			// the field is then cleared.
			all_apps_data = getItem(position);
			animation = AnimationUtils.loadAnimation(context,
					R.anim.push_up_in);

			// trim() needs non-null fields; ExitAllAppsClass starts each one as an empty string.
			String app_icon_url = all_apps_data.app_icon_url.trim();
			String app_name = all_apps_data.app_name.trim();
			String app_description = all_apps_data.app_description.trim();

			holder.txt_app_name.setTypeface(font_type);
			holder.txt_app_description.setTypeface(font_type);

			holder.txt_app_name.setText(app_name);
			holder.txt_app_description.setText(app_description);

			image_loader.displayImage(app_icon_url, holder.img_app_icon,
					image_loader_options);

			holder.rel_main_layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Looks the item up again when tapped, using the captured position, rather
					// than reading all_apps_data, which later binds overwrite.
					String app_name = getItem(position).app_name.trim();
					String app_pakage_name = getItem(position).app_pakage_name
							.trim();
					GotoAppStoreDialog(app_name, app_pakage_name);

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Every bind replays the push-up animation, including rows recycled while scrolling.
		convertView.startAnimation(animation);
		animation = null;

		return convertView;
	}

	/**
	 * Builds a new dialog on each call and keeps it and its views in fields; the button listeners
	 * dismiss through the field, so they close the most recent dialog.
	 */
	public void GotoAppStoreDialog(String app_name, final String app_pakage_name) {

		ad_conform_dialog = new Dialog(context, R.style.TransparentBackground);

		ad_conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		ad_conform_dialog.setContentView(R.layout.dialog_conform_playstore);

		btn_yes = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_yes);
		btn_no = (Button) ad_conform_dialog
				.findViewById(R.id.dialog_clear_btn_no);

		txt_header = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_header);
		txt_message = (TextView) ad_conform_dialog
				.findViewById(R.id.dialog_clear_txt_message);

		btn_yes.setTypeface(font_type);
		btn_no.setTypeface(font_type);
		txt_header.setTypeface(font_type);
		txt_message.setTypeface(font_type);

		header = app_name;
		message = "Are you sure you want to open " + app_name
				+ " in Play Store?";

		txt_header.setText(header);
		txt_message.setText(message);

		btn_yes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					// Sends the package name as the id parameter to the market scheme first; if no
					// app handles it, the catch sends the same id to the web page.
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("market://details?id=" + app_pakage_name)));
					// Reached only if the launch did not throw; otherwise control jumps to the
					// fallback.
					ad_conform_dialog.dismiss();

				} catch (ActivityNotFoundException anfe) {

					// No market app installed, fall back to the browser
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
							.parse("http://play.google.com/store/apps/details?id="
									+ app_pakage_name)));
					ad_conform_dialog.dismiss();

				}
			}
		});

		btn_no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ad_conform_dialog.dismiss();

			}
		});

		ad_conform_dialog.show();

	}
}
