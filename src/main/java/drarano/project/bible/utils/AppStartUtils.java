/*
 * Startup helpers grouped by concern: copying a bundled asset database into a folder when it is
 * missing, deleting or downloading database files, reading and writing values in a private
 * preference file named by a string resource, preparing a folder on external storage, and offering
 * a popup of suggested apps that are not yet installed. The preference helpers back the popup:
 * showAppSuggestPopup reads its shown flag through getShowDialogFlag, which defaults to 0 via
 * loadIntReferences, and saveShowDialogFlag writes through saveIntPreferences to the same file.
 * Every method is static and takes its Context per call, so no state is kept between calls.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import drarano.project.bible.R;
import drarano.project.bible.settings.AppSetting;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class AppStartUtils {

    //region DELETE ------------------------------------------------------

    public static boolean checkingAndCreateInternalDatabase(Context context, String savePath, String fileName){
        // Starts true, so a file that already exists counts as success without any copy or toast;
        // only an IOException during the copy turns it false.
        boolean isCreatedSuccess = true;

        // The copy runs only when FileManager reports the file absent under savePath, so an
        // existing file is kept as is, whatever its content.
        boolean isInternalDbExisted = FileManager.checkFileInInternalStorage(context, savePath, fileName);
        if(!isInternalDbExisted){
            AssetManager assetManager = context.getAssets();
            try {
                Log.d("LOG_APP", "Create Internal Database ...");
                // The asset is opened under the same fileName as the target, so the bundled name
                // and the saved name must match; the target is savePath plus "/" plus fileName, so
                // savePath is expected without a trailing slash.
                InputStream in = assetManager.open(fileName);
                FileOutputStream out = new FileOutputStream(savePath + "/" + fileName);

                byte[] buffer = new byte[1024];
                // Copies in 1024-byte chunks until read stops returning a positive count (it
                // returns -1 at end of stream); a 2500-byte asset takes three writes of 1024, 1024
                // and 452 bytes.
                int read = in.read(buffer);
                while (read > 0) {
                    out.write(buffer, 0, read);
                    read = in.read(buffer);
                }

                in.close();
                out.flush();
                out.close();
                Toast.makeText(context, "Đã tạo dữ liệu thành công", Toast.LENGTH_SHORT).show();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                // On any IOException the user sees an error toast and the method returns false.
                Toast.makeText(context, "Lỗi không tạo được dữ liệu", Toast.LENGTH_SHORT).show();
                isCreatedSuccess = false;
            }
        }

        return isCreatedSuccess;
    }

    public static void removeOldDatabase(){
        // The path is fixed under AppSetting.PATH_EXTERNAL and does not depend on any argument.
        Utilities.deleteFile(AppSetting.PATH_EXTERNAL + "/Bible/data/HighlightDB.db");
    }

    /**
     * Update database mới trên server về
     */
    private static void downloadNewDatabase(Context context, String saveFileLink, String downloadFileLink){
        URL url;
        int count;
        try {
            Log.d("android", "Start update...");
            url = new URL(downloadFileLink);
            // This connection is used only to read the content length for the progress log; the
            // bytes themselves come from the separate stream opened by url.openStream below.
            URLConnection uc = url.openConnection();
            uc.connect();
            int lenghtOfFile = uc.getContentLength();
            InputStream in = url.openStream();
            // Bytes go to a sibling file with "dl" appended and are renamed onto saveFileLink only
            // after the stream ends, so the target name holds the new data only after a full read.
            File f = new File(saveFileLink + "dl");
            FileOutputStream fos = new FileOutputStream(f);

            byte data[] = new byte[1024 * 100];
            long total = 0;
            while ((count = in.read(data)) != -1) {
                total += count;
                // The cast binds to total before the multiply, so the percent is ((int) total *
                // 100) / length; for 50 000 of 200 000 bytes this logs 25%. If the server sends no
                // length, getContentLength returns -1 and it logs 0%.
                Log.d("android", "Loading ... " + (lenghtOfFile > 0 ? (int) total * 100 / lenghtOfFile : 0) + "%");
                fos.write(data, 0, count);
            }

            fos.close();
            in.close();

            f.renameTo(new File(saveFileLink));
            Log.d("android", "Finish update...");
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    //endregion

    //region REFERENCES------------------------------------------------------

    public static String loadReferences(Context context){
        // Unlike the other preference methods here, this reads the default shared preferences
        // rather than the file named by R.string.preference_file_key, so values saved with
        // saveStringPreferences are not seen here; a missing "database_version" key yields "1.0".
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(context);
        //Get database version
        return sharedPref.getString("database_version", "1.0").trim();
    }

    public static String loadStringReferences(Context context, String key, String defauthReference){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // The result is trimmed, so a stored " 2.0 " comes back as "2.0"; because trim is called
        // on whatever getString returns, defauthReference must not be null when the key may be
        // missing.
        String reference = sharedPref.getString(key, defauthReference).trim();

        Log.d("LOG_APP", "LOAD REFERENCE: " + key + " - " + reference);

        return reference;
    }

    public static int loadIntReferences(Context context, String key, int defauthReference){
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // getInt returns defauthReference when the key has never been saved.
        int reference = sharedPref.getInt(key, defauthReference);
        Log.d("LOG_APP", "LOAD REFERENCE: " + key + " - " + reference);
        return reference;
    }

    public static void saveStringPreferences(Context context, String key, String value){
        Log.d("LOG_APP", "SAVE REFERENCE: " + key + " - " + value);
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        // commit writes synchronously, so a load right after this call sees the new value.
        editor.commit();
    }

    public static void saveIntPreferences(Context context, String key, int value){
        Log.d("LOG_APP", "SAVE REFERENCE: " + key + " - " + value);
        SharedPreferences sharedPref = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        // Same synchronous commit as saveStringPreferences, for an int value in the same
        // preference file.
        editor.commit();
    }
    //endregion

    //region MUSIC DATA FOLDER----------------------------------------------------------

    public static void CreateDataFolder(Context context) {
        // mkdir creates only the last level, so the folder is made only when
        // AppSetting.PATH_EXTERNAL itself already exists.
        File folder = new File(AppSetting.PATH_EXTERNAL + "/Bible"); // tạo đường dẫn đến thẻ nhớ ngoài
        boolean KTTONSTAI = false;
        // Only MEDIA_MOUNTED counts as usable; any other state, read-only included, shows a long
        // toast and nothing is created.
        String state = Environment.getExternalStorageState();
        // kiểm tra thẻ nhớ có tồn tại ko
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            KTTONSTAI = true;
        } else {
            Toast.makeText(context, "Thẻ nhớ ngoài không tồn tại hoặc chưa sẵn sàng!Vui lòng kiểm tra để thực hiện chức năng tải nhạc.", Toast.LENGTH_LONG).show();
        }
        if (KTTONSTAI) {
            if (!folder.exists()) {//kiểm tra đường dẫn đã có folder hay chưa
                boolean rs = folder.mkdir();
                if (!rs) {
                    Toast.makeText(context, "không tạo được nơi lưu trữ nhạc", Toast.LENGTH_LONG).show();
                }
            } else {
                if (folder.isDirectory()) { // kiếm tra xem có phải Dir hay ko?
                }
            }
        }
    }
    //endregion

    //region APPLICATION SUGGEST---------------------------------------------------------

    public static void showAppSuggestPopup(Context context, boolean isShowCheckbox ){

        // With isShowCheckbox true the popup is gated by the stored flag; with false the flag is
        // not read and the popup is always attempted.
        if(isShowCheckbox){
            //Check is app suggest is done or not
            //0: not yet, 1: done
            int show = AppStartUtils.getShowDialogFlag(
                    context,
                    "KEY_REFERENCE_BIBLE_EDE_APP_SUGGEST_SHOW"
            );
            // Only the value 1 suppresses the popup; the default 0 from getShowDialogFlag, or any
            // other value, lets it continue.
            if(show == 1){
                return;
            }
        }

        // Without a connection nothing appears in flag mode, while a call with isShowCheckbox
        // false shows the connection error dialog.
        if(Utilities.hasConnection(context)){
            //get app suggest list
            String[] appSuggestNameArr = context.getResources().getStringArray(R.array.app_suggest_name_array);
            String[] appSuggestPackageArr = context.getResources().getStringArray(R.array.app_suggest_package_array);
            TypedArray appSuggestLogoArr = context.getResources().obtainTypedArray(R.array.app_suggest_logo_array);

            ArrayList<AppSuggest> items = new ArrayList<>();
            for (int i = 0; i < appSuggestPackageArr.length; i++) {
                //get if app was installed
                boolean isAppInstalled = Utilities.checkAppInstalled(context, appSuggestPackageArr[i]);
                // Installed apps are skipped, so with packages A, B and C where B is installed,
                // the popup lists A and C.
                if(isAppInstalled){
                    continue;
                }

                AppSuggest appSuggest = new AppSuggest();
                appSuggest.setName(appSuggestNameArr[i]);
                appSuggest.setAppPackageName(appSuggestPackageArr[i]);
                appSuggest.setIcon(appSuggestLogoArr.getDrawable(i));
                items.add(appSuggest);
            }
            // Recycled once, after the loop has taken every drawable it needs; no getDrawable call
            // may follow.
            appSuggestLogoArr.recycle();

            if(items.size() > 0){
                PopupAppListSuggestion appListSuggestion = new PopupAppListSuggestion(context, R.layout.popup_suggestion_list_app, items);
                appListSuggestion.show(isShowCheckbox);
            } else {
                // When every suggested app is already installed, the toast appears only when
                // isShowCheckbox is false; in flag mode the method returns silently.
                if(!isShowCheckbox){
                    Toast.makeText(context, "Hiện tại Không có ứng dụng mới", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            if(!isShowCheckbox){
                Utilities.showErrorInternetConnectionDialog(context);
            }
        }

    }

    /**
     * Returns 0 for a key never saved, read from the same private preference file that
     * saveShowDialogFlag writes.
     */
    public static int getShowDialogFlag(Context context, String key){
        return AppStartUtils.loadIntReferences(
                context,
                key,
                0 //not yet
        );
    }

    public static void saveShowDialogFlag(Context context, String key, int value){
        AppStartUtils.saveIntPreferences(
                context,
                key,
                value
        );
    }

    //endregion
}
