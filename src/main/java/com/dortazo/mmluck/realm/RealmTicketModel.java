/*
 * Plain Realm row with a getter and setter for each of its six fields and no validation, so month
 * and year hold whatever ints are set, unchecked.
 */
package com.dortazo.mmluck.realm;

import io.realm.RealmObject;

// A ticket the user saved, for the draw of month/year; check is set once it was checked
public class RealmTicketModel extends RealmObject {

    /**
     * A long set only through setTid; nothing here makes it unique.
     */
    private long tid;
    private String head;
    private String tail;
    private int month;
    private int year;
    private boolean check;

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getTail() {
        return tail;
    }

    public void setTail(String tail) {
        this.tail = tail;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
