/*
 * Fixed integer positions of the navigation drawer entries, 0 to 5, with 99 for SELECTION_NONE.
 */
package com.calrerio.carfuel.ct;

public class NavigationDrawerItemIndex {

    public static final int CARS = 0;
    public static final int REFILLS = 1;
    public  static final int STATISTICS = 2;
    public  static final int CHARTS = 3;
    public static final int TRIP = 4;
    public static final int REMINDERS = 5;
    public static final int SELECTION_NONE = 99;

}
