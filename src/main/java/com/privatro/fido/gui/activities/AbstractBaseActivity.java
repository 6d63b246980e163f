package com.privatro.fido.gui.activities;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Base of the app's screens: the action bar's Up button closes the screen.
 */
public abstract class AbstractBaseActivity extends Activity {

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		// android.R.id.home is the Up button; every other item goes to the superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
