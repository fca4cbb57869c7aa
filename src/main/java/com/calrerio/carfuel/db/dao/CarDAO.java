/*
 * Flat copy of a car's data in which make, model and engine type are held as integer ids, not
 * linked objects. One constructor copies from a CarDto, and another takes the fields directly.
 * Getters and setters expose each field, and printObject builds a multi-line text dump of some of
 * them.
 */
package com.calrerio.carfuel.db.dao;

import com.calrerio.carfuel.core.dto.CarDto;

import java.io.Serializable;

/**
 * Every field is a primitive or a String, so default Java serialization covers the whole object.
 */
public class CarDAO implements Serializable{
    private int id;

    private int make;
    private int model;
    private int an_fabricatie;
    private int putere;
    private int capacitate_cilindrica;
    private int odometru;
    private int engineType;
    /**
     * Neither constructor sets fuelAverage, so it stays 0 until setFuelAverage is called.
     */
    private float fuelAverage;
    private int sync_status;

    private String note;
    private String name;
    private String icon;
    private String numar;
    private String creare_data;

    private String insurance_exp_date;
    private String itp_exp_date;

    public CarDAO() {
    }

    /**
     * Copies ids, specs, dates, plate, engine type and sync status from the DTO. name and icon
     * stay null and fuelAverage stays 0, because the DTO's values for them are not read here.
     */
    public CarDAO(CarDto objectData) {
        this.id = objectData.getId();
        this.make = objectData.getMakeId();
        this.model = objectData.getModelId();
        this.an_fabricatie = objectData.getMadeYear();
        this.capacitate_cilindrica = objectData.getEngine();
        this.putere = objectData.getPower();
        this.odometru = objectData.getOdometer();
        this.note = objectData.getNote();
        this.creare_data = objectData.getCreateDate();
        this.numar = objectData.getReg_plate();
        this.insurance_exp_date = objectData.getExp_ins_date();
        this.itp_exp_date = objectData.getExp_itp_date();
        this.engineType = objectData.getEngineType();
        this.sync_status = objectData.getSyncStatus();
    }

    /**
     * The marca argument fills make. Cylinder capacity comes before power in the argument order,
     * the reverse of the field order, so callers must pass capacity first. engineType, sync_status
     * and both expiry dates are not set and keep 0 or null.
     */
    public CarDAO(int id, int marca, int model, int an_fabricatie, int capacitate_cilindrica, int putere, int odometru, String note, String creare_data, String name, String icon,String numar) {
        this.id = id;
        this.make = marca;
        this.model = model;
        this.an_fabricatie = an_fabricatie;
        this.capacitate_cilindrica = capacitate_cilindrica;
        this.putere = putere;
        this.odometru = odometru;
        this.note = note;
        this.creare_data = creare_data;
        this.name = name;
        this.icon = icon;
        this.numar = numar;

    }

    public int getSync_status() {
        return sync_status;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public String getInsurance_exp_date() {
        return insurance_exp_date;
    }

    public void setInsurance_exp_date(String insurance_exp_date) {
        this.insurance_exp_date = insurance_exp_date;
    }

    public String getItp_exp_date() {
        return itp_exp_date;
    }

    public void setItp_exp_date(String itp_exp_date) {
        this.itp_exp_date = itp_exp_date;
    }

    public float getFuelAverage() {
        return fuelAverage;
    }

    public void setFuelAverage(float fuelAverage) {
        this.fuelAverage = fuelAverage;
    }

    public String getNumar() {
        return numar;
    }

    public void setNumar(String numar) {
        this.numar = numar;
    }

    public int getMake() {
        return make;
    }

    public void setMake(int make) {
        this.make = make;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }

    public int getAn_fabricatie() {
        return an_fabricatie;
    }

    public void setAn_fabricatie(int an_fabricatie) {
        this.an_fabricatie = an_fabricatie;
    }

    public int getCapacitate_cilindrica() {
        return capacitate_cilindrica;
    }

    public void setCapacitate_cilindrica(int capacitate_cilindrica) {
        this.capacitate_cilindrica = capacitate_cilindrica;
    }

    public int getPutere() {
        return putere;
    }

    public void setPutere(int putere) {
        this.putere = putere;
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

    public String getCreare_data() {
        return creare_data;
    }

    public void setCreare_data(String creare_data) {
        this.creare_data = creare_data;
    }

    /**
     * Puts id, model, make, year, power, cylinder capacity, creation date, note and icon on
     * separate lines, labelled ID, Model, Marca, An, Putere, Cilindree, Creare, Note and Icon. For
     * example, id 3 and model 12 start "ID:3\nModel:12". Odometer, plate, expiry dates, engine
     * type, sync status and fuel average are left out, and a null string prints as "null".
     */
    public String printObject() {
        String printObject = "";
        printObject += "ID:" + this.getId();
        printObject += "\nModel:" + this.getModel();
        printObject += "\nMarca:" + this.getMake();
        printObject += "\nAn:" + this.getAn_fabricatie();
        printObject += "\nPutere:" + this.getPutere();
        printObject += "\nCilindree:" + this.getCapacitate_cilindrica();
        printObject += "\nCreare:" + this.getCreare_data();
        printObject += "\nNote:" + this.getNote();
        printObject += "\nIcon:" + this.getIcon();
        return printObject;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getEngineType() {
        return engineType;
    }

    public void setEngineType(int engineType) {
        this.engineType = engineType;
    }
}
