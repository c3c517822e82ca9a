package com.miritro.javafile;

import android.app.Activity;
import android.view.View;

import com.misarex.trainhorn_sounds.R;

/**
 * Handles the play and setting buttons of a row, chosen by the clicked view's id.
 */
public class ListviewBtnClickListner implements View.OnClickListener {
	private RingtonePlayer player;
	int position;
	Activity activity;
	int rawId;

	/**
	 * @param rawId
	 * @param position
	 * @param activity
	 */
	public ListviewBtnClickListner(int rawId, int position, Activity activity) {
		this.position = position;
		this.activity = activity;
		this.rawId = rawId;
	}

	/** {@inheritDoc} */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_play1:
			this.player = new RingtonePlayer(rawId, this.activity);
			this.player.startPlaying();
			break;
		case R.id.btn_setting1:
			// The setting button copies the tone to storage and then offers the save options.
			FileDownloader downloader = new FileDownloader(this.activity, rawId);
			downloader.startDownload();
			break;

		default:
			break;
		}
	}
}
