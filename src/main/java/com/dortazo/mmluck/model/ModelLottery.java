/*
 * Holds a mutable Head and Tail string pair; the empty constructor and setters allow it to be
 * filled field by field.
 */
package com.dortazo.mmluck.model;

public class ModelLottery {


    private String Head, Tail;

    public ModelLottery() {
    }

    public ModelLottery(String head, String tail) {
        Head = head;
        Tail = tail;
    }

    public String getHead() {
        return Head;
    }

    public String getTail() {
        return Tail;
    }

    public void setHead(String head) {
        Head = head;
    }

    public void setTail(String tail) {
        Tail = tail;
    }
}
