/*
 * Lists book names, with the selected book in teal bold and the others in grey normal type.
 * refreshData moves the selection to one position by changing each BookObj's flag, then redraws
 * through notifyDataSetChanged.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BookObj;

import java.util.ArrayList;

public class BookArrayAdapter extends ArrayAdapter<BookObj> {

    Context context;
    int layoutresourceId;
    ArrayList<BookObj> books = null;

    public BookArrayAdapter(Context context, int layoutresourceId, ArrayList<BookObj> books) {
        super(context, layoutresourceId, books);
        this.context = context;
        this.layoutresourceId = layoutresourceId;
        this.books = books;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookViewHolder bookViewHolder = null;
        View row = convertView;
        if (row == null) {
            bookViewHolder = new BookViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(layoutresourceId, null);
            bookViewHolder.tvBookName = (TextView) row.findViewById(R.id.txtBookTitle);
            row.setTag(bookViewHolder);
        } else {
            bookViewHolder = (BookViewHolder) row.getTag();
        }


        // The text is set only when the name is non-empty, so a recycled row given an empty name
        // keeps its previous text.
        if (!TextUtils.isEmpty(books.get(position).getName())&&!books.get(position).getName().equals("")) {
            bookViewHolder.tvBookName.setText(books.get(position).getName());
        }

        // Both branches set colour and typeface, because a recycled row still carries the style of
        // the row it last showed.
        if(books.get(position).isSelected()) {
            bookViewHolder.tvBookName.setTextColor(Color.parseColor("#3cb0b9"));
            bookViewHolder.tvBookName.setTypeface(null, Typeface.BOLD);
        }
        else {
            bookViewHolder.tvBookName.setTextColor(Color.parseColor("#afafaf"));
            bookViewHolder.tvBookName.setTypeface(null, Typeface.NORMAL);
        }


        return row;
    }

    class BookViewHolder{
        TextView tvBookName;
    }

    /**
     * Clears every selected flag with toggleSelected and sets only the one at selectedPosition.
     * For example, if book 2 is selected, refreshData(5) clears 2 and selects 5; a position
     * outside 0..size-1 leaves nothing selected.
     */
    public void refreshData(int selectedPosition){

        for(int i =0; i < books.size();i++ ){
            if(books.get(i).isSelected()){
                books.get(i).toggleSelected();
            }
            if(i == selectedPosition)
                books.get(i).setSelected(true);
        }


        // Asks the list to rebind its visible rows so the new colours appear.
        this.notifyDataSetChanged();
    }
}
