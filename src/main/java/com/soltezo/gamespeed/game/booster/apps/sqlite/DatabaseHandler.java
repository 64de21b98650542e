/*
 * Keeps saved modes in one SQLite table, where each row holds a set of device settings: Wi-Fi,
 * mobile data, Bluetooth, auto-sync, vibration and a sound flag stored as 1 or 0, plus numeric
 * levels and two free text values. Writers turn a ModesModel1 into ContentValues, and readers
 * rebuild ModesModel1 objects by column position, so the column order in onCreate and the
 * constructor's argument order must stay the same. Rows are found by the autoincrement id that
 * SQLite gives on insert.
 */
package com.soltezo.gamespeed.game.booster.apps.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class DatabaseHandler extends SQLiteOpenHelper {

    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "SolteZo";

    // Modes table name
    private static final String TABLE_CONTACTS = "Modes";

    // Modes Table Columns names
    private static final String KEY_ID = "id";
    /**
     * Flag columns from here on keep 1 for true and 0 for false; readers treat only the text "1"
     * as true.
     */
    private static final String KEY_Wifi = "wifi";
    private static final String KEY_Sound = "sound";
    private static final String KEY_Brightness = "brightness";
    private static final String KEY_Mobiledata = "mobiledata";
    private static final String KEY_Bluetooth = "bluetooth";
    private static final String KEY_AutoSyncValue= "autosyncvalue";
    private static final String KEY_AutoSync= "autosyncbool";
    private static final String KEY_CheckA= "Checka";
    private static final String KEY_CheckInt= "checkint";
    private static final String KEY_ModeName= "modename";
    private static final String KEY_VibrationValue= "VibrationValue";
    private static final String KEY_Vibration= "vibrationbool";
    private static final String KEY_Soundbool= "Soundbool";


    /**
     * The file is created lazily: onCreate runs on the first getReadableDatabase or
     * getWritableDatabase call, not here.
     */
    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // Creating Modes Table
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order fixes the indexes the readers use: 0 id, 1 wifi, 2 sound, 3 brightness, 4
        // mobiledata, 5 bluetooth, 6 autosyncvalue, 7 autosyncbool, 8 Checka, 9 checkint, 10
        // modename, 11 VibrationValue, 12 vibrationbool, 13 Soundbool. Adding or moving a column
        // shifts every index after it.
        String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
                + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"
                + KEY_Wifi + " INTEGER DEFAULT 0," + KEY_Sound + " INTEGER,"
                + KEY_Brightness + " INTEGER,"
                + KEY_Mobiledata + " INTEGER DEFAULT 0,"
                + KEY_Bluetooth + " INTEGER DEFAULT 0,"
                + KEY_AutoSyncValue + " INTEGER,"
                + KEY_AutoSync + " INTEGER DEFAULT 0,"
                + KEY_CheckA + " TEXT,"
                + KEY_CheckInt + " INTEGER,"
                +" "+ KEY_ModeName + " TEXT,"
                + KEY_VibrationValue + " INTEGER,"
                + KEY_Vibration + " INTEGER DEFAULT 0,"
                + KEY_Soundbool + " INTEGER DEFAULT 0"

                +")";
        db.execSQL(CREATE_CONTACTS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);

        // Create tables again
        onCreate(db);
    }



    /**
     * All CRUD(Create, Read, Update, Delete) Operations
     */

    // Adding new mode
    public void addContact(ModesModel1 modesModel1) {
        // The id is not put, so the INTEGER PRIMARY KEY AUTOINCREMENT column gives the new row the
        // next id; the model's own id is ignored.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_Sound, modesModel1.getSound());
        values.put(KEY_Brightness, modesModel1.getBrightness());
        values.put(KEY_AutoSyncValue, modesModel1.getAutosyncvalue());
        values.put(KEY_CheckA, modesModel1.getChecka());
        values.put(KEY_CheckInt, modesModel1.getCheckint());
        values.put(KEY_ModeName, modesModel1.getModename());
        values.put(KEY_VibrationValue, modesModel1.getVibration_value());
        // Each boolean is stored as 1 or 0; for example a mode with Wi-Fi on gets wifi = 1, which
        // getContact later reads as "1" and turns back into true.
        if(modesModel1.isBluetooth()) {
            values.put(KEY_Bluetooth, 1);
        }else{
            values.put(KEY_Bluetooth,0);
        }
        if(modesModel1.isMobiledata()) {
            values.put(KEY_Mobiledata, 1);
        }else{
            values.put(KEY_Mobiledata,0);
        }
        if(modesModel1.isAutosync()) {
            values.put(KEY_AutoSync, 1);
        }else{
            values.put(KEY_AutoSync,0);
        }
        if(modesModel1.isVibration()) {
            values.put(KEY_Vibration, 1);
        }else{
            values.put(KEY_Vibration,0);
        }
        if(modesModel1.isWifi()) {
            values.put(KEY_Wifi, 1);
        }else{
            values.put(KEY_Wifi,0);
        }
        if(modesModel1.isSoundbool()) {
            values.put(KEY_Soundbool, 1);
        }else{
            values.put(KEY_Soundbool,0);
        }

        // Inserting Row
        db.insert(TABLE_CONTACTS, null, values);
        // This method closes the connection after the insert.
        db.close(); // Closing database connection

    }

    // Getting single mode, or null if it cannot be read
    public ModesModel1 getContact(int id) {
        // Returns null both when no row has this id and when any value cannot be parsed, because
        // every failure lands in the catch block.
        ModesModel1 contact;
        Cursor cursor = null;
        try {
            SQLiteDatabase db = this.getReadableDatabase();

            cursor = db.query(TABLE_CONTACTS, new String[]{KEY_ID,
                            KEY_Wifi,KEY_Sound,KEY_Brightness,KEY_Mobiledata,KEY_Bluetooth
                            ,KEY_AutoSyncValue,KEY_AutoSync,KEY_CheckA,KEY_CheckInt,KEY_ModeName,KEY_VibrationValue,
                            KEY_Vibration,KEY_Soundbool
                    },
                    KEY_ID + "=?",
                    new String[]{String.valueOf(id)}, null, null, null, null);
            // If no row matches, moveToFirst returns false and the getString calls below throw;
            // for example getContact(7) with no row 7 gives null.
            if (cursor != null)
                cursor.moveToFirst();

            // Arguments follow the column order from onCreate; integer columns without defaults
            // (sound, brightness, autosyncvalue, checkint, VibrationValue) would throw on NULL in
            // parseInt, which is also caught.
            contact = new ModesModel1(Integer.parseInt(cursor.getString(0)),
                    "1".equals(cursor.getString(1)), Integer.parseInt(cursor.getString(2)), Integer.parseInt(cursor.getString(3)),
                    "1".equals(cursor.getString(4)), "1".equals(cursor.getString(5)), Integer.parseInt(cursor.getString(6)),
                    "1".equals(cursor.getString(7)), cursor.getString(8), Integer.parseInt(cursor.getString(9)), cursor.getString(10)
            ,Integer.parseInt(cursor.getString(11)),"1".equals(cursor.getString(12)),"1".equals(cursor.getString(13))
            );

        }catch (Exception e){
            contact=null;
        }finally {
            if (cursor != null)
                cursor.close();
        }
        return contact;
    }

    // Getting All modes
    public ArrayList<ModesModel1> getAllContacts() {
        ArrayList<ModesModel1> contactList = new ArrayList<ModesModel1>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

        // SELECT * returns columns in CREATE TABLE order, which the indexes below rely on.
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {

                // Calls equals on the string itself, so a NULL flag would throw; the flag columns
                // default to 0 and both writers always set them.
                boolean boolwiifi = cursor.getString(1).equals("1");
                boolean boolmobiledata = cursor.getString(4).equals("1");
                boolean boolbluetooth = cursor.getString(5).equals("1");
                boolean boolautosync = cursor.getString(7).equals("1");
                boolean boolvibration = cursor.getString(12).equals("1");
                boolean boolsound = cursor.getString(13).equals("1");
                ModesModel1 contact = new ModesModel1(Integer.parseInt(cursor.getString(0)),
                        boolwiifi, Integer.parseInt(cursor.getString(2)), Integer.parseInt(cursor.getString(3)),
                        boolmobiledata, boolbluetooth, Integer.parseInt(cursor.getString(6)),
                        boolautosync, cursor.getString(8), Integer.parseInt(cursor.getString(9)), cursor.getString(10)
                        ,Integer.parseInt(cursor.getString(11)),boolvibration,boolsound
                );

                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        // An empty table skips the loop and returns an empty list; unlike addContact, the database
        // is left open.
        cursor.close();

        // return contact list
        return contactList;
    }

    /**
     * Returns at most one element because id is the primary key; an unknown id gives an empty
     * list.
     */
    public ArrayList<ModesModel> getAllContactcheck(int id) {
        ArrayList<ModesModel> contactList = new ArrayList<ModesModel>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS + " WHERE " + KEY_ID + " =?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                ModesModel contact = new ModesModel();
                // Copies the first five columns of the row by position: id, then wifi into name,
                // sound into storeAnswer, brightness parsed as quesID and mobiledata into check.
                contact.setID(Integer.parseInt(cursor.getString(0)));
                contact.setName(cursor.getString(1));
                contact.setStoreAnswer(cursor.getString(2));
                contact.setQuesID(Integer.parseInt(cursor.getString(3)));
                contact.setCheck(cursor.getString(4));
                // Adding contact to list
                contactList.add(contact);
            } while (cursor.moveToNext());
        }
        cursor.close();

        // return contact list
        return contactList;
    }



    // Updating single contact
    public int updateContact(ModesModel1 modesModel1) {
        // Writes every column except id, so all stored values are replaced by the model's current
        // ones.
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(KEY_Sound, modesModel1.getSound());
        values.put(KEY_Brightness, modesModel1.getBrightness());
        values.put(KEY_AutoSyncValue, modesModel1.getAutosyncvalue());
        values.put(KEY_CheckA, modesModel1.getChecka());
        values.put(KEY_CheckInt, modesModel1.getCheckint());
        values.put(KEY_ModeName, modesModel1.getModename());
        values.put(KEY_VibrationValue, modesModel1.getVibration_value());
        if(modesModel1.isBluetooth()) {
            values.put(KEY_Bluetooth, 1);
        }else{
            values.put(KEY_Bluetooth,0);
        }
        if(modesModel1.isMobiledata()) {
            values.put(KEY_Mobiledata, 1);
        }else{
            values.put(KEY_Mobiledata,0);
        }
        if(modesModel1.isAutosync()) {
            values.put(KEY_AutoSync, 1);
        }else{
            values.put(KEY_AutoSync,0);
        }
        if(modesModel1.isVibration()) {
            values.put(KEY_Vibration, 1);
        }else{
            values.put(KEY_Vibration,0);
        }
        if(modesModel1.isWifi()) {
            values.put(KEY_Wifi, 1);
        }else{
            values.put(KEY_Wifi,0);
        }
        if(modesModel1.isSoundbool()) {
            values.put(KEY_Soundbool, 1);
        }else{
            values.put(KEY_Soundbool,0);
        }
        // updating row
        return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
                new String[]{String.valueOf(modesModel1.getId())});
    }

    // Deleting single contact
    public void deleteContact(ModesModel1 modesModel1) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Deleting an id that does not exist removes nothing and raises no error.
        db.delete(TABLE_CONTACTS, KEY_ID + " = ?",
                new String[]{String.valueOf(modesModel1.getId())});
        db.close();
    }


    // Getting contacts Count
    public int getContactsCount() {
        // Counts by fetching every row and asking the cursor for its size.
        String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count=cursor.getCount();
        cursor.close();
        // return count
        return count;
    }

}
