/*
 * Realm record for one expense, unique by integer id. It holds a title, odometer reading, total,
 * note, sync status, creation date string, payment type code and a link to its ExpenseType. Car
 * keeps these records in its expenses list.
 */
package com.calrerio.carfuel.db.realm;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class Expense extends RealmObject {
    @PrimaryKey
    private int id;
    private String title;
    private int odometer;
    /**
     * The total is a binary float, so decimal amounts are approximate; for example, 0.1f + 0.2f is
     * not exactly 0.3.
     */
    private float total;
    private String note;
    private int sync_status;
    private String create_date;
    private int payment_type;
    private ExpenseType type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOdometer() {
        return odometer;
    }

    public void setOdometer(int odometer) {
        this.odometer = odometer;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getSync_status() {
        return sync_status;
    }

    /**
     * The setter is named setSyncStatus but the getter getSync_status; both use the sync_status
     * field.
     */
    public void setSyncStatus(int sync_status) {
        this.sync_status = sync_status;
    }

    public String getCreate_date() {
        return create_date;
    }

    public void setCreate_date(String create_date) {
        this.create_date = create_date;
    }

    public int getPaymentType() {
        return payment_type;
    }

    /**
     * payment_type is a bare integer code that nothing in this class checks.
     */
    public void setPaymentType(int payment_type) {
        this.payment_type = payment_type;
    }

    public ExpenseType getType() {
        return type;
    }

    public void setType(ExpenseType type) {
        this.type = type;
    }
}
