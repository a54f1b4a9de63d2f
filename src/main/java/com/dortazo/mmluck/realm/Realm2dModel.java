/*
 * One Realm row per day of 2D results. TwoDFragment fills one from each 2D day child through these
 * setters, so child keys must match property names such as time_9_30.
 */
package com.dortazo.mmluck.realm;

import io.realm.RealmObject;

// The four 2D results of one day; date is d-M-yyyy
public class Realm2dModel extends RealmObject {

    /**
     * Set from the day child's key, not from its value.
     */
    private String date;
    private String time_9_30;
    private String time_12_00;
    private String time_2_00;
    private String time_4_30;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime_9_30() {
        return time_9_30;
    }

    public void setTime_9_30(String time_9_30) {
        this.time_9_30 = time_9_30;
    }

    public String getTime_12_00() {
        return time_12_00;
    }

    public void setTime_12_00(String time_12_00) {
        this.time_12_00 = time_12_00;
    }

    public String getTime_2_00() {
        return time_2_00;
    }

    public void setTime_2_00(String time_2_00) {
        this.time_2_00 = time_2_00;
    }

    public String getTime_4_30() {
        return time_4_30;
    }

    public void setTime_4_30(String time_4_30) {
        this.time_4_30 = time_4_30;
    }
}
