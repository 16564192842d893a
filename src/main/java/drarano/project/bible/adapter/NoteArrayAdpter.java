/*
 * Fills list rows with each note's title, creation date and verse address, reusing recycled rows
 * through a ViewHolder tag. refreshAdapter replaces the contents of the list shared with
 * ArrayAdapter and redraws.
 */
package drarano.project.bible.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.NoteObj;

import java.util.ArrayList;

public class NoteArrayAdpter extends ArrayAdapter<NoteObj> {
    Context context;
    int layoutResourceId;
    ArrayList<NoteObj> arrayList = null;

    public NoteArrayAdpter(Context context, int resource, ArrayList<NoteObj> objects) {
        super(context, resource, objects);
        this.context = context;
        this.layoutResourceId = resource;
        this.arrayList = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoteViewHolder noteViewHolder = null;
        View row = convertView;
        // A row is inflated and its three text views looked up only when there is no recycled row.
        if (row == null) {
            noteViewHolder = new NoteViewHolder();
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = layoutInflater.inflate(this.layoutResourceId,null);
            noteViewHolder.tvNoteTitle    = (TextView) row.findViewById(R.id.tvNoteTitle);
            noteViewHolder.tvNoteDate     = (TextView) row.findViewById(R.id.tvNoteDate);
            noteViewHolder.tvNoteAddress  = (TextView) row.findViewById(R.id.tvVerseAddress);

            row.setTag(noteViewHolder);
        }else noteViewHolder = (NoteViewHolder) row.getTag();

        noteViewHolder.tvNoteTitle.setText(arrayList.get(position).getTitle());
        // The date appears as its toString() text, so its format depends on the type
        // getCreationDate returns.
        noteViewHolder.tvNoteDate.setText(arrayList.get(position).getCreationDate().toString());
        noteViewHolder.tvNoteAddress.setText(arrayList.get(position).getNoteAddress());

        return row;
    }


    class NoteViewHolder {
        TextView tvNoteTitle;
        TextView tvNoteDate;
        TextView tvNoteAddress;

    }

    /**
     * Refills the same list object passed to super, so ArrayAdapter sees the new items. If notes
     * is that same list, clear() empties it first and the adapter ends up empty.
     */
    public void refreshAdapter(ArrayList<NoteObj> notes){
        arrayList.clear();
        arrayList.addAll(notes);
        this.notifyDataSetChanged();



    }
}
