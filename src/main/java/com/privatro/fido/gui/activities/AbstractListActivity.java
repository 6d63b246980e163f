package com.privatro.fido.gui.activities;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.privatro.fido.R;
import com.privatro.fido.controller.IEditableController;
import com.privatro.fido.gui.adapters.AbstractBaseAdapter;
import com.privatro.fido.model.Constants;

import java.io.Serializable;

/**
 * Base of the list screens: a tap on a row opens the editor on that item, the add action opens
 * it empty, and what the editor returns is handed to the controller.
 * 
 * @param <X>
 *            Kind of object listed
 */
public abstract class AbstractListActivity<X> extends AbstractBaseActivity {

	/**
	 * Both are set by the subclass before any editor returns; onActivityResult uses them without
	 * null checks.
	 */
	private IEditableController<X> controller;
	private AbstractBaseAdapter<X> adapter;

	/**
	 * @return the controller of the listed objects
	 */
	protected IEditableController<X> getController() {
		return controller;
	}

	/**
	 * @param newController
	 *            the controller of the listed objects
	 */
	protected void setController(final IEditableController<X> newController) {
		controller = newController;
	}

	/**
	 * @return the adapter of the list
	 */
	protected AbstractBaseAdapter<X> getAdapter() {
		return adapter;
	}

	/**
	 * @param newAdapter
	 *            the adapter of the list
	 */
	protected void setAdapter(final AbstractBaseAdapter<X> newAdapter) {
		adapter = newAdapter;
	}

	/**
	 * Puts the adapter on the list and opens the editor on the tapped item.
	 */
	protected void associateOnClickEvent() {
		// The adapter must be set before this call, since this is where it is bound to the list.
		final ListView listView = (ListView) findViewById(getListViewID());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(final AdapterView<?> parent, final View view,
					final int position, final long id) {
				final Intent intent = new Intent(AbstractListActivity.this,
						setOpeningClass());
				// The editor receives a copy of the item, so its changes reach the list only
				// through controller.edit.
				intent.putExtra(Constants.EDIT_EXTRA,
						(Serializable) openEditorAtIndex(position));
				// Add and edit share request code 0; results are told apart by their extra key.
				startActivityForResult(intent, 0);
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		getMenuInflater().inflate(R.menu.default_add_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.action_add_object) {
			startActivityForResult(new Intent(this, setOpeningClass()), 0);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back gives RESULT_CANCELED and changes nothing. Keys are checked in the order add, edit,
		// delete, and the shown editors put exactly one.
		if (resultCode == RESULT_OK) {
			if (data.hasExtra(Constants.ADD_EXTRA)) {
				controller.add((X) data.getSerializableExtra(Constants.ADD_EXTRA));
			} else if (data.hasExtra(Constants.EDIT_EXTRA)) {
				controller.edit((X) data.getSerializableExtra(Constants.EDIT_EXTRA));
			} else if (data.hasExtra(Constants.DELETE_EXTRA)) {
				controller.delete((X) data.getSerializableExtra(Constants.DELETE_EXTRA));
			}
			// Refreshes after the controller has changed the data, so the rows match it.
			adapter.notifyDataSetChanged();
			activityResultAccessory();
		}
	}

	/**
	 * @return the editor opened on an item
	 */
	@SuppressWarnings("rawtypes")
	protected abstract Class setOpeningClass();

	/**
	 * Called after the controller has taken the editor's result.
	 */
	protected abstract void activityResultAccessory();

	/**
	 * @return the id of the ListView
	 */
	protected abstract int getListViewID();

	/**
	 * @param index
	 *            position of the tapped row
	 * @return the item at that position
	 */
	protected abstract X openEditorAtIndex(int index);

}
