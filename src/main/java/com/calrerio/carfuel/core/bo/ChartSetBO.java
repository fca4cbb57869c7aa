/*
 * Pairs a text label for the x axis with a float value for the y axis, one point of a chart. The
 * no-argument constructor leaves them null and 0.
 */
package com.calrerio.carfuel.core.bo;

public class ChartSetBO {

    private String valuesX;
    private float valuesY;

    public ChartSetBO(String valuesX, float valuesY) {
        this.valuesX = valuesX;
        this.valuesY = valuesY;
    }

    public ChartSetBO() {

    }

    public float getValuesY() {
        return valuesY;
    }

    public void setValuesY(float valuesY) {
        this.valuesY = valuesY;
    }

    public String getValuesX() {
        return valuesX;
    }

    public void setValuesX(String valuesX) {
        this.valuesX = valuesX;
    }
}
