/*
 * Passes through PhoneCallListennerService's getMainExecutor result; @RequiresApi makes lint
 * require an API 28 guard at each call site.
 */
package drarano.project.bible.utils;

import android.os.Build;
import android.support.annotation.RequiresApi;

import drarano.project.bible.services.PhoneCallListennerService;

import java.util.concurrent.Executor;

/**
 * Returns the main executor of the service (API 28+).
 */
public final class MainExecutorProvider {
    @RequiresApi(Build.VERSION_CODES.P)
    public static Executor mainExecutorOf(PhoneCallListennerService context) {
        return context.getMainExecutor();
    }
}
