/*
 * Turns one car's refills into chart points for a chosen period and quantity. The constructor
 * loads the car's refills once; getFuelChartData then asks setPeriodRange for a zero-valued point
 * per day or month of the period, labelled with a date format, and adds each refill to the point
 * whose label matches the refill's date formatted the same way. isInPeriod drops refills whose
 * label matches but whose date lies outside the current week, month, year or last month. The chart
 * type decides whether a point sums units, sums cost or averages the price per unit.
 */
package com.calrerio.carfuel.core.processors;

import android.content.Context;

import com.calrerio.carfuel.core.bo.ChartSetBO;
import com.calrerio.carfuel.core.enums.ChartDataType;
import com.calrerio.carfuel.core.enums.PeriodEnum;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ChartProcessor {
	
	private Context _context;
	private ChartDataType _chartType;
	private PeriodEnum _period;
	/**
	 * Filled once in the constructor; getFuelChartData tolerates null here and then returns the
	 * zero-filled points.
	 */
	private List<Refill> _refills; 
	
	/**
	 * Stores the chart settings and fetches the refills for carId at construction time.
	 */
	public ChartProcessor(Context ctx, int carId, ChartDataType chartType, PeriodEnum period) {
		_context = ctx;
		_chartType = chartType;
		_period = period;
		
		// get refills from carId
		_refills = RealmUtils.getRefillsForCarId(carId);
	}
	
	/**
	 * Returns one point per slot of the period with its Y value built from the refills; slots that
	 * no refill reaches stay at 0.
	 */
	public List<ChartSetBO> getFuelChartData() { 
		PeriodEnum period = _period;
		List<ChartSetBO> dataSetChart = setPeriodRange(period);
		// Counts the refills merged into each point so far, which the running average for
		// FUEL_PRICE needs.
		int[] refillsAtPoint = new int[dataSetChart.size()];
		
		// The null check in the loop condition makes a missing refill list yield the zero-filled
		// points unchanged.
		for(int i=0; _refills != null && i<_refills.size(); i++){
			Refill ref = _refills.get(i); 
			Date refillDate = null;
			String dateInString = ref.getCreateDate();
			try {
				// A date string that does not parse jumps to the catch below, so that refill is
				// left out of every point.
				refillDate = GeneralConstants.DATE_FORMAT.parse(dateInString);
				String refillDateStr = null;
				// Picks the same format setPeriodRange used for this period's labels, so equal
				// strings mean the same slot; for ALL_TIME no branch applies and refillDateStr
				// stays null, but that period has no points, so nothing is matched.
				if(period == PeriodEnum.LAST_YEAR ||period ==  PeriodEnum.LAST_3_MONTH || period == PeriodEnum.LAST_6_MONTH  ){
					refillDateStr = GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(refillDate);
					
				} else if(period == PeriodEnum.THIS_MONTH){
					refillDateStr = GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(refillDate);
				} 
				else if(period == PeriodEnum.THIS_WEEK){
					refillDateStr = GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(refillDate);
				}
				else if(period == PeriodEnum.THIS_YEAR){
					refillDateStr = GeneralConstants.DATE_FORMAT_CHART_CURRENT_YEAR_VIEW.format(refillDate);
				}
				else if(period == PeriodEnum.LAST_MONTH){
					refillDateStr = GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(refillDate);
				}
				
				// Linear search for the slot whose label equals the refill's formatted date; -1
				// means the refill falls in no slot.
				int index = -1; 
				for(int j=0; j<dataSetChart.size(); j++){
					if(dataSetChart.get(j).getValuesX().equals(refillDateStr)){
						index = j;
						break;
					}
				}
				// The range check is also needed because the labels of the current week, month,
				// year and last month can match a refill from another year.
				if(index != -1 && isInPeriod(refillDate, period)){
					float base = dataSetChart.get(index).getValuesY();
					if(_chartType == ChartDataType.FUEL){
						dataSetChart.get(index).setValuesY(base + ref.getTotalUnits());
					} else if(_chartType == ChartDataType.FUEL_COST){
						dataSetChart.get(index).setValuesY (base + ref.getPrice());
					} else if(_chartType == ChartDataType.FUEL_PRICE){
						refillsAtPoint[index]++;
						// Incremental mean: with prices 1.50 then 1.60 in one slot, the first
						// gives 0 + (1.50 - 0) / 1 = 1.50 and the second 1.50 + (1.60 - 1.50) / 2
						// = 1.55, the average of both.
						dataSetChart.get(index).setValuesY(base + (ref.getPricePerUnit() - base) / refillsAtPoint[index]);
					}
				}
			} catch (ParseException e) {
				// The failed refill is only logged; the loop carries on with the next one.
				e.printStackTrace();
			}
		}
		
		return dataSetChart;
	}

	/**
	 * Whether a date falls in this week, this month, this year or last month: the points of these
	 * periods carry no year, so a refill of another year would match them
	 */
	private static boolean isInPeriod(Date date, PeriodEnum period) {
		Calendar today = Calendar.getInstance();
		// Builds today's date at midnight, since the three-field constructor zeroes the time of
		// day, so the range begins at the start of a day.
		Calendar from = new GregorianCalendar(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
		// With Monday as the first day, the week below runs Monday to Sunday, matching the seven
		// points setPeriodRange builds.
		from.setFirstDayOfWeek(Calendar.MONDAY);
		// The field added to from to get the exclusive end of the range; it stays a month unless a
		// branch changes it.
		int unit = Calendar.MONTH;
		if (period == PeriodEnum.THIS_WEEK) {
			// Moves back to the Monday of the current week, so the range is that Monday up to the
			// next Monday.
			from.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			unit = Calendar.WEEK_OF_YEAR;
		} else if (period == PeriodEnum.THIS_YEAR) {
			from.set(Calendar.DAY_OF_YEAR, 1);
			unit = Calendar.YEAR;
		} else {
			from.set(Calendar.DAY_OF_MONTH, 1);
			// Shifts the first of this month back by one, so in March the range runs from 1
			// February up to 1 March.
			if (period == PeriodEnum.LAST_MONTH) {
				from.add(Calendar.MONTH, -1);
			} else if (period != PeriodEnum.THIS_MONTH) {
				return true; // the points of the other periods carry the year
			}
		}
		Calendar to = (Calendar) from.clone();
		to.add(unit, 1);
		// The start is inclusive and the end exclusive: a refill at exactly midnight on the first
		// day after the range is out.
		return !date.before(from.getTime()) && date.before(to.getTime());
	}

	/**
	 * Builds the empty chart points for the given period
	 */
	private List<ChartSetBO> setPeriodRange(PeriodEnum period){
		List<ChartSetBO> dataSetChart = new ArrayList<ChartSetBO>(); 
		ChartSetBO chart;
		Date currentDate  = new Date();
		// Seven daily points from this week's Monday to Sunday, labelled with the same day format
		// getFuelChartData uses for THIS_WEEK.
		if(period == PeriodEnum.THIS_WEEK){
			Calendar c = Calendar.getInstance();
			c.setFirstDayOfWeek(Calendar.MONDAY);
	        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
	        for (int i = 1; i <= 7; i++) {
	        	Date dateT = c.getTime();
	        	chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(dateT));
				chart.setValuesY(0);
				dataSetChart.add(chart);
	            // Adding to DAY_OF_WEEK moves the date forward one day and rolls into the next
	            // month when needed.
	            c.add(Calendar.DAY_OF_WEEK, 1);
	        }
		} else if(period == PeriodEnum.THIS_MONTH){
			Calendar c = Calendar.getInstance();
			c.setTime(currentDate);
	        c.set(Calendar.DAY_OF_MONTH, 1);
	        int monthMaxDays = c.getActualMaximum(Calendar.DAY_OF_MONTH);
	        // One point per day of the current month, using its actual length, e.g. 28 or 29
	        // points for February.
	        for (int i = 1; i <= monthMaxDays; i++) {
	        	c.set(Calendar.DAY_OF_MONTH, i);
	        	Date dateT = c.getTime();
	        	chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(dateT));
				chart.setValuesY(0);
				dataSetChart.add(chart);
	        }
		} else if(period == PeriodEnum.THIS_YEAR) {
			Calendar c = Calendar.getInstance();
			c.setTime(currentDate);
			// Day 1 is set before walking the months so that setting a shorter month, such as
			// February while on the 31st, does not roll over into March.
			c.set(Calendar.DAY_OF_MONTH, 1);
			for (int i = 0; i < 12; i++) {
				c.set(Calendar.MONTH, i);
				Date monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_CURRENT_YEAR_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
			 }
		} else if(period == PeriodEnum.LAST_MONTH) {
			Calendar c = Calendar.getInstance();
			c.setTime(currentDate);
			// Calendar.add clamps the day, so from 31 March it lands on 28 or 29 February, and the
			// loop then walks every day of that month.
			c.add(Calendar.MONTH, -1);
			for (int i = 1; i <= c.getActualMaximum(Calendar.DAY_OF_MONTH); i++) {
				c.set(Calendar.DAY_OF_MONTH, i);
				Date monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_CURRENT_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
			 }
		}else if(period == PeriodEnum.LAST_YEAR) {
			Calendar c = Calendar.getInstance();
			c.setTime(currentDate);
			// Goes back one year and to day 1, then sets months 0 to 11, giving the twelve months
			// of the previous calendar year, not the last twelve months.
			c.add(Calendar.YEAR, -1);
			c.set(Calendar.DAY_OF_MONTH, 1);
			for (int i = 0; i < 12; i++) {
				c.set(Calendar.MONTH, i);
				Date monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
			 }
		} else {
			// Three monthly points: three months back and the two months after it, so the current
			// month is left out; in June the labels are for March, April and May.
			if(period == PeriodEnum.LAST_3_MONTH) {
				Calendar c = Calendar.getInstance();
				c.setTime(currentDate);
				c.add(Calendar.MONTH, -3);
				Date monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
					
				c.add(Calendar.MONTH, +1);
				monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
					 
				c.add(Calendar.MONTH, 1);
				monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
			}
			// Six monthly points from six months back to the month before the current one; in July
			// they run January through June.
			if(period == PeriodEnum.LAST_6_MONTH) {
				Calendar c = Calendar.getInstance();
				c.setTime(currentDate);
				c.add(Calendar.MONTH, -6);
				Date monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
					
				c.add(Calendar.MONTH, +1);
				monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
					 
				c.add(Calendar.MONTH, 1);
				monthAgo = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo));
				chart.setValuesY(0);
				dataSetChart.add(chart);
				
				c.add(Calendar.MONTH, 1);
				Date monthAgo4 = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo4));
				chart.setValuesY(0);
				dataSetChart.add(chart);
				
				c.add(Calendar.MONTH, 1);
				Date monthAgo5 = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo5));
				chart.setValuesY(0);
				dataSetChart.add(chart);
				
				c.add(Calendar.MONTH, 1);
				Date monthAgo6 = c.getTime();
				chart = new ChartSetBO();
				chart.setValuesX (GeneralConstants.DATE_FORMAT_CHART_MONTH_VIEW.format(monthAgo6));
				chart.setValuesY(0);
				dataSetChart.add(chart);
			}
		}
		
		return dataSetChart;
	}
}
