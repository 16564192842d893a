/*
 * Fills list rows with the name and icon of each MyCatalogNavigate, reusing recycled rows through
 * a ViewHolder stored as the row's tag.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.datamodel.MyCatalogNavigate;

import java.util.ArrayList;

public class CatalogArrayAdapter extends ArrayAdapter<MyCatalogNavigate> {

    Context context;
    int layoutResourceId;
    ArrayList<MyCatalogNavigate> catalogs = null;



    public CatalogArrayAdapter(Context context, int layoutResourceId, ArrayList<MyCatalogNavigate> catalogs) {
        super(context, layoutResourceId, catalogs);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.catalogs = catalogs;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View row = convertView;
        // A row is inflated and its views looked up only when there is no recycled row.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvNavigateName = (TextView) row.findViewById(R.id.txtCatalogTitle);
            viewHolder.ivIcon = (ImageView) row.findViewById(R.id.ivCatalogItem);

            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // Both the text and the icon are set on every call, so a recycled row never shows stale
        // data.
        viewHolder.tvNavigateName.setText(catalogs.get(position).getName());
        viewHolder.ivIcon.setImageDrawable(catalogs.get(position).getIcon());

        return row;
    }

    class ViewHolder {
        TextView tvNavigateName;
        ImageView ivIcon;
    }
}
