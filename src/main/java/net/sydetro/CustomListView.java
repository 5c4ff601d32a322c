/*
 * Binds three parallel arrays to rows of one list layout, showing an image, a name and a
 * description in each row. The base adapter receives only the name array, so its length sets the
 * row count; getView then indexes all three arrays by the same position. A ViewHolder stored in
 * each row's tag keeps the looked-up child views, so recycled rows skip the lookups.
 */
package net.sydetro;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.sydetro.SYDETRO.R;

public class CustomListView extends ArrayAdapter<String> {
    private String[] itemName;
    private Integer[] itemImgid;
    private String[] itemDescription;
    private Activity context;
    /**
     * The description and image arrays must be at least as long as itemName, or getView fails with
     * an index error on the later rows.
     */
    public CustomListView(Activity context, String[] itemName,String[] itemDescription,Integer[] itemImgi) {
        super(context, R.layout.listview_layout, itemName);
        this.context=context;
        this.itemName=itemName;
        this.itemDescription=itemDescription;
        this.itemImgid=itemImgi;
    }
    @Override
    public View getView(int position,View view,ViewGroup parent) {
        ViewHolder viewHolder;
        if (view == null)
        {
            LayoutInflater inflater=context.getLayoutInflater();
            view=inflater.inflate(R.layout.listview_layout, null,true);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.ivw.setImageResource(itemImgid[position]);
        viewHolder.tvw1.setText(itemName[position]);
        viewHolder.tvw2.setText(itemDescription[position]);

        return view;
    }
    class ViewHolder {
        TextView tvw1;
        TextView tvw2;
        ImageView ivw;
        ViewHolder(View v)
        {
            ivw = v.findViewById(R.id.imageView);
            tvw1 = v.findViewById(R.id.tvItem_name);
            tvw2 = v.findViewById(R.id.tvItem_descripition);
        }
    }
}
