/*
 * Computes fuel, cost, distance and time statistics for one car from its refill records, all
 * during construction. The constructor loads the car and its refills through RealmUtils, then runs
 * each calc method in turn, and each one writes into a single StatisticsBO that getStatistics
 * returns. Most averages and estimates store -1 when there are fewer refills than
 * GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS or when a date fails to parse. Several estimates
 * read averages stored earlier, so the call order in the constructor matters, and the distance
 * estimates reorder the shared refill list in place.
 */
package com.calrerio.carfuel.core.processors;

import android.content.Context;

import com.calrerio.carfuel.core.Utils;
import com.calrerio.carfuel.core.bo.StatisticsBO;
import com.calrerio.carfuel.core.comparators.RefillOdometerComparator;
import com.calrerio.carfuel.core.log.Logger;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class StatisticsProcessor {
	/**
	 * The one result object: every calc method writes its fields into it, and getStatistics hands
	 * out this same instance.
	 */
	private StatisticsBO statistics;
	protected int carId;
	private Car car;
	/**
	 * Shared by every calc method. The distance estimates sort it in place, so methods run after
	 * them see the comparator's order instead of the order RealmUtils returned.
	 */
	private List<Refill> listRefills;

	public StatisticsProcessor(Context context, int _carId) {
		super();
		this.carId = _carId;
		this.statistics = new StatisticsBO();
		this.car = RealmUtils.getCar(_carId);
		this.listRefills = RealmUtils.getRefillsForCarId(carId);

		// Order matters here. calcAvgFuelCosumptionL100 must run before calcEstNextOdometerRefill,
		// calcAvgFuelPerDay before calcEstNextDateRefill and the fuel estimates, and
		// calcAvgFuelCostPerDay before the cost estimates, because those read values already
		// stored in statistics.
		calcTotalRefills();
		calcTotalDays();
		calcTotalDistance();
		calcTotalFuelAmuntAndCost();
		
		calcAvgFuelCosumptionL100();
		calcAvgFuelKmL();
		calcAvgFuelPricePerLiter();
		calcAvgFuelAmountL();
		calcAvgRefillCostRon();
		calcAvgDistanceBetweenRefillsKm();
		calcAvgDayBetweenRefills();		
		calcAvgFuelCostPerKm();
		calcAvgDistancePer1Ron();
		calcAvgFuelCostPerDay();
		calcAvgDistancePerDay();		
		calcAvgFuelPerDay();
		calcEstNextDateRefill();
		calcEstNextOdometerRefill();
		calcEstFuelCostPerWeek();
		calcEstFuelCostPerMonth();
		calcEstFuelCostPerYear();
		// From this call on the list is sorted. Of the later calls, only the distance estimates
		// use its first and last elements; the fuel estimates use only its size and min/max does
		// not depend on order.
		calcEstDistancePerWeek();
		calcEstDistancePerMonth();
		calcEstDistancePerYear();
		calcEstFuelPerWeek();
		calcEstFuelPerMonth();
		calcEstFuelPerYear();
		calculateMinMaxValues();
	}

	/**
	 * Scans every refill and seeds min and max from the first one, for per-unit price, refill
	 * price and units. An empty list leaves all six values unset, and ties keep the earlier value.
	 */
	private void calculateMinMaxValues() {
		for (int i = 0; i < listRefills.size(); i++) {
			Refill ref = listRefills.get(i);
			if (i == 0) {
				statistics.setMinFuelPrice(ref.getPricePerUnit());
				statistics.setMaxFuelPrice(ref.getPricePerUnit());

				statistics.setMinRefillPrice(ref.getPrice());
				statistics.setMaxRefillPrice(ref.getPrice());

				statistics.setMinRefillFuel(ref.getTotalUnits());
				statistics.setMaxRefillFuel(ref.getTotalUnits());
			} else {
				if (ref.getPricePerUnit() < statistics.getMinFuelPrice()) {
					statistics.setMinFuelPrice(ref.getPricePerUnit());
				}
				if (ref.getPricePerUnit() > statistics.getMaxFuelPrice()) {
					statistics.setMaxFuelPrice(ref.getPricePerUnit());
				}

				if (ref.getPrice() < statistics.getMinRefillPrice()) {
					statistics.setMinRefillPrice(ref.getPrice());
				}
				if (ref.getPrice() > statistics.getMaxRefillPrice()) {
					statistics.setMaxRefillPrice(ref.getPrice());
				}
				
				if (ref.getTotalUnits() < statistics.getMinRefillFuel()) {
					statistics.setMinRefillFuel(ref.getTotalUnits());
				}
				if (ref.getTotalUnits() > statistics.getMaxRefillFuel()) {
					statistics.setMaxRefillFuel(ref.getTotalUnits());
				}

			}
		}
	}
	/**
	 * Total units of all refills divided by the days between the first and last refill dates in
	 * list order. For example, 40+35+45 = 120 L over 30 days gives 4 L/day. When both dates fall
	 * on the same day the total itself is stored, or -1 when it is not positive; a date that fails
	 * to parse stores -1.
	 */
	private void calcAvgFuelPerDay() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setAvgFuelPerDay(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			float fuel = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				fuel += listRefills.get(i).getTotalUnits();
			}

			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			String lastRefillDateStr = listRefills.get(listRefills.size() - 1)
					.getCreateDate();

			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				Date lastRefillDate;
				lastRefillDate = dateFormat.parse(lastRefillDateStr);
				long days = Utils.DaysBetweenTwoDays(firstRefillDate,
						lastRefillDate);
				if (days == 0) {
					if (fuel > 0) {
						statistics.setAvgFuelPerDay(fuel);
					} else {
						statistics.setAvgFuelPerDay(-1);
					}
				} else {
					statistics.setAvgFuelPerDay(fuel / days);
				}

			} catch (ParseException e) {
				statistics.setAvgFuelPerDay(-1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Odometer difference between the last and first refill over the days between their dates. For
	 * example, 10000 to 10600 km in 20 days gives 30 km/day. The zero-day and parse cases follow
	 * calcAvgFuelPerDay.
	 */
	private void calcAvgDistancePerDay() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setAvgDistancePerDay(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			int distance = listRefills.get(listRefills.size() - 1)
					.getOdometer() - listRefills.get(0).getOdometer();

			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			String lastRefillDateStr = listRefills.get(listRefills.size() - 1)
					.getCreateDate();

			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				Date lastRefillDate;
				lastRefillDate = dateFormat.parse(lastRefillDateStr);
				long days = Utils.DaysBetweenTwoDays(firstRefillDate,
						lastRefillDate);
				if (days == 0) {
					if (distance > 0) {
						statistics.setAvgDistancePerDay(distance);
					} else {
						statistics.setAvgDistancePerDay(-1);
					}
				} else {
					// The cast forces float division; int divided by long would truncate, e.g.
					// 610/20 to 30 instead of 30.5.
					statistics.setAvgDistancePerDay((float) distance / days);
				}

			} catch (ParseException e) {
				statistics.setAvgDistancePerDay(-1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sum of all refill prices per day between the first and last refill dates, with the same
	 * zero-day and parse handling as calcAvgFuelPerDay.
	 */
	private void calcAvgFuelCostPerDay() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setAvgFuelCostPerDay(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			float fuelCost = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				fuelCost += listRefills.get(i).getPrice();
			}

			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			String lastRefillDateStr = listRefills.get(listRefills.size() - 1)
					.getCreateDate();

			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				Date lastRefillDate;
				lastRefillDate = dateFormat.parse(lastRefillDateStr);
				long days = Utils.DaysBetweenTwoDays(firstRefillDate,
						lastRefillDate);
				if (days == 0) {
					if (fuelCost > 0) {
						statistics.setAvgFuelCostPerDay(fuelCost);
					} else {
						statistics.setAvgFuelCostPerDay(-1);
					}
				} else {
					statistics.setAvgFuelCostPerDay(fuelCost / days);
				}

			} catch (ParseException e) {
				statistics.setAvgFuelCostPerDay(-1);
				e.printStackTrace();
			}
		}
	}
	/**
	 * Distance from the first to the last odometer divided by the total paid; e.g. 1200 km for 600
	 * gives 2. The int distance is promoted to float, so a zero total yields Infinity or NaN
	 * instead of an exception.
	 */
	private void calcAvgDistancePer1Ron() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS) {
			statistics.setAvgDistancePer1Ron(-1);
		} else if (listRefills != null && listRefills.size() != 0) {
			float cost = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				cost += listRefills.get(i).getPrice();
			}
			int distance = listRefills.get(listRefills.size() - 1).getOdometer() -  listRefills.get(0).getOdometer();
			statistics.setAvgDistancePer1Ron(distance / cost);
		}
	}
	/**
	 * Total price over the first-to-last distance; e.g. 600 over 1200 km gives 0.5.
	 */
	private void calcAvgFuelCostPerKm() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS) {
			statistics.setAvgFuelCostPer1Km(-1);
		} else if (listRefills != null && listRefills.size() != 0) {
			float cost = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				cost += listRefills.get(i).getPrice();
			}
			int distance = listRefills.get(listRefills.size() - 1).getOdometer() -  listRefills.get(0).getOdometer();
			// Float division by zero does not throw, so the ratio can be computed first and then
			// replaced by -1 when distance is 0.
			float costT = cost / distance;
			if(distance==0)
				costT = -1;
			statistics.setAvgFuelCostPer1Km(costT);
		}
	}

	/**
	 * Days from the first refill date until today divided by the refill count rather than the gap
	 * count; e.g. 90 days and 3 refills gives 30.
	 */
	private void calcAvgDayBetweenRefills() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS) {
			statistics.setAvgDaysBetweenRefills(-1);
		} else if (listRefills != null && listRefills.size() != 0) {

			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				long days = Utils.DaysTillToday(firstRefillDate);
				statistics.setAvgDaysBetweenRefills((float) days
						/ listRefills.size());
			} catch (ParseException e) {
				statistics.setAvgDaysBetweenRefills(-1);
				e.printStackTrace();
			}

		}

	}

	private void calcAvgDistanceBetweenRefillsKm() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS) {
			statistics.setAvgDistanceBetweenRefillsKm(-1);
		} else if (listRefills != null && listRefills.size() != 0) {
			int distance = listRefills.get(listRefills.size() - 1).getOdometer()
					- listRefills.get(0).getOdometer();
			// Divides by the number of gaps, size - 1; e.g. 10000 to 11200 km across 4 refills
			// gives 1200 / 3 = 400 km.
			statistics.setAvgDistanceBetweenRefillsKm((float) distance/(listRefills.size() - 1));
		}

	}

	/**
	 * Plain mean of refill prices.
	 */
	private void calcAvgRefillCostRon() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS) {
			statistics.setAvgRefillCostRon(-1);
		} else if (listRefills != null && listRefills.size() != 0) {
			float price = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				price += listRefills.get(i).getPrice();
			}

			statistics.setAvgRefillCostRon(price / listRefills.size());
		}
	}

	/**
	 * Plain mean of units per refill.
	 */
	private void calcAvgFuelAmountL() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS) {
			statistics.setAvgFuelAmountL(-1);
		} else if (listRefills != null && listRefills.size() != 0) {
			float fuel = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				fuel += listRefills.get(i).getTotalUnits();
			}
			statistics.setAvgFuelAmountL(fuel / listRefills.size());
		}
	}

	/**
	 * Unlike its neighbours, this method has no minimum-count check, only a check for an empty
	 * list.
	 */
	private void calcAvgFuelKmL() {
		if (listRefills == null || listRefills.size() == 0) {
			statistics.setAvgFuelCosumptionKmL(-1);
		} else if (listRefills != null && listRefills.size() != 0) {
			int dist = listRefills.get(listRefills.size() - 1).getOdometer() - listRefills.get(0).getOdometer();
			float fuel = 0;
			// The loop stops before the last refill, so only fuel added before the last odometer
			// reading counts. For example, odometers 10000 and 10500 with 40 L at the first refill
			// give 12.5 km/L. A single refill gives 0 / 0f, which is NaN.
			for (int i = 0; i < listRefills.size() - 1; i++) {
				fuel += listRefills.get(i).getTotalUnits();
			}

			statistics.setAvgFuelCosumptionKmL(dist / fuel);
		}
	}

	/**
	 * Multiplies the daily fuel average already stored by calcAvgFuelPerDay by
	 * Utils.WeekRemainingDays(). The month and year variants below differ only in the Utils call.
	 */
	private void calcEstFuelPerWeek() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstFuelPerWeek(-1);
		else {
			statistics.setEstFuelPerWeek(statistics.getAvgFuelPerDay()
					* Utils.WeekRemainingDays());
		}
	}

	private void calcEstFuelPerMonth() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstFuelPerMonth(-1);
		else {
			statistics.setEstFuelPerMonth(statistics.getAvgFuelPerDay()
					* Utils.MonthRemainingDays());
		}
	}

	private void calcEstFuelPerYear() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstFuelPerYear(-1);
		else {
			statistics.setEstFuelPerYear(statistics.getAvgFuelPerDay()
					* Utils.YearRemainingDays());
		}
	}

	/**
	 * Sorts the shared list with RefillOdometerComparator, then divides the first-to-last odometer
	 * distance by the days from the first element's date until today and scales the result by
	 * Utils.YearRemainingDays(). For example, 900 km over 30 days is 30 km/day, and with 10
	 * remaining days that stores 300, truncated to int by the cast.
	 */
	private void calcEstDistancePerYear() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstDistancePerYear(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			Collections.sort(listRefills, new RefillOdometerComparator());
			int distance = listRefills.get(listRefills.size() - 1)
					.getOdometer() - listRefills.get(0).getOdometer();
			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				long days = Utils.DaysTillToday(firstRefillDate);
				// Zero days would divide by zero, so the whole distance is used as the daily rate.
				if (days == 0) {
					statistics.setEstDistancePerYear(Utils
							.YearRemainingDays() * distance);
				} else {
					float distanceDay = (float) distance / days;
					statistics.setEstDistancePerYear((int) (distanceDay * Utils
							.YearRemainingDays()));
				}

			} catch (ParseException e) {
				statistics.setEstDistancePerYear(-1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as calcEstDistancePerYear with Utils.WeekRemainingDays(). Because this runs
	 * before the month and year versions, its sort is the one that first reorders the list.
	 */
	private void calcEstDistancePerWeek() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstDistancePerWeek(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			Collections.sort(listRefills, new RefillOdometerComparator());
			int distance = listRefills.get(listRefills.size() - 1)
					.getOdometer() - listRefills.get(0).getOdometer();
			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				long days = Utils.DaysTillToday(firstRefillDate);
				if (days == 0) {
					statistics.setEstDistancePerWeek(Utils
							.WeekRemainingDays() * distance);
				} else {
					float distanceDay = (float) distance / days;
					statistics.setEstDistancePerWeek((int) (distanceDay * Utils
							.WeekRemainingDays()));
				}

			} catch (ParseException e) {
				statistics.setEstDistancePerWeek(-1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Same steps as calcEstDistancePerYear, using Utils.MonthRemainingDays().
	 */
	private void calcEstDistancePerMonth() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstDistancePerMonth(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			Collections.sort(listRefills, new RefillOdometerComparator());
			int distance = listRefills.get(listRefills.size() - 1)
					.getOdometer() - listRefills.get(0).getOdometer();
			String firstRefillDateStr = listRefills.get(0).getCreateDate();
			DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
			Date firstRefillDate;
			try {
				firstRefillDate = dateFormat.parse(firstRefillDateStr);
				long days = Utils.DaysTillToday(firstRefillDate);
				if (days == 0) {
					statistics.setEstDistancePerMonth(Utils
							.MonthRemainingDays() * distance);
				} else {
					float distanceDay = (float) distance / days;
					statistics.setEstDistancePerMonth((int) (distanceDay * Utils
							.MonthRemainingDays()));
				}

			} catch (ParseException e) {
				statistics.setEstDistancePerMonth(-1);
				e.printStackTrace();
			}
		}
	}

	/**
	 * Daily cost from calcAvgFuelCostPerDay times Utils.WeekRemainingDays(); the month and year
	 * versions below use the matching Utils call.
	 */
	private void calcEstFuelCostPerWeek() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstFuelCostPerWeek(-1);
		else {
			statistics.setEstFuelCostPerWeek(statistics.getAvgFuelCostPerDay()
					* Utils.WeekRemainingDays());
		}
	}

	private void calcEstFuelCostPerMonth() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstFuelCostPerMonth(-1);
		else {
			statistics.setEstFuelCostPerMonth(statistics.getAvgFuelCostPerDay()
					* Utils.MonthRemainingDays());
		}
	}

	private void calcEstFuelCostPerYear() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstFuelCostPerYear(-1);
		else {
			statistics.setEstFuelCostPerYear(statistics.getAvgFuelCostPerDay()
					* Utils.YearRemainingDays());
		}
	}

	/**
	 * The last refill's units divided by the L/100 average give hundreds of km of range. For
	 * example, 40 L at 8 gives 5, so odometer 12000 becomes 12500. When the average is not
	 * positive, nothing is stored.
	 */
	private void calcEstNextOdometerRefill() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstNextOdometerRefill(-1);
		else {
			Refill ref = listRefills.get(listRefills.size() - 1);
			if (statistics.getAvgFuelCosumptionL100() > 0) {
				float hundredsOfKm = ref.getTotalUnits()
						/ statistics.getAvgFuelCosumptionL100();
				statistics.setEstNextOdometerRefill(ref.getOdometer()
						+ (int) (100 * hundredsOfKm));
			}
		}
	}

	/**
	 * Days of fuel are the last refill's units over the daily average; e.g. 40 L at 4 L/day gives
	 * 10. The rounded count is added to that refill's date, parsed with DATE_FORMAT and written
	 * with DATE_FORMAT_VIEW. A non-positive average or a parse failure stores nothing.
	 */
	private void calcEstNextDateRefill() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setEstNextDateRefill(null);
		else {
			Refill ref = listRefills.get(listRefills.size() - 1);
			if (statistics.getAvgFuelPerDay() > 0) {
				float daysOfFuel = ref.getTotalUnits() / statistics.getAvgFuelPerDay();
				Calendar calendar = Calendar.getInstance();
				try {
					Date refillDate = GeneralConstants.DATE_FORMAT
							.parse(ref.getCreateDate());
					calendar.setTime(refillDate);
					calendar.add(Calendar.DATE, Math.round(daysOfFuel));
					Date dt = calendar.getTime();
					String reportDate = GeneralConstants.DATE_FORMAT_VIEW
							.format(dt);
					statistics.setEstNextDateRefill(reportDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Unweighted mean of per-unit prices: refills at 6.0 and 7.0 average 6.5 whatever their
	 * volumes.
	 */
	private void calcAvgFuelPricePerLiter() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setAvgFuelPricePerLiter(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			float price = 0;
			for (int i = 0; i < listRefills.size(); i++) {
				price += listRefills.get(i).getPricePerUnit();
			}

			statistics.setAvgFuelPricePerLiter(price / listRefills.size());
		}
	}

	private void calcAvgFuelCosumptionL100() {
		if (listRefills == null || listRefills.size() == 0
				|| listRefills.size() < GeneralConstants.MIN_NR_REFILLS_FOR_STATISTICS)
			statistics.setAvgFuelCosumptionL100(-1);
		else if (listRefills != null && listRefills.size() != 0) {
			int dist = listRefills.get(listRefills.size() - 1).getOdometer()
					- listRefills.get(0).getOdometer();
			float fuel = 0;
			// Same fuel sum as calcAvgFuelKmL, leaving out the last refill, then scaled to 100 km;
			// e.g. 40 L over 500 km gives 8. Equal first and last odometers store -1 instead of
			// dividing by zero.
			for (int i = 0; i < listRefills.size() - 1; i++) {
				fuel += listRefills.get(i).getTotalUnits();
			}

			statistics.setAvgFuelCosumptionL100(dist == 0 ? -1 : 100 * fuel / dist);
		}
	}

	/**
	 * Sums price and units over every refill; a null or empty list stores zeros, not -1.
	 */
	private void calcTotalFuelAmuntAndCost() {
		if (listRefills == null || listRefills.size() == 0) {
			statistics.setTotalFuelAmount(0);
			statistics.setTotalFuelCost(0);
		} else if (listRefills != null && listRefills.size() != 0) {
			float fuelAmount = 0;
			float fuelCost = 0;

			for (int i = 0; i < listRefills.size(); i++) {
				Refill ref = listRefills.get(i);

				fuelCost += ref.getPrice();
				fuelAmount += ref.getTotalUnits();
			}
			statistics.setTotalFuelCost(fuelCost);
			statistics.setTotalFuelAmount(fuelAmount);
		}
	}

	/**
	 * Uses the lowest and highest odometer over all refills, so list order does not matter. A null
	 * car or an empty list leaves total distance unset, and a single refill always takes the
	 * fallback below.
	 */
	private void calcTotalDistance() {
		if (car != null && listRefills != null && listRefills.size() != 0) {
			int first = listRefills.get(0).getOdometer();
			int last = first;
			for (Refill ref : listRefills) {
				if (first > ref.getOdometer()) {
					first = ref.getOdometer();
				}
				if (last < ref.getOdometer()) {
					last = ref.getOdometer();
				}
			}
			int dist = last - first;
			// all refills at the same odometer: measure from the car's initial odometer
			if(dist == 0){
				dist = last - car.getOdometer();
			}

			statistics.setTotalDistance(dist);
		}
	}

	/**
	 * Days from the car's creation date until today; a parse failure stores 0.
	 */
	private void calcTotalDays() {
		String carCreateDateStr = car.getCreateDate();
		Logger.error(carCreateDateStr);
		DateFormat dateFormat = new SimpleDateFormat(GeneralConstants.DATE_FORMAT_STRING);
		Date carCreateDate;
		try {
			carCreateDate = dateFormat.parse(carCreateDateStr);
			long days = Utils.DaysTillToday(carCreateDate);

			// The long is turned into an int through its text. A value outside int range makes
			// parseInt throw NumberFormatException, which is not caught here.
			statistics.setTotalDays(Integer.parseInt("" + days));

		} catch (ParseException e) {
			statistics.setTotalDays(0);
			e.printStackTrace();
		}

	}

	/**
	 * Counts refills, storing 0 for a null list. hasFullStatistics is set to true only above 2
	 * refills and is never set to false here.
	 */
	private void calcTotalRefills() {

		if (listRefills == null) {
			statistics.setTotalRefills(0);
		} else {
			int val = listRefills.size();
			statistics.setTotalRefills(val);
			if (val > 2)
				statistics.setHasFullStatistics(true);
		}
	}

	/**
	 * Returns the object filled by the constructor; nothing is recomputed.
	 */
	public StatisticsBO getStatistics() {
		return statistics;
	}

}
