/*
 * Holds a title string and an int icon id, without methods.
 */
package com.calrerio.carfuel.fragment;

public class NewInformation {
    String   title;
    int iconId;
}
