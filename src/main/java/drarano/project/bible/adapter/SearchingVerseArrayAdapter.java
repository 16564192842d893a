/*
 * Turns search-hit verses into list rows: getView inflates the row layout only when no recycled
 * row is offered, caches its two TextViews in a holder set as the row's tag, and fills both from
 * the verse at that position in the list given to the constructor.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.VerseObj;

import java.util.ArrayList;

/**
 * Shows each search hit as its address (book name, chapter:verse) over its text, reusing recycled
 * rows through a ViewHolder kept in the view tag.
 */
public class SearchingVerseArrayAdapter extends ArrayAdapter<VerseObj> {
    Context context;
    /**
     * Row layout inflated for new rows; it must contain txtSearchAddress and txtSearchContent, or
     * the holder's views are null.
     */
    int layoutResourceId;
    ArrayList<VerseObj> verses;

    public SearchingVerseArrayAdapter(Context context, int layoutResourceId, ArrayList<VerseObj> verses) {
        super(context, layoutResourceId, verses);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.verses = verses;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        View row = convertView;
        // convertView is null when the list has no row to recycle, so findViewById runs once per
        // inflated row and never for reused ones.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutResourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.tvVerseAddress = (TextView) row.findViewById(R.id.txtSearchAddress);
            viewHolder.tvVerseContent = (TextView) row.findViewById(R.id.txtSearchContent);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        VerseObj verse = verses.get(position);
        // A verse of book John, chapter 3, order 16 reads "John 3:16".
        viewHolder.tvVerseAddress.setText(verse.getBookName() + " " + verse.getChapterNumber() + ":" + verse.getOrder());
        viewHolder.tvVerseContent.setText(verse.getContent());

        return row;
    }

    class ViewHolder {
        TextView tvVerseAddress;
        TextView tvVerseContent;
    }
}
