package com.privatro.fido.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Owner;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.INotification;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * This class update and restore data from local storage.
 */
public final class DataHelper {

    private static final String FILENAME = "fido.dat";
    private Owner myOwner;
    private Pet selectedPet;

    /**
     * Created lazily in getInstance; every controller shares this one instance and its owner and
     * selected pet.
     */
    private static DataHelper helper = null;

    /**
     * synchronized getInstance().
     * 
     * @return the shared DataHelper instance
     */
    public static DataHelper getInstance() {
        // The lock covers only creation of the instance; the fields it holds are read and written
        // without locking.
        synchronized (DataHelper.class) {
            if (helper == null) {
                helper = new DataHelper();
            }
            return helper;
        }
    }

    /**
     * Write myOnwer on local storage in object serialization mode.
     * 
     * @param ctx
     *            current context
     * @throws IOException
     */
    public void saveDataToFile(final Context ctx) throws IOException {

        try {
            final FileOutputStream fos = ctx.openFileOutput(FILENAME,
                    Context.MODE_PRIVATE);
            try {
                final ObjectOutputStream os = new ObjectOutputStream(fos);

                // Pets, events, meals and measures are all saved only through this one object
                // graph reachable from myOwner.
                os.writeObject(myOwner);
                os.close();
            } finally {
                fos.close();
            }

        } catch (final IOException e) {
            // A missing or unwritable file is an IOException too; it is logged and thrown on to
            // callers.
            Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
            throw e;
        }

    }

    /**
     * Checks if the file already exists in context.
     * 
     * @param ctx
     *            context to check
     * @return true if file exists, false otherwise
     */
    public boolean fileAlreadyExistsInContext(final Context ctx) {
        final File file = ctx.getFileStreamPath(FILENAME);
        return file.exists();
    }

    /**
     * Restore myOwner from local storage in object serialization mode.
     * 
     * @param ctx
     *            current context
     * @return true if success on loading and setting myOwner data, false if
     *         myOwner has been initialized as new owner
     * @throws IOException
     * @throws ClassNotFoundException
     */
    public boolean loadFromFile(final Context ctx) throws IOException,
            ClassNotFoundException {

        // With no file, myOwner keeps its current value, which on a fresh instance is null.
        if (fileAlreadyExistsInContext(ctx)) {

            try {
                final FileInputStream fis = ctx.openFileInput(FILENAME);
                final ObjectInputStream ois = new ObjectInputStream(fis);

                // A file holding another type ends in ClassCastException, which is not caught.
                myOwner = (Owner) ois.readObject();
                ois.close();

            } catch (final IOException e) {
                // A read failure leaves myOwner unchanged, so the null check below may still
                // create an empty owner; the unreadable file is kept aside, not saved over.
                Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
                ctx.getFileStreamPath(FILENAME).renameTo(ctx.getFileStreamPath(FILENAME + ".bak"));
            }
        }

        // An owner with empty name and surname marks first start; the return value tells callers
        // to ask for real ones.
        if (myOwner == null) {
            myOwner = new Owner("", "");
            return false;
        }
        return true;
    }

    /**
     * Set new Owner with given name and surname.
     * 
     * @param newName
     *            name of newOwner
     * @param newSurname
     *            surname of newOwner
     * @param ctx
     *            current contest
     * @throws IOException
     */
    public void setNewOwner(final String newName, final String newSurname,
            final Context ctx) throws IOException {
        myOwner = new Owner(newName, newSurname);
        saveDataToFile(ctx);
    }

    /**
     * Getter method.
     * 
     * @return myOwner.getPets list
     */
    public List<Pet> getListOfPets() {
        return myOwner.getPets();
    }

    /**
     * Get the notifiable events and meals of all pets.
     * 
     * @return list of notifiable elements
     */
    public List<INotification> getNotificableEvents() {

        final List<INotification> notificableList = new ArrayList<INotification>();
        // Future events are listed before meals, pet by pet, so the result keeps that order.
        for (int i = 0; i < myOwner.getPets().size(); i++) {
            for (int j = 0; j < myOwner.getPets().get(i).getFutureEvents()
                    .size(); j++) {
                if (myOwner.getPets().get(i).getFutureEvents().get(j)
                        .isNotifiable()) {
                    notificableList.add(myOwner.getPets().get(i)
                            .getFutureEvents().get(j));
                }
            }
            for (int j = 0; j < myOwner.getPets().get(i).getWeeklyDiet()
                    .size(); j++) {
                if (myOwner.getPets().get(i).getWeeklyDiet().get(j)
                        .isNotificationEnabled()) {
                    notificableList.add(myOwner.getPets().get(i)
                            .getWeeklyDiet().get(j));
                }
            }
        }
        return notificableList;
    }

    /**
     * @param newPet
     *            set selectedPet
     */
    public void setSelectedPet(final Pet newPet) {
        selectedPet = newPet;
        // A null pet throws here; the id is also stored in the owner so it is saved along with the
        // data.
        myOwner.setSelectedPetID(selectedPet.getId());
    }

    /**
     * @return the selectedPet
     */
    public Pet getSelectedPet() {
        return selectedPet;
    }

    /**
     * @return the myOwner
     */
    public Owner getOwner() {
        return myOwner;
    }

    /**
     * 
     * @param image
     *            bitmap to save
     */
    public void storeImage(final Bitmap image, final Context ctx,
            final String petID) {
        final File pictureFile = getOutputMediaFile(ctx, petID);
        if (pictureFile == null) {
            Log.d(Constants.ERROR, Constants.STHING_WRONG
                    + super.getClass());
            return;
        } else {
            try {
                final FileOutputStream fos = new FileOutputStream(pictureFile);
                // PNG is lossless; the quality value 100 has no effect for this format.
                image.compress(Bitmap.CompressFormat.PNG, Constants.IMAGE_QUALITY, fos);
                fos.close();
            } catch (final FileNotFoundException e) {
                Log.d(Constants.ERROR, Constants.STHING_WRONG + e.getMessage());
            } catch (final IOException e) {
                Log.d(Constants.ERROR, Constants.STHING_WRONG + e.getMessage());
            }
        }
    }

    /**
     * Get the stored photo.
     * 
     * @param ctx
     *            context of activity
     */
    public Bitmap getImage(final Context ctx) {
        // This path must match getOutputMediaFile: files directory, "pet_" plus id, ".png".
        final File imageFile = new File(Environment.getDataDirectory()
                + Constants.DIR + ctx.getPackageName() + Constants.SUBDIR + Constants.PREFIX
                + selectedPet.getId() + Constants.IMG_EXTEN);
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile returns null when no image exists for the pet, so callers must accept null.
        return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
    }

    /**
     * Create a File where store the photo.
     * 
     * @param ctx
     *            context of activity
     * @return picture file
     */
    private File getOutputMediaFile(final Context ctx, final String petID) {
        final File mediaStorageDir = new File(Environment.getDataDirectory()
                + Constants.DIR + ctx.getPackageName() + Constants.SUBDIR);
        // Create the storage directory if it does not exist
        File mediaFile;
        // Creation failure returns null, which storeImage logs and then skips the save.
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // Create a media file name
        final String imageName = Constants.PREFIX + petID + Constants.IMG_EXTEN;
        mediaFile = new File(mediaStorageDir.getPath() + File.separator
                + imageName);

        return mediaFile;
    }
}
