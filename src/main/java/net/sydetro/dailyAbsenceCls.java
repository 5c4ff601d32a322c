package net.sydetro;

/**
 * One row of the absences list: the date and whether the absence was excused.
 */
public class dailyAbsenceCls {
    private String dateabsence;
    private String absencetype;

    public String getDateabsence() {
        return dateabsence;
    }

    public void setDateabsence(String dateabsence) {
        this.dateabsence = dateabsence;
    }

    public String getAbsencetype() {
        return absencetype;
    }

    public void setAbsencetype(String absencetype) {
        this.absencetype = absencetype;
    }
}
