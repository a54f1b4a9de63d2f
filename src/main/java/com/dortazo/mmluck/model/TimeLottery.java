/*
 * Holds two mutable long values, t1000 and t500, with an empty constructor and setters for
 * field-by-field filling.
 */
package com.dortazo.mmluck.model;

public class TimeLottery {

    private long t1000, t500;

    public TimeLottery() {
    }

    public TimeLottery(long t1000, long t500) {
        this.t1000 = t1000;
        this.t500 = t500;
    }


    public long getT1000() {
        return t1000;
    }

    public long getT500() {
        return t500;
    }

    public void setT1000(long t1000) {
        this.t1000 = t1000;
    }

    public void setT500(long t500) {
        this.t500 = t500;
    }
}
