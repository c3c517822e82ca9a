/*
 * Each startPlaying call creates a new MediaPlayer for the stored raw id and activity, starts it,
 * and releases it when playback completes, so repeated calls each get their own player.
 */
package com.miritro.javafile;

import android.app.Activity;
import android.media.MediaPlayer;

/**
 * Plays one raw resource tone.
 */
public class RingtonePlayer {
	private int rawId;
	private Activity activity;

	public RingtonePlayer(int rawId, Activity activity) {
		this.rawId = rawId;
		this.activity = activity;
	}

	public void startPlaying() {
		MediaPlayer player = MediaPlayer.create(activity, rawId);
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}
}
