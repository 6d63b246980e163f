package com.privatro.fido.gui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.privatro.fido.R;
import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.controller.ReminderController;
import com.privatro.fido.gui.adapters.RemindersAdapter;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;

import java.io.IOException;
import java.util.List;

/**
 * Activity for displaying the current reminders.
 * <p>
 * Reminder events are displayed in two tabs of a {@link TabHost} : 
 * if the due date of the reminder is in the future, then it is displayed in the first tab; 
 * if the due date of the reminder is in the past, then it is displayed in the second tab. 
 */

public class RemindersListActivity extends AbstractListActivity<Event> {		
	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setController(new ReminderController(getApplicationContext()));		
		((ReminderController) getController()).sortEventList();
		// The adapter built here holds the upcoming list (argument 1); enableModification below
		// replaces it once the layout exists.
		setAdapter(new RemindersAdapter(this, ((ReminderController) getController()).getUpToDateList(1)));
		//call the activity layout for this activity.
		setContentView(R.layout.activity_reminders_list);			
		handleTabHost();
		enableModification();
	}
	/**
	 *
	 * @param  eventList the list to be associated with a list of view
	 * @param  listViewId ID of the list from the XML layout
	 */
	private void setAdapter(List<Event> eventList, int listViewId){
			setAdapter(new RemindersAdapter(this, eventList));
			ListView listView = (ListView) findViewById(listViewId);																																			
			listView.setAdapter(getAdapter());
			getAdapter().notifyDataSetChanged();

	}
	/**
	 * enable the possibility to edit single items by clicking on them
	 * this method is a wrapper for other methods
	 */
	private void enableModification(){
		setAdapter(((ReminderController) getController()).getUpToDateList(1), R.id.reminder_list);
		associateOnClickEvent();
	}
	/**
	 * This method handles the {@link TabHost}. 
	 * Two {@link TabHost.TabSpec} are created, one named "Upcoming" and one named "Past": the first one contains all the future events, 
	 * e.g. vet appointments, reminders, etc., and the second one all the past events.
	 * 
	 */
	private void handleTabHost(){		
		// Captured once so the tab listener below reuses the same controller instead of casting on
		// every switch.
		final ReminderController rc = (ReminderController) getController();
		final TabHost th = (TabHost) findViewById(android.R.id.tabhost);
		// setup() must run before any tab is added when the TabHost is found by id rather than
		// hosted by a TabActivity.
		th.setup();
		final TabHost.TabSpec upcomingTab = th.newTabSpec("tab1");
		upcomingTab.setIndicator(Constants.UPCOMING, null);
		upcomingTab.setContent(R.id.tab1);
		th.addTab(upcomingTab);
		th.setCurrentTab(0);
		TabHost.TabSpec pastTab = th.newTabSpec("tab2");
		pastTab.setIndicator(Constants.PAST, null);
		pastTab.setContent(R.id.tab2);
		th.addTab(pastTab);
		
		// handle the tab switch
		th.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
		    public void onTabChanged(String tabId) {
		    	//this means that we switched to the first tab (upcoming events)
		    	if (tabId.equals(upcomingTab.getTag())){
		    		// enableModification repeats this same call and also reattaches the click
		    		// handler used for editing upcoming events.
		    		setAdapter(rc.getUpToDateList(1), R.id.reminder_list);
		    		enableModification();
		    	}
		    	//else we switched to the second tab (past events)
		    	else {
		    		// Argument 0 selects past events; the shared adapter field now points at this
		    		// list, so later notifyDataSetChanged calls refresh the past tab.
		    		setAdapter(rc.getUpToDateList(0), R.id.reminder_list_2);
		    		ListView lv = (ListView) findViewById(R.id.reminder_list_2);
		    		
		    		// clicking a past event lets the user add an amount to it
		    		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		    		{
		    		     public void onItemClick(AdapterView<?> parent, View v, int position, long id){
		    		    	 
		    		    	 showDialogView(position);

		    		     }
		    		});	    		
		    	}
		    }	    
		});
	}
	/**
	 * shows an {@link AlertDialog} with an {@link EditText} for the amount to fill
	 * @param  index the index of the selected element
	 */
	  private void showDialogView (final int index) {
		
		    final ReminderController rc = (ReminderController) getController();
		    final AlertDialog alert = new AlertDialog.Builder(this).create();
		    alert.setTitle(Constants.INFO);
		    alert.setMessage(Constants.NOTES + rc.getUpToDateList(0).get(index).getNotes()
		    		+ Constants.ADD_MOD_AMOUNT);
		    final EditText et = new EditText(this);
		    et.setInputType(InputType.TYPE_CLASS_NUMBER);
		    // A zero amount leaves the field empty, so the user sees a blank box rather than
		    // "0.0".
		    if((rc.getUpToDateList(0).get(index).getAmount())!=0){
		    	String amountString = String.valueOf(rc.getUpToDateList(0).get(index).getAmount());
		    	et.setText(amountString);
		    } 
		    alert.setView(et);
		    alert.setButton( android.app.AlertDialog.BUTTON_NEGATIVE, Constants.SAVE_M ,new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int which) {
		        	try {
		        	// An empty or non-numeric entry throws NumberFormatException here and is
		        	// caught below, which resets the amount to 0.00 without saving to file.
		        	rc.getUpToDateList(0).get(index).setAmount(Double.valueOf(et.getText().toString()));	
			    	
			    	try {
						DataHelper.getInstance().saveDataToFile(getApplicationContext());
					} catch (IOException e) {
						Log.v(Constants.ERROR, Constants.STHING_WRONG + getClass());
					}
		        	}
		        	catch(NumberFormatException e){
			    		rc.getUpToDateList(0).get(index).setAmount(0.00);
			    	}
		        }
		    });
		    alert.setButton(android.app.AlertDialog.BUTTON_NEUTRAL, Constants.DELETE_M ,new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int which) {
		        
		        	// The event is removed from the past list by position and then passed to
		        	// delete; index must still match the list the dialog was opened for.
		        	rc.delete(rc.getUpToDateList(0).remove(index));
		        	
				    
		        	// Refreshes whichever list the adapter currently holds, which is the past list
		        	// while this dialog is reachable.
		        	getAdapter().notifyDataSetChanged();
		        } 
		    });
		    
		    alert.setButton(android.app.AlertDialog.BUTTON_POSITIVE, Constants.BACK ,new DialogInterface.OnClickListener() {
		        public void onClick( DialogInterface dialog, int which) {
		        
		        alert.dismiss();
		        	
		        }
		    });
		    alert.setIcon(R.drawable.ic_launcher);
			alert.show();
	  };
	  
	// ******************************************************************************
	// ************************ IMPLEMENTED METHODS *********************************
	// ******************************************************************************
	
	@Override
	protected Class setOpeningClass() {		
		return ReminderEditorActivity.class;
	}
	@Override
	protected void activityResultAccessory() {}
	
	@Override
	protected int getListViewID() {		
		return R.id.reminder_list;
	}
	
	@Override
	protected Event openEditorAtIndex(int index){				
		// Index refers to the upcoming list (argument 1), matching the list bound to
		// reminder_list.
		return ((ReminderController) getController()).getUpToDateList(1).get(index);
	}

}
