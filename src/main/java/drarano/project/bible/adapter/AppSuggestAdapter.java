/*
 * Fills list rows with the name and icon of each AppSuggest. It reads items from appList, the same
 * list that is handed to ArrayAdapter, and reuses recycled rows through a ViewHolder stored as the
 * row's tag.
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
import drarano.project.bible.utils.AppSuggest;

import java.util.ArrayList;

public class AppSuggestAdapter extends ArrayAdapter<AppSuggest> {
    private Context context;
    private int layoutResourceId;
    private ArrayList<AppSuggest> appList;

    public AppSuggestAdapter(Context context, int layoutResourceId, ArrayList<AppSuggest> appList) {
        super(context, layoutResourceId, appList);

        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.appList = appList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        View row = convertView;
        // A row is inflated and its views looked up only when there is no recycled row; the stored
        // holder lets reused rows skip findViewById.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            holder = new ViewHolder();
            holder.tvAppName = (TextView) row.findViewById(R.id.tvAppName);
            holder.icon = (ImageView) row.findViewById(R.id.ivAppIcon);

            row.setTag(holder);
        }else {
            holder = (ViewHolder)row.getTag();
        }

        // Both the name and the icon are set on every call, so a recycled row never shows the
        // previous item.
        holder.tvAppName.setText(appList.get(position).getName());
        holder.icon.setImageDrawable(appList.get(position).getIcon());
        return row;
    }

    /**
     * tvInstall is never assigned in getView and stays null.
     */
    class ViewHolder {
        TextView tvAppName;
        TextView tvInstall;
        ImageView icon;
    }
}
