package net.sydetro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Inflates the row layout and puts the texts of each row, in order, into the TextViews whose ids
 * the subclass hands in.
 */
abstract class RowAdapter<T> extends ArrayAdapter<T> {
    private final int resource;
    private final int[] textViewIds;

    RowAdapter(Context context, int resource, List<T> rows, int... textViewIds) {
        super(context, resource, rows);
        this.resource = resource;
        this.textViewIds = textViewIds;
    }

    abstract String[] texts(T row);

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        String[] texts = texts(getItem(position));
        for (int i = 0; i < textViewIds.length; i++) {
            ((TextView) view.findViewById(textViewIds[i])).setText(texts[i]);
        }
        return view;
    }
}
