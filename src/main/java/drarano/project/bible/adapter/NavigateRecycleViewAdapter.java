/*
 * Feeds a drawer RecyclerView: a header with the profile image at position 0, then one row per
 * MyCatalogNavigate. Adapter positions are one ahead of list indices, so binding and click
 * handling both subtract one. Clicks on item rows report the list index to
 * navigateView.onSelectDrawerItem.
 */
package drarano.project.bible.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.app.navigate.MVP_Navigate;
import drarano.project.bible.datamodel.MyCatalogNavigate;

import java.util.ArrayList;

public class NavigateRecycleViewAdapter extends RecyclerView.Adapter<NavigateRecycleViewAdapter.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private ArrayList<MyCatalogNavigate> navigateArrayList;
    /**
     * A drawable resource id, shown in the header through setImageResource.
     */
    private int profile;


    //Define view
    public MVP_Navigate.RequiredViewOps navigateView;


    public NavigateRecycleViewAdapter(ArrayList<MyCatalogNavigate> navigateArrayList,
                                      int profile,
                                      MVP_Navigate.RequiredViewOps navigateView) {
        this.navigateArrayList = navigateArrayList;
        this.profile = profile;
        this.navigateView = navigateView;

    }


    public class ViewHolder extends RecyclerView.ViewHolder  implements View.OnClickListener {
        ImageView catalogIcon;
        ImageView profile;
        TextView textView;
        /**
         * Records the view type, 0 for the header and 1 for items; onBindViewHolder chooses which
         * views to fill based on it.
         */
        int Holderid;

        public ViewHolder(View itemView, int ViewType) {
            super(itemView);
            itemView.setOnClickListener(this);
            if(ViewType == TYPE_ITEM) {
                catalogIcon = (ImageView) itemView.findViewById(R.id.ivCatalogItem);
                textView = (TextView) itemView.findViewById(R.id.txtCatalogTitle);
                Holderid = 1;
            } else{
                profile = (ImageView) itemView.findViewById(R.id.circleView);
                Holderid = 0;
            }
        }

        @Override
        public void onClick(View v) {
            // The header at position 0 gives -1 and is ignored, and so does a detached holder,
            // whose NO_POSITION gives -2. Tapping the row at position 3 reports index 2.
            if(getAdapterPosition() - 1 < 0) return;
            navigateView.onSelectDrawerItem(getAdapterPosition() - 1);
        }
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_ITEM) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_drawer, viewGroup, false);
            ViewHolder vhItem = new ViewHolder(v, viewType);
            return vhItem;

        } else if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.drawer_header, viewGroup, false);
            ViewHolder vhHeader = new ViewHolder(v, viewType);
            return vhHeader;
        }
        // Only reached for an unknown type; getItemViewType yields only the two handled types.
        return null;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        if (viewHolder.Holderid == 1) {

            // i - 1 maps the adapter position to the list index, so position 1 shows element 0.
            viewHolder.textView.setText(navigateArrayList.get(i - 1).getName());
            viewHolder.catalogIcon.setImageDrawable(navigateArrayList.get(i - 1).getIcon());


        } else {

            viewHolder.profile.setImageResource(profile);

        }
    }


    @Override
    public int getItemCount() {
        // One extra slot for the header.
        return navigateArrayList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (isPositionHeader(position))
            return TYPE_HEADER;

        return TYPE_ITEM;
    }

    private boolean isPositionHeader(int position) {
        return position == 0;
    }
}
