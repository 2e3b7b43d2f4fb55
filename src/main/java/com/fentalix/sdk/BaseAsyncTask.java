package com.fentalix.sdk;

import android.os.AsyncTask;

/**
 * Pass-through base for the SDK's tasks. doInBackground returns null unless a subclass overrides
 * it.
 */
class BaseAsyncTask<Params, Progress, Result>
		extends AsyncTask<Params, Progress, Result> {

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Result doInBackground(Params... params) {
		return null;
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
	}

	@Override
	protected void onProgressUpdate(Progress... values) {
		super.onProgressUpdate(values);
	}

	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
}
