/*
 * Shows a bottom-anchored settings dialog for the Bible text size and a low-light colour theme.
 * Changes go straight out through PopupSettingDelegate. The new size is sent when the user
 * releases the seek bar. The theme is stored under KEY_SETTING_TEXT_COLOR with AppStartUtils and
 * applied by calling the delegate. Starting values come from the delegate's current size and the
 * stored theme.
 */
package drarano.project.bible.app.bible;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.settings.AppSetting;
import drarano.project.bible.utils.AppStartUtils;

public class PopupShowSetting extends Dialog implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {

    PopupSettingDelegate delegate;

    SeekBar sbTextSize;
    TextView txtTextSize;
    CheckBox cbLowLight;
    LinearLayout layoutSetting;
    Context context;
    /**
     * Only its layout height is read, to raise the dialog above it.
     */
    private ViewGroup layoutController;


    public PopupShowSetting(Context context, ViewGroup layoutController, PopupSettingDelegate delegate) {
        super(context);

        this.context = context;
        this.layoutController = layoutController;
        this.delegate = delegate;

    }

    /**
     * Called when the dialog is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Read before the views exist; the value seeds both the size label and the seek bar.
        int currentTextSize = delegate.getSettingTextSize();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_show_setting);
        WindowManager.LayoutParams param = getWindow().getAttributes();
        param.width = WindowManager.LayoutParams.MATCH_PARENT;
        param.gravity = Gravity.BOTTOM;
        // Raised by the controller's height plus 50 pixels, so the popup sits above that control
        // bar.
        param.y = layoutController.getLayoutParams().height + 50;
        param.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        getWindow().setAttributes(param);

        txtTextSize = (TextView) findViewById(R.id.txtTextSize);
        txtTextSize.setText(currentTextSize + "");

        TextView txtTextSetting = (TextView) findViewById(R.id.txtTextSetting);
        SpannableString spannableString = new SpannableString("Hn\u00f4\u00f9ng mkrie\u00e2m pil\nTur ju\u00f9, boh hra\u00ea ko\u00e1");
        // Covers the first 18 characters, which is the first line before the newline, enlarging it
        // by 1.2x.
        spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtTextSetting.setText(spannableString);


        // A stored 1 means normal and any other value checks the low-light box; stored values of
        // zero or below are treated as 1.
        int textTheme = AppStartUtils.loadIntReferences(context, "KEY_SETTING_TEXT_COLOR", AppSetting.DEFAULT_TEXT_COLOR);
        if (textTheme <= 0)
            textTheme = 1;

        cbLowLight = (CheckBox) findViewById(R.id.cbLowLight);
        cbLowLight.setChecked(textTheme == 1 ? false : true);

        cbLowLight.setOnClickListener(this);
        layoutSetting = (LinearLayout) findViewById(R.id.layoutSettingText);
        layoutSetting.setOnClickListener(this);

        sbTextSize = (SeekBar) findViewById(R.id.sbTextSize);

        sbTextSize.setOnSeekBarChangeListener(this); // Important
        // Progress is the text size minus 10, so a max of 40 covers sizes 10 to 50; for example, a
        // current size of 18 sets progress 8.
        sbTextSize.setMax(40);
        sbTextSize.setProgress(currentTextSize - 10);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Updates the label live while dragging; for example, progress 14 shows 24.
        txtTextSize.setText((seekBar.getProgress() + 10) + "");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        txtTextSize.setText((seekBar.getProgress() + 10) + "");

        // The delegate re-renders only on release, not at every drag step.
        delegate.refreshBibleWithNewTextSize(seekBar.getProgress() + 10);
    }

    @Override
    public void onClick(View v) {
        // Clicking the row toggles the box in code, while clicking the box itself has already
        // toggled it. Either way the new state is saved, 2 for low light and 1 for normal, and
        // applied through the delegate.
        if (v.getId() == R.id.layoutSettingText || v.getId() == R.id.cbLowLight) {
            if (v.getId() == R.id.layoutSettingText) {
                cbLowLight.setChecked(!cbLowLight.isChecked());
            }
            if (cbLowLight.isChecked()) {
                AppStartUtils.saveIntPreferences(context, "KEY_SETTING_TEXT_COLOR", 2);
                delegate.setBlackToWhite();
            } else {
                AppStartUtils.saveIntPreferences(context, "KEY_SETTING_TEXT_COLOR", 1);
                delegate.setWhileToBlack();
            }
        }
    }

    /**
     * Host side of the settings: supplies the current size and applies size and colour changes.
     */
    public interface PopupSettingDelegate {

        int getSettingTextSize();

        void refreshBibleWithNewTextSize(int newTextSize);

        void setWhileToBlack();

        void setBlackToWhite();

    }
}
