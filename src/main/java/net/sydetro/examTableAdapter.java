package net.sydetro;

import android.content.Context;

import java.util.ArrayList;

import net.sydetro.SYDETRO.R;

/**
 * Shows each exam's date, subject and note in its row layout.
 */
public class examTableAdapter extends RowAdapter<examTableCls> {
    public examTableAdapter(Context context, int resource, ArrayList<examTableCls> rows) {
        super(context, resource, rows, R.id.tvExamDate, R.id.tvExamSubject, R.id.tvExamNote);
    }

    @Override
    String[] texts(examTableCls row) {
        return new String[] {row.getDate(), row.getSubject(), row.getNote()};
    }
}
