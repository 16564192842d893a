/*
 * Robolectric tests of verse search: queries without accents find accented verses, queries that
 * are too short or find nothing are handled, saved keywords are offered while typing, and query
 * text is normalised. The UI tests submit through the activity's SearchView and read the results
 * dialog with ShadowDialog. The last test drives BibleQueryTextListener directly, with a delegate
 * that records each string it lets through, and calls the accent helpers.
 */
package drarano.project.bible;

import android.app.Dialog;
import android.content.Context;
import android.database.MatrixCursor;
import android.support.v7.widget.SearchView;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import drarano.project.bible.app.bible.BibleQueryTextListener;
import drarano.project.bible.utils.StringUtils;
import drarano.project.bible.utils.Utilities;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SearchTest extends AppTestCase {

    @Test
    public void searchWithoutAccentsFindsTheVersesAndOpensOne() {
        startApp();
        Dialog results = search("Duc Chua Troi");

        ListView list = (ListView) results.findViewById(R.id.lvSearchingResult);
        // Genesis 1:1-5, 2:2, 3:2 and verse 2 of each New Testament book
        assertEquals(34, list.getCount());
        assertEquals("Sáng Thế Ký 1:1", rowText(list, 0, R.id.txtSearchAddress));
        assertEquals("Ban đầu Đức Chúa Trời sáng tạo trời và đất.", rowText(list, 0, R.id.txtSearchContent));
        // The row for John 1:2 is found by scanning the addresses, so only the first row's
        // position is fixed by the test.
        int john = 0;
        while (!rowText(list, john, R.id.txtSearchAddress).equals("Giăng 1:2")) {
            john++;
        }
        list.performItemClick(list.getAdapter().getView(john, null, list), john, john);
        idle();

        // Opening a result closes the dialog, clears the query and collapses the search view.
        assertFalse(results.isShowing());
        assertEquals("Giăng 1 RRB", chapterAddress());
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        assertEquals("", searchView.getQuery().toString());
        assertTrue(searchView.isIconified());
        // Next from John 1 gives Acts 1, so the opened chapter behaves like any other for
        // navigation.
        click(R.id.btnNextChapter);
        assertEquals("Công Vụ Các Sứ Đồ 1 RRB", chapterAddress());
    }

    @Test
    public void shortQueriesAreRefusedAndMissingWordsReported() {
        startApp();
        Dialog before = ShadowDialog.getLatestDialog();
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        searchView.setIconified(false);
        // "abc" has only three characters and no space or hyphen, so it is refused with a toast;
        // the latest dialog is still the same object as before, so none opened.
        searchView.setQuery("abc", true);
        idle();
        assertEquals(activity.getString(R.string.search_add_more), ShadowToast.getTextOfLatestToast());
        assertEquals(before, ShadowDialog.getLatestDialog());

        Dialog results = search("khong co dau");
        assertEquals("Không tìm thấy", shadowTitle(results));
        // The no-result message is a TextView looked up by the fixed id 2015.
        assertEquals(activity.getString(R.string.notify_search_no_result), ((TextView) results.findViewById(2015)).getText());
    }

    @Test
    public void typingOffersTheSavedKeywordsThatMatch() {
        startApp();
        // Submitting saves the query as a keyword, shown lowercased; "thu n" matches it in the
        // middle, not at the start, and with submit false nothing is searched.
        search("Ngay Thu Nhat").dismiss();
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        searchView.setQuery("thu n", false);
        idle();

        CursorAdapter suggestions = searchView.getSuggestionsAdapter();
        assertEquals(1, suggestions.getCount());
        assertEquals("ngay thu nhat", ((TextView) suggestions.getView(0, null, searchView).findViewById(R.id.txtSuggestItem)).getText());
        // The search text field is found through the framework id search_src_text; calling its
        // item-click listener with position 0 puts the keyword into the query.
        AutoCompleteTextView searchText = (AutoCompleteTextView) searchView.findViewById(
                activity.getResources().getIdentifier("search_src_text", "id", "android"));
        searchText.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals("ngay thu nhat", searchView.getQuery().toString());

        // The same adapter object is refilled in place, so for "xyz" its count drops to 0.
        searchView.setQuery("xyz", false);
        assertEquals(0, suggestions.getCount());
    }

    @Test
    public void queriesLoseAccentsAndCaseAndNeedFourCharactersWithASpaceOrHyphen() {
        // deAccent maps "đ" to "d" and removes the marks; stripAccents keeps the case and maps "Đ"
        // to "D".
        assertEquals("duc chua troi dung nen troi dat", Utilities.deAccent("đức chúa trời dựng nên trời đất"));
        assertEquals("Duc Chua Troi", StringUtils.stripAccents("Đức Chúa Trời"));

        final ArrayList<String> submitted = new ArrayList<>();
        Context context = RuntimeEnvironment.getApplication();
        BibleQueryTextListener listener = new BibleQueryTextListener(context, new BibleQueryTextListener.BibleQueryTextListenerDelegate() {
            public void onQueryTextSubmit(String searchText) {
                submitted.add(searchText);
            }

            public void onQueryTextChange(MatrixCursor matrixCursor) {
            }
        });
        // Traced: " Ab C " becomes "ab c" and "Gia-cơ" becomes "gia-co", and both pass. "abcd" has
        // no space or hyphen, while "a b" and "đ-ê" (giving "d-e") are only three characters long,
        // so those three are refused.
        for (String query : new String[]{" Ab C ", "Gia-cơ", "abcd", "a b", "đ-ê"}) {
            listener.onQueryTextSubmit(query);
        }
        assertEquals("[ab c, gia-co]", submitted.toString());
    }

    /**
     * Expands the search view, submits the query, runs pending work and returns the latest dialog,
     * failing unless that dialog is showing.
     */
    private Dialog search(String query) {
        SearchView searchView = (SearchView) activity.findViewById(R.id.searchView);
        searchView.setIconified(false);
        searchView.setQuery(query, true);
        idle();
        Dialog results = ShadowDialog.getLatestDialog();
        assertTrue(results.isShowing());
        return results;
    }

    /**
     * Builds a fresh row from the adapter, so it works on lists that have not been laid out.
     */
    private static String rowText(ListView list, int position, int viewId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(viewId)).getText().toString();
    }

    /**
     * Uses the fully qualified shadowOf because this file has no static import of it.
     */
    private static String shadowTitle(Dialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog).getTitle().toString();
    }
}
