/*
 * Robolectric tests of the actions on selected verses: share, copy, highlight and notes. Verses
 * are selected by calling each verse's ClickableSpan directly, not by sending touches. Highlights
 * are found by matching BackgroundColorSpan starts to verse span starts. The toolbar counts as
 * shown when it is moved up by translation. The note tests go through the drawer's notes list and
 * check NoteProvider for what was stored.
 */
package drarano.project.bible;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.dataprovider.NoteProvider;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.Comparator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class VerseActionTest extends AppTestCase {

    @Test
    public void selectedVersesAreSharedWithTheirReferenceAndCopied() {
        startApp();
        tapVerses(1, 2, 3, 5);
        assertTrue(isToolBarShown());

        // Share starts a chooser that wraps a send intent. Each verse appears as "n - text "
        // followed by a newline, then the reference, where runs of verses join into a range: 1, 2,
        // 3, 5 gives "1:1-3, 5". Sharing also clears the selection and hides the toolbar.
        click(R.id.ibtnShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        String shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("1 - Ban đầu Đức Chúa Trời sáng tạo trời và đất. \n2 - Đất còn trống không"));
        assertTrue(shared, shared.endsWith("(Sáng Thế Ký 1:1-3, 5)\nhttps://scripture-share.example/doc-kinh-thanh/sa/1?v=RRB#1"));
        assertTrue(shared, !shared.contains("Hay là") && !shared.contains("4 - "));
        assertTrue(!isToolBarShown());

        // Copying one verse puts the same line form on the clipboard, with no reference after it.
        tapVerses(4);
        click(R.id.ibtnCopy);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("4 - Đức Chúa Trời thấy ánh sáng là tốt đẹp; Ngài phân cách ánh sáng với bóng tối. \n",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void tappingASelectedVerseAgainUnselectsIt() {
        startApp();
        tapVerses(2);
        assertTrue(isToolBarShown());
        tapVerses(2);
        assertTrue(!isToolBarShown());
        tapVerses(3);
        assertTrue(isToolBarShown());
    }

    @Test
    public void highlightsAreStoredAndToggled() {
        startApp();
        tapVerses(1, 3, 4);
        // Pressing highlight on a selection that includes an already highlighted verse 4 removes
        // that verse's highlight; highlights belong to a chapter, so the next chapter shows none.
        click(R.id.btnHighlight);
        assertEquals("[1, 3, 4]", highlightedVerses());
        tapVerses(4);
        click(R.id.btnHighlight);
        assertEquals("[1, 3]", highlightedVerses());
        click(R.id.btnNextChapter);
        assertEquals("[]", highlightedVerses());
        click(R.id.btnPreviousChapter);
        assertEquals("[1, 3]", highlightedVerses());

        // Highlights survive a restart; removing verse 1 afterwards is also stored, as reloading
        // the chapter with next and previous shows.
        restartApp();
        assertEquals("[1, 3]", highlightedVerses());
        tapVerses(1);
        click(R.id.btnHighlight);
        click(R.id.btnNextChapter);
        click(R.id.btnPreviousChapter);
        assertEquals("[3]", highlightedVerses());
    }

    @Test
    public void notesAreWrittenListedChangedAndDeleted() {
        startApp();
        tapVerses(1, 2);
        click(R.id.ibtnNote);
        // The note editor opens with the reference and the verse lines filled in as "n text",
        // without the dash used when sharing.
        assertEquals("Sáng Thế Ký 1:1-2", text(R.id.txtNoteAddress));
        assertTrue(text(R.id.txtNoteVerses).startsWith("1 Ban đầu Đức Chúa Trời sáng tạo trời và đất.\n2 Đất còn"));
        type(R.id.edtNoteContent, "Đức Chúa Trời sáng tạo");
        click(R.id.btnSaveNote);
        // Saving without a title shows a toast and stores nothing.
        assertEquals("Vui lòng nhập tiêu đề và nội dung ghi chú", ShadowToast.getTextOfLatestToast());
        assertEquals(0, new NoteProvider().getAllNote().size());
        type(R.id.edtNoteTitle, "Sáng tạo");
        click(R.id.btnSaveNote);
        assertTrue(isShown(activity.findViewById(R.id.txtChapterContent)));

        openDrawerItem(1);
        ListView notes = noteList();
        assertEquals(1, notes.getCount());
        View row = notes.getAdapter().getView(0, null, notes);
        assertEquals("Sáng tạo", ((TextView) row.findViewById(R.id.tvNoteTitle)).getText());
        assertEquals("Sáng Thế Ký 1:1-2", ((TextView) row.findViewById(R.id.tvVerseAddress)).getText());
        // The date must have the form yyyy-MM-dd HH:mm.
        assertTrue(((TextView) row.findViewById(R.id.tvNoteDate)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        // Clicking the row reopens the editor with the stored title and content; saving then
        // changes that same note, so the list still holds one row with the new title.
        notes.performItemClick(row, 0, 0);
        idle();
        assertEquals("Sáng tạo", text(R.id.edtNoteTitle));
        assertEquals("Đức Chúa Trời sáng tạo", text(R.id.edtNoteContent));
        type(R.id.edtNoteTitle, "Ngày thứ nhất");
        click(R.id.btnSaveNote);
        notes = noteList();
        assertEquals("Ngày thứ nhất", ((TextView) notes.getAdapter().getView(0, null, notes).findViewById(R.id.tvNoteTitle)).getText());

        notes.performItemClick(notes.getAdapter().getView(0, null, notes), 0, 0);
        idle();
        click(R.id.btnDeleteNote);
        assertEquals(0, noteList().getCount());
        // The only note is expected to have id 1, and after the delete it must be gone from the
        // provider.
        assertNull(new NoteProvider().getNoteById(1));
    }

    /**
     * The notes list is the root view of the fragment in the content frame.
     */
    private ListView noteList() {
        return (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView();
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    private void type(int editTextId, String text) {
        ((EditText) activity.findViewById(editTextId)).setText(text);
    }

    /**
     * Taps the verses' text, as LinkMovementMethod does on a tap.
     */
    private void tapVerses(int... verseNumbers) {
        TextView content = (TextView) activity.findViewById(R.id.txtChapterContent);
        for (int verseNumber : verseNumbers) {
            // Spans are sorted by their start, so index verseNumber - 1 is that verse's span; this
            // needs one span per verse, in order.
            verseSpans(content)[verseNumber - 1].onClick(content);
            idle();
        }
        // Advancing the clock 500 ms runs work posted with a delay before the caller checks the
        // toolbar.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private static ClickableSpan[] verseSpans(TextView content) {
        final Spanned text = (Spanned) content.getText();
        // getSpans gives no order, so the spans are sorted by start offset; offsets are never
        // negative, so their difference cannot overflow.
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Arrays.sort(spans, new Comparator<ClickableSpan>() {
            public int compare(ClickableSpan first, ClickableSpan second) {
                return text.getSpanStart(first) - text.getSpanStart(second);
            }
        });
        return spans;
    }

    /**
     * The numbers of the verses drawn on a highlight colour.
     */
    private String highlightedVerses() {
        TextView content = (TextView) activity.findViewById(R.id.txtChapterContent);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] verses = verseSpans(content);
        StringBuilder numbers = new StringBuilder();
        // A highlight counts for verse i + 1 when it starts where that verse's span starts:
        // highlights at the starts of spans 0 and 2 give "[1, 3]". Every highlight must have the
        // colour 0xffdef966.
        for (BackgroundColorSpan highlight : text.getSpans(0, text.length(), BackgroundColorSpan.class)) {
            assertEquals(0xffdef966, highlight.getBackgroundColor());
            for (int i = 0; i < verses.length; i++) {
                if (text.getSpanStart(verses[i]) == text.getSpanStart(highlight)) {
                    numbers.append(numbers.length() > 0 ? ", " : "").append(i + 1);
                }
            }
        }
        return "[" + numbers + "]";
    }

    private boolean isToolBarShown() {
        // The toolbar is the share button's grandparent; it counts as shown only while it is moved
        // up, that is, while its translationY is below 0.
        View toolBar = (View) activity.findViewById(R.id.ibtnShare).getParent().getParent();
        return toolBar.getTranslationY() < 0;
    }
}
