/*
 * Saves one pet with known measures and costs, opens its statistics screen from home and checks
 * the texts, the measure plot, the costs pie and the StatsController values behind them. savePet
 * writes the data to file, and openStats calls AppDriver.restart before launching and tapping the
 * stats button, as a user would. Dates are compared as whole counts of DAY, so times read a few
 * milliseconds apart still match.
 */
package com.privatro.fido;

import static com.privatro.fido.AppDriver.DAY;
import static com.privatro.fido.AppDriver.next;
import static com.privatro.fido.AppDriver.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.controller.StatsController;
import com.privatro.fido.model.Event;
import com.privatro.fido.model.Measure;
import com.privatro.fido.model.Pet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Statistics of the selected pet: its age, its costs, the plot of its measures and the pie of its
 * costs.
 */
@RunWith(RobolectricTestRunner.class)
public class StatsTest {

    /**
     * Read once when the class loads, so every cost date is relative to the same instant and a
     * cost at NOW + DAY is still upcoming when the tests run.
     */
    private static final long NOW = System.currentTimeMillis();

    /**
     * Reads the clock on each call, so two calls for the same day differ by milliseconds; callers
     * divide by DAY before comparing.
     */
    private static Date daysAgo(final int days) {
        final Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, -days);
        return c.getTime();
    }

    private static Measure measure(final int daysAgo, final double weight, final double height, final double length) {
        final Measure m = new Measure();
        m.setDate(daysAgo(daysAgo));
        m.setWeight(weight);
        m.setHeight(height);
        m.setLength(length);
        return m;
    }

    private static Event cost(final long start, final int type, final double amount) {
        final Event e = new Event();
        e.setStartDate(new Date(start));
        e.setType(type);
        e.setAmount(amount);
        return e;
    }

    /** Saves a pet born a year ago and taken 10 days ago, with the given measures and costs. */
    private static void savePet(final List<Measure> measures, final List<Event> past, final List<Event> upcoming)
            throws Exception {
        final Pet pet = AppDriver.loadSavedPet();
        // Born a year ago gives the "1y " age, and the end date of 10 days ago gives "10d" since
        // takeover; measures and events are appended to the saved pet's lists, not put in their
        // place.
        final Calendar born = Calendar.getInstance();
        born.add(Calendar.YEAR, -1);
        pet.setStartDate(born.getTime());
        pet.setEndDate(daysAgo(10));
        pet.getMeasures().addAll(measures);
        pet.getPastEvents().addAll(past);
        pet.getFutureEvents().addAll(upcoming);
        DataHelper.getInstance().saveDataToFile(AppDriver.context());
    }

    private static Activity openStats() throws Exception {
        AppDriver.restart();
        final Activity main = StartTest.launch();
        // next then returns the screen that this tap started from main.
        tap(main, R.id.home_open_stats_btn);
        return next(main);
    }

    private static String text(final Activity stats, final int id) {
        return ((TextView) stats.findViewById(id)).getText().toString();
    }

    /**
     * Given newest first: weights 12, 11, 10, heights 40, 38, 35 and lengths 60, 57, 55, taken 1,
     * 20 and 40 days ago; the screen and the controller return them oldest first.
     */
    private static final List<Measure> MEASURES = List.of(measure(1, 12, 40, 60), measure(20, 11, 38, 57),
            measure(40, 10, 35, 55));

    /**
     * Two type 2 costs (40 + 10 = 50), one type 4 cost of 25 and one type 0 event with no amount,
     * one to four days before NOW.
     */
    private static final List<Event> PAST = List.of(cost(NOW - DAY, 2, 40), cost(NOW - 2 * DAY, 2, 10),
            cost(NOW - 3 * DAY, 4, 25), cost(NOW - 4 * DAY, 0, 0));

    /**
     * Asserts the plot is visible and that its first series has points at 40, 20 and 1 days ago in
     * that order, then returns the y values; a series longer than three points fails on the fixed
     * array.
     */
    private static List<Double> plotted(final Activity stats) {
        final XYPlot plot = stats.findViewById(R.id.mySimpleXYPlot);
        assertEquals(View.VISIBLE, plot.getVisibility());
        final XYSeries series = plot.getSeriesSet().iterator().next();
        final List<Double> values = new ArrayList<Double>();
        for (int i = 0; i < series.size(); i++) {
            assertEquals(daysAgo(new int[] { 40, 20, 1 }[i]).getTime() / DAY, series.getX(i).longValue() / DAY);
            values.add(series.getY(i).doubleValue());
        }
        return values;
    }

    @Test
    public void statsShowAgeCostsAndPlotEachMeasureOrTheCostsPie() throws Exception {
        // The upcoming type 5 cost of 100 counts toward the monthly total and the competitions
        // line: 40 + 10 + 25 + 0 + 100 = 175.
        savePet(MEASURES, PAST, List.of(cost(NOW + DAY, 5, 100)));
        final Activity stats = openStats();
        assertEquals("1y ", text(stats, R.id.stats_pet_life));
        assertEquals("10d", text(stats, R.id.stats_time_since_takeover));
        assertEquals("\u20AC 175.00", text(stats, R.id.stats_monthly_costs));
        assertEquals("- \u20AC 100.00 for competitions", text(stats, R.id.stats_costs_competition));
        assertEquals("- \u20AC 25.00 for grooming", text(stats, R.id.stats_costs_grooming));
        assertEquals("- \u20AC 50.00 for vet visit", text(stats, R.id.stats_costs_vet));
        assertEquals("- \u20AC 0.00 for other costs", text(stats, R.id.stats_costs_other));

        assertEquals(List.of(10.0, 11.0, 12.0), plotted(stats));
        tap(stats, R.id.radiobtn_length);
        assertEquals(List.of(55.0, 57.0, 60.0), plotted(stats));
        tap(stats, R.id.radiobtn_heigth);
        assertEquals(List.of(35.0, 38.0, 40.0), plotted(stats));
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.stats_nodata).getVisibility());

        // This option hides the plot and shows the pie with its legend.
        tap(stats, R.id.radiobutton);
        final PieChart pie = stats.findViewById(R.id.mySimplePieChart);
        assertEquals(View.VISIBLE, pie.getVisibility());
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.mySimpleXYPlot).getVisibility());
        assertEquals(View.VISIBLE, stats.findViewById(R.id.stats_layoutlegend1).getVisibility());
        final List<Segment> segments = pie.getSeriesListForRenderer(PieRenderer.class);
        // Segment 2 holds the type 2 costs, 40 + 10 = 50.
        assertEquals(50.0, segments.get(2).getValue().doubleValue(), 0);
        // Each segment has the colour of its type's legend
        final int[] legends = { R.id.stats_legend1, R.id.stats_legend2, R.id.stats_legend3, R.id.stats_legend4,
                R.id.stats_legend5, R.id.stats_legend6 };
        // Segment i is paired with legend i, so the pie needs at least six segments.
        for (int i = 0; i < legends.length; i++) {
            assertEquals(((TextView) stats.findViewById(legends[i])).getCurrentTextColor(),
                    pie.getFormatter(segments.get(i), PieRenderer.class).getFillPaint().getColor());
        }

        // The measure checked before the costs shows again, every time
        tap(stats, R.id.radiobtn_heigth);
        assertEquals(List.of(35.0, 38.0, 40.0), plotted(stats));
        assertEquals(View.INVISIBLE, pie.getVisibility());
        tap(stats, R.id.radiobutton);
        assertEquals(View.VISIBLE, pie.getVisibility());
        tap(stats, R.id.radiobtn_heigth);
        assertEquals(List.of(35.0, 38.0, 40.0), plotted(stats));
    }

    @Test
    public void fewerThanTwoMeasuresOrPastCostsShowTheNoDataText() throws Exception {
        // One measure and one past cost with an amount, so both the plot and the pie show the
        // no-data text instead.
        savePet(List.of(measure(1, 12, 40, 60)), List.of(cost(NOW - DAY, 2, 40), cost(NOW - 2 * DAY, 1, 0)),
                List.of(cost(NOW + DAY, 5, 100)));
        final Activity stats = openStats();
        assertEquals(View.VISIBLE, stats.findViewById(R.id.stats_nodata).getVisibility());
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.mySimpleXYPlot).getVisibility());
        tap(stats, R.id.radiobutton);
        assertEquals(View.VISIBLE, stats.findViewById(R.id.stats_nodata).getVisibility());
        assertEquals(View.INVISIBLE, stats.findViewById(R.id.mySimplePieChart).getVisibility());
    }

    @Test
    public void controllerPairsMeasuresWithDatesAndCountsCostsByType() throws Exception {
        // Here the upcoming cost is type 2 with 5, so type 2 sums to 40 + 10 + 5 = 55 and the
        // total is 40 + 10 + 25 + 0 + 5 = 80, upcoming included.
        savePet(MEASURES, PAST, List.of(cost(NOW + DAY, 2, 5)));
        final StatsController controller = new StatsController();
        assertEquals(List.of(10.0, 11.0, 12.0), controller.getMeasuresDataAsList(R.id.radiobtn_weigth));
        assertEquals(List.of(55.0, 57.0, 60.0), controller.getMeasuresDataAsList(R.id.radiobtn_length));
        // Dates come back in the same milliseconds as Date.getTime, oldest first, and are compared
        // in DAY units.
        assertEquals(List.of(daysAgo(40).getTime() / DAY, daysAgo(20).getTime() / DAY, daysAgo(1).getTime() / DAY),
                controller.getMeasuresDatesAsList().stream().map(t -> t / DAY).toList());
        assertEquals(55.0, controller.getDetailedCostsForTypeID(2), 0);
        assertEquals(0.0, controller.getDetailedCostsForTypeID(3), 0);
        assertEquals(80.0, controller.getTotalCosts(), 0);
        // Only past events with an amount count
        assertEquals(3, controller.getNumberOfCosts());
        assertEquals("1y ", controller.getPeriodOfLife());
    }
}
