/*
 * Shows every note in a ListView built in code, and a tap swaps in NoteFragment for that note
 * through the hosting NavigateMeterialActivity. onCreate loads the notes, fills in each note's
 * verse address through loadNotes, and clears the update flag held by the application-wide
 * BibleManager. onResume reloads into the existing adapter only when something has set that flag
 * again since then. The click handler casts the host to NavigateMeterialActivity, so the fragment
 * can only live in that activity.
 */
package drarano.project.bible.app.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.NoteArrayAdpter;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.NoteObj;
import drarano.project.bible.dataprovider.NoteProvider;
import drarano.project.bible.dataprovider.NoteVerseProvider;

import java.util.ArrayList;

/**
 * The notes, newest first, each with its verse address and creation date; a tap opens the note.
 * The list is read again when BibleManager says that the notes changed.
 */
public class NoteListFragment extends Fragment {
    private ArrayList<NoteObj> notes;
    private NoteArrayAdpter adapter;
    private BibleManager bibleManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object itself is the BibleManager, so this cast needs the app to run
        // with that Application class.
        bibleManager = (BibleManager) getActivity().getApplicationContext();
        notes = loadNotes();
        // just read: onResume need not read them again
        bibleManager.setUpdateNoteList(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView lvNote = new ListView(getActivity());
        // The adapter is built over the list loaded in onCreate, and the click handler below
        // indexes that same field by position.
        adapter = new NoteArrayAdpter(getActivity(), R.layout.list_item_note, notes);
        lvNote.setAdapter(adapter);
        lvNote.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((NavigateMeterialActivity) getActivity()).showFragment(NoteFragment.newInstance(notes.get(position).get_id()));
            }
        });
        return lvNote;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bibleManager.isUpdateNoteList()) {
            // Reloads from the providers and hands the fresh list to the adapter rather than
            // building a new one, so the ListView keeps its adapter.
            adapter.refreshAdapter(loadNotes());
            bibleManager.setUpdateNoteList(false);
        }
    }

    private ArrayList<NoteObj> loadNotes() {
        ArrayList<NoteObj> noteList = new NoteProvider().getAllNote();
        NoteVerseProvider noteVerseProvider = new NoteVerseProvider();
        // Each note costs one more query for its verses, so a list of n notes reads the verse
        // provider n times.
        for (NoteObj note : noteList) {
            note.setNoteAddress(NoteVerseProvider.getNoteAddress(noteVerseProvider.getAllNoteVerseByNoteId(note.get_id())));
        }
        return noteList;
    }
}
