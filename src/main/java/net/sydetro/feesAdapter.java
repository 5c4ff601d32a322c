package net.sydetro;

import android.content.Context;

import java.util.ArrayList;

import net.sydetro.SYDETRO.R;

/**
 * Shows each fee's note, amount and currency in its row layout.
 */
public class feesAdapter extends RowAdapter<feesCls> {
    public feesAdapter(Context context, int resource, ArrayList<feesCls> rows) {
        super(context, resource, rows, R.id.tvFeesNote, R.id.tvFeesMoney, R.id.tvFeesCurrency);
    }

    @Override
    String[] texts(feesCls row) {
        return new String[] {row.getNote(), row.getMoney(), row.getCurrency()};
    }
}
