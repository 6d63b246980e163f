/*
 * Lets the owner set how many minutes before an event its notification fires. The field shows the
 * stored offset converted from milliseconds to minutes. On the keyboard's Done action, the entry
 * is checked against Constants.MAX_MINS_BEFORE and stored on the owner in milliseconds. It is then
 * written to file, and every notifiable event is unscheduled and scheduled again.
 */
package com.privatro.fido.gui.activities;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.privatro.fido.R;
import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.exceptions.InvalidHourException;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.notification.DietService;
import com.privatro.fido.notification.INotification;
import com.privatro.fido.notification.ReminderService;

import java.io.IOException;
import java.util.List;

public class InfoActivity extends AbstractEditorActivity<Long>{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        final EditText minutes = (EditText) findViewById(R.id.info_edittext);
        
        // The owner keeps milliseconds, so dividing by Constants.MILLISECS_IN_A_MIN shows whole
        // minutes.
        minutes.setText(String.valueOf(DataHelper.getInstance().getOwner().getMinutesBeforeNotification() / Constants.MILLISECS_IN_A_MIN));
        
		minutes.setOnEditorActionListener(new TextView.OnEditorActionListener() {
		    @Override
		    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		    	if (actionId == EditorInfo.IME_ACTION_DONE) {
		    		try {
		    			// Empty or non-numeric text throws NumberFormatException and is only
		    			// logged. Values at or below the limit, including negative ones, pass this
		    			// check.
		    			if(Integer.parseInt(minutes.getText().toString()) > Constants.MAX_MINS_BEFORE) {
		    				throw new InvalidHourException();
		    			}
		    			
		    			// For an entry of 15, the stored offset is 15 ×
		    			// Constants.MILLISECS_IN_A_MIN.
		    			setObj(Long.parseLong(minutes.getText().toString()) * Constants.MILLISECS_IN_A_MIN);
			    		DataHelper.getInstance().getOwner().setMinutesBeforeNotification(getObj());
			    		try {
							// The owner's value is already changed in memory at this point; if the
							// file write throws, the notifications are not rebuilt and no toast
							// appears.
							DataHelper.getInstance().saveDataToFile(getApplicationContext());
			    			recreateNotifications();
							Toast.makeText(getApplicationContext(), Constants.MINS_SAVED, Toast.LENGTH_SHORT).show();

						} catch (IOException e) {
							Log.v(Constants.ERROR, Constants.STHING_WRONG + this.getClass());
						}
					} catch(NumberFormatException e) {
						Log.v(Constants.ERROR, Constants.STHING_WRONG + this.getClass());
					} catch (InvalidHourException e) {
						showAlert(Constants.MINUTES_ALERT);
					}
		    	}
		        // Returning false leaves the event unconsumed, so the editor's default Done
		        // handling still runs.
		        return false;
		    }
		});
        
	}
	
	/**
	 * Recreate all the notifications when the minutes before
	 * notification is changed
	 */
	private void recreateNotifications(){
		List<INotification> events = DataHelper.getInstance().getNotificableEvents();
		for(int i = 0; i < events.size(); i++){
			// This is an exact class comparison: only objects whose class is Event go to
			// ReminderService. Every other notifiable, including any subclass of Event, goes to
			// DietService.
			if(events.get(i).getClass() == Event.class){
				// Each notification is deleted and then scheduled again, so none is left in its
				// form from before the offset changed.
				deleteNotification(events.get(i), ReminderService.class);
				notifyEvent(events.get(i), ReminderService.class);
			}else{
				deleteNotification(events.get(i), DietService.class);
				notifyEvent(events.get(i), DietService.class);
			}
		}
	}
	
}
