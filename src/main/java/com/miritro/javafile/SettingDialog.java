/*
 * Shows a list of actions for one saved audio file and carries out the row the user taps. Rows 0
 * to 2 register the file in the media store and make it the default ringtone, alarm or
 * notification sound. Row 3 opens a contact picker and row 4 opens a share chooser. The file path
 * lives in a static field set by the constructor, so every action uses the path of the most
 * recently built instance. After construction, showDialog must be called to display the list, and
 * any tap closes the dialog.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.misarex.trainhorn_sounds.R;

import java.io.File;

public class SettingDialog implements AdapterView.OnItemClickListener {

	private Activity act;
	private Dialog dialog;
	/**
	 * Static, so building another SettingDialog replaces the path that every instance and action
	 * method reads.
	 */
	public static String filePath;
	private String[] optionArray;
	/**
	 * Sent with the contact pick, so the result comes back to the activity's onActivityResult
	 * under this code, not to this class.
	 */
	public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;



	public SettingDialog(Activity activity, String path) {
		this.act = activity;
		SettingDialog.filePath = path;
		this.dialog = new Dialog(activity);
		dialog.setTitle("Save As a");
	}

	public void showDialog() {
		dialog.setContentView(R.layout.layout_listview);
		ListView listView = (ListView) dialog.findViewById(R.id.main_grid_view);
		// The order of this resource array must match the positions handled in onItemClick, or a
		// row would trigger the wrong action.
		optionArray = this.act.getResources().getStringArray(R.array.setting_dialog);
		listView.setAdapter(new ArrayAdapter<String>(this.act,
				android.R.layout.simple_list_item_1, optionArray));
		listView.setOnItemClickListener(this);
		listView.setBackgroundColor(Color.WHITE);
		dialog.show();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 1 passes the third flag (alarm) and position 2 passes the second
		// (notification). Any other position does nothing except close the dialog.
		switch (position) {
		case 0:
			this.useToneAs(true, false, false);
			break;
		case 1:
			this.useToneAs(false, false, true);
			break;
		case 2:
			this.useToneAs(false, true, false);
			break;
		case 3:
			contactRingtone();
			break;
		case 4:
			shareRingtone();
			break;
		default:
			break;
		}
		dialog.dismiss();
	}

	public void shareRingtone() {
		File file = new File(SettingDialog.filePath);

		// A file-scheme Uri that points straight at the copied file on external storage.
		Uri audioUri = Uri.fromFile(file);
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("audio/*");
		share.putExtra(Intent.EXTRA_STREAM, audioUri);
		act.startActivity(Intent.createChooser(share, "Share Via"));
	}

	public void contactRingtone() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
		act.startActivityForResult(intent,
				CONTACT_CHOOSER_ACTIVITY_CODE);
	}

	
	public void useToneAs(boolean ring, boolean notification, boolean alarm) {

		File ringFile = new File(SettingDialog.filePath);
		// A missing file only logs the path and shows a toast, so no media row is inserted and no
		// default is changed.
		if (!ringFile.exists()) {
			Log.i("file path", "" + ringFile.getAbsolutePath());
			Toast.makeText(act, "Error--404", Toast.LENGTH_SHORT)
					.show();
		} else {
			ContentValues values = new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, ringFile.getAbsolutePath());
			values.put(MediaStore.MediaColumns.TITLE, "ring");
			values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
			values.put(MediaStore.MediaColumns.SIZE, ringFile.length());
			// A time-based value, so each registration of the same file gets a different artist
			// string.
			values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
			// All three sound flags are stored as true whatever the arguments are; the arguments
			// only choose which default is set below.
			values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
			values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
			values.put(MediaStore.Audio.Media.IS_ALARM, true);
			values.put(MediaStore.Audio.Media.IS_MUSIC, false);

			Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringFile
					.getAbsolutePath());
			Uri newUri = act.getContentResolver().insert(uri, values);
			// "Set" is shown only when setting the default succeeds; a failure is shown instead.
			try {
				// Only the first true flag is applied. If all three are false, no default changes,
				// but "Set" is still shown.
				if (ring) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_RINGTONE, newUri);

					Log.i("ring_path", "" + ringFile.getAbsolutePath());
				} else if (notification) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_NOTIFICATION, newUri);
					Log.i("notification_path", "" + ringFile.getAbsolutePath());
				} else if (alarm) {
					RingtoneManager.setActualDefaultRingtoneUri(act,
							RingtoneManager.TYPE_ALARM, newUri);
					Log.i("alarm_path", "" + ringFile.getAbsolutePath());
				}
				Toast.makeText(act, "Set", Toast.LENGTH_SHORT).show();

			} catch (Throwable t) {
				t.printStackTrace();
				Toast.makeText(act, "Error : " + t, Toast.LENGTH_SHORT).show();
			}
		}

	}

}
