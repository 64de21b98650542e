/*
 * Holds an id, three strings and an int with plain getters and setters.
 * DatabaseHandler.getAllContactcheck fills one by position from the first five columns of a mode
 * row; the field names do not match the column names, so the meaning comes from that mapping.
 */
package com.soltezo.gamespeed.game.booster.apps.sqlite;

public class ModesModel {

    int _id;
    String _name;
    String _store_answer;
    int _ques_id;
    String _check;
    // Empty constructor
    public ModesModel() {

    }

    // constructor
    public ModesModel(int keyId, String Name, String store_answer, int ques_id,
                      String check) {
        // Copies the arguments unchanged, with no checks; any string may be null.
        this._id = keyId;
        this._name = Name;
        this._store_answer = store_answer;

        this._ques_id = ques_id;
        this._check = check;

    }

    // constructor
    public ModesModel(String Name, String store_answer, int ques_id, String check
    ) {
        // This constructor takes no id, so _id keeps its default 0 until setID is called.
        this._name = Name;
        this._store_answer = store_answer;

        this._ques_id = ques_id;
        this._check = check;

    }

    // getting ID
    public int getID() {
        return this._id;
    }

    // setting id
    public void setID(int keyId) {
        this._id = keyId;
    }

    // getting name
    public String getName() {
        return this._name;
    }

    // setting name
    public void setName(String Name) {
        this._name = Name;
    }

    // getting store_answer
    public String getStoreAnswer() {
        return this._store_answer;
    }

    // setting store_answer
    public void setStoreAnswer(String store_answer) {
        this._store_answer = store_answer;
    }

    public int getQuesID() {
        return this._ques_id;
    }

    // setting ques_id
    public void setQuesID(int ques_id) {
        this._ques_id = ques_id;
    }

    // getting check
    public String getCheck() {
        return this._check;
    }

    // setting check
    public void setCheck(String check) {
        this._check = check;
    }


}
