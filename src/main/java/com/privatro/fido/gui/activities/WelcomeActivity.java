package com.privatro.fido.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.privatro.fido.R;
import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.exceptions.InvalidOwnerDataException;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Owner;

import java.io.IOException;

/**
 * The Welcome Activity requests some information about the user.
 * <p>
 * We impose the user to set the full name so that necessary objects are initialized. We also expect the data to be correct
 * because it will be used throughout the whole application (i.e. printed and visualized through most of the GUI).
 */
public class WelcomeActivity extends AbstractEditorActivity <Owner> {
	/**
	 * In this method, the text fields are prepared to get the required values; we expect the user to fill in both of them.
	 * Moreover, the method attaches the required listeners to the save button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		Button btnSave = (Button) findViewById(R.id.welcome_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				try {
					saveAndCloseActivity();
				} catch (InvalidOwnerDataException e) {
					// Shows the alert for code 5 when the name or surname is missing; the activity
					// stays open.
					showAlert(Constants.OWNER_DATA_ALERT);

				}
		    }
		  });
	}
	/**
	 * Back is ignored so the page cannot be left until an owner has been saved.
	 */
	@Override
	public void onBackPressed() {
		// If these mandatory data are not set, the user is not allowed to exit the welcome page.
		return;
	}
	/**
	 * This method performs the effective saving. Both the name and the surname are requested and saved as the new owner,
	 * then a flag signaling that the welcome page has already been handled is returned to the caller.
	 * @throws InvalidOwnerDataException if the name or the surname is empty
	 */
	private void saveAndCloseActivity() throws InvalidOwnerDataException{
			TextView txtName = (TextView) findViewById(R.id.welcome_name);
			TextView txtSurName = (TextView) findViewById(R.id.welcome_surname);									
			
			// Both fields must be non-empty; whitespace-only input passes this check.
			if (txtName.getText().toString().equals("") || txtSurName.getText().toString().equals("")){	
				throw new InvalidOwnerDataException();
			}
			// creates the <code>Owner</code> and then saves all the data into it
			try {
				// If saving fails, the error is logged and the page stays open.
				DataHelper.getInstance().setNewOwner(txtName.getText().toString(), txtSurName.getText().toString(), this);
			} catch (IOException e) {
				Log.v(Constants.ERROR, Constants.STHING_WRONG + getClass());
				return;
			}
			
			// We add the flag to be returned and prevent this activity from being called again.
			Intent resultIntent = new Intent();
			// The caller reads this extra to know the welcome page was completed and need not be
			// shown again.
			resultIntent.putExtra("welcomePageClosed", true);
			setResult(Activity.RESULT_OK, resultIntent);
			// After all the required values have been saved, we close the activity.
			finish();
			
	}
	


}
