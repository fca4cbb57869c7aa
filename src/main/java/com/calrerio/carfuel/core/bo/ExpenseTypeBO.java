package com.calrerio.carfuel.core.bo;

/**
 * An expense type (fuel, service, parking...) as shown in the expense form
 */
public class ExpenseTypeBO {

    private int id;
    private String name;

    public ExpenseTypeBO() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
