package drarano.project.bible.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.text.Normalizer;
import java.util.Locale;

public class Utilities {

    /**
     * Removes the accents, so "Đức Chúa Trời" becomes "Duc Chua Troi"; đ and Đ do not decompose
     * under Unicode normalisation, so they are mapped by hand.
     */
    public static String deAccent(String text) {
        // NFD splits an accented letter into its base and its marks, which the pattern then drops:
        // "ú" becomes "u" plus a mark, then "u".
        String decomposed = Normalizer.normalize(text, Normalizer.Form.NFD);
        return decomposed.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
                .replace('đ', 'd')
                .replace('Đ', 'D');
    }

    public static boolean hasInternetConnection(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean hasConnection(Context context) {
        return hasInternetConnection(context);
    }

    /**
     * The app's own services are the ones the system lists to it.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Matches by the full class name. MAX_VALUE leaves no running service out of the list.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * "mm:ss", with the hours in front when there are any: 3725000 gives "1:02:05".
     */
    public static String milliSecondsToTimer(long milliseconds) {
        long hours = milliseconds / 3600000;
        // For 3725000 ms: 1 hour; 125000 ms left gives 2 minutes; 3725000 % 60000 = 5000 gives 5
        // seconds.
        long minutes = milliseconds % 3600000 / 60000;
        long seconds = milliseconds % 60000 / 1000;
        if (hours > 0) {
            // Locale.US keeps the digits ASCII whatever the device language is.
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /**
     * The played share in percent, 0 to 100; 0 while the length is still unknown.
     */
    public static int getProgressPercentage(long currentDuration, long totalDuration) {
        if (totalDuration <= 0) {
            return 0;
        }
        // The long product keeps long durations from overflowing. The result passes 100 only when
        // the current position is past the total.
        return (int) (currentDuration * 100 / totalDuration);
    }

    /**
     * The position in milliseconds of a progress in percent: 50 of 200000 gives 100000.
     */
    public static int progressToTimer(int progress, int totalDuration) {
        // The cast to long keeps the product in range: 100 * 30000000 would go past the int range.
        return (int) ((long) progress * totalDuration / 100);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Kinh Thánh", text));
    }

    /**
     * Opens the system's share chooser with the text, the link on the line after it.
     */
    public static void shareLinkWithContent(Activity activity, String content, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content + "\n" + link);
        // The chooser asks each time, even when a default app for sharing is set.
        activity.startActivity(Intent.createChooser(intent, "Chia sẻ"));
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    public static boolean checkAppInstalled(Context context, String packageName) {
        try {
            // Flags 0: only whether the package is known matters here.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Opens the app's page in the store app, or on the store's web site when no store app is
     * there.
     */
    public static void openAppRating(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void showErrorInternetConnectionDialog(Context context) {
        // The button has a null listener, so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle("Lỗi kết nối")
                .setMessage("Không có kết nối Internet. Vui lòng kiểm tra lại kết nối.")
                .setPositiveButton("Đóng", null)
                .show();
    }
}
