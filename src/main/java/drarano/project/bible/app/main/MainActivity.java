/*
 * Startup screen that plays the view role in the main screen's MVP set. It builds the presenter
 * and the model, then only reacts to presenter calls: it shows a download progress dialog, asks
 * whether to fetch new data, and finally opens the navigation activity and closes itself.
 */
package drarano.project.bible.app.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import drarano.project.bible.R;
import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import org.json.JSONException;

public class MainActivity extends Activity implements MVP_Main.RequiredViewOps{

    private MVP_Main.ProvidedPresenterOps mPresenter;
    ProgressDialog progressBar;
    String newVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.d("LOG_APP", "Main OnCreate ---");

        try {
            setUpMVP();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the presenter needs this view before the model is built, because the model's
     * constructor asks the presenter for contexts, which the presenter takes from this view.
     * setModel then starts loading at once, so navigation may already happen inside this call,
     * before mPresenter is assigned.
     */
    void setUpMVP() throws JSONException {

        MainPresenter presenter = new MainPresenter(this);
        MainModel model = new MainModel(presenter);

        presenter.setModel(model);

        mPresenter = presenter;
    }

    @Override
    public Context getAppContext() {
        return this.getApplicationContext();
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void showProgressbarUpdateData() {

        // Each call creates a new horizontal dialog with a 0 to 100 range, which the user can
        // dismiss.
        progressBar = new ProgressDialog(this);
        progressBar.setCancelable(true);
        progressBar.setMessage("Đang tải dữ liệu ...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.show();

    }

    @Override
    public void updateValueProgressbarUpdateData(int value) {
        // Guards against progress or hide calls that arrive before any dialog was shown.
        if (progressBar != null)
            progressBar.setProgress(value);

    }

    @Override
    public void hideProgressbarUpdateData() {
        if (progressBar != null)
            progressBar.dismiss();
    }

    @Override
    public void showDialogUpdateData(final String newVersionData) {
        new AlertDialog.Builder(this)
                .setTitle("Cập nhật dữ liệu")
                .setMessage("Có dữ liệu mới. Bạn có muốn cập nhật không?")

                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        // Yes keeps the offered version and asks the presenter to download the new
                        // database.
                        newVersion = newVersionData;
                        mPresenter.onClickUpdateDataFromServer();
                    }

                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                    public void onClick(final DialogInterface dialog, int which) {
                        // No closes the dialog and has the presenter load the data already on the
                        // device.
                        dialog.cancel();
                        try {
                            mPresenter.onClickCancelUpdateDataFromServer();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })

                .show();
    }

    @Override
    public void navigateToBibleScreen() {

        Intent intent = new Intent(this, NavigateMeterialActivity.class);
        Log.d("LOG_APP", "Go To Navigate ---");
        startActivity(intent);
        // Finishing removes this screen from the back stack, so Back does not return to it.
        finish();
    }
}
