/*
 * Hosts the app's screens in content_frame, with a drawer whose list is built from getCatalogs.
 * The reading fragment is added once, under its class name as tag and outside the back stack;
 * other screens shown here come in through showFragment on the back stack, so popping the whole
 * stack returns to reading. Drawer taps arrive at onSelectDrawerItem by list index, and the verse
 * chooser reports back through onFinishChoseBible, which pops back to the reading fragment and
 * reloads it.
 */
package drarano.project.bible.app.navigate;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import drarano.project.bible.R;
import drarano.project.bible.adapter.NavigateRecycleViewAdapter;
import drarano.project.bible.app.bible.BibleFragmentNew;
import drarano.project.bible.app.chooseVerse.ChoseBibleContainerFragment;
import drarano.project.bible.app.introduce.IntroduceFragment;
import drarano.project.bible.app.note.NoteListFragment;
import drarano.project.bible.datamodel.MyCatalogNavigate;
import drarano.project.bible.utils.AppStartUtils;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * The screen that hosts everything: the reading screen and the screens it opens, in one frame, and
 * the navigation drawer, opened from the action bar.
 */
public class NavigateMeterialActivity extends AppCompatActivity implements MVP_Navigate.RequiredViewOps,
        ChoseBibleContainerFragment.OnFinishChoseBibleListener {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigate);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        RecyclerView rvDrawer = (RecyclerView) findViewById(R.id.rvDrawer);
        // The adapter is given this, so taps come back to onSelectDrawerItem with the entry's
        // index.
        rvDrawer.setAdapter(new NavigateRecycleViewAdapter(getCatalogs(), R.drawable.ic_drawer_profile, this));
        // The home button toggles the drawer in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On a recreated activity the fragment manager restores the reading fragment itself, so it
        // is added and the suggestion popup shown only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new BibleFragmentNew(), BibleFragmentNew.class.getName())
                    .commit();
            AppStartUtils.showAppSuggestPopup(this, true);
        }
    }

    /**
     * The drawer's entries, in the order of onSelectDrawerItem.
     */
    private ArrayList<MyCatalogNavigate> getCatalogs() {
        // names and icons are parallel: entry i takes names[i] and icons[i], so both must keep the
        // same length and the order onSelectDrawerItem switches on.
        String[] names = {"Kinh Thánh", "Ghi chú", "Giới thiệu", "Ứng dụng khác"};
        int[] icons = {R.drawable.ic_menu_bible, R.drawable.ic_menu_note, R.drawable.ic_menu_introduce, R.drawable.ic_menu_app};
        ArrayList<MyCatalogNavigate> catalogs = new ArrayList<>();
        for (int i = 0; i < names.length; i++) {
            MyCatalogNavigate catalog = new MyCatalogNavigate();
            catalog.setName(names[i]);
            catalog.setIcon(getDrawable(icons[i]));
            catalogs.add(catalog);
        }
        return catalogs;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the home button so the event stops here; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectDrawerItem(int index) {
        switch (index) {
            case 0:
                // the reading screen is at the bottom of the back stack
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                break;
            case 1:
                showFragment(new NoteListFragment());
                break;
            case 2:
                showFragment(IntroduceFragment.newInstance());
                break;
            case 3:
                AppStartUtils.showAppSuggestPopup(this, false);
                break;
        }
        // Runs for every index, including ones the switch ignores.
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Shows the fragment in place of the current one; Back brings that one back.
     */
    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Back to the reading screen, at the chosen verse.
     */
    @Override
    public void onFinishChoseBible(String bookId, int chapterOrder, int verseMark) throws JSONException {
        // The pop must finish before the lookup so the reading fragment is back with its view when
        // it reloads; popBackStack would only queue it.
        getSupportFragmentManager().popBackStackImmediate();
        // Found by the tag it was given when added in onCreate.
        BibleFragmentNew bibleFragment = (BibleFragmentNew) getSupportFragmentManager().findFragmentByTag(BibleFragmentNew.class.getName());
        bibleFragment.reloadDataAfterChoseAddress(bookId, chapterOrder, verseMark);
    }
}
