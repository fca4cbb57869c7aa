/*
 * Declares a class with no fields or methods, so it holds no behaviour.
 */
package com.calrerio.carfuel.core.convertors;

public class FuelTypeConverter {
}
