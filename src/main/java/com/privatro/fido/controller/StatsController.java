package com.privatro.fido.controller;

import com.privatro.fido.R;
import com.privatro.fido.model.Constants;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Measure;
import com.privatro.fido.model.Pet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Months;
import org.joda.time.Years;

public class StatsController {

    /**
     * 
     * @param type
     *            of the measure
     * @return list of checkup measures
     */
    public final List<Double> getMeasuresDataAsList(final int type) {

        final List<Measure> measures = DataHelper.getInstance()
                .getSelectedPet().getMeasures();
        final List<Double> typedMeasures = new ArrayList<Double>();

        final ListIterator<Measure> it = measures.listIterator();

        // A type matching none of the three buttons never calls next, so this loop would not end.
        while (it.hasNext()) {
            // weight
            if (type == R.id.radiobtn_weigth) {
                typedMeasures.add(it.next().getWeight());
                // length
            } else if (type == R.id.radiobtn_length) {
                typedMeasures.add(it.next().getLength());
                // height
            } else if (type == R.id.radiobtn_heigth) {
                typedMeasures.add(it.next().getHeight());
            }
        }
        // Measures are stored newest first; reversing gives oldest first for plotting.
        Collections.reverse(typedMeasures);
        return typedMeasures;
    }

    /**
     * 
     * @return list of checkup dates
     */
    public final List<Long> getMeasuresDatesAsList() {

        final List<Measure> measures = DataHelper.getInstance()
                .getSelectedPet().getMeasures();
        final List<Long> dates = new ArrayList<Long>();
        final ListIterator<Measure> it = measures.listIterator();
        while (it.hasNext()) {
            dates.add(it.next().getDate().getTime());
        }
        // Reversed the same way as the values, so dates and values stay paired by index.
        Collections.reverse(dates);
        return dates;
    }

    /**
     * @return age of pet.
     */
    public final String getPeriodOfLife() {
        final Pet p = DataHelper.getInstance().getSelectedPet();
        return getPeriodBetweenTwoDates(p.getStartDate(), new Date());
    }

    /**
     * @return time elapsed since the takeover of the pet.
     */
    public final String getPeriodFromTakeover() {
        final Pet p = DataHelper.getInstance().getSelectedPet();
        // Uses the pet's end date as the takeover date.
        return getPeriodBetweenTwoDates(p.getEndDate(), new Date());
    }

    /**
     * @param d1
     *            smaller date
     * @param d2
     *            larger date
     * @return String representation of time period
     */
    private String getPeriodBetweenTwoDates(final Date d1, final Date d2) {
        final DateTime dt1 = new DateTime(d1);
        final DateTime dt2 = new DateTime(d2);
        String formatted = "";

        // Joda counts whole units between the two dates; if d1 is after d2 the counts are negative
        // and skipped.
        int p = Years.yearsBetween(dt1, dt2).getYears();
        if (p > 0) {
            formatted += p + "y ";
        }
        // Months over the whole span, taken modulo 12 to leave those not in full years: 14 months
        // gives "1y 2m".
        final int months = Months.monthsBetween(dt1, dt2).getMonths();
        p = months % Constants.MONTHS_IN_A_YEAR;
        if (p > 0) {
            formatted += p + "m ";
        }
        // Days left after the whole months: 45 days from October 29th gives "1m 14d". All parts
        // zero gives an empty string.
        p = Days.daysBetween(dt1.plusMonths(months), dt2).getDays();
        if (p > 0) {
            formatted += p + "d";
        }
        return formatted;
    }

    /**
     * @return total costs
     */
    public double getTotalCosts() {
        final ListIterator<Event> itPast = DataHelper.getInstance()
                .getSelectedPet().getPastEvents().listIterator();
        final ListIterator<Event> itNext = DataHelper.getInstance()
                .getSelectedPet().getFutureEvents().listIterator();

        final double amountPast = calculateIteratorAmount(itPast);
        final double amountNext = calculateIteratorAmount(itNext);

        // Costs from both past and future events count, so planned costs are included.
        return amountPast + amountNext;
    }

    /**
     * @param it
     *            ListIterator of checkup to calculate
     * @return total ammount of costs
     */
    private double calculateIteratorAmount(final ListIterator<Event> it) {

        double amount = 0.0;
        Event e;
        while (it.hasNext()) {
            e = it.next();
            amount += e.getAmount();
        }
        return amount;

    }

    /**
     * Calculates the costs for a certain details type.
     * 
     * @param type
     *            ID of details that must be considered
     * @return detailedCost
     */
    public final double getDetailedCostsForTypeID(final int type) {
        final ListIterator<Event> itPast = DataHelper.getInstance()
                .getSelectedPet().getPastEvents().listIterator();
        final ListIterator<Event> itNext = DataHelper.getInstance()
                .getSelectedPet().getFutureEvents().listIterator();

        final double amountPast = calculateIteratorPartialAmount(itPast, type);
        final double amountNext = calculateIteratorPartialAmount(itNext, type);

        return amountPast + amountNext;
    }

    /**
     * @param it
     *            ListIterator of checkup to calculate
     * @param forType
     *            details typeID
     * @return total ammount of costs
     */
    private double calculateIteratorPartialAmount(final ListIterator<Event> it,
            final int forType) {

        double amount = 0.0;
        Event e;
        while (it.hasNext()) {
            e = it.next();
            // Get only events for a certain type
            if (e.getDetails() == forType) {
                amount += e.getAmount();
            }
        }
        return amount;

    }

    /**
     * 
     * @return the number of events where costs has been done
     */
    public final int getNumberOfCosts() {
        int count = 0;
        final List<Event> events = DataHelper.getInstance().getSelectedPet()
                .getPastEvents();

        // Only past events with a positive amount are counted, unlike the totals, which include
        // future events.
        for (final Event e : events) {
            if (e.getAmount() > 0) {
                count++;
            }
        }
        return count;

    }

}
