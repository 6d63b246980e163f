package com.privatro.fido.gui.activities;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Spinner;

import com.privatro.fido.R;
import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.exceptions.EmptyFieldException;
import com.privatro.fido.exceptions.InvalidDateException;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Pet;

/**
 * Editor for a pet's general data; works on a copy from the "editInfo" extra when editing, or on a
 * new Pet otherwise.
 */
public class GeneralInfoEditorActivity extends AbstractEditorActivity<Pet>  {

	private Bitmap selectedImg;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_general_info);

		ArrayAdapter<String> typeAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_dropdown_item_1line, Constants.PET_TYPES);
		ArrayAdapter<String> sexAdapter = new ArrayAdapter<String>(this,
		        android.R.layout.simple_dropdown_item_1line, Constants.SEX);
		Spinner typeSpinner = (Spinner) findViewById(R.id.info_spinner);
		Spinner sexSpinner = (Spinner) findViewById(R.id.info_sexspinner);
		typeSpinner.setAdapter(typeAdapter);
		sexSpinner.setAdapter(sexAdapter);
		
		ImageButton photoButton = (ImageButton) findViewById(R.id.info_edit_pet_photo);
		photoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openGalleryPicker();
			}
		});
		
		// if its an edit
		if(this.getIntent().hasExtra(Constants.EDIT_INFO)){
			setObj((Pet) this.getIntent().getSerializableExtra(Constants.EDIT_INFO));
			EditText nameEdit = (EditText) findViewById(R.id.info_name_edittext);
			nameEdit.setText(getObj().getName());
			// Spinner positions equal the stored category and sex indexes, because both spinners
			// are filled from the same constant arrays used for display.
			typeSpinner.setSelection(getObj().getCategory());
			EditText raceEdit = (EditText) findViewById(R.id.info_race_edittext);
			raceEdit.setText(getObj().getRace());
			sexSpinner.setSelection(getObj().getSex());
			EditText chipEdit = (EditText) findViewById(R.id.info_microchip_edittext);
			chipEdit.setText(getObj().getChip()); 
			EditText colorEdit =(EditText) findViewById(R.id.info_color_edittext);
			colorEdit.setText(getObj().getColor());
			CheckBox castratedBox= (CheckBox) findViewById(R.id.info_checkbox);
			castratedBox.setChecked(getObj().isCastrated());
			EditText notesEdit =(EditText) findViewById(R.id.info_notes_edittext);
			notesEdit.setText(getObj().getNotes());
			
			selectedImg = DataHelper.getInstance().getImage(this);
			photoButton.setImageBitmap(selectedImg);
			
			// If there is no pet image use, based on its category, a fixed one
			if (selectedImg == null) {
				int type = getResIDforAnonymousPet(getObj().getCategory());
				photoButton.setImageBitmap(BitmapFactory.decodeResource(getResources(), type));
			}
		}else{
			setObj(new Pet());
			
			// Hide the "Delete" button since we're in new info mode
			Button deleteButton = (Button) findViewById(R.id.delete_info_button);
			deleteButton.setVisibility(View.INVISIBLE);
		}
		
		// Set up both date pickers
		buildPicker(getObj(), R.id.generalinfo_datepicker_dob, R.id.generalinfo_datepicker_takeover);	
		buildPicker(getObj(), R.id.generalinfo_datepicker_takeover, R.id.generalinfo_datepicker_takeover);
		
		// OnSave click listener
		Button saveButton = (Button) findViewById(R.id.save_info_button);
		saveButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	try {
            		performSave();
            	} catch (EmptyFieldException e) {
					showAlert(Constants.NAME_ALERT);
				} catch (InvalidDateException e) {
					showAlert(Constants.TAKEOVER_ALERT);
				}
            }
        });
		
		// OnDelete click listener
		Button deleteButton = (Button) findViewById(R.id.delete_info_button);
		deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
            	// The last remaining pet cannot be deleted, so the confirmation is not offered.
            	if(DataHelper.getInstance().getListOfPets().size() == 1){
            		// Can't delete if that's the last pet
            		showAlert(0);
            	}else{
            		// Confirm deletion
            		showAlert(REMOVE_ALERT);
            	}
            }
        });
	}

	/**
	 * It stores the data fields in the current editing object and creates
	 * the result with the new data
	 * 
	 * @throws EmptyFieldException
	 * @throws InvalidDateException
	 */
	private void performSave() throws EmptyFieldException, InvalidDateException {
		EditText nameEdit = (EditText) findViewById(R.id.info_name_edittext);
		getObj().setName(nameEdit.getText().toString());
		
		Spinner typeSpinner = (Spinner) findViewById(R.id.info_spinner);
		getObj().setCategory(typeSpinner.getSelectedItemPosition());
		
		EditText raceEdit = (EditText) findViewById(R.id.info_race_edittext);
		getObj().setRace(raceEdit.getText().toString());
		
		Spinner sexSpinner = (Spinner) findViewById(R.id.info_sexspinner);
		getObj().setSex(sexSpinner.getSelectedItemPosition());
		
		EditText chipEdit = (EditText) findViewById(R.id.info_microchip_edittext);
		getObj().setChip(chipEdit.getText().toString());
		
		EditText colorEdit =(EditText) findViewById(R.id.info_color_edittext);
		getObj().setColor(colorEdit.getText().toString());
		
		CheckBox castratedBox= (CheckBox) findViewById(R.id.info_checkbox);
		getObj().setCastrated(castratedBox.isChecked());
		
		EditText notesEdit =(EditText) findViewById(R.id.info_notes_edittext);
		getObj().setNotes(notesEdit.getText().toString());
		
		Intent resultIntent = new Intent();
		
		// A takeover date before the date of birth is rejected; this check runs before the
		// empty-name check, so alert 6 wins when both apply.
		if(getObj().getEndDate().before(getObj().getStartDate())) {
			throw new InvalidDateException();
		} 
		
		if(getObj().getName().isEmpty()) {
			throw new EmptyFieldException();
		} else if(this.getIntent().hasExtra(Constants.EDIT_INFO)){
			resultIntent.putExtra(Constants.EDIT_INFO, getObj());
		} else{
			resultIntent.putExtra(Constants.NEW_PET, getObj());
		}

		// If there is no pet image use, based on its category, a fixed one
		if (selectedImg == null) {
			int type = getResIDforAnonymousPet(getObj().getCategory());
			selectedImg = BitmapFactory.decodeResource(getResources(), type);
		}
		
		// Associate a filename (through the pet ID) to bitmap image
		DataHelper.getInstance().storeImage(selectedImg, getApplicationContext(), String.valueOf(getObj().getId()));
		
		setResult(RESULT_OK, resultIntent);
		finish();
	}
	
	/**
	 * Opens the default image gallery
	 */
	private void openGalleryPicker() {
        Intent intent = new Intent();
        // To select any sort of images set type to "image/*"
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 1 identifies the gallery result, though onActivityResult here acts on any
        // RESULT_OK regardless of request code.
        startActivityForResult(Intent.createChooser(intent,"Select a picture"), 1);
	}
	
	/**
	 * After the "openGalleryPicker" activity finishes, it delivers here the
	 * acquired image info from the mediastore.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
	    super.onActivityResult(requestCode, resultCode, imageReturnedIntent); 
	    
	    if (resultCode == RESULT_OK) {
	    	Uri selectedImage = imageReturnedIntent.getData();
	        // Resolves the picked content URI to a file path through the media store DATA column,
	        // then decodes the file directly.
	        String[] filePathColumn = { MediaStore.Images.Media.DATA };
	 
	        // With no cursor, no row, no such column or no image at the path, the image stays as
	        // it was.
	        Cursor cursor = getContentResolver().query(selectedImage,
	                filePathColumn, null, null, null);
	        if (cursor == null) {
	        	return;
	        }
	        String filePath = null;
	        try {
	        	int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	        	if (cursor.moveToFirst() && columnIndex >= 0) {
	        		filePath = cursor.getString(columnIndex);
	        	}
	        } finally {
	        	cursor.close();
	        }
	        Bitmap picked = filePath == null ? null : BitmapFactory.decodeFile(filePath);
	        if (picked != null) {
	        	selectedImg = picked;
	        	ImageButton photoButton = (ImageButton) findViewById(R.id.info_edit_pet_photo);
	        	photoButton.setImageBitmap(selectedImg);
	        }
	    }
	}
	
	/**
	 * Based on pet's category, selects the right anonymous pet image ID
	 * which will be used if there isn't an image specified anywhere
	 * 
	 * @param petCategory the pet's category
	 * @return the image ID
	 */
	private int getResIDforAnonymousPet(int petCategory) {
		// Get an alternative image based on pet's category
		int rType;

		switch (petCategory) {
		case 0: rType = R.drawable.ic_default_dog; break;
		case 1: rType = R.drawable.ic_default_cat; break;
		case 2: rType = R.drawable.ic_default_fish; break;
		case 3: rType = R.drawable.ic_default_bird; break;
		case 4: rType = R.drawable.ic_default_horse; break;
		case 5: rType = R.drawable.ic_default_snake; break;
		case 6: rType = R.drawable.ic_default_hamster; break;
		case 7: rType = R.drawable.ic_default_mouse; break;
		case 8: rType = R.drawable.ic_default_other; break;
		default: rType = R.drawable.ic_default_other; break;
		}
		
		return rType;
	}
}
