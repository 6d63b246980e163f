/*
 * Main screen that loads the owner's pets through MainController, shows them in a navigation
 * drawer, and opens the other screens from quick-action buttons. onCreate loads the data and
 * builds the drawer. If loading fails or finds no pets, it starts the welcome screen first. Each
 * child screen is started with request code 0, and its result comes back to onActivityResult. That
 * method adds, edits or deletes a pet in the controller, saves to disk and refreshes the drawer.
 * The drawerItems list is shared by updateDrawerAdapter, onActivityResult and selectItem. Index 0
 * is the owner header and the pets follow, so a pet's drawer position is its controller index plus
 * one.
 */
package com.privatro.fido.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.controller.MainController;
import com.privatro.fido.gui.adapters.DrawerAdapter;
import com.privatro.fido.gui.adapters.DrawerItem;
import com.privatro.fido.gui.adapters.HeaderDrawerItem;
import com.privatro.fido.gui.adapters.ListDrawerItem;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Pet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity {
    
    /**
     * Holds the pet list and the selected pet. Created once in onCreate and used by every handler
     * below.
     */
    private MainController controller;

    // Drawer related fields
	private DrawerLayout drawerLayout;   
    private ListView drawerListView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerAdapter adapter;
    /**
     * Kept as one final instance so positions held by the drawer stay tied to the same list that
     * selectItem and onActivityResult index into.
     */
    private final List<DrawerItem> drawerItems = new ArrayList<DrawerItem>();
    
    /**
     * Called on the creation of the main activity
     */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		getActionBar().setDisplayShowTitleEnabled(false);
		
        // Stops the sensor from rotating the screen, so the activity is not rotated by the
        // physical sensor.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
        controller = new MainController(getApplicationContext());       
        try {
            // A false result or an empty pet list sends the user to WelcomeActivity first. Its
            // answer arrives later in onActivityResult under the welcomePageClosed extra.
            boolean result = controller.loadData();
            if (!result || controller.getPets().size() == 0) {
                Intent myIntent = new Intent(this, WelcomeActivity.class);
                startActivityForResult(myIntent, 0);
            }
            // Runs whether or not the welcome screen was started. Load failures are only logged,
            // so the screen still builds with whatever the controller holds.
            controller.initList();
        } catch (ClassNotFoundException e) {
            Log.v("DataHelperException", "ClassNotFoundException");
        } catch (IOException e) {
            Log.v("DataHelperException", "IOException");
        }
		
		// The list view must be found before updateDrawerAdapter, which sets its adapter.
		drawerListView = (ListView) findViewById(R.id.left_drawer);
		updateDrawerAdapter();
		
    	drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    	actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);
        // Lets the toggle follow drawer open and close events so the action-bar icon matches the
        // drawer state.
        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        
        drawerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@SuppressWarnings("rawtypes") final AdapterView parent,
                    final View view, final int position, final long id) {
                drawerLayout.closeDrawer(drawerListView);
                selectItem(position);
             }
        });
        
        List<Pet> list = controller.getPets();
        if (!list.isEmpty()) {
            // Preselects the first pet, which sits at position 1 right after the owner header.
            // This runs only when a pet exists, and only after drawerLayout is set, because
            // selectItem closes the drawer.
            selectItem(1);
        }
        associateButtonsWithEvents();
        
	}
	
	/**
	 * Update the drawer list of items
	 */
	private void updateDrawerAdapter() {
	    // Clears the list in place rather than replacing it. For an owner with pets Rex and Max it
	    // then becomes: owner header, Rex, Max, "Settings", "Add a pet", "Info".
	    drawerItems.removeAll(drawerItems);
        drawerItems.add(new HeaderDrawerItem(controller.getOwnerNameAndSurname() + "'s pets"));
        List<Pet> pets = controller.getPets();
        for (int i = 0; i < pets.size(); i++) {
        	Pet p = pets.get(i);
        	drawerItems.add(new ListDrawerItem(p.getName()));
        }
        drawerItems.add(new HeaderDrawerItem("Settings"));
        drawerItems.add(new ListDrawerItem("Add a pet"));
        drawerItems.add(new ListDrawerItem("Info"));
        // A new adapter is built on each call, so the field always refers to the one currently
        // shown.
        adapter = new DrawerAdapter(this, drawerItems);
        drawerListView.setAdapter(adapter);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    
	    if (resultCode == RESULT_OK) {
	        
	        // Only one of the three pet actions is handled per result, checked in this order.
	        if (data.hasExtra(Constants.NEW_PET)) {
	            Pet pet = (Pet) data.getSerializableExtra(Constants.NEW_PET);
	            controller.add(pet);
	            // Inserts the new name just before the trailing drawer entries, so it lands after
	            // the last existing pet.
	            drawerItems.add(drawerItems.size() - Constants.SLOTS_FROM_END, new ListDrawerItem(pet.getName()));
	            TextView txtPetName = (TextView) findViewById(R.id.txtView_pet_name);
	            txtPetName.setText(pet.getName());
	        } else if (data.hasExtra(Constants.SAVE_INFO)) {
	            Pet pet = (Pet) data.getSerializableExtra(Constants.SAVE_INFO);
	            controller.edit(pet);
	            TextView txtPetName = (TextView) findViewById(R.id.txtView_pet_name);
	            txtPetName.setText(pet.getName());
	        } else if (data.hasExtra(Constants.DELETE_EXTRA)) {
	            Pet petToDelete = (Pet) data.getSerializableExtra(Constants.DELETE_EXTRA);
	            // The returned index is the pet's position in the controller list. The drawer
	            // entry sits one further on because of the owner header at 0.
	            int index = controller.deletePet(petToDelete);
	            drawerItems.remove(index + 1);
	            adapter.notifyDataSetChanged();
	            controller.updateDataOnDisk();
	            // Falls back to the first pet, since the deleted one may have been the selected
	            // one.
	            selectItem(1);
	        }
	        
	        // Covers both add and edit: persists the change, refreshes the pet image button and
	        // rebuilds the drawer from the controller.
	        if (data.hasExtra(Constants.NEW_PET) || data.hasExtra(Constants.SAVE_INFO)) {
	            controller.updateDataOnDisk();
	            ImageButton btn = (ImageButton) findViewById(R.id.home_open_pet_info_btn);
	            btn.setImageBitmap(controller.getImage());
	            adapter.notifyDataSetChanged();
	            updateDrawerAdapter();
	        }
	        
	        if (data.hasExtra("welcomePageClosed")) {
	            // The welcome page made a new owner: take its pets and name in place of the old ones.
	            controller.initList();
	            updateDrawerAdapter();
	            // Opens the editor with a fresh Pet under NEW_PET, so the owner adds a first pet
	            // right away. That result returns here again.
	            Intent myIntent = new Intent(this, GeneralInfoEditorActivity.class);
                myIntent.putExtra(Constants.NEW_PET, new Pet());
                startActivityForResult(myIntent, 0);
	        }
	        
	    }
	}
	
	/**
	 * Manage the activities started by the quick action buttons
	 */
	private void associateButtonsWithEvents() {
        ImageButton btnPetInfo = (ImageButton) findViewById(R.id.home_open_pet_info_btn);
        btnPetInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, GeneralInfoDisplayActivity.class);
                // Only this screen receives the selected pet. The other buttons start their
                // activity without extras.
                myIntent.putExtra("selectedPet", controller.getSelectedPet());
                startActivityForResult(myIntent, 0);
            }
        });
        
        ImageButton btnReminders = (ImageButton) findViewById(R.id.home_open_reminders_btn);
        btnReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, RemindersListActivity.class);
                startActivityForResult(myIntent, 0);
            }
        });
        
        ImageButton btnMeasures = (ImageButton) findViewById(R.id.home_open_measures_btn);
        btnMeasures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, MeasuresListActivity.class);
                startActivityForResult(myIntent, 0);
            }
        });
        
        ImageButton btnDiet = (ImageButton) findViewById(R.id.home_open_diet_btn);
        btnDiet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, DietOverviewActivity.class);
                startActivityForResult(myIntent, 0);
            }
            });
        
        ImageButton btnStats = (ImageButton) findViewById(R.id.home_open_stats_btn);
        btnStats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(MainActivity.this, StatsActivity.class);
                startActivityForResult(myIntent, 0);
            }
            });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    actionBarDrawerToggle.onConfigurationChanged(newConfig);
	}

    /* (non-Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toggle consumes taps on the action-bar home icon to open or close the drawer. Other
        // items fall through to the default handling.
        if (actionBarDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onPostCreate(android.os.Bundle)
     */
    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Brings the drawer indicator in line with the drawer's state once creation is complete.
        actionBarDrawerToggle.syncState();
    }
	
    /**
     * @param position the position of the clicked item in the list
     */
    private void selectItem(final int position) {
        
        // The title is read before branching. It is compared with the literal labels used in
        // updateDrawerAdapter.
        String itemTitle = drawerItems.get(position).getTitle();
        
        // Positions before the trailing slots are pets, and they are checked first, so a pet named
        // "Info" still selects the pet. Example: with two pets, position 2 maps to controller
        // index 1.
        if (position < drawerItems.size() - Constants.SLOTS_FROM_END) {
            controller.setSelectedPetAtIndex(position - 1);
            TextView txtPetName = (TextView) findViewById(R.id.txtView_pet_name);
            txtPetName.setText(controller.getSelectedPet().getName());
            ImageButton btn = (ImageButton) findViewById(R.id.home_open_pet_info_btn);
            btn.setImageBitmap(controller.getImage());
        } else if (itemTitle.equals("Add a pet")) {
            Intent myIntent = new Intent(this, GeneralInfoEditorActivity.class);
            myIntent.putExtra(Constants.NEW_PET, new Pet());
            startActivityForResult(myIntent, 0);
        } else if (itemTitle.equals("Info")) {
            Intent myIntent = new Intent(this, InfoActivity.class);
            // Started without a result, so returning from it does not reach onActivityResult.
            startActivity(myIntent);
        }
        // Marks the row as checked and closes the drawer for every branch, including a header that
        // matches none of them.
        drawerListView.setItemChecked(position, true);
        drawerLayout.closeDrawer(drawerListView);
    }
	
}
