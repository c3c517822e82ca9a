package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.AssetFileDescriptor;
import android.os.Environment;
import android.os.SystemClock;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.misarex.trainhorn_sounds.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Copies one raw resource to a new mp3 file in the external storage root while showing a progress
 * dialog, then opens SettingDialog for the saved file.
 */
public class FileDownloader {
	int downloadedSize = 0;
	int totalSize = 0;
	TextView cur_val;
	Dialog dialog;
	String downloadedFileName;
	String localStoreFilePath;
	ProgressBar pb;
	Activity activity;
	int dwnload_file_id;

	public FileDownloader(Activity context, int file_id) {
		this.activity = context;
		this.dwnload_file_id = file_id;

	}

	/**
	 * Start downloading
	 */
	public void startDownload() {
		// The dialog is built first because the worker thread's UI updates use pb and cur_val,
		// which showProgress assigns.
		showProgress(dwnload_file_id);
		new Thread(new Runnable() {
			public void run() {
				downloadFile();
			}
		}).start();
	}

	/**
	 * Copies the raw resource to external storage in a separate thread
	 */
	void downloadFile() {
		FileOutputStream fileOutput = null;
		InputStream inputStream = null;
		try {

			File SDCardRoot = Environment.getExternalStorageDirectory();
			// create a new file, to save the copied tone
			downloadedFileName =  "tone"+SystemClock.elapsedRealtime()+".mp3";
			// The elapsedRealtime suffix gives every copy a new name, so saving the same tone
			// twice leaves two files.
			File file = new File(SDCardRoot, downloadedFileName);
			this.localStoreFilePath = file.getAbsolutePath();

			fileOutput = new FileOutputStream(file);
			// Stream used for reading the raw resource
			inputStream = activity.getResources().openRawResource(
					dwnload_file_id);
			// The length is read from a second, descriptor-based open of the same resource and
			// only drives the progress bar and text.
			AssetFileDescriptor sampleFD = activity.getResources()
					.openRawResourceFd(dwnload_file_id);
			// this is the total size of the file
			totalSize = (int) sampleFD.getLength();
			sampleFD.close();

			// Views may only be touched on the UI thread, so every update from this worker is
			// posted through runOnUiThread.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					pb.setMax(totalSize);
				}
			});
			// create a buffer...
			byte[] buffer = new byte[1024];
			int bufferLength = 0;
			// read returns -1 at the end of the stream, so the loop ends there.
			while ((bufferLength = inputStream.read(buffer)) > 0) {
				fileOutput.write(buffer, 0, bufferLength);
				downloadedSize += bufferLength;
				// The runnable reads downloadedSize when it runs, so it may show a later total
				// than this pass. For example, 102400 of 204800 bytes shows "Downloaded 100KB /
				// 200KB (50%)", with KB truncated by integer division.
				activity.runOnUiThread(new Runnable() {
					public void run() {
						pb.setProgress(downloadedSize);
						float per = ((float) downloadedSize / totalSize) * 100;
						cur_val.setText("Downloaded " + downloadedSize / 1024
								+ "KB / " + totalSize / 1024 + "KB (" + (int) per
								+ "%)");
					}
				});

			}
			// close the output stream when complete //
			fileOutput.close();
			// On success the progress dialog is closed just before the options for the saved file
			// are shown; on failure showError closes it.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					// offer the options for the saved file
					dialog.dismiss();

					new SettingDialog(activity, localStoreFilePath).showDialog();
				}
			});

		} catch (final Exception e) {
			// This runs on the worker thread, so showError posts the toast to the UI thread.
			showError("Error : Please check your internet connection " + e);
		} finally {
			// both streams are closed on every path, a failed copy included
			try {
				if (fileOutput != null)
					fileOutput.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException e) {
				// the copy has already been reported as saved or failed
			}
		}
	}

	// closes the progress dialog and shows the error on the UI thread, callable from a background
	// thread
	void showError(final String err) {
		activity.runOnUiThread(new Runnable() {
			public void run() {
				dialog.dismiss();
				Toast.makeText(activity, err, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Builds a non-cancelable progress dialog. It must run on the UI thread.
	 */
	void showProgress(int file_id) {
		dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.myprogressdialog);
		dialog.setTitle("Download Progress");
		dialog.setCancelable(false);
		TextView text = (TextView) dialog.findViewById(R.id.tv1);
		text.setText("Downloading... ");
		cur_val = (TextView) dialog.findViewById(R.id.cur_pg_tv);
		cur_val.setText("Starting download...");
		dialog.show();
		pb = (ProgressBar) dialog.findViewById(R.id.progress_bar);
		pb.setProgress(0);
		pb.setProgressDrawable(activity.getResources().getDrawable(
				R.drawable.green_progress));

	}

}
