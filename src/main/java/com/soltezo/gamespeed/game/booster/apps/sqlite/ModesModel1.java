/*
 * Holds one saved mode: toggles for Wi-Fi, mobile data, Bluetooth, auto-sync, vibration and sound,
 * numeric levels, and text fields. DatabaseHandler stores each boolean as 1 or 0 and rebuilds
 * objects with the full constructor, whose argument order follows the table's column order. The id
 * is given by the database on insert and is the key that update and delete use.
 */
package com.soltezo.gamespeed.game.booster.apps.sqlite;

public class ModesModel1 {

    /**
     * Set by DatabaseHandler when reading a row; addContact ignores it, while updateContact and
     * deleteContact use it to pick the row.
     */
    int id;
    int sound;
    int brightness;
    boolean mobiledata;
    boolean bluetooth;
    boolean wifi;
    int autosyncvalue;
    boolean autosync;
    /**
     * Stored in the text column Checka as is, so it may be null.
     */
    String checka;
    int checkint;
    String modename;
    int vibration_value;
    boolean vibration;
    boolean soundbool;
    // Empty constructor
    public ModesModel1() {

    }



    public String getChecka() {
        return checka;
    }

    public void setChecka(String checka) {
        this.checka = checka;
    }

    public String getModename() {
        return modename;
    }

    public void setModename(String modename) {
        this.modename = modename;
    }

    /**
     * Stored in the VibrationValue column, separate from the vibration on/off flag.
     */
    public int getVibration_value() {
        return vibration_value;
    }

    public void setVibration_value(int vibration_value) {
        this.vibration_value = vibration_value;
    }

    public boolean isVibration() {
        return vibration;
    }

    public void setVibration(boolean vibration) {
        this.vibration = vibration;
    }

    public boolean isSoundbool() {
        return soundbool;
    }

    public void setSoundbool(boolean soundbool) {
        this.soundbool = soundbool;
    }

    /**
     * Argument order (id, wifi, sound, brightness, mobiledata, bluetooth, ...) differs from the
     * field order and follows the table's column order, which DatabaseHandler relies on when
     * reading a cursor.
     */
    public ModesModel1(int id, boolean wifi, int sound, int brightness, boolean mobiledata,
                       boolean bluetooth, int autosyncvalue, boolean autosync,
                       String checka, int checkint,String modename,int vibration_value,
                       boolean vibration,boolean soundbool) {
        this.id = id;
        this.wifi=wifi;
        this.sound = sound;
        this.brightness = brightness;
        this.mobiledata = mobiledata;
        this.bluetooth = bluetooth;
        this.autosyncvalue = autosyncvalue;
        this.autosync = autosync;
        this.checka=checka;
        this.checkint=checkint;
        this.modename=modename;
        this.vibration_value=vibration_value;
        this.vibration=vibration;
        this.soundbool=soundbool;

    }
    /**
     * Leaves modename null, vibration_value 0, and vibration and soundbool false; saving such an
     * object writes those defaults to the row.
     */
    public ModesModel1(int id, boolean wifi, int sound, int brightness, boolean mobiledata,
                       boolean bluetooth, int autosyncvalue, boolean autosync,
                       String checka, int checkint) {
        this.id = id;
        this.wifi=wifi;
        this.sound = sound;
        this.brightness = brightness;
        this.mobiledata = mobiledata;
        this.bluetooth = bluetooth;
        this.autosyncvalue = autosyncvalue;
        this.autosync = autosync;
        this.checka=checka;
        this.checkint=checkint;

    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }

    /**
     * Sets only Wi-Fi; every other field keeps its Java default (0, false or null), including an
     * id of 0.
     */
    public ModesModel1(boolean wifi) {
        this.wifi = wifi;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    public boolean isMobiledata() {
        return mobiledata;
    }

    public void setMobiledata(boolean mobiledata) {
        this.mobiledata = mobiledata;
    }

    public boolean isBluetooth() {
        return bluetooth;
    }

    public void setBluetooth(boolean bluetooth) {
        this.bluetooth = bluetooth;
    }

    public int getAutosyncvalue() {
        return autosyncvalue;
    }

    public void setAutosyncvalue(int autosyncvalue) {
        this.autosyncvalue = autosyncvalue;
    }

    public boolean isAutosync() {
        return autosync;
    }

    public void setAutosync(boolean autosync) {
        this.autosync = autosync;
    }

    public int getCheckint() {
        return checkint;
    }

    public void setCheckint(int checkint) {
        this.checkint = checkint;
    }
}
