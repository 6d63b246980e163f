package com.privatro.fido.gui.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidplot.pie.PieChart;
import com.androidplot.pie.PieRenderer;
import com.androidplot.pie.Segment;
import com.androidplot.pie.SegmentFormatter;
import com.androidplot.xy.LineAndPointFormatter;
import com.androidplot.xy.PointLabelFormatter;
import com.androidplot.xy.SimpleXYSeries;
import com.androidplot.xy.XYPlot;
import com.androidplot.xy.XYSeries;
import com.privatro.fido.R;
import com.privatro.fido.controller.StatsController;
import com.privatro.fido.model.Constants;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Manages all the statistic the user might be interested in.  
 * <p>
 * The aim of this class is to provide all the statistics that
 * allow the user to keep track of the pet's costs, weight, height and other quantities.<br>
 * If you want to add a new statistic, you might be interested to write the code on this class.
 */

public class StatsActivity extends  AbstractBaseActivity{
	private PieChart pie;
	private XYPlot plot;
	private Segment[] segments = new Segment[Constants.HOWMANY_COSTS];
	private SegmentFormatter[] segmentFormatters = new SegmentFormatter[Constants.HOWMANY_COSTS];
	private ViewGroup.LayoutParams lp;
	private StatsController controller;
	private boolean isAlreadyShown;
	private TextView noDataText;
	private RelativeLayout legend1, legend2;
	/** Fill colours of the pie segments by cost type ID, the colours of the legend. */
	private static final int[] SEGMENT_COLORS = { 0xFF757575, 0xFFC79100, 0xFFC2185B, 0xFF2E7D32, 0xFF1565C0, 0xFFE65100 };
	/** The method onCreate handles the process to build the view and calls all the methods needed to build the radio buttons and plotting the first chart.
	* @param savedInstanceState this holds information about the state of the activity
	*/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//the layout is a custom one. Please check the folder res/layout
		setContentView(R.layout.activity_stats);
		
		pie = (PieChart) findViewById(R.id.mySimplePieChart);
		plot = (XYPlot) findViewById(R.id.mySimpleXYPlot);
		noDataText = (TextView) findViewById(R.id.stats_nodata);
		legend1 = (RelativeLayout) findViewById(R.id.stats_layoutlegend1);
		legend2 = (RelativeLayout) findViewById(R.id.stats_layoutlegend2);
		controller = new StatsController();
		
		createPlot(0);
		
		associateRadioEvents();
		setStatsTextView();
	}	
	
	/** Sets up the measures line plot (type 0) or the costs pie chart (any other type).<br>
	 * If there are not at least two measures or two costs, the no data text is shown
	 * instead of the chart.
	 */
	private void createPlot(int plotType){

		if (plotType == 0){
			// A line plot needs at least two dated measures; with zero or one the no-data text is
			// shown at 480 px in place of the chart.
			if (controller.getMeasuresDatesAsList().size() <=1){
				//show the noDataText and prevents both the pie chart and histogram from being displayed
				handleNoDataTextDisplay(Constants.PLOT_HEIGHT);
				noDataText.setVisibility(View.VISIBLE);
				legend1.setVisibility(View.INVISIBLE);
				legend2.setVisibility(View.INVISIBLE);
			}
			
			else{
				// Height 0 collapses the no-data text so it takes no room above the chart.
				handleNoDataTextDisplay(0);
				noDataText.setVisibility(View.INVISIBLE);
				legend1.setVisibility(View.INVISIBLE);
				legend2.setVisibility(View.INVISIBLE);
		
				// The plot is shown and the pie hidden, collapsed to 0 px.
				setPlot(View.VISIBLE, View.INVISIBLE, Constants.PLOT_HEIGHT, 0);
		
				// setup the measures plot:
				plot.setDomainValueFormat(new SimpleDateFormat("dd-MM-yy", Locale.ENGLISH));
				plot.setRangeValueFormat(new DecimalFormat("0.0"));
		
				plot.setTicksPerDomainLabel(2);
				plot.setTicksPerRangeLabel(2);
		
				plot.getGraphWidget().setDomainLabelOrientation(Constants.DEGREES);
			}
			}
		else{
			// Same rule for costs: with one cost or none the pie is hidden and the no-data text
			// takes its place.
			if (controller.getNumberOfCosts() <=1){
				//show the noDataText and prevents both the pie chart and histogram from being displayed
				handleNoDataTextDisplay(Constants.PLOT_HEIGHT);
				noDataText.setVisibility(View.VISIBLE);
				legend1.setVisibility(View.INVISIBLE);
				legend2.setVisibility(View.INVISIBLE);
			}
			else{
				handleNoDataTextDisplay(0);
				noDataText.setVisibility(View.INVISIBLE);
				legend1.setVisibility(View.VISIBLE);
				legend2.setVisibility(View.VISIBLE);

			// we add the plot only when we have costs to show
			setPlot(View.INVISIBLE, View.VISIBLE, 0, Constants.PLOT_HEIGHT);
			}
			
			// Series are added to the pie only once; without this flag each switch to costs would
			// add six more segments to the same chart.
			if(!isAlreadyShown){
				// drawing the pie chart
				for(int i = 0; i<segments.length; i++){	
					// Segment i takes the cost total for type ID i, so the six entries of
					// SEGMENT_COLORS must follow the same type order.
					segments[i] = new Segment("", controller.getDetailedCostsForTypeID(i));
					segmentFormatters[i] = new SegmentFormatter();

					//white edges between the segments of the donut chart
					segmentFormatters[i].getInnerEdgePaint().setColor(Color.WHITE);   
					segmentFormatters[i].getOuterEdgePaint().setColor(Color.WHITE);
					segmentFormatters[i].getRadialEdgePaint().setColor(Color.WHITE);
					segmentFormatters[i].getFillPaint().setColor(SEGMENT_COLORS[i]);
					pie.addSeries(segments[i], segmentFormatters[i]);
				}
				isAlreadyShown=true;
			}
			//make the contour of the pie chart transparent 
			pie.getBorderPaint().setColor(Color.TRANSPARENT);
			pie.getBackgroundPaint().setColor(Color.TRANSPARENT);
			pie.getRenderer(PieRenderer.class).setDonutSize(Constants.DONUT_SIZE, PieRenderer.DonutMode.PIXELS);	
		}
	}

	/**
	 * Make the radio button listener.<br> 
	 * The method also handles the case where the user selects a radio button from a group while 
	 * has already another radio button selected in another group; in this case it prevents
	 * the two actions from being run "together".
	 */	
	private void associateRadioEvents(){
		final RadioGroup measuresGroup = (RadioGroup) findViewById(R.id.radio_measures);
		final RadioGroup costsGroup = (RadioGroup) findViewById(R.id.radio_costs);
		final RadioButton costsButton = (RadioButton) findViewById(R.id.radiobutton);


		// Reduced opacity marks the inactive group; the listeners swap these values on each
		// selection.
		costsGroup.setAlpha(Constants.ALPHA_DESELECTED);
		measuresGroup.setAlpha(Constants.ALPHA_SELECTED);
		
		measuresGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A group cleared by the costs listener draws nothing.
						if (checkedId == -1 || !((RadioButton) findViewById(checkedId)).isChecked()) {
							return;
						}
						// Clears the costs group so only one group appears selected at a time and
						// costs show again on their next tap; that runs the costs listener, so it
						// comes before the measures are drawn.
						costsGroup.clearCheck();
						costsGroup.setAlpha(Constants.ALPHA_DESELECTED);
						measuresGroup.setAlpha(Constants.ALPHA_SELECTED);
						
						// Rebuilds the layout for measures before the series is loaded, so
						// visibility and sizes are reset first.
						createPlot(0); 
						setPlotToMeasures(checkedId);  
					}
				}
				);
		costsGroup.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						costsGroup.setAlpha(Constants.ALPHA_SELECTED);
						measuresGroup.setAlpha(Constants.ALPHA_DESELECTED);
						createPlot(1);
						costsButton.setChecked(costsButton.isChecked());
						// Likewise clears the measures, so the same measure shows again on its next tap.
						if (costsButton.isChecked()) {
							measuresGroup.clearCheck();
						}
					}
				}
				);	
		// Checking a button here fires the listener above, so the weight chart is drawn on start
		// without a separate call.
		measuresGroup.check(R.id.radiobtn_weigth);

	}
	private void setPlotToMeasures(int checkedId){
		List<Double> data = controller.getMeasuresDataAsList(checkedId);
		List<Long> dates = controller.getMeasuresDatesAsList();
		// Dates form the x values and the chosen measure the y values; both lists must have the
		// same length.
		XYSeries series = new SimpleXYSeries(dates, data, "");

		LineAndPointFormatter seriesFormat = new LineAndPointFormatter(0xFF1E88E5, 0xFF0D47A1, Color.TRANSPARENT, null); 
		seriesFormat.setPointLabelFormatter(new PointLabelFormatter(0xFF212121)); 
		// Clearing first keeps the previous measure's series from staying on the plot next to the
		// new one.
		plot.clear();
		plot.addSeries(series, seriesFormat);
		plot.redraw();
	}
	private void setStatsTextView(){
		
		/**
		 * In this method, we provide all the data for the textviews in the <code>activity_stats</code> layout.
		 */

		TextView lifeTxt = (TextView) findViewById(R.id.stats_pet_life);
		lifeTxt.setText(controller.getPeriodOfLife());

		TextView takeoverTxt = (TextView) findViewById(R.id.stats_time_since_takeover);
		takeoverTxt.setText(controller.getPeriodFromTakeover());

		TextView totalCostsTxt = (TextView) findViewById(R.id.stats_monthly_costs);
		totalCostsTxt.setText(String.format("\u20AC %.2f", controller.getTotalCosts()));

		TextView competitionsTxt = (TextView) findViewById(R.id.stats_costs_competition);
		// Type IDs 5 to 0 map to competitions, grooming, vaccination, vet visit, charges and other
		// costs, the same IDs used for the pie segments.
		competitionsTxt.setText(String.format("- \u20AC %.2f for competitions", controller.getDetailedCostsForTypeID(Constants.COMPETITION_ID)));
		TextView groomingTxt = (TextView) findViewById(R.id.stats_costs_grooming);
		groomingTxt.setText(String.format("- \u20AC %.2f for grooming", controller.getDetailedCostsForTypeID(Constants.GROOMING_ID)));
		TextView vaccinationTxt = (TextView) findViewById(R.id.stats_costs_vaccination);
		vaccinationTxt.setText(String.format("- \u20AC %.2f for vaccination", controller.getDetailedCostsForTypeID(Constants.VACCINATION_ID)));
		TextView vetTxt = (TextView) findViewById(R.id.stats_costs_vet);
		vetTxt.setText(String.format("- \u20AC %.2f for vet visit", controller.getDetailedCostsForTypeID(2)));
		TextView chargesTxt = (TextView) findViewById(R.id.stats_costs_charge);
		chargesTxt.setText(String.format("- \u20AC %.2f for charges", controller.getDetailedCostsForTypeID(1)));
		TextView otherCostsTxt = (TextView) findViewById(R.id.stats_costs_other);
		otherCostsTxt.setText(String.format("- \u20AC %.2f for other costs", controller.getDetailedCostsForTypeID(0)));

	}
	/**
	 * Sets the visibility and the height of both the line plot and the pie chart.
	 * @param visibilityPlot visibility of the line plot
	 * @param visibilityPie visibility of the pie chart
	 * @param heightPlot the height in pixels of the line plot
	 * @param heightPie the height in pixels of the pie chart
	 */
	private void setPlot(int visibilityPlot, int visibilityPie, int heightPlot, int heightPie){
		// The layout params object is shared through the lp field; each view's params are fetched
		// fresh before changing its height.
		lp = plot.getLayoutParams();

		lp.height = heightPlot;
		plot.setLayoutParams(lp);
		
		lp = pie.getLayoutParams();

		lp.height = heightPie;
		pie.setLayoutParams(lp);
		
		plot.setVisibility(visibilityPlot);
		pie.setVisibility(visibilityPie);
	}
	/**
	 * Changes the size of the no data text to make it visible or hidden according to the value of <code>height</code>.
	 * @param height this is the height of the noDataText TextView
	 */
	private void setNoDataTextVisible(int height){
		lp = noDataText.getLayoutParams();

		lp.height = height;
		noDataText.setLayoutParams(lp);
	}	

	private void handleNoDataTextDisplay(int height){
		// Both charts are hidden and collapsed to 0 px before the no-data text gets its height.
		setPlot(View.INVISIBLE, View.INVISIBLE, 0, 0);
		setNoDataTextVisible(height);
	}



}
