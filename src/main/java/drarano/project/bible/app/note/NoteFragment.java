/*
 * Edits a note tied to verses and stores it through NoteProvider. The verses come one of two ways:
 * newInstance with verses sets noteVerses directly and leaves noteId at 0, while newInstance with
 * an id passes it as an argument that onCreate reads to load the note's verses. onCreateView shows
 * the verses' address and text and, for a stored note, its title and text. A click saves or
 * deletes, sets BibleManager's note-list update flag and pops back.
 */
package drarano.project.bible.app.note;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.datamodel.Note;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.NoteObj;
import drarano.project.bible.dataprovider.NoteProvider;
import drarano.project.bible.dataprovider.NoteVerseObj;
import drarano.project.bible.dataprovider.NoteVerseProvider;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.dataprovider.VerseProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;

/**
 * A note and the verses it was written on (their address and text): a new note on the verses
 * chosen on the reading screen, or a stored note to change or delete.
 */
public class NoteFragment extends Fragment implements View.OnClickListener {
    private static final String KEY_NOTE_ID = "KEY_NOTE_ID";

    /**
     * 0 for a new note.
     */
    private int noteId;
    /**
     * Filled before onCreateView by one of the two newInstance paths; a new note's verses take its
     * id in saveNote.
     */
    private ArrayList<NoteVerseObj> noteVerses;
    private NoteProvider noteProvider = new NoteProvider();
    private EditText edtNoteTitle, edtNoteContent;

    /**
     * A new note on these verses.
     */
    public static NoteFragment newInstance(ArrayList<NoteVerseObj> noteVerses) {
        NoteFragment fragment = new NoteFragment();
        // The list is copied, but its NoteVerseObj items are shared with the caller, so setNoteId
        // in saveNote changes the caller's objects too.
        fragment.noteVerses = new ArrayList<>(noteVerses);
        return fragment;
    }

    /**
     * A stored note.
     */
    public static NoteFragment newInstance(int noteId) {
        Bundle args = new Bundle();
        args.putInt(KEY_NOTE_ID, noteId);
        NoteFragment fragment = new NoteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the stored-note path sets arguments; without them noteId keeps the int default 0.
        if (getArguments() != null) {
            noteId = getArguments().getInt(KEY_NOTE_ID);
            noteVerses = new NoteVerseProvider().getAllNoteVerseByNoteId(noteId);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note, container, false);
        edtNoteTitle = (EditText) view.findViewById(R.id.edtNoteTitle);
        edtNoteContent = (EditText) view.findViewById(R.id.edtNoteContent);
        ((TextView) view.findViewById(R.id.txtNoteAddress)).setText(NoteVerseProvider.getNoteAddress(noteVerses));
        ((TextView) view.findViewById(R.id.txtNoteVerses)).setText(getVersesText());
        view.findViewById(R.id.btnSaveNote).setOnClickListener(this);
        View btnDeleteNote = view.findViewById(R.id.btnDeleteNote);
        btnDeleteNote.setOnClickListener(this);
        // Delete is offered only for a stored note; a new note has nothing to delete.
        btnDeleteNote.setVisibility(noteId > 0 ? View.VISIBLE : View.GONE);

        if (noteId > 0) {
            NoteObj note = noteProvider.getNoteById(noteId);
            edtNoteTitle.setText(note.getTitle());
            edtNoteContent.setText(note.getContent());
        }
        return view;
    }

    /**
     * Each verse's number and plain text, a line each.
     */
    private String getVersesText() {
        // A JSONException ends the loop and keeps the lines built so far; the trim drops the last
        // newline, and no verses give an empty string.
        String text = "";
        VerseProvider verseProvider = new VerseProvider(getActivity());
        ChapterProvider chapterProvider = new ChapterProvider(getActivity());
        try {
            for (NoteVerseObj noteVerse : noteVerses) {
                VerseObj verse = verseProvider.getVerseByNoteVerse(noteVerse);
                text += verse.getId() + " " + chapterProvider.removeNoteAndHtmlFromVerse(verse.getContent()) + "\n";
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.trim();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnDeleteNote) {
            // Deleting needs no title or text; both paths then set the note-list flag and go back.
            NoteProvider.deleteNoteById(noteId);
        } else if (!saveNote()) {
            Toast.makeText(getActivity(), "Vui lòng nhập tiêu đề và nội dung ghi chú", Toast.LENGTH_SHORT).show();
            // A failed save keeps the screen open with what was typed.
            return;
        }
        ((BibleManager) getActivity().getApplicationContext()).setUpdateNoteList(true);
        getFragmentManager().popBackStack();
    }

    /**
     * A new note is stored with its verses under its new id; false when the title or the text is
     * empty, and then nothing is stored.
     */
    private boolean saveNote() {
        String title = edtNoteTitle.getText().toString().trim();
        String content = edtNoteContent.getText().toString().trim();
        // The pattern gives the date and the 24-hour time to the minute; Locale.US keeps the
        // digits Western whatever the device language.
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
        // A stored note is rewritten in place under its id with a modify date; its verses stay as
        // they are.
        if (noteId > 0) {
            Note note = new Note();
            note.set_id(noteId);
            note.setTitle(title);
            note.setContent(content);
            note.setModifyDate(date);
            return noteProvider.updateNote(note);
        }

        NoteObj noteObj = new NoteObj();
        noteObj.setTitle(title);
        noteObj.setContent(content);
        noteObj.setCreationDate(date);
        // Nothing more happens when the insert fails, so no verses are stored without a note.
        if (!noteProvider.insertNewNote(noteObj)) {
            return false;
        }
        // The new id is read back as the last note's, which assumes the insert above made that
        // last row.
        int newNoteId = noteProvider.getLastNote().get_id();
        NoteVerseProvider noteVerseProvider = new NoteVerseProvider();
        for (NoteVerseObj noteVerse : noteVerses) {
            noteVerse.setNoteId(newNoteId);
            noteVerseProvider.insertNewVerseOfNote(noteVerse);
        }
        return true;
    }
}
