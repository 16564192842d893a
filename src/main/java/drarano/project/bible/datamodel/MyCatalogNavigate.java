/*
 * Pairs a display name with a drawable icon; both fields are public, so they can be set without
 * the accessors.
 */
package drarano.project.bible.datamodel;

import android.graphics.drawable.Drawable;

public class MyCatalogNavigate {

	public String getName() {
		return Name;
	}

	public void setName(String name) {
		Name = name;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public String Name;
	public Drawable icon;

}
