/*
 * Holds the selected pet's weekly meals and answers which meals fall today and which one comes
 * next. Edits and deletes work on the list taken from the selected pet when the controller is
 * built, matching meals by casual ID, and the base class then saves to disk. getWeeklyDiet sorts
 * the pet's own list in place by time within the week, and both getTodayDiet and getNextMeal rely
 * on that order.
 */
package com.privatro.fido.controller;

import android.content.Context;

import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Meal;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

public class DietController extends AbstractEditableController<Meal> {

    /**
     * @param ctx
     *            context of application
     */
    public DietController(final Context ctx) {
        super(ctx);
    }

    private boolean found = false;

    @Override
    protected final List<Meal> setList() {
        // Called once from the base constructor, so a pet must already be selected; if the
        // selection changes later, this controller still edits the earlier pet's list.
        return DataHelper.getInstance().getSelectedPet().getWeeklyDiet();
    }

    @Override
    protected void addAccessory(final Meal elem) {

    }

    @Override
    protected final void editAccessory(final Meal elem) {

        for (int i = 0; i < getList().size(); i++) {
            final Meal oldMeal = getList().get(i);
            // Only the first meal with the same casual ID is replaced; with no match the list is
            // left as it was, yet the base class still saves.
            if (oldMeal.getCasualID() == elem.getCasualID()) {
                getList().set(i, elem);
                break;
            }
        }

    }

    @Override
    protected final void deleteAccessory(final Meal elem) {

        for (int i = 0; i < getList().size(); i++) {
            final Meal oldMeal = getList().get(i);
            if (oldMeal.getCasualID() == elem.getCasualID()) {
                getList().remove(i);
                break;
            }
        }
    }

    /**
     * 
     * @return list of weeklydiet saved in currentPet
     */
    public final List<Meal> getWeeklyDiet() {
        final List<Meal> meals = DataHelper.getInstance().getSelectedPet()
                .getWeeklyDiet();
        // Sorting happens on the pet's stored list itself, so the saved order changes too, not
        // just the returned view.
        Collections.sort(meals, new Comparator<Meal>() {

            @Override
            public int compare(final Meal obj1, final Meal obj2) {

                final Calendar c = Calendar.getInstance();
                c.setTime(obj1.getStartDate());
                final int day1 = obj1.getDay().ordinal();
                final int hour1 = c.get(Calendar.HOUR_OF_DAY);
                final int minute1 = c.get(Calendar.MINUTE);
                // Minutes since the start of the week: a meal on day ordinal 1 at 08:30 gives 1440
                // + 480 + 30 = 1950.
                final int minFromSun1 = day1 * 60 * 24 + hour1 * 60 + minute1;

                c.setTime(obj2.getStartDate());
                final int day2 = obj2.getDay().ordinal();
                final int hour2 = c.get(Calendar.HOUR_OF_DAY);
                final int minute2 = c.get(Calendar.MINUTE);
                final int minFromSun2 = day2 * 60 * 24 + hour2 * 60 + minute2;

                return minFromSun1 - minFromSun2;
            }

        });
        return meals;
    }

    /**
     * 
     * @return list of daily diet meals
     */
    public final List<Meal> getTodayDiet() {
        final List<Meal> todayDiet = new ArrayList<Meal>();
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        // Calendar numbers Sunday as 1 and Monday as 2, so Monday maps to 0 and Tuesday to 1;
        // Sunday gives -1 and is moved to MAX_DAYS_INDEX, matching meal day ordinals that start on
        // Monday.
        int day = c.get(Calendar.DAY_OF_WEEK) - 2;
        if (day == -1) {
            day = Constants.MAX_DAYS_INDEX;
        }
        for (final Meal m : getWeeklyDiet()) {
            if (m.getDay().ordinal() == day) {
                todayDiet.add(m);
            }
        }
        return todayDiet;
    }

    /**
     * 
     * @return the next meal
     */
    public final Meal getNextMeal() {
        final ListIterator<Meal> it = getWeeklyDiet().listIterator();
        final Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int minute = c.get(Calendar.MINUTE);
        int day = c.get(Calendar.DAY_OF_WEEK) - 2;
        if (day == -1) {
            day = Constants.MAX_DAYS_INDEX;
        }
        Meal meal;
        found = false;
        while (it.hasNext()) {
            meal = it.next();
            c.setTime(meal.getStartDate());
            final int hourObj = c.get(Calendar.HOUR_OF_DAY);
            final int minuteObj = c.get(Calendar.MINUTE);
            final int dayObj = meal.getDay().ordinal();
            // Returns the first meal in week order that is not yet past; a meal in the current
            // minute still counts, so at Wednesday 12:30 a Wednesday 12:30 meal is returned.
            if (dayObj > day || dayObj == day && hourObj > hour
                    || dayObj == day && hourObj == hour && minuteObj >= minute) {
                return meal;
            }
        }
        // When every meal this week is past, the earliest meal of the week is returned as the next
        // one; an empty diet gives null.
        if (found == false && getWeeklyDiet().size() > 0) {
            return getWeeklyDiet().get(0);
        } else {
            return null;
        }
    }
}
