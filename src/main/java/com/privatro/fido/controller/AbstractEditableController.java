package com.privatro.fido.controller;

import android.content.Context;
import android.util.Log;

import com.privatro.fido.model.Constants;

import java.io.IOException;
import java.util.List;

/**
 * This abstract class creates model for edition and deletion events.
 * 
 * 
 * @param <X> Kind of object to manage
 */
public abstract class AbstractEditableController<X> implements
        IEditableController<X> {

    private final Context ctx;
    private final List<X> list;

    /**
     * Constructs AbstractEditableController.
     * 
     * @param context
     *            context of application
     */
    public AbstractEditableController(final Context context) {
        ctx = context;
        // The list is taken once, at construction, from whatever setList returns; subclasses read
        // the selected pet here, so one must be selected first and a later pet switch is not seen.
        list = setList();
    }

    /**
     * Add X object to related list and persist in local storage.
     */
    @Override
    public void add(final X elem) {
        // The element is appended before addAccessory runs, so subclass hooks see it already in
        // the list.
        list.add(elem);
        addAccessory(elem);
        updateDataOnDisk();
    }

    /**
     * Edit X object to related list and persist in local storage.
     */
    @Override
    public void edit(final X elem) {
        // Unlike add, nothing is put in the list here; editAccessory alone decides where the
        // element goes.
        editAccessory(elem);
        updateDataOnDisk();
    }

    /**
     * Persist the current data in local storage.
     */
    private void updateDataOnDisk() {

        try {
            // The whole owner is written out, not just this list, so every edit rewrites the full
            // data file.
            DataHelper.getInstance().saveDataToFile(ctx);
        } catch (final IOException e) {
            // A failed save is only logged; the in-memory change stays and the caller is not told.
            Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
        }
    }

    /**
     * Delete X object from related list and persist in local storage.
     */
    @Override
    public void delete(final X elem) {
        // Removal is left entirely to deleteAccessory.
        deleteAccessory(elem);
        updateDataOnDisk();
    }

    /**
     * @return the list
     */
    protected List<X> getList() {
        return list;
    }

    /**
     * Override when edit an element it's necessary to do some extra
     * operations (sorting, remotion from another list and so on)
     * 
     * @param elem
     *            element just edited
     */
    protected abstract void editAccessory(X elem);

    /**
     * Override when add an element it's necessary to do some extra
     * operations (sorting, remotion from another list and so on)
     * 
     * @param elem
     *            element just added
     */
    protected abstract void addAccessory(X elem);

    /**
     * Override when delete an element it's necessary to do some extra
     * operations (sorting, remotion from another list and so on)
     * 
     * @param elem
     *            element just deleted
     */
    protected abstract void deleteAccessory(X elem);

    /**
     * Override to set the list from DataHelper.getInstance().
     * 
     * @return the list in data helper
     */
    protected abstract List<X> setList();
}
