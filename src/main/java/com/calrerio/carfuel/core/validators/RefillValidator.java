/*
 * Accepts a refill only when its total price equals units times unit price, within 0.01.
 */
package com.calrerio.carfuel.core.validators;

import com.calrerio.carfuel.db.realm.Refill;

public class RefillValidator {

    public static boolean isRefillValid(Refill refill) {
        return checkPrice(refill);
    }

    private static boolean checkPrice(Refill refill) {
        float litrii = refill.getTotalUnits();
        float total = refill.getPrice();
        float pretL = refill.getPricePerUnit();
        // Example: 40 units at 1.5 gives 60, so a price of 60.02 fails.
        return  (Math.abs(total - litrii*pretL) < 0.01f);

    }


}
