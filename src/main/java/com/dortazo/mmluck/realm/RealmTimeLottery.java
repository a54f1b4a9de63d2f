package com.dortazo.mmluck.realm;

import io.realm.RealmObject;

// The draw number (time) of the 1000 Ks or 500 Ks lottery (value)
public class RealmTimeLottery extends RealmObject {

    private String value;
    private String time;

    public void setValue(String value) {
        this.value = value;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
