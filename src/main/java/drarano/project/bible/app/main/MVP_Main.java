package drarano.project.bible.app.main;

import android.content.Context;

import org.json.JSONException;

/**
 * The Model-View-Presenter (MVP) pattern separates GUI
 * presentation logic ({@code View} and {@code Presenter}
 * classes, respectively) from GUI-independent business
 * logic and GUI-related data elements (the {@code Model}
 * class, which also encapsulates the data used in the
 * application).  Here are the various MVP interfaces used
 * by the main screen.
 */
public class MVP_Main {

    /**
     * Represents a View that's known to the associated
     * Presenter.  This interface defines operations available
     * to the Presenter.
     */
    interface RequiredViewOps {
        // Operations that are required by a Presenter object.

        Context getAppContext();

        Context getActivityContext();

        /**
         * Shows a progress display for a download or data transfer.
         */
        void showProgressbarUpdateData();

        /**
         * The value is a percentage, matching the 0 to 100 range the activity sets.
         */
        void updateValueProgressbarUpdateData(int value);

        void hideProgressbarUpdateData();

        /**
         * Asks the user whether to fetch newVersion.
         */
        void showDialogUpdateData(String newVersion);

        /**
         * Leaves the start screen for the reading screen.
         */
        void navigateToBibleScreen();
    }

    /**
     * Represents a Presenter that's known to the associated
     * View.  This interfaces defines operations available to a
     * Presenter object.
     */
    interface ProvidedPresenterOps {
        // Operations that are required by a View object.

        void onClickUpdateDataFromServer();

        /**
         * Goes on with the data already on the device.
         */
        void onClickCancelUpdateDataFromServer() throws JSONException;
    }

    /**
     * Represents a Presenter that's known to the associated
     * Model.  This interfaces defines operations available to
     * the Presenter.
     */
    interface RequiredPresenterOps {
        // Operations that are provided to a Model object.

        Context getApplicationContext();

        Context getActivityContext();
    }

    /**
     * Represents a Model that's known to the associated
     * Presenter.  This interface defines operations available
     * to the Model.
     */
    interface ProvidedModelOps {
        // Operations that are provided by a Model object.

        boolean checkingNewVersionData(String newVersion);

        void getDataVersionStringFromServer();

        void getNewDatabaseFromServer();

        /**
         * True when the "Bible" folder exists in internal storage.
         */
        boolean checkingDefaultDatabaseIsAvailable();

        void saveNewVersionReference(String newVersion);

        void loadDefaultData();

        /**
         * Puts the saved or default translation, book and chapter into BibleManager.
         */
        void loadBibleSettings() throws JSONException;
    }
}
