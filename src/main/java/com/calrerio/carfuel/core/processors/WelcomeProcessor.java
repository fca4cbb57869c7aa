/*
 * Builds one WelcomeBO summary per car in the given list during construction, holding its name,
 * plate, last odometer, refill count, stored fuel average and the summed price of its refills, all
 * read through RealmUtils; get_list returns that list.
 */
package com.calrerio.carfuel.core.processors;

import android.content.Context;

import com.calrerio.carfuel.core.bo.CarBO;
import com.calrerio.carfuel.core.bo.WelcomeBO;
import com.calrerio.carfuel.db.realm.RealmUtils;
import com.calrerio.carfuel.db.realm.Refill;

import java.util.ArrayList;
import java.util.List;

public class WelcomeProcessor {
	private List<WelcomeBO> _list = new ArrayList<WelcomeBO>();
	private Context _context;
	private List<CarBO> _carsList;
	
	public WelcomeProcessor(Context _context, List<CarBO> _carsBOList) {
		super();
		this._context = _context;
		this._carsList = _carsBOList;
		createOutputData();
	}
	private void createOutputData(){
		for(int i=0;i<_carsList.size();i++){			
			CarBO car = _carsList.get(i);
			List<Refill> refills = RealmUtils.getRefillsForCarId(car.getId());
			float cost = 0;
			// Total cost is the sum of every refill's price, so a car with no refills gets 0.
			for(int j=0;j<refills.size();j++){
				cost +=refills.get(j).getPrice();
			}
			WelcomeBO wBo = new WelcomeBO();
			wBo.setCarName(car.getMakeModelRegNr());
			wBo.setOdometer(RealmUtils.getCarLastOdometer(car.getId()));
			wBo.setTotalRefills(refills.size());	
			// Consumption comes from the CarBO's stored average, not from these refills.
			wBo.setConsumption(car.getFuelAverage());
			wBo.setTotalCosts(cost);
			wBo.setPlateReg(car.getPlateRegNumber());
			_list.add(wBo);
		}
	}
	public List<WelcomeBO> get_list() {
		return _list;
	}
}
