/*
 * Turns translations into list rows showing each one's name: a row is inflated only when the list
 * passes no recycled one, its TextView is cached in a holder set as the row's tag, and reused rows
 * take the holder back from that tag.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.TranslationObj;

import java.util.ArrayList;

/**
 * Shows each translation's name, reusing recycled rows through a ViewHolder kept in the view tag.
 */
public class TranslationArrayAdapter extends ArrayAdapter<TranslationObj> {
    Context context;
    /**
     * Row layout inflated for new rows; it must contain txtVersionName.
     */
    int layoutResourceId;
    ArrayList<TranslationObj> translations;

    public TranslationArrayAdapter(Context context, int layoutResourceId, ArrayList<TranslationObj> translations) {
        super(context, layoutResourceId, translations);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.translations = translations;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvVersionName = (TextView) row.findViewById(R.id.txtVersionName);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // Reads the item from the list given to the constructor, so rows show what that list holds
        // when they are drawn.
        viewHolder.tvVersionName.setText(translations.get(position).getName());

        return row;
    }

    class ViewHolder {
        TextView tvVersionName;
    }
}
