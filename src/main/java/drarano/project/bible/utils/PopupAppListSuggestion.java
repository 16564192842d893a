/*
 * Shows a dialog that lists suggested apps in the given layout and reacts to two inputs. Tapping a
 * row opens that app's rating page when a connection is available, or an internet-error dialog
 * when it is not. Toggling the checkbox stores 1 or 0 under a preference key through
 * AppStartUtils. The same object listens for both inputs, so show must run before onClick can read
 * cbShowAppSuggest.
 */
package drarano.project.bible.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.AppSuggestAdapter;

import java.util.ArrayList;

public class PopupAppListSuggestion implements AdapterView.OnItemClickListener, View.OnClickListener {

	/**
	 * Backs both the adapter rows and the position lookup in onItemClick, so row positions map
	 * one-to-one onto this list.
	 */
	private ArrayList<AppSuggest> appList;
	private Context context;
	private int layoutId;
	private CheckBox cbShowAppSuggest;

	public PopupAppListSuggestion(Context context, int layoutShowListAppSuggestion, ArrayList<AppSuggest> appList) {
		this.context = context;
		this.layoutId = layoutShowListAppSuggestion;
		this.appList = appList;
	}

	public void show(boolean isCheckboxVisible) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// No parent is passed; the view is attached later by the dialog through setView.
		final View layout = inflater.inflate(layoutId,null);

		ListView lvAppSuggestion = (ListView)layout.findViewById(R.id.lvAppSuggestion);
		AppSuggestAdapter appSuggestAdapter = new AppSuggestAdapter(context,R.layout.list_item_app_suggest,appList);

		lvAppSuggestion.setAdapter(appSuggestAdapter);
		lvAppSuggestion.setOnItemClickListener(this);
		// Kept in a field so onClick can read its checked state; each call to show replaces it.
		cbShowAppSuggest = (CheckBox)layout.findViewById(R.id.cbShowSuggestionApp);
		cbShowAppSuggest.setOnClickListener(this);
		if(isCheckboxVisible){
			cbShowAppSuggest.setVisibility(View.VISIBLE);
		}else {
			cbShowAppSuggest.setVisibility(View.GONE);
		}

		// The negative button only cancels the dialog. Checkbox changes are saved at once in
		// onClick, not on close.
		new AlertDialog.Builder(context).setView(layout).setTitle("Gi\u1edbi thi\u1ec7u App")
				.setNegativeButton("\u0110\u00f3ng", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (Utilities.hasConnection(context)) {
			AppSuggest app = appList.get(position);
			Utilities.openAppRating(context, app.getAppPackageName());
		}else {
			Utilities.showErrorInternetConnectionDialog(context);
		}
	}

	@Override
	public void onClick(View view) {
		// The checkbox is the only view that registers this listener here.
		if(view.getId() == R.id.cbShowSuggestionApp){
			if(cbShowAppSuggest.isChecked()){
				AppStartUtils.saveShowDialogFlag(context, "KEY_REFERENCE_BIBLE_EDE_APP_SUGGEST_SHOW", 1);
			}else {
				AppStartUtils.saveShowDialogFlag(context, "KEY_REFERENCE_BIBLE_EDE_APP_SUGGEST_SHOW", 0);
			}
		}
	}
}
