/*
 * Builds a fixed list of twenty tone entries, each pairing a raw resource id with a title, and
 * hands them to the hosting activity one at a time. The constructor casts the activity to
 * ResultLoadListner and shows a loading dialog at once, so it must run on the UI thread.
 * doInBackground builds the list on a worker thread and publishes each entry separately.
 * onProgressUpdate forwards each entry to the listener on the UI thread, and onPostExecute closes
 * the dialog once every entry has been published.
 */
package com.miritro.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.misarex.trainhorn_sounds.R;
import com.miritro.javafile.ResultLoadListner;
import com.miritro.javafile.RingtoneDetails;

import java.util.ArrayList;
import java.util.List;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void>
{
	/**
	 * This is the activity itself. The cast in the constructor throws ClassCastException if the
	 * activity does not implement ResultLoadListner.
	 */
	private ResultLoadListner resultLoadListner;
	private ProgressDialog dialog;
	
	/**
	 * Each title is paired with the raw resource of the same number in getRingtoneDetails, for
	 * example title 7 with R.raw.ringtone_7.
	 */
	private static final String RINGTONE_TITLE_1 = "Train Horn 1";
	private static final String RINGTONE_TITLE_2 = "Train Horn 2";
	private static final String RINGTONE_TITLE_3 = "Train Horn 3";
	private static final String RINGTONE_TITLE_4 = "Train Horn 4";
	private static final String RINGTONE_TITLE_5 = "Train Horn 5";
	private static final String RINGTONE_TITLE_6 = "Train Horn 6";
	private static final String RINGTONE_TITLE_7 = "Train Horn 7";
	private static final String RINGTONE_TITLE_8 = "Train Horn 8";
	private static final String RINGTONE_TITLE_9 = "Train Horn 9";
	private static final String RINGTONE_TITLE_10 = "Train Horn 10";
	private static final String RINGTONE_TITLE_11 = "Train Horn 11";
	private static final String RINGTONE_TITLE_12 = "Train Horn 12";
	private static final String RINGTONE_TITLE_13 = "Train Horn 13";
	private static final String RINGTONE_TITLE_14 = "Train Horn 14";
	private static final String RINGTONE_TITLE_15 = "Train Horn 15";
	private static final String RINGTONE_TITLE_16 = "Train Horn 16";
	private static final String RINGTONE_TITLE_17 = "Train Horn 17";
	private static final String RINGTONE_TITLE_18 = "Train Horn 18";
	private static final String RINGTONE_TITLE_19 = "Train Horn 19";
	private static final String RINGTONE_TITLE_20 = "Train Horn 20";


	public LoadRingtonThread(Activity activity)
	{
		// The task holds the activity as both listener and dialog owner for its whole run.
		this.resultLoadListner = (ResultLoadListner)activity;
		this.dialog = new ProgressDialog(activity);
		this.dialog.setMessage("Loading...");
		// The dialog appears at construction, before execute is called, and stays up until
		// onPostExecute.
		this.dialog.show();
	}

	/** {@inheritDoc} */
	
	@Override
	protected Void doInBackground(String... params) {
		// The list is built fresh on the worker thread. Only in-memory objects are created, and no
		// resource is opened here.
		List<RingtoneDetails> _details = getRingtoneDetails();
		int length = _details.size();

		// Each entry gets its own publishProgress call, so each update carries a one-element
		// array. The updates reach the UI thread in order, so the listener sees entries 1 to 20 in
		// sequence.
		for(int i=0; i<length; i++){
			
			publishProgress(_details.get(i));
		}

		
		// Every result is delivered through progress updates, so the task returns nothing.
		return null;
	}
	
	
	@Override
	protected void onProgressUpdate(RingtoneDetails... values) {
		// The varargs array is passed on unchanged, and here it holds exactly one RingtoneDetails.
		this.resultLoadListner.onResultLoad(values);
		super.onProgressUpdate(values);
	}
	
	@Override
	protected void onPostExecute(Void result) {
		// The dialog is dismissed only if it is still showing, so a dialog that is already closed
		// is left alone.
		if(this.dialog.isShowing()){
			this.dialog.dismiss();
		}
		super.onPostExecute(result);
	}
	
	/**
	 * This function returns the list of RingtoneDetails objects
	 */
	public List<RingtoneDetails> getRingtoneDetails(){
		// The order of the add calls sets the order in which entries are published and reach the
		// listener.
		List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
		
		RingtoneDetails ringtone_1 = new RingtoneDetails();
		ringtone_1.setRingtoneid(R.raw.ringtone_1);
		ringtone_1.setTitle(RINGTONE_TITLE_1);
		details.add(ringtone_1);
		
		RingtoneDetails ringtone_2 = new RingtoneDetails();
		ringtone_2.setRingtoneid(R.raw.ringtone_2);
		ringtone_2.setTitle(RINGTONE_TITLE_2);
		details.add(ringtone_2);
		
		RingtoneDetails ringtone_3 = new RingtoneDetails();
		ringtone_3.setRingtoneid(R.raw.ringtone_3);
		ringtone_3.setTitle(RINGTONE_TITLE_3);
		details.add(ringtone_3);
		
		RingtoneDetails ringtone_4 = new RingtoneDetails();
		ringtone_4.setRingtoneid(R.raw.ringtone_4);
		ringtone_4.setTitle(RINGTONE_TITLE_4);
		details.add(ringtone_4);
		
		RingtoneDetails ringtone_5 = new RingtoneDetails();
		ringtone_5.setRingtoneid(R.raw.ringtone_5);
		ringtone_5.setTitle(RINGTONE_TITLE_5);
		details.add(ringtone_5);
		
		RingtoneDetails ringtone_6 = new RingtoneDetails();
		ringtone_6.setRingtoneid(R.raw.ringtone_6);
		ringtone_6.setTitle(RINGTONE_TITLE_6);
		details.add(ringtone_6);
		
		RingtoneDetails ringtone_7 = new RingtoneDetails();
		ringtone_7.setRingtoneid(R.raw.ringtone_7);
		ringtone_7.setTitle(RINGTONE_TITLE_7);
		details.add(ringtone_7);
		
		RingtoneDetails ringtone_8 = new RingtoneDetails();
		ringtone_8.setRingtoneid(R.raw.ringtone_8);
		ringtone_8.setTitle(RINGTONE_TITLE_8);
		details.add(ringtone_8);
		
		RingtoneDetails ringtone_9 = new RingtoneDetails();
		ringtone_9.setRingtoneid(R.raw.ringtone_9);
		ringtone_9.setTitle(RINGTONE_TITLE_9);
		details.add(ringtone_9);
		
		RingtoneDetails ringtone_10 = new RingtoneDetails();
		ringtone_10.setRingtoneid(R.raw.ringtone_10);
		ringtone_10.setTitle(RINGTONE_TITLE_10);
		details.add(ringtone_10);
		
		RingtoneDetails ringtone_11= new RingtoneDetails();
		ringtone_11.setRingtoneid(R.raw.ringtone_11);
		ringtone_11.setTitle(RINGTONE_TITLE_11);
		details.add(ringtone_11);
		
		RingtoneDetails ringtone_12 = new RingtoneDetails();
		ringtone_12.setRingtoneid(R.raw.ringtone_12);
		ringtone_12.setTitle(RINGTONE_TITLE_12);
		details.add(ringtone_12);
		
		RingtoneDetails ringtone_13 = new RingtoneDetails();
		ringtone_13.setRingtoneid(R.raw.ringtone_13);
		ringtone_13.setTitle(RINGTONE_TITLE_13);
		details.add(ringtone_13);
		
		RingtoneDetails ringtone_14 = new RingtoneDetails();
		ringtone_14.setRingtoneid(R.raw.ringtone_14);
		ringtone_14.setTitle(RINGTONE_TITLE_14);
		details.add(ringtone_14);
		
		RingtoneDetails ringtone_15 = new RingtoneDetails();
		ringtone_15.setRingtoneid(R.raw.ringtone_15);
		ringtone_15.setTitle(RINGTONE_TITLE_15);
		details.add(ringtone_15);
		
		RingtoneDetails ringtone_16 = new RingtoneDetails();
		ringtone_16.setRingtoneid(R.raw.ringtone_16);
		ringtone_16.setTitle(RINGTONE_TITLE_16);
		details.add(ringtone_16);
		
		RingtoneDetails ringtone_17 = new RingtoneDetails();
		ringtone_17.setRingtoneid(R.raw.ringtone_17);
		ringtone_17.setTitle(RINGTONE_TITLE_17);
		details.add(ringtone_17);
		
		RingtoneDetails ringtone_18 = new RingtoneDetails();
		ringtone_18.setRingtoneid(R.raw.ringtone_18);
		ringtone_18.setTitle(RINGTONE_TITLE_18);
		details.add(ringtone_18);
		
		RingtoneDetails ringtone_19 = new RingtoneDetails();
		ringtone_19.setRingtoneid(R.raw.ringtone_19);
		ringtone_19.setTitle(RINGTONE_TITLE_19);
		details.add(ringtone_19);
		
		RingtoneDetails ringtone_20 = new RingtoneDetails();
		ringtone_20.setRingtoneid(R.raw.ringtone_20);
		ringtone_20.setTitle(RINGTONE_TITLE_20);
		details.add(ringtone_20);

		// Each call returns a new list of exactly twenty entries, in the order 1 to 20.
		return details;
		
	}

}
