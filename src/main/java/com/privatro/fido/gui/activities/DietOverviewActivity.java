/*
 * Shows the pet's meals in a list that a switch toggles between today's meals and the whole week,
 * plus a header naming the next meal and when it starts. A DietController supplies every list.
 * Each toggle builds a fresh DietOverviewAdapter and installs it on the list view.
 * openEditorAtIndex reads from the same list the switch selects, so a clicked row maps to the
 * shown meal. When the editor returns, activityResultAccessory rebuilds the list for the current
 * switch state and refreshes the header.
 */
package com.privatro.fido.gui.activities;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.controller.DietController;
import com.privatro.fido.gui.adapters.DietOverviewAdapter;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Meal;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DietOverviewActivity extends
		AbstractListActivity<Meal> {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diet_overview);
		
		// Set controller and adapter
		setController(new DietController(getApplicationContext()));
		// An adapter is in place before associateOnClickEvent runs; setListForToday further down
		// replaces it with today's meals.
		setAdapter(new DietOverviewAdapter(this, ((DietController) getController()).getWeeklyDiet()));
		associateOnClickEvent();
		
		Switch dietSwitch = (Switch) findViewById(R.id.diet_switch);
		dietSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked)
					setListForWeek();
				else
					setListForToday();
				
				associateOnClickEvent();
				getAdapter().notifyDataSetChanged();
			}
		});
		
		// The switch listener only fires on a change, so the first list is set here by hand to
		// today's meals.
		setListForToday();
		setRecentView();
	}
	
	private void setListForToday(){
		DietOverviewAdapter adapt = new DietOverviewAdapter(this, ((DietController) getController()).getTodayDiet());
		setListviewAdapter(adapt);
	}
	
	private void setListForWeek(){
		DietOverviewAdapter adapt = new DietOverviewAdapter(this, ((DietController) getController()).getWeeklyDiet());
		setListviewAdapter(adapt);
	}
	
	/**
	 * Both the activity's stored adapter and the list view are updated, so getAdapter() and the
	 * visible list refer to the same adapter.
	 */
	private void setListviewAdapter(DietOverviewAdapter adapt){
		setAdapter(adapt);
	
		ListView lv = (ListView) findViewById(R.id.dietoverview_list);
		lv.setAdapter(getAdapter());
		getAdapter().notifyDataSetChanged();
	}
	
	private void setRecentView() {
		
		Meal nextMeal = ((DietController) getController()).getNextMeal();
		
		// There are no next meals
		if (nextMeal == null) {
			TextView nameTxt = (TextView) findViewById(R.id.diet_next_meal_name_txt);
			nameTxt.setText("No available meals");
			
			TextView dateTxt = (TextView) findViewById(R.id.diet_next_meal_date_txt);
			dateTxt.setText("");
		} else {
			// Get what day is today
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date());
			
			// Set day indexes a-la WeekDay (0=Monday)
			int day = calendar.get(Calendar.DAY_OF_WEEK) - 2;
			day = (day == -1) ? Constants.MAX_DAYS_INDEX : day;
			int eventDay = nextMeal.getDay().ordinal();
			
			TextView nameTxt = (TextView) findViewById(R.id.diet_next_meal_name_txt);
			nameTxt.setText(nextMeal.getFood().getName());
			
			TextView dateTxt = (TextView) findViewById(R.id.diet_next_meal_date_txt);
			SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.HH_MM, Locale.ENGLISH);
			
			// When the meal's day ordinal equals today's index, the text reads "Today at" plus the
			// start time. Otherwise the day name is cut to its first
			// Constants.SUBSTRING_DATE_MAX_IDX characters before " at ".
			if (eventDay == day)
				dateTxt.setText("Today at " + dateFormat.format(nextMeal.getStartDate()));
			else
				dateTxt.setText(nextMeal.getDay().toString().substring(0, Constants.SUBSTRING_DATE_MAX_IDX) + " at " + dateFormat.format(nextMeal.getStartDate()));
		}
	}
	
	@Override
	protected Class setOpeningClass() {
		return DietEditorActivity.class;
	}
	
	@Override
	protected void activityResultAccessory() {
		Switch dietSwitch = (Switch) findViewById(R.id.diet_switch);
		if(dietSwitch.isChecked())
			setListForWeek();
		else
			setListForToday();
		setRecentView();
	}

	@Override
	protected int getListViewID() {
		return R.id.dietoverview_list;
	}

	@Override
	protected Meal openEditorAtIndex(int index) {
		// The index is looked up in whichever list the switch currently selects, the same kind of
		// list the shown adapter was built from.
		Switch dietSwitch = (Switch) findViewById(R.id.diet_switch);
		if(dietSwitch.isChecked())
			return ((DietController) getController()).getWeeklyDiet().get(index);
		else
			return ((DietController) getController()).getTodayDiet().get(index);		
	}

}
