/*
 * Robolectric tests of the navigation drawer and of the suggested-apps dialog. They use
 * AppTestCase's startApp, openDrawerItem and restartApp helpers and the activity it holds. Each
 * test picks drawer rows by position, then checks the content frame, the chapter view or the
 * latest AlertDialog that the row produced. The suggestion dialog also opens on its own at start,
 * so tests read it through ShadowAlertDialog before doing anything else. Its checkbox state lasts
 * across restartApp, and an installed package or a missing network changes what the dialog shows.
 */
package drarano.project.bible;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DrawerTest extends AppTestCase {

    @Test
    public void drawerEntriesOpenTheirScreens() {
        startApp();
        ListView drawer = (ListView) activity.findViewById(R.id.rvDrawer);
        // The drawer has five child rows, and the title of the fourth child view is checked by its
        // text.
        assertEquals(5, drawer.getCount());
        assertEquals("Giới thiệu", ((TextView) drawer.getChildAt(3).findViewById(R.id.txtCatalogTitle)).getText());

        openDrawerItem(2);
        String introduction = text(R.id.txtIntroduce);
        assertTrue(introduction, introduction.contains("Kinh Thánh RRB (dữ liệu mẫu)"));
        assertTrue(introduction, introduction.contains("Dịch giả:\nNhóm dịch RRB"));
        assertTrue(introduction, introduction.contains("Bản quyền:\nDữ liệu mẫu của ứng dụng"));
        // Opening an item also has to close the drawer, which sits on the START edge.
        assertFalse(((DrawerLayout) activity.findViewById(R.id.drawerLayout)).isDrawerOpen(GravityCompat.START));

        openDrawerItem(1);
        // Item 1 replaces the content frame with a fragment whose root view is a ListView;
        // VerseActionTest reads its notes list through this same root view.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame).getView() instanceof ListView);

        // Item 0 goes back to the reading screen at the starting chapter.
        openDrawerItem(0);
        assertTrue(isShown(activity.findViewById(R.id.txtChapterContent)));
        assertEquals("Sáng Thế Ký 1 RRB", chapterAddress());

        openDrawerItem(3);
        // Item 3 opens the suggestion dialog on demand, with two apps listed; here its show-again
        // checkbox is GONE, unlike the dialog shown at start.
        AlertDialog suggestion = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, ((ListView) suggestion.findViewById(R.id.lvAppSuggestion)).getCount());
        assertEquals(View.GONE, suggestion.findViewById(R.id.cbShowSuggestionApp).getVisibility());
    }

    @Test
    public void suggestedAppsShowAtStartUntilTheBoxIsTicked() {
        startApp();
        AlertDialog suggestion = ShadowAlertDialog.getLatestAlertDialog();
        ListView apps = (ListView) suggestion.findViewById(R.id.lvAppSuggestion);
        // The row is built from the adapter with getView, so the test does not need the dialog's
        // list to be laid out.
        assertEquals("Thánh Ca", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.tvAppName)).getText());
        // Clicking position 1 should start a store page for the second app; the started intent is
        // taken from the application shadow.
        apps.performItemClick(null, 1, 1);
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=org.example.dictionary", store.getDataString());

        // Ticking the checkbox must stop the dialog on later starts; reset clears the remembered
        // dialog, so a null after restart proves that none opened.
        suggestion.findViewById(R.id.cbShowSuggestionApp).performClick();
        ShadowAlertDialog.reset();
        restartApp();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void installedAppsAreLeftOutAndOfflineTheDrawerSaysSo() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "org.example.hymns";
        // Registering one suggested package as installed before start makes the list drop it, so
        // one of the two apps is left.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        startApp();
        ListView apps = (ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.lvAppSuggestion);
        assertEquals(1, apps.getCount());
        assertEquals("Từ Điển Kinh Thánh", ((TextView) apps.getAdapter().getView(0, null, apps).findViewById(R.id.tvAppName)).getText());

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means offline, so item 3 shows a connection-error dialog instead
        // of the list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        openDrawerItem(3);
        assertEquals("Lỗi kết nối", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
