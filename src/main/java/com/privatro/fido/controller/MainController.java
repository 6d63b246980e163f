package com.privatro.fido.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Owner;
import com.privatro.fido.model.Pet;

import java.io.IOException;
import java.util.List;

/**
 * Controller that manage pet list creation and modification, related operations
 * on current pet and persistence in local storage.
 * 
 */
public class MainController implements IEditableController<Pet> {

    private List<Pet> myPets;
    private final Context ctx;

    /**
     * Default constructor.
     * 
     * @param context
     *            context of caller
     */
    public MainController(final Context context) {
        ctx = context;
    }

    /**
     * Take the list of pets from the data helper.
     */
    public void initList() {
        // initList must run before edit and deletePet, which read myPets and throw on null
        // otherwise.
        myPets = DataHelper.getInstance().getListOfPets();
    }

    /**
     * Return owner nameAndSurname.
     * 
     * @return nameAndSurname of the owner
     */
    public String getOwnerNameAndSurname() {
        final Owner own = DataHelper.getInstance().getOwner();
        return own.getName() + " " + own.getSurname();
    }

    /**
     * Add a pet to the list.
     */
    @Override
    public void add(final Pet elem) {
        // Adding a pet also selects it; nothing is saved here, so callers must call
        // updateDataOnDisk.
        DataHelper.getInstance().getOwner().addPet(elem);
        DataHelper.getInstance().setSelectedPet(elem);
    }

    /**
     * Replace the pet with the same id in the list.
     */
    @Override
    public void edit(final Pet elem) {
        int index;
        for (final Pet currentPet : myPets) {
            // Pets are matched by id; the matching object's index in the stored list is then
            // replaced and the new pet selected.
            if (currentPet.getId() == elem.getId()) {
                index = DataHelper.getInstance().getListOfPets()
                        .indexOf(currentPet);
                DataHelper.getInstance().getListOfPets().set(index, elem);
                DataHelper.getInstance().setSelectedPet(elem);
                break;
            }
        }
    }

    /**
     * Does nothing; pets are removed through deletePet.
     */
    @Override
    public void delete(final Pet elem) {
    }

    /**
     * Remove the pet with the same id from the list.
     * 
     * @param elem
     *            pet to remove
     * @return index of the removed pet, or the list size if not found
     */
    public int deletePet(final Pet elem) {

        int i;
        // On no match the loop ends with i equal to the size, which callers get back as the not
        // found result.
        for (i = 0; i < myPets.size(); i++) {
            if (myPets.get(i).getId() == elem.getId()) {
                myPets.remove(i);
                break;
            }
        }
        return i;
    }
    
    /**
     * 
     * @param index of the selected pet
     */
    public void setSelectedPetAtIndex(final int index) {
        // The index must be within the pet list, or this throws.
        DataHelper.getInstance().setSelectedPet(myPets.get(index));
    }
    
    /**
     * @return the selected pet
     */
    public Pet getSelectedPet() {
        return DataHelper.getInstance().getSelectedPet();
    }
    
    /**
     * @return image of the selected pet
     */
    public Bitmap getImage() {
        return DataHelper.getInstance().getImage(ctx);
    }

    /**
     * @return pets list
     */
    public List<Pet> getPets() {
        return DataHelper.getInstance().getListOfPets();
    }

    /**
     * Restore data from local storage.
     * 
     * @throws ClassNotFoundException
     */
    public boolean loadData() throws ClassNotFoundException, IOException {
        // Returns false when a new empty owner was created because no data could be read.
        return DataHelper.getInstance().loadFromFile(ctx);

    }

    /**
     * Persist the current data in local storage.
     */
    public void updateDataOnDisk() {
        try {
            // Failures are only logged, as in the other controllers.
            DataHelper.getInstance().saveDataToFile(ctx);
        } catch (final IOException e) {
            Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
        }
    }

}
