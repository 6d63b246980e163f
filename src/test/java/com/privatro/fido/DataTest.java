/*
 * Checks, under Robolectric, how the DataHelper singleton loads and saves the owner's data file
 * and how MainController and Owner handle pets and notifiable items. The singleton's owner is
 * shared by the calls within a test, so round-trip checks save first, call AppDriver.restart, then
 * load and read the owner back. The tests cover a missing and an unreadable file, a full save and
 * reload, editing and deleting pets by id, and which events and meals count as notifiable.
 */
package com.privatro.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.controller.MainController;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Food;
import com.privatro.fido.model.Meal;
import com.privatro.fido.model.Measure;
import com.privatro.fido.model.Owner;
import com.privatro.fido.model.Pet;
import com.privatro.fido.notification.INotification;

import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The data file, and the rules on the owner's pets and notifiable items.
 */
@RunWith(RobolectricTestRunner.class)
public class DataTest {

    /**
     * Builds a pet with only its name set, so its id matches another pet's only when a test copies
     * that id in with setId.
     */
    private static Pet pet(final String name) {
        final Pet pet = new Pet();
        pet.setName(name);
        return pet;
    }

    @Test
    public void aFirstStartWithoutAReadableDataFileGivesAnEmptyOwner() throws Exception {
        AppDriver.restart();
        // With no readable file, loadFromFile returns false and the owner starts empty.
        assertFalse(DataHelper.getInstance().loadFromFile(AppDriver.context()));
        final Owner owner = DataHelper.getInstance().getOwner();
        assertEquals("", owner.getName());
        assertTrue(owner.getPets().isEmpty());
        // The lead time is held in milliseconds despite the getter's name: the default 15 minutes
        // is 15 * 60000 = 900000.
        assertEquals(15 * 60000L, owner.getMinutesBeforeNotification());

        // An unreadable data file is kept aside, not saved over
        try (FileOutputStream out = AppDriver.context().openFileOutput("fido.dat", 0)) {
            // A single byte is not a loadable data file, and that length of 1 is what identifies
            // it in the backup checked below.
            out.write(1);
        }
        AppDriver.restart();
        assertFalse(DataHelper.getInstance().loadFromFile(AppDriver.context()));
        // Saving after the failed load leaves the bad file under fido.dat.bak, so the backup still
        // holds the one byte written above.
        DataHelper.getInstance().saveDataToFile(AppDriver.context());
        assertEquals(1, AppDriver.context().getFileStreamPath("fido.dat.bak").length());
    }

    @Test
    public void theWholeOwnerIsSavedAndLoaded() throws Exception {
        // One item goes into each nested list so that each can be seen to survive the round trip.
        final Pet rex = AppDriver.loadSavedPet();
        final Measure measure = new Measure();
        measure.setDate(new Date());
        measure.setWeight(12.5);
        rex.getMeasures().add(measure);
        final Event event = new Event();
        event.setTitle("Vet");
        rex.getFutureEvents().add(event);
        final Meal meal = new Meal();
        meal.setFood(new Food("Meat", 200));
        rex.getWeeklyDiet().add(meal);
        // 1800000 ms is 30 minutes, a non-default value, so the reload shows the stored value
        // rather than the default.
        DataHelper.getInstance().getOwner().setMinutesBeforeNotification(1800000);
        DataHelper.getInstance().saveDataToFile(AppDriver.context());

        AppDriver.restart();
        assertTrue(DataHelper.getInstance().loadFromFile(AppDriver.context()));
        final Owner owner = DataHelper.getInstance().getOwner();
        assertEquals("Ann", owner.getName());
        assertEquals("Lee", owner.getSurname());
        assertEquals(1800000, owner.getMinutesBeforeNotification());
        final Pet loaded = owner.getPets().get(0);
        assertEquals(rex.getId(), loaded.getId());
        assertEquals(12.5, loaded.getMeasures().get(0).getWeight(), 0);
        assertEquals("Vet", loaded.getFutureEvents().get(0).getTitle());
        assertEquals(event.getCasualID(), loaded.getFutureEvents().get(0).getCasualID());
        assertEquals(200, loaded.getWeeklyDiet().get(0).getFood().getQuantity());
    }

    @Test
    public void petsAreEditedAndDeletedById() throws Exception {
        AppDriver.restart();
        DataHelper.getInstance().loadFromFile(AppDriver.context());
        final MainController controller = new MainController(AppDriver.context());
        controller.initList();
        final Pet rex = pet("Rex");
        final Pet bob = pet("Bob");
        controller.add(rex);
        controller.add(bob);

        final Pet edited = pet("Max");
        edited.setId(rex.getId());
        // edit finds the pet by id, not by name or object: the new Max object carrying Rex's id
        // replaces Rex at index 0 and becomes the selected pet.
        controller.edit(edited);
        assertEquals("Max", controller.getPets().get(0).getName());
        assertEquals(edited, controller.getSelectedPet());
        // A pet whose id matches none is not added, so the list stays at two.
        controller.edit(pet("Nobody"));
        assertEquals(2, controller.getPets().size());

        // deletePet returns the list's size after the call, so a miss returns 2 and removing Bob
        // through a copy carrying his id returns 1.
        assertEquals(2, controller.deletePet(pet("Nobody")));
        assertEquals(2, controller.getPets().size());
        final Pet bobCopy = pet("Bob");
        bobCopy.setId(bob.getId());
        assertEquals(1, controller.deletePet(bobCopy));
        assertEquals(List.of(edited), controller.getPets());
    }

    @Test
    public void notifiableItemsAreTheNotifiableEventsAndMealsOfEveryPet() throws Exception {
        AppDriver.restart();
        DataHelper.getInstance().loadFromFile(AppDriver.context());
        final Owner owner = DataHelper.getInstance().getOwner();
        final Pet rex = pet("Rex");
        final Pet bob = pet("Bob");
        owner.addPet(rex);
        owner.addPet(bob);
        final Event quiet = new Event();
        final Event loud = new Event();
        loud.setNotification(true);
        final Meal quietMeal = new Meal();
        final Meal loudMeal = new Meal();
        loudMeal.setNotificationEnabled(true);
        rex.getFutureEvents().add(quiet);
        rex.getWeeklyDiet().add(loudMeal);
        bob.getFutureEvents().add(loud);
        bob.getWeeklyDiet().add(quietMeal);
        // Past events are left out even when notifiable.
        final Event past = new Event();
        past.setNotification(true);
        bob.getPastEvents().add(past);

        // New events and meals are not notifiable by default; the expected order follows the pets'
        // order, Rex's meal then Bob's event, with both types compared as INotification.
        assertEquals(List.<INotification>of(loudMeal, loud), DataHelper.getInstance().getNotificableEvents());
    }
}
