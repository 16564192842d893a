package drarano.project.bible.dataprovider;

import drarano.project.bible.datamodel.Note;

/**
 * A row of the Note table, with the address of the verses the note was written on.
 */
public class NoteObj extends Note {
    /**
     * Null until set; the note list fills it from the note's verse rows.
     */
    private String noteAddress;

    public String getNoteAddress() {
        return noteAddress;
    }

    public void setNoteAddress(String noteAddress) {
        this.noteAddress = noteAddress;
    }
}
