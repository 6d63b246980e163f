/*
 * Manages the selected pet's measures, kept newest first. Add and edit re-sort the pet's list by
 * date, descending, while edit and delete find the existing measure by calendar day, the same test
 * that measureAlreadyExistsForDay applies, so one measure per day is treated as the key. The
 * newest measure is then simply the first element.
 */
package com.privatro.fido.controller;

import android.content.Context;

import com.privatro.fido.model.Measure;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class MeasuresController extends AbstractEditableController<Measure> {

    /**
     * @param ctx
     *            context of application
     */
    public MeasuresController(final Context ctx) {
        super(ctx);
    }

    @Override
    protected final List<Measure> setList() {
        return DataHelper.getInstance().getSelectedPet().getMeasures();
    }

    @Override
    protected final void addAccessory(final Measure elem) {
        order();
    }

    @Override
    protected final void editAccessory(final Measure elem) {

        // Formatting both dates as yyyyMMdd compares only the day, so measures taken at 09:00 and
        // 18:00 on the same date match.
        final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        for (int i = 0; i < getList().size(); i++) {
            final Measure old = getList().get(i);
            if (fmt.format(old.getDate()).equals(fmt.format(elem.getDate()))) {
                getList().set(i, elem);
                break;
            }
        }
        // Re-sorted after replacement because the new measure may carry a different time on that
        // day.
        order();
    }

    @Override
    protected final void deleteAccessory(final Measure elem) {

        final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        for (int i = 0; i < getList().size(); i++) {
            final Measure old = getList().get(i);
            if (fmt.format(old.getDate()).equals(fmt.format(elem.getDate()))) {
                // Only the first same-day measure is removed; removal keeps the existing order, so
                // no sort is needed.
                getList().remove(i);
                break;
            }
        }

    }

    /**
     * 
     * @return list of measures
     */
    public final List<Measure> getListOfMeasures() {
        return DataHelper.getInstance().getSelectedPet().getMeasures();
    }

    /**
     * Get first (newest) measure.
     * 
     * @return newestMeasure
     */
    public final Measure getFirstMeasure() {

        final List<Measure> measuresList = DataHelper.getInstance()
                .getSelectedPet().getMeasures();

        // Index 0 is the newest only because order() keeps the list descending; an empty list
        // gives null.
        return measuresList.isEmpty() ? null : measuresList.get(0);
    }

    /**
     * Checking if measure has been already done for a certain day.
     * 
     * @param newDate
     *            new date to check
     * @return true if measure already exists, false otherwise
     */
    public final boolean measureAlreadyExistsForDay(final Date newDate) {

        final List<Measure> measuresList = DataHelper.getInstance()
                .getSelectedPet().getMeasures();
        boolean found = false;

        final ListIterator<Measure> it = measuresList.listIterator();

        final SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd",
                Locale.ENGLISH);
        while (it.hasNext() && found == false) {
            if (fmt.format(it.next().getDate()).equals(fmt.format(newDate))) {
                found = true;
            }
        }
        return found;
    }

    private void order() {

        Collections.sort(getList(), new Comparator<Measure>() {

            @Override
            public int compare(final Measure first, final Measure second) {
                // Arguments are swapped in compareTo, giving descending dates so newer measures
                // come first.
                return second.getDate().compareTo(first.getDate());
            }

        });

    }
}
