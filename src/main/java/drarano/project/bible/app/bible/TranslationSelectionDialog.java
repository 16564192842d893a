/*
 * A translation picker pinned near the top of the screen that lists the downloaded translations.
 * The constructor finds the BibleFragmentNew instance by its class-name tag in the hosting
 * FragmentActivity. onCreate sizes and positions the window, loads the list and wires item clicks.
 * Callers open it through show(TranslationObj) so the current translation is known. Picking a
 * different translation forwards it to that fragment, picking the same one shows a toast, and both
 * hide the dialog.
 */
package drarano.project.bible.app.bible;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.adapter.TranslationArrayAdapter;
import drarano.project.bible.dataprovider.BookProvider;
import drarano.project.bible.dataprovider.ChapterProvider;
import drarano.project.bible.dataprovider.TranslationObj;
import drarano.project.bible.dataprovider.TranslationProvider;

import java.util.ArrayList;

import org.json.JSONException;

public class TranslationSelectionDialog extends Dialog {
    private TranslationProvider translationProvider;
    private BookProvider bookProvider;
    private ChapterProvider chapterProvider;
    private Context context;
    private ListView lvTranslationList;
    private TranslationArrayAdapter adapter;
    private ArrayList<TranslationObj> arrayList;
    private TranslationObj currentTranslation;
    /**
     * Looked up by the tag BibleFragmentNew.class.getName(), so the fragment must have been added
     * under that tag or this stays null.
     */
    BibleFragmentNew loadVerseFragment;

    public TranslationSelectionDialog(Context context) {
        super(context);
        this.context = context;

        translationProvider = new TranslationProvider(this.context);
        bookProvider = new BookProvider(this.context);
        chapterProvider = new ChapterProvider(this.context);
        // Starts empty so the adapter still has a list if loading the translations throws.
        arrayList = new ArrayList<>();
        // The context must be a FragmentActivity, or this cast throws.
        loadVerseFragment = (BibleFragmentNew) ((FragmentActivity) context).getSupportFragmentManager().findFragmentByTag(BibleFragmentNew.class.getName());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_selection_version);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Full width, anchored to the top edge; the y offset below then pushes the dialog down
        // from that edge.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.TOP;

        DisplayMetrics metrics         = new DisplayMetrics();
        WindowManager windowManager = ((Activity)context).getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.d("LOG_APP", "scale: " + scale);

        // place the dialog 50dp below the top of the screen
        layoutParams.y = (int) (50 * scale);
        // Clearing FLAG_DIM_BEHIND leaves the screen behind the dialog undimmed.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // The modified attributes only take effect once they are set back on the window.
        getWindow().setAttributes(layoutParams);

        lvTranslationList = (ListView) findViewById(R.id.lvVerssionList);
        try {
            // On JSONException arrayList keeps its previous contents, and the list shows those
            // items.
            arrayList = translationProvider.getAllDownloadedTranslation();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        adapter = new TranslationArrayAdapter(context, R.layout.list_item_version, arrayList);
        lvTranslationList.setAdapter(adapter);
        lvTranslationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TranslationObj selectedTranslation = (TranslationObj) parent.getItemAtPosition(position);
                // Translations are compared by short name. currentTranslation must already have
                // been set by show(TranslationObj) before any click.
                if(!selectedTranslation.getShortName().equals(currentTranslation.getShortName())){
                    Log.d("LOG_APP", "SELECTED: " + selectedTranslation.getName());
                    try {
                        loadVerseFragment.onClickTranslationItem(selectedTranslation);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }else{
                    // The toast names the current translation, so re-selecting it just tells the
                    // user what is already shown.
                    Toast.makeText(context, "Bạn đang xem " + currentTranslation.getName(), Toast.LENGTH_SHORT).show();
                }
                // hide() keeps the dialog alive, so a later show does not run onCreate again and
                // the list is not reloaded.
                TranslationSelectionDialog.this.hide();
            }
        });
    }
    /**
     * Sums the system status bar height and the theme's action bar size in pixels; a part that
     * cannot be resolved adds 0. For example, at density 2.0 a 24dp status bar and a 56dp action
     * bar give 48 + 112 = 160.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int actionBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        TypedValue tv = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            Log.d("LOG_APP", "actionBar height: "+actionBarHeight);
        }
        return result + actionBarHeight;
    }
    /**
     * Records the translation being viewed before showing, so the click handler can compare
     * against it.
     */
    public void show(TranslationObj currentTranslation){
        this.currentTranslation = currentTranslation;
        this.show();
    }
}
