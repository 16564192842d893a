package drarano.project.bible;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.app.main.MainActivity;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;
import drarano.project.bible.repository.SQLITEREADER;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its users do, from the launcher's MainActivity to the screen its intent opens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestCase {
    protected ActivityController<NavigateMeterialActivity> controller;
    protected NavigateMeterialActivity activity;

    @Before
    public void setUpApp() {
        // background work of the app's tasks runs at once, its results come through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // A static field keeps its value from test to test, so each test sets it back to 0.
        BibleFragmentNew.fullScreenMode = 0;
    }

    /**
     * The app keeps one database handle for its process; each test has a files dir of its own.
     */
    @After
    public void closeDatabase() {
        // Only tests that started the app need this.
        if (controller != null) {
            SQLITEREADER.openDatabase();
            SQLITEREADER.closeDatabase();
        }
    }

    protected NavigateMeterialActivity startApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The test goes on from the intent MainActivity started, as a launch from the launcher
        // would.
        Intent intent = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(NavigateMeterialActivity.class, intent).setup();
        activity = controller.get();
        // Lets work posted during setup, such as the tasks' results, finish before the test looks.
        idle();
        return activity;
    }

    protected NavigateMeterialActivity restartApp() {
        // The old activity is fully torn down first, as when the user leaves the app and comes
        // back.
        controller.pause().stop().destroy();
        return startApp();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int viewId) {
        activity.findViewById(viewId).performClick();
        idle();
    }

    protected String text(int viewId) {
        return ((TextView) activity.findViewById(viewId)).getText().toString();
    }

    protected String chapterText() {
        return text(R.id.txtChapterContent);
    }

    protected String chapterAddress() {
        // For example "Sáng Thế Ký 2 RRB": the chapter button's text, a space, then the
        // translation's name.
        return text(R.id.btnChapterAddress) + " " + text(R.id.btnTranslationName);
    }

    /**
     * Opens the drawer from the action bar and picks its entry at this index.
     */
    protected void openDrawerItem(int index) {
        shadowOf(activity).clickMenuItem(android.R.id.home);
        idle();
        // the drawer's header is its first row
        ((ViewGroup) activity.findViewById(R.id.rvDrawer)).getChildAt(index + 1).performClick();
        idle();
    }

    protected BibleFragmentNew bibleFragment() {
        // The fragment is found by its tag, which is its class name.
        return (BibleFragmentNew) activity.getSupportFragmentManager().findFragmentByTag(BibleFragmentNew.class.getName());
    }

    protected static boolean isShown(View view) {
        return view != null && view.isShown();
    }
}
