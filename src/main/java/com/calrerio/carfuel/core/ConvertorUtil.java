/*
 * Maps Realm entities (cars, refills, expenses, reminders, expense types) into the business
 * objects used by screens and the DTOs used for sync, plus one DTO back to an entity. Every method
 * is static and stateless. Derived fields such as fuel average, current odometer and a refill's
 * car id come from RealmUtils lookups at conversion time, so results reflect the database when
 * called. DTO builders stamp the id of the user held by ContextSingleton and so need an
 * authenticated user. The single-object converters and some list converters return null for null
 * input; the others require a non-null list.
 */
package com.calrerio.carfuel.core;

import com.calrerio.carfuel.ContextSingleton;
import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.ExpenseTypeBO;
import com.calrerio.carfuel.core.bo.RefillBO;
import com.calrerio.carfuel.core.bo.ReminderBO;
import com.calrerio.carfuel.core.dto.CarDto;
import com.calrerio.carfuel.core.dto.ExpenseDto;
import com.calrerio.carfuel.core.dto.ExpenseTypeDto;
import com.calrerio.carfuel.core.dto.RefillDto;
import com.calrerio.carfuel.core.enums.reminder.ReminderType;
import com.calrerio.carfuel.ct.GeneralConstants;
import com.calrerio.carfuel.db.realm.Car;
import com.calrerio.carfuel.db.realm.CarMake;
import com.calrerio.carfuel.db.realm.CarModel;
import com.calrerio.carfuel.db.realm.Expense;
import com.calrerio.carfuel.db.realm.ExpenseType;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;
import com.calrerio.carfuel.db.realm.Reminder;

import io.realm.RealmList;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Util class for all the types conversions needed for application
 */
public class ConvertorUtil
{

	/**
	 * Converts each car through carToBo in list order; input must not be null.
	 */
	public static List<CarBO> carsToBo(List<Car> input)
	{
		List<CarBO> list = new ArrayList<>();
		for (int i = 0; i < input.size(); i++)
		{
			list.add(carToBo(input.get(i)));
		}
		return list;
	}

	/**
	 * Returns null for null input; otherwise make, model and engine type must be present, since
	 * their ids and names are read directly.
	 */
	public static CarBO carToBo(Car input)
	{
		CarBO out;
		if (input == null)
		{
			out = null;
		}
		else
		{
			out = new CarBO();
			out.setEngine(input.getEngine());
			out.setFabYear(input.getMadeYear());
			out.setId(input.getId());
			out.setInsurance_exp_date(input.getInsExpDate());
			out.setItp_exp_date(input.getItpExpDate());
			out.setMakeId(input.getMake().getId());
			out.setModelId(input.getModel().getId());
			out.setPower(input.getPower());
			out.setPlateRegNumber(input.getRegistrationPlate());
			out.setEngineType(input.getEngineType().getId());
			out.setNote(input.getNote());
			CarMake carMake = input.getMake();
			out.setMakeName(carMake.getName());
			CarModel modelCar = input.getModel();
			out.setModelName(modelCar.getName());

			// The create date is reformatted from WEB_DATE_FORMAT_VIEW2 to DATE_FORMAT; if parsing
			// fails the stack trace is printed, the business object gets no create date, and the
			// remaining fields are still filled.
			try
			{
				out.setCreateDate(GeneralConstants.DATE_FORMAT.format(GeneralConstants.WEB_DATE_FORMAT_VIEW2.parse(input.getCreateDate())));
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			// Fuel average and current odometer are queried from RealmUtils by car id rather than
			// read from the entity.
			out.setFuelAverage(RealmUtils.getFuelAverageForCar(input.getId()));
			out.setCurrentOdometer(RealmUtils.getCarLastOdometer(input.getId()));
			List<RefillBO> refBoList = refillsToBo(input.getRefills());
			out.setRefills(refBoList);
		}
		return out;
	}

	/**
	 * Unlike carToBo, the create date is copied unformatted, sync status and stored odometer are
	 * included, and the user id comes from the authenticated user.
	 */
	public static CarDto carToDto(Car input)
	{
		CarDto out;
		if (input == null)
		{
			out = null;
		}
		else
		{
			out = new CarDto();
			out.setPower(input.getPower());
			out.setId(input.getId());
			out.setEngine(input.getEngine());
			out.setCreateDate(input.getCreateDate());
			out.setEngineType(input.getEngineType().getId());
			out.setModelId(input.getModel().getId());
			out.setExp_ins_date(input.getInsExpDate());
			out.setExp_itp_date(input.getItpExpDate());
			out.setMadeYear(input.getMadeYear());
			out.setMakeId(input.getMake().getId());
			out.setNote(input.getNote());
			out.setOdometer(input.getOdometer());
			out.setSyncStatus(input.getSyncStatus());
			out.setReg_plate(input.getRegistrationPlate());
			out.setUserId(ContextSingleton.getInstance().getAuthenticatedUser().getId());
			out.setPower(input.getPower());
		}
		return out;
	}

	/**
	 * Returns null for null input; the car id is found through RealmUtils.getCarIdForRefill by
	 * refill id, and the fuel type is reduced to its id.
	 */
	public static RefillDto refillToDto(Refill input)
	{
		RefillDto dto;
		if (input == null)
		{
			dto = null;
		}
		else
		{
			dto = new RefillDto();
			dto.setId(input.getId());
			dto.setSyncStatus(input.getSyncStatus());
			dto.setNote(input.getNote());
			dto.setCarId(RealmUtils.getCarIdForRefill(input.getId()));
			dto.setFuel_type(input.getFuelType().getId());
			dto.setOdometer(input.getOdometer());
			dto.setPayment_type(input.getPaymentType());
			dto.setPrice(input.getPrice());
			dto.setPrice_per_unit(input.getPricePerUnit());
			dto.setTotal_units(input.getTotalUnits());
			dto.setCreate_date(input.getCreateDate());
			dto.setUserId(ContextSingleton.getInstance().getAuthenticatedUser().getId());
		}
		return dto;
	}

	/**
	 * Applies the same field mapping as refillToDto to each element, inlined rather than
	 * delegating; a null list yields null and an empty list an empty list.
	 */
	public static List<RefillDto> refillsToDto(List<Refill> input)
	{
		List<RefillDto> list;
		if (input == null)
		{
			list = null;
		}
		else
		{
			list = new ArrayList<>();
			for (int i = 0; i < input.size(); i++)
			{
				Refill in = input.get(i);
				RefillDto newDto = new RefillDto();
				newDto.setPayment_type(in.getPaymentType());
				newDto.setCarId(RealmUtils.getCarIdForRefill(in.getId()));
				newDto.setCreate_date(in.getCreateDate());
				newDto.setId(in.getId());
				newDto.setSyncStatus(in.getSyncStatus());
				newDto.setFuel_type(in.getFuelType().getId());
				newDto.setNote(in.getNote());
				newDto.setOdometer(in.getOdometer());
				newDto.setPrice(in.getPrice());
				newDto.setPrice_per_unit(in.getPricePerUnit());
				newDto.setTotal_units(in.getTotalUnits());
				newDto.setUserId(ContextSingleton.getInstance().getAuthenticatedUser().getId());
				list.add(newDto);
			}
		}
		return list;
	}
	
	/**
	 * Each ExpenseDto is built by its own constructor from the entity; null input yields null.
	 */
	public static List<ExpenseDto> expensesToDto(List<Expense> input)
	{
		List<ExpenseDto> output;
		if (input == null)
		{
			output = null;
		}
		else
		{
			output = new ArrayList<>();
			for (Expense expense : input)
			{
				output.add(new ExpenseDto(expense));
			}
		}
		return output;
	}


	/**
	 * Overload for RealmList arguments; it maps the same fields as the List overload below,
	 * including the fuel type name that the DTOs omit. Input must not be null.
	 */
	public static List<RefillBO> refillsToBo(RealmList<Refill> input)
	{
		List<RefillBO> list = new ArrayList<>();
		for (int i = 0; i < input.size(); i++)
		{
			Refill in = input.get(i);
			RefillBO newBo = new RefillBO();
			newBo.setPayment_type(in.getPaymentType());
			newBo.setCar_id(RealmUtils.getCarIdForRefill(in.getId()));
			newBo.setCreare_data(in.getCreateDate());
			newBo.setId(in.getId());
			newBo.setSyncStatus(in.getSyncStatus());
			newBo.setFuel_type_id(in.getFuelType().getId());
			newBo.setNote(in.getNote());
			newBo.setOdometru(in.getOdometer());
			newBo.setPret(in.getPrice());
			newBo.setPret_per_litru(in.getPricePerUnit());
			newBo.setTotal_litru(in.getTotalUnits());
			newBo.setFuel_type_name(in.getFuelType().getName());

			list.add(newBo);
		}
		return list;
	}

	/**
	 * Same mapping as the RealmList overload, for any other List of refills.
	 */
	public static List<RefillBO> refillsToBo(List<Refill> input)
	{
		List<RefillBO> list = new ArrayList<>();
		for (int i = 0; i < input.size(); i++)
		{
			Refill in = input.get(i);
			RefillBO newBo = new RefillBO();
			newBo.setPayment_type(in.getPaymentType());
			newBo.setCar_id(RealmUtils.getCarIdForRefill(in.getId()));
			newBo.setCreare_data(in.getCreateDate());
			newBo.setId(in.getId());
			newBo.setSyncStatus(in.getSyncStatus());
			newBo.setFuel_type_id(in.getFuelType().getId());
			newBo.setNote(in.getNote());
			newBo.setOdometru(in.getOdometer());
			newBo.setPret(in.getPrice());
			newBo.setPret_per_litru(in.getPricePerUnit());
			newBo.setTotal_litru(in.getTotalUnits());
			newBo.setFuel_type_name(in.getFuelType().getName());

			list.add(newBo);
		}
		return list;
	}

	/**
	 * Input must not be null. The car name is set only when RealmUtils finds the car, and it is
	 * built from a full carToBo conversion.
	 */
	public static ReminderBO reminderToBo(Reminder input)
	{
		ReminderBO reminder = new ReminderBO();
		reminder.setId(input.getId());
		reminder.setReminderType(ReminderType.get(input.getReminderType()));
		reminder.setTitle(input.getTitle());
		reminder.setRemindEveryMileage(input.getRemindEveryMileage());
		reminder.setRemindInMileage(input.getRemindInMilleage());
		reminder.setRemindDate(input.getRemindDate());
		reminder.setRepeatDate(input.getRepeatDate());
		reminder.setCarId(input.getCarId());
		Car car = RealmUtils.getCar(input.getCarId());
		if (car != null)
		{
			CarBO carbo = carToBo(car);
			reminder.setCarName(carbo.getMakeModelRegNr());
		}
		reminder.setOdometer(input.getOdometer());
		// The flag is set once the car's latest odometer reaches the stored odometer plus the
		// interval: stored 10000, remind-in 5000 and latest 15200 give 15000 <= 15200, so it is
		// set. A zero interval or a missing car leaves the flag untouched.
		if (input.getRemindInMilleage() > 0 && car != null && (input.getOdometer() + input.getRemindInMilleage() <= RealmUtils.getCarLastOdometer(car.getId())))
		{
			reminder.setNeedRemindInMilleage(true);
		}
		// The every-mileage check uses the same base odometer, so with remind-every 3000 and the
		// numbers above, 13000 <= 15200 also sets this flag.
		if (input.getRemindEveryMileage() > 0 && car != null && (input.getOdometer() + input.getRemindEveryMileage() <= RealmUtils
				.getCarLastOdometer(car.getId())))
		{
			reminder.setNeedRemindEveryMilleage(true);
		}
		return reminder;
	}

	/**
	 * Converts each reminder through reminderToBo, so every element does its own car lookup; input
	 * must not be null.
	 */
	public static List<ReminderBO> remindersToBo(List<Reminder> input)
	{
		List<ReminderBO> list = new ArrayList<>();
		for (int i = 0; i < input.size(); i++)
		{
			ReminderBO bo = reminderToBo(input.get(i));
			list.add(bo);
		}
		return list;
	}

	/**
	 * Returns a raw List whose elements are ExpenseTypeBO with only id and name copied; input must
	 * not be null.
	 */
	public static List expenseTypesToBo(List<ExpenseType> ls)
	{

		List<ExpenseTypeBO> list = new ArrayList<>();
		for (int i = 0; i < ls.size(); i++)
		{
			ExpenseTypeBO newBo = new ExpenseTypeBO();
			newBo.setId(ls.get(i).getId());
			newBo.setName(ls.get(i).getName());
			list.add(newBo);
		}
		return list;
	}

	/**
	 * Builds a new ExpenseType from the DTO's id and name; dto must not be null.
	 */
	public static ExpenseType expenseTypeDtoToExpenseType(ExpenseTypeDto dto)
	{
		ExpenseType dao = new ExpenseType();
		dao.setId(dto.getId());
		dao.setName(dto.getName());
		return dao;
	}

}
