/*
 * Robolectric tests of reading: chapter navigation across book boundaries, the book/chapter/verse
 * chooser, translation switching, text settings and the full-screen toggle. The tests act through
 * AppTestCase's click and idle helpers. They check chapterAddress, chapterText and the state of
 * views. Several tests end with restartApp to show that the position or setting is read back on
 * the next start. Two private helpers find the chooser's child fragments and replay a double tap
 * as raw motion events.
 */
package drarano.project.bible;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Layout;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.bible.adapter.ChoseVersePagerAdapter;
import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.app.chooseVerse.ChapterFragment;
import drarano.project.bible.app.chooseVerse.VerseFragment;
import drarano.project.bible.utils.AppStartUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingTest extends AppTestCase {

    @Test
    public void nextAndPreviousCrossBookEndsAndStopAtTheEndsOfTheBible() {
        startApp();
        // At Genesis 1, "previous" keeps the same chapter and only shows a toast.
        click(R.id.btnPreviousChapter);
        assertEquals("Sáng Thế Ký 1 RRB", chapterAddress());
        assertEquals("Không có đoạn Kinh Thánh kế trước", ShadowToast.getTextOfLatestToast());

        // Three clicks on next from Genesis 1 land on Exodus 1, so sample Genesis has three
        // chapters; the step back then checks that previous returns to the last chapter of the
        // book before.
        for (int chapter = 1; chapter <= 3; chapter++) {
            click(R.id.btnNextChapter);
        }
        assertEquals("Xuất Ê-díp-tô Ký 1 RRB", chapterAddress());
        // A book's first chapter starts with the book name in capitals on its own line.
        assertTrue(chapterText().startsWith("XUẤT Ê-DÍP-TÔ KÝ\n1 Đây là câu mẫu 1"));
        click(R.id.btnPreviousChapter);
        assertEquals("Sáng Thế Ký 3 RRB", chapterAddress());

        // Moves forward one chapter at a time until the address shows Revelation; this loop ends
        // only if next never stalls before that book.
        while (!chapterAddress().startsWith("Khải Huyền")) {
            click(R.id.btnNextChapter);
        }
        // The loop stops at Revelation 1, and one more next stays there with the end-of-Bible
        // toast, so this is the last chapter.
        click(R.id.btnNextChapter);
        assertEquals("Khải Huyền 1 RRB", chapterAddress());
        assertEquals("Không có đoạn Kinh Thánh kế tiếp", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void choosingBookChapterAndVerseOpensThatVerse() {
        // a text size at which a chapter of the sample data is longer than the screen
        AppStartUtils.saveIntPreferences(RuntimeEnvironment.getApplication(), "KEY_SETTING_TEXT_SIZE", 50);
        startApp();
        click(R.id.btnChapterAddress);
        ListView books = (ListView) activity.findViewById(R.id.lvBookList);
        // There are 66 books, and position 39 is the first one after the 39 Old Testament books,
        // which is Matthew, as the address check below confirms.
        assertEquals(66, books.getCount());
        books.performItemClick(books.getAdapter().getView(39, null, books), 39, 39);
        idle();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // After a book is picked, the pager must show page 1, and the fragment active there must
        // be the chapter grid.
        assertSame(child(ChapterFragment.class), ((ChoseVersePagerAdapter) pager.getAdapter()).getActiveFragment(pager, 1));
        // Chapter and verse cells are found by an Integer tag equal to their number: tag 1 here is
        // chapter 1, and tag 3 below is verse 3.
        child(ChapterFragment.class).getView().findViewWithTag(1).performClick();
        idle();
        child(VerseFragment.class).getView().findViewWithTag(3).performClick();
        idle();

        assertEquals("Ma-thi-ơ 1 RRB", chapterAddress());
        View scrollChapter = activity.findViewById(R.id.scrollChapter);
        TextView content = (TextView) activity.findViewById(R.id.txtChapterContent);
        Layout layout = content.getLayout();
        // verseTop is the top of the line holding verse 3, in the scroll view's coordinates, that
        // is the content's top plus the line's top inside the TextView.
        int verseLine = layout.getLineForOffset(content.getText().toString().indexOf("3 Đây là câu mẫu 3"));
        int verseTop = content.getTop() + layout.getLineTop(verseLine);
        // A positive top rules out verse 1's position, where a scroll of 0 would pass the check by
        // chance.
        assertTrue(verseTop > 0);
        // The expected scroll is capped at the largest possible scroll: if verseTop is 900, the
        // content bottom 1500 and the view 800 high, then 700 is expected.
        assertEquals(Math.min(verseTop, content.getBottom() - scrollChapter.getHeight()), scrollChapter.getScrollY());
    }

    /**
     * Returns the first child fragment of the given type from the content-frame fragment's child
     * manager, where the chooser's pages live; if none is found, the test fails with the type's
     * name.
     */
    private Fragment child(Class<? extends Fragment> type) {
        Fragment container = activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        for (Fragment fragment : container.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void switchingTranslationKeepsTheChapterAndTheNextStartOpensThere() {
        startApp();
        // Moving to Genesis 2 first shows that the switch keeps the current book and chapter
        // instead of opening a default one.
        click(R.id.btnNextChapter);
        click(R.id.btnTranslationName);
        ListView translations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvVerssionList);
        assertEquals(2, translations.getCount());
        View row = translations.getAdapter().getView(1, null, translations);
        assertEquals("Kinh Thánh Bản Dịch 1934 (dữ liệu mẫu)", ((TextView) row.findViewById(R.id.txtVersionName)).getText());
        translations.performItemClick(row, 1, 1);
        idle();
        assertEquals("Sáng Thế Ký 2 VI1934", chapterAddress());
        assertTrue(chapterText().contains("1 Câu mẫu 1, sách Sáng Thế Ký, đoạn 2, bản 1934."));

        // Choosing the translation already shown does not reload anything; only a toast naming it
        // appears.
        click(R.id.btnTranslationName);
        translations = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvVerssionList);
        translations.performItemClick(translations.getAdapter().getView(1, null, translations), 1, 1);
        assertEquals("Bạn đang xem Kinh Thánh Bản Dịch 1934 (dữ liệu mẫu)", ShadowToast.getTextOfLatestToast());

        // Both the translation and the chapter must come back after restart.
        restartApp();
        assertEquals("Sáng Thế Ký 2 VI1934", chapterAddress());
    }

    @Test
    public void textSizeAndLowLightAreKeptForTheNextStart() {
        startApp();
        click(R.id.btnSetting);
        Dialog setting = ShadowDialog.getLatestDialog();
        SeekBar textSize = (SeekBar) setting.findViewById(R.id.sbTextSize);
        // setProgress does not call onStopTrackingTouch, so the test calls it on the listener
        // itself; a progress of 20 is expected to show text at 30 sp.
        textSize.setProgress(20);
        shadowOf(textSize).getOnSeekBarChangeListener().onStopTrackingTouch(textSize);
        ((CheckBox) setting.findViewById(R.id.cbLowLight)).performClick();
        idle();
        // Low light turns the page background black.
        assertReadingSetting(30, Color.BLACK);

        restartApp();
        assertReadingSetting(30, Color.BLACK);
        click(R.id.btnSetting);
        // Clicking the low-light row again turns it off, which gives a white page, while the size
        // stays at 30 sp.
        ShadowDialog.getLatestDialog().findViewById(R.id.layoutSettingText).performClick();
        idle();
        assertReadingSetting(30, Color.WHITE);
    }

    /**
     * Converts the expected sp to pixels with the activity's display metrics, the unit getTextSize
     * returns, and allows 0.01 px for rounding; the page colour is the scroll view's ColorDrawable
     * background.
     */
    private void assertReadingSetting(int textSizeSp, int pageColor) {
        TextView content = (TextView) activity.findViewById(R.id.txtChapterContent);
        float textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp, activity.getResources().getDisplayMetrics());
        assertEquals(textSizePx, content.getTextSize(), 0.01);
        assertEquals(pageColor, ((ColorDrawable) activity.findViewById(R.id.scrollChapter).getBackground()).getColor());
    }

    @Test
    public void doubleTapTogglesFullScreenReading() {
        startApp();
        doubleTap(activity.findViewById(R.id.scrollChapter));
        // fullScreenMode is a static field, so it is read straight from the class and keeps its
        // value beyond one activity.
        assertEquals(1, BibleFragmentNew.fullScreenMode);
        assertFalse(activity.getActionBar().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.layoutController).getVisibility());

        doubleTap(activity.findViewById(R.id.scrollChapter));
        assertEquals(0, BibleFragmentNew.fullScreenMode);
        assertTrue(activity.getActionBar().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutController).getVisibility());
    }

    /**
     * Sends down, up, down, up at one point, half the width across and a third of the height down.
     * The two taps start at time and time+100 ms, and each up comes 50 ms after its down.
     */
    private static void doubleTap(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 3f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            long downTime = time + (i / 2) * 100;
            // i/2 picks the tap and i%2 picks down or up: for i = 3, the event time is time+150
            // and the down time is time+100.
            view.dispatchTouchEvent(MotionEvent.obtain(downTime, downTime + (i % 2) * 50, actions[i], x, y, 0));
        }
        // idle runs any callbacks the gesture posted before the caller checks the result.
        idle();
    }
}
