/*
 * Carries one refill entry: the car it belongs to, fuel type id and name, a creation date as text,
 * pret, pret_per_litru, total_litru, odometru and a note, plus a sync status and a payment type.
 * The values are only stored, never computed or checked against each other. printObject renders
 * most of them as labeled lines.
 */
package com.calrerio.carfuel.core.bo;

/**
 * A refill transaction
 *
 */
public class RefillBO {

    private int id;
    /**
     * The ten-argument constructor does not set this field or payment_type, so both stay 0 until
     * their setters are called.
     */
    private int syncStatus;
    private int car_id;
    private int fuel_type_id;
    private int payment_type;
	private String fuel_type_name;
    private String creare_data;
    private float pret;         
    private float pret_per_litru;
    private float total_litru;
    private int odometru;
    private String note;

    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }

    public int getPayment_type() {
        return payment_type;
    }

    public void setPayment_type(int payment_type) {
        this.payment_type = payment_type;
    }

    public RefillBO() {

    }



    /**
     * Takes fuel_type_name last, although it is stored next to fuel_type_id. Callers must keep
     * this order, because swapped neighbouring Strings or floats would still compile.
     */
    public RefillBO(int id,
                    int car_id,
                    int fuel_type_id,
                    String creare_data,
                    float pret,
                    float pret_per_litru,
                    float total_litru,
                    int odometru,
                    String note,
                    String fuel_type_name) {
        this.setId(id);
        this.car_id = car_id;
        this.fuel_type_id = fuel_type_id;
        this.fuel_type_name = fuel_type_name;
        this.creare_data = creare_data;
        this.pret = pret;
        this.pret_per_litru = pret_per_litru;
        this.total_litru = total_litru;
        this.odometru = odometru;
        this.note = note;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCar_id() {
        return car_id;
    }

    public void setCar_id(int car_id) {
        this.car_id = car_id;
    }

    public int getFuel_type_id() {
        return fuel_type_id;
    }

    public void setFuel_type_id(int fuel_type_id) {
        this.fuel_type_id = fuel_type_id;
    }

    public String getCreare_data() {
        return creare_data;
    }

    public void setCreare_data(String creare_data) {
        this.creare_data = creare_data;
    }

    public float getPret() {
        return pret;
    }

    public void setPret(float pret) {
        this.pret = pret;
    }

    public float getPret_per_litru() {
        return pret_per_litru;
    }

    public void setPret_per_litru(float pret_per_litru) {
        this.pret_per_litru = pret_per_litru;
    }

    public float getTotal_litru() {
        return total_litru;
    }

    public void setTotal_litru(float total_litru) {
        this.total_litru = total_litru;
    }

    public int getOdometru() {
        return odometru;
    }

    public void setOdometru(int odometru) {
        this.odometru = odometru;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
	
	public String getFuel_type_name() {
        return fuel_type_name;
    }

    public void setFuel_type_name(String fuel_type_name) {
        this.fuel_type_name = fuel_type_name;
    }
	
	/**
	 * Builds one line per field, joined by \n, starting with ID and ending with Note; syncStatus,
	 * payment_type and fuel_type_name are left out. Floats print in Java's default form and a null
	 * text prints as null, e.g. id 5, pret 10.5 and no note give
	 * "ID:5\n...\nPret:10.5\n...\nNote:null".
	 */
	public String printObject() {
		String obj = "";
		obj += "ID:" + this.getId();
		obj += "\nCarId:" + this.getCar_id();
		obj += "\nFuelTypeId:" + this.getFuel_type_id();
		obj += "\nOdometer:" + this.getOdometru();
		obj += "\nPret:" + this.getPret();
		obj += "\nPretPerL:" + this.getPret_per_litru();
		obj += "\nTotal_l:" + this.getTotal_litru();
		obj += "\nCreare:" + this.getCreare_data();
		obj += "\nNote:" + this.getNote();
		return obj;
	}

    public int getId() {
        return id;
    }
}
