package com.privatro.fido.controller;

import android.content.Context;
import android.util.Log;

import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Pet;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * 
 * In this class it's implemented a controller class for alarm and event
 * management. It manages the init from memory, the update of the data on memory
 * and the editing of the values.
 * 
 */
public class ReminderController implements IEditableController<Event> {

    private final Context ctx;

    /**
     * Default Constructor.
     * 
     * @param context
     *            context of caller
     */
    public ReminderController(final Context context) {
        ctx = context;
        // Building the controller already moves past events out of the future list.
        getUpToDateList(1);
    }

    /**
     * @param e
     *            new event
     * 
     */
    @Override
    public void add(final Event e) {
        // An event dated before now goes to the past list, so the sort below never touches it.
        final List<Event> events = chooseList(e);
        events.add(e);
        // Saving runs before the sort and move, so those steps are persisted only by a later save.
        updateDataOnDisk();

        if (events.size() > 1) {
            sortEventList();
        }
        getUpToDateList(1);
    }

    /**
     * @param e
     *            edited event
     */
    @Override
    public void edit(final Event e) {

        final List<Event> events = chooseList(e);
        // If the new date moves it across now, the old copy moves from the other list to this one.
        final Pet pet = DataHelper.getInstance().getSelectedPet();
        final List<Event> other = events == pet.getPastEvents() ? pet.getFutureEvents() : pet.getPastEvents();
        for (int i = 0; i < other.size(); i++) {
            if (other.get(i).getCasualID() == e.getCasualID()) {
                events.add(other.remove(i));
                break;
            }
        }

        for (final Event ev : events) {
            // Events are matched by casual ID; all matches are replaced.
            if (ev.getCasualID() == e.getCasualID()) {
                final int index = events.indexOf(ev);
                events.set(index, e);
            }
        }
        sortEventList();
        getUpToDateList(1);
        updateDataOnDisk();
    }

    /**
     * @param e
     *            event that must be deleted
     */
    @Override
    public void delete(final Event e) {

        final List<Event> events = chooseList(e);

        for (int i = 0; i < events.size(); i++) {
            if (e.getCasualID() == events.get(i).getCasualID()) {
                events.remove(i);
                break;
            }
        }

        // With one event or none left, no sort or move happens after deleting.
        if (events.size() > 1) {
            sortEventList();
            getUpToDateList(1);
        }
        updateDataOnDisk();
    }

    /**
     * This method restore the last eventList from memory and it sort it with a
     * comparator depending on their starting dates.
     * 
     */
    public void sortEventList() {

        // A null owner means nothing has been loaded yet, so it is loaded first.
        if (DataHelper.getInstance().getOwner() == null) {
            try {
                DataHelper.getInstance().loadFromFile(ctx);
            } catch (final ClassNotFoundException e) {
                Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
            } catch (final IOException e) {
                Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
            }
        }

        try {
            final List<Event> events = DataHelper.getInstance()
                    .getSelectedPet().getFutureEvents();
            Collections.sort(events, new Comparator<Event>() {

                @Override
                public int compare(final Event e1, final Event e2) {
                    return e1.getStartDate().compareTo(e2.getStartDate());
                }

            });
        } catch (final NullPointerException e) {
            Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
        }
    }

    /**
     * This method restore the last sorted Event List from memory and list e add
     * in an other list (pastEventList) all the events that have already been.
     * 
     * @param whatList
     *            list number that must be get (1 for future events, otherwise
     *            past events)
     * @return the requested events list
     */
    public List<Event> getUpToDateList(final int whatList) {

        if (DataHelper.getInstance().getOwner() == null) {
            try {
                DataHelper.getInstance().loadFromFile(ctx);
            } catch (final ClassNotFoundException e) {
                Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
            } catch (final IOException e) {
                Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
            }
        }
        List<Event> list;

        try {
            final List<Event> events = DataHelper.getInstance()
                    .getSelectedPet().getFutureEvents();
            // Relies on the future list being sorted by start date: only its head is checked, and
            // moving stops at the first event not yet past.
            if (!events.isEmpty()
                    && events.get(0).getStartDate().before(new Date())) {

                Event passedEvent;
                while (!events.isEmpty()) {
                    passedEvent = events.get(0);

                    if (passedEvent.getStartDate().before(new Date())) {
                        final Event event = DataHelper.getInstance()
                                .getSelectedPet().getFutureEvents().get(0);
                        DataHelper.getInstance().getSelectedPet()
                                .getFutureEvents().remove(0);
                        // Each moved event goes to the front of the past list, so past events end
                        // up newest first.
                        DataHelper.getInstance().getSelectedPet()
                                .getPastEvents().add(0, event);

                    } else {
                        break;
                    }

                }
            }

            // 1 selects future events; any other value selects past events.
            list = whatList == 1 ? DataHelper
                    .getInstance().getSelectedPet().getFutureEvents()
                    : DataHelper.getInstance().getSelectedPet()
                            .getPastEvents();

        } catch (final NullPointerException e) {
            Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
            // Null is returned when no pet is selected, so callers must check.
            list = null;
        }
        return list;
    }

    /**
     * It persist data on Disk.
     */
    private void updateDataOnDisk() {

        try {
            DataHelper.getInstance().saveDataToFile(ctx);
        } catch (final IOException e) {
            Log.v(Constants.ERROR, Constants.STHING_WRONG + super.getClass());
        }
    }

    /**
     * It choose PastEventList or FutureEventList depending on event date.
     * 
     * @param e
     *            selected event
     * @return choosenList choosed list
     */
    public List<Event> chooseList(final Event e) {

        // The boundary is the current moment: an event starting exactly now counts as future.
        return e.getStartDate().before(new Date()) ? DataHelper.getInstance()
                .getSelectedPet().getPastEvents() : DataHelper.getInstance()
                .getSelectedPet().getFutureEvents();
    }

}
