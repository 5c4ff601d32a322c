/*
 * Holds the date, subject and note of one exam row as plain strings, which examTableAdapter shows
 * in that order; each field stays null until its setter is called.
 */
package net.sydetro;

/**
 * One row of the exam timetable.
 */
public class examTableCls {
    private String date;
    private String subject;
    private String note;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
