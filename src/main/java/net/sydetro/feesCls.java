/*
 * Holds the note, amount and currency of one fee as plain strings, so the amount is text rather
 * than a number; feesAdapter shows the three in that order, each null until set.
 */
package net.sydetro;

/**
 * One fee: its note, amount and currency.
 */
public class feesCls {
    private String note;
    private String money;
    private String currency;

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }
}
