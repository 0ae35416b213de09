/*
 * Base for AsyncTask subclasses that show a non-cancelable progress dialog with a given message
 * while they run. The dialog is shown in onPreExecute and dismissed in onPostExecute or
 * onCancelled.
 */
package com.mitaren.becwallet.app.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends
		AsyncTask<Params, Progress, Result> {
	private Activity activity;
	private int messageId;

	private ProgressDialog progressDialog = null;

	public ProgressAsyncTask(Activity act, int messageId) {
		this.activity = act;
		this.messageId = messageId;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built on the UI thread before doInBackground, so the activity must still be alive at
		// this point.
		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(activity.getString(messageId));
		progressDialog.show();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		// Subclasses that override onPostExecute or onCancelled must call super, or the dialog
		// stays open.
		dismissDialog();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		dismissDialog();
	}

	private void dismissDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Nulling the field makes a second dismiss call a no-op.
		progressDialog = null;
	}
}
