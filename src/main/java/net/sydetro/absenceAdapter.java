/*
 * Supplies RowAdapter with each absence's date and then its type, which getView sets by position
 * into the two TextView ids passed to super here.
 */
package net.sydetro;

import android.content.Context;

import java.util.ArrayList;

import net.sydetro.SYDETRO.R;

/**
 * Shows each absence's date and type in its row layout.
 */
public class absenceAdapter extends RowAdapter<dailyAbsenceCls> {
    public absenceAdapter(Context context, int resource, ArrayList<dailyAbsenceCls> rows) {
        super(context, resource, rows, R.id.tvAbsenceDate, R.id.tvAbsenceType);
    }

    @Override
    String[] texts(dailyAbsenceCls row) {
        // Entry i goes into the i-th id handed to super, so keep both in the same order.
        return new String[] {row.getDateabsence(), row.getAbsencetype()};
    }
}
