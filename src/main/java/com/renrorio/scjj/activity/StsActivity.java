/*
 * Base for the app's screens: onCreate initialises the shared image loader singleton on first use
 * and builds placeholder image options, and the class offers a lazily made loading dialog, a toast
 * and a network check. Subclasses may read imageloader and listItemOptions only after
 * super.onCreate.
 */
package com.renrorio.scjj.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.renrorio.scjj.R;
import com.renrorio.scjj.utils.Utils;

public class StsActivity extends Activity {

	protected ImageLoader imageloader = ImageLoader.getInstance();
	protected DisplayImageOptions listItemOptions;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!imageloader.isInited()){
			imageloader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		listItemOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_stub)
				.showImageForEmptyUri(R.drawable.ic_stub)
				.showImageOnFail(R.drawable.ic_stub)
				.build();
	}

	public boolean isNetworkConnected(Context context) {
		return Utils.isNetworkEnable(context);
	}

	public void startProgressDialog() {
		// The dialog is created once and reused, so repeated start calls just show it again.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("加载中...");
		}
		progressDialog.show();
	}

	/** Also called from other threads. */
	public void stopProgressDialog() {
		// Posting to the UI thread lets worker threads close the dialog; the null check covers a
		// stop before any start.
		runOnUiThread(new Runnable() {
			public void run() {
				if(progressDialog != null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
			}
		});
	}

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
