/*
 * Plain holder for one suggested app, its display name, package name and icon, filled through its
 * setters in AppStartUtils.showAppSuggestPopup and then passed in a list to the suggestion popup.
 */
package drarano.project.bible.utils;

import android.graphics.drawable.Drawable;

public class AppSuggest {
    private String Name;
    private String AppPackageName;
    private Drawable icon;

    public String getName() {
        return Name;
    }

    public String getAppPackageName() {
        return AppPackageName;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setAppPackageName(String appPackageName) {
        AppPackageName = appPackageName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }
}
