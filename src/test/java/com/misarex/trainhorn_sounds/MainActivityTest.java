/*
 * Robolectric tests that drive MainActivity through its list, play button, setting dialog and save
 * choices, checking players, saved files, toasts, dialogs, started intents and content writes.
 * startApp registers a DeviceMediaProvider under the media authority before building the activity.
 * It waits until the load has filled twenty rows and the latest dialog no longer shows, then lays
 * the list out tall enough that every row becomes a child view. saveTone and choose wrap the tap
 * sequence: the setting button saves a tone and opens a choice list, and an item click picks one
 * choice. waitFor lets background work finish by sleeping and draining the main looper.
 */
package com.misarex.trainhorn_sounds;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.miritro.javafile.SettingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import media.DeviceMediaProvider;

/** Uses MainActivity as a user does: the list, play, save and the save choices. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private Activity activity;
	private ListView list;
	/**
	 * Each test gets a fresh provider, so rows counts only the media inserts made during that
	 * test.
	 */
	private final DeviceMediaProvider media = new DeviceMediaProvider();

	@Before
	public void startApp() throws Exception {
		// Registered before the activity is built, so media inserts from the app land in
		// media.rows.
		ShadowContentResolver.registerProviderInternal("media", media);
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		list = activity.findViewById(R.id.main_grid_view);
		// Twenty is the full tone count; the dialog check lets the load finish before any test
		// taps a row.
		waitFor(() -> list.getCount() == 20 && !ShadowDialog.getLatestDialog().isShowing());
		// ListView creates child views only for rows that fit. At 8000 pixels tall all twenty fit,
		// so getChildAt(i) is the row at position i.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 8000);
	}

	@Test
	public void listsTheTwentyTonesInOrder() {
		assertEquals(20, list.getChildCount());
		for (int i = 0; i < 20; i++) {
			View row = list.getChildAt(i);
			assertEquals("Train Horn " + (i + 1), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
			assertTrue(row.findViewById(R.id.btn_play1).hasOnClickListeners());
			assertTrue(row.findViewById(R.id.btn_setting1).hasOnClickListeners());
		}
	}

	@Test
	public void playButtonPlaysTheRowsTone() {
		// Every source gets a 600 ms duration and no preparation delay, so the shadow player can
		// be created and started without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// The create listener captures the shadow of each player that MediaPlayer.create builds,
		// which is how the test sees the player made by the tap.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		// Child 2 is the third row, so its source must be ringtone_3.
		list.getChildAt(2).findViewById(R.id.btn_play1).performClick();
		assertEquals(1, players.size());
		assertEquals(R.raw.ringtone_3, players.get(0).getSourceResId());
		assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
	}

	@Test
	public void saveCopiesTheToneAndOffersTheFiveChoices() throws Exception {
		// Position 4 is the fifth row, whose saved copy must match ringtone_5 byte for byte.
		File saved = saveTone(4);
		InputStream raw = activity.getResources().openRawResource(R.raw.ringtone_5);
		ByteArrayOutputStream expected = new ByteArrayOutputStream();
		raw.transferTo(expected);
		assertArrayEquals(expected.toByteArray(), Files.readAllBytes(saved.toPath()));
		// The choice dialog reuses the main_grid_view id for its list; entry 3 is the contact
		// choice that choose(3) picks later.
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		assertEquals(5, choices.getCount());
		assertEquals("Contact Ringtone", choices.getItemAtPosition(3));
	}

	@Test
	public void failedSaveToastsTheErrorAndOffersNoChoices() throws Exception {
		// External storage is pointed at a regular file, so nothing can be written beneath it.
		File notADir = File.createTempFile("storage", ".file");
		ShadowEnvironment.setExternalStorageDirectory(notADir.toPath());
		list.getChildAt(0).findViewById(R.id.btn_setting1).performClick();
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error : "));
		// The latest dialog has no choice list and is not showing, so the failed save never opened
		// the choices.
		assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void ringtoneAlarmAndNotificationChoicesSetTheirOwnSetting() throws Exception {
		String[] settings = { Settings.System.RINGTONE, Settings.System.ALARM_ALERT,
				Settings.System.NOTIFICATION_SOUND };
		// Choices 0, 1 and 2 map to settings in array order; each pass saves a new file and must
		// add exactly one provider row.
		for (int choice = 0; choice < 3; choice++) {
			File saved = saveTone(choice);
			choose(choice);
			assertEquals("Set", ShadowToast.getTextOfLatestToast());
			// Rows accumulate across passes: after a given pass the provider holds choice + 1
			// rows, and the newest is at index choice.
			assertEquals(choice + 1, media.rows.size());
			ContentValues row = media.rows.get(choice);
			assertEquals(saved.getAbsolutePath(), row.getAsString(MediaStore.MediaColumns.DATA));
			String value = Settings.System.getString(activity.getContentResolver(), settings[choice]);
			// The stub's insert ends its URI in rows.size(), so on the pass for choice 1 the alarm
			// setting ends in /audio/media/2.
			assertTrue(value, value.endsWith("/audio/media/" + (choice + 1)));
			// Settings later in the array are still unset, so each choice writes only its own
			// setting.
			for (int other = choice + 1; other < 3; other++) {
				assertNull(Settings.System.getString(activity.getContentResolver(), settings[other]));
			}
		}
	}

	@Test
	public void missingFileToasts404AndAddsNoRow() throws Exception {
		// Deleting the saved file before choosing leads to the error toast and no insert.
		assertTrue(saveTone(0).delete());
		choose(0);
		assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
		assertTrue(media.rows.isEmpty());
	}

	@Test
	public void shareOpensAChooserWithTheSavedFile() throws Exception {
		File saved = saveTone(1);
		// Choice 4, the last of the five, shares the file through an ACTION_SEND chooser.
		choose(4);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("audio/*", send.getType());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void contactChoiceSetsThePickedContactsRingtone() throws Exception {
		File saved = saveTone(6);
		choose(3);
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Uri contact = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "12");
		ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
		// A cancelled result comes first, to show that it leads to no update at all.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertTrue(resolver.getUpdateStatements().isEmpty());
		// Only this OK result with a contact URI must produce exactly one update, aimed at that
		// same URI.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));
		assertEquals(1, resolver.getUpdateStatements().size());
		ShadowContentResolver.UpdateStatement update = resolver.getUpdateStatements().get(0);
		assertEquals(contact, update.getUri());
		assertEquals(Uri.fromFile(saved).toString(),
				update.getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
	}

	/** Taps the row's setting button and waits for the "Save As a" choices. */
	private File saveTone(int position) throws InterruptedException {
		// The previous latest dialog is the baseline; a newer dialog holding a choice list means
		// the save has finished.
		Dialog before = ShadowDialog.getLatestDialog();
		list.getChildAt(position).findViewById(R.id.btn_setting1).performClick();
		waitFor(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view) != null);
		// The dialog shown just before the choices, second to last in the shown list, must already
		// be closed.
		assertFalse(ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2).isShowing());
		// SettingDialog.filePath is static, so it holds the path of the latest save only.
		return new File(SettingDialog.filePath);
	}

	private void choose(int option) {
		ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.main_grid_view);
		// The view is null and the id 0; only the position selects the choice.
		choices.performItemClick(null, option, 0);
		// Picking any choice closes the dialog at once.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 500 rounds of 10 ms, about five seconds, each followed by running queued
		// main-looper tasks so results posted back from background work are handled.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Fails the test if the condition never held within the time allowed.
		assertTrue(done.getAsBoolean());
	}
}
