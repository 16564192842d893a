/*
 * Coordinates the startup screen. As soon as the model is attached it loads the local data, and
 * when the Bible folder exists it fills the BibleManager with the saved reading position and tells
 * the view to open the bible screen. It also relays server results and download progress between
 * the model's tasks and the view's dialogs.
 */
package drarano.project.bible.app.main;

import android.content.Context;
import android.util.Log;

import drarano.project.bible.utils.ServerUtils;
import drarano.project.bible.utils.Utilities;

import org.json.JSONException;

public class MainPresenter implements MVP_Main.ProvidedPresenterOps,
        MVP_Main.RequiredPresenterOps,
        ServerUtils.GetStringDataFromServerDelegate,
        ServerUtils.NotifyDownloadDataTaskDelegate {

    private MVP_Main.RequiredViewOps mView;
    private MVP_Main.ProvidedModelOps mModel;

    String newVersion = "";

    public MainPresenter(MVP_Main.RequiredViewOps view) {
        this.mView = view;

    }

    /**
     * Attaching the model starts loading immediately, so the model must be fully built before this
     * call.
     */
    public void setModel(MVP_Main.ProvidedModelOps model) throws JSONException {
        this.mModel = model;

        loadDefaultData();
    }

    private void loadDefaultData() throws JSONException {

        Log.d("LOG_APP", "LOAD DATA ---");
        loadData();
    }

    private void checkingDataFromServerAndLoadData() throws JSONException {

        if (Utilities.hasInternetConnection(mView.getActivityContext())) {
            mModel.getDataVersionStringFromServer();
        } else {

            //** load default data
            loadData();
        }
    }

    /**
     * Asks the user only when the model reports the server version as new, and remembers that
     * version; otherwise it goes straight to loading the local data.
     */
    @Override
    public void handleStringFromServer(String newVersion) throws JSONException {
        // there is new update data
        if (mModel.checkingNewVersionData(newVersion)) {
            mView.showDialogUpdateData(newVersion);
            this.newVersion = newVersion;
        } else { // no new data
            // load default data
            loadData();
        }
    }

    @Override
    public void onClickUpdateDataFromServer() {

        mModel.getNewDatabaseFromServer();
    }

    @Override
    public void onClickCancelUpdateDataFromServer() throws JSONException {
        // load old version of data
        loadData();
    }

    @Override
    public Context getApplicationContext() {
        return mView.getAppContext();
    }

    @Override
    public Context getActivityContext() {
        return mView.getActivityContext();
    }

    //*****************************************************
    // interface from ServerUtils.NotifyDownloadDataTaskDelegate
    @Override
    public void showProgressbarDownloadData() {
        mView.showProgressbarUpdateData();
    }

    @Override
    public void updateValueProgressbarDownloadData(int value) {
        mView.updateValueProgressbarUpdateData(value);
    }

    @Override
    public void hideProgressbarDownloadData() {
        mView.hideProgressbarUpdateData();
    }

    @Override
    public void onDownloadDataComplete(boolean isComplete) {
        // Completion only closes the progress dialog; it neither loads data nor navigates.
        mView.hideProgressbarUpdateData();
    }

    /**
     * Prepares the files first and continues only if the Bible folder exists; when the folder is
     * still absent, the view stays on this screen.
     */
    private void loadData() throws JSONException {

        mModel.loadDefaultData();

        if (mModel.checkingDefaultDatabaseIsAvailable()) {

            Log.d("LOG_APP", "DATA AVAILABLE ---");

            initBibleObject();

            mView.navigateToBibleScreen();
        }
    }

    private void initBibleObject() throws JSONException {

        mModel.loadBibleSettings();
    }
}
