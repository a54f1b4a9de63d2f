/*
 * One stored Lottery-tab result: a prize amount plus ticket head and tail, each set through its
 * setter; amount can be written but has no getter.
 */
package com.dortazo.mmluck.realm;

import io.realm.RealmObject;

// A result shown on the Lottery tab; amount is its prize (1500, 1000, 500_1, 500_2)
public class RealmLotteryModel extends RealmObject {

    private String amount;
    private String head;
    private String tail;

    public void setAmount(String amount) {
        this.amount = amount;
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
}
