/*
 * Builds a bottom toolbar, adds it to a given parent layout just below the parent's bottom edge,
 * and slides it in or out with two prebuilt translation animations. The constructor inflates the
 * layout, makes this object the click listener of its buttons, adds the view and then builds both
 * animators, so show and hide rely on construction having finished. Each button click is forwarded
 * to the delegate and then followed by a request to hide the toolbar.
 */
package drarano.project.bible.app.bible;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import drarano.project.bible.R;

public class BibleToolBar implements View.OnClickListener {

    /**
     * Pixel height used both as the view's layout height and as the slide distance of both
     * animations.
     */
    private int toolBarHeight;

    private Context context;
    private ViewGroup parentView;
    private BibleToolBarDelegate bibleToolBarDelegate;
    private boolean isShow = false;
    private AnimatorSet animSlideUp;
    private AnimatorSet animSlideDown;

    public BibleToolBar(AppCompatActivity ctx, ViewGroup view, int toolbarHeight,
                        BibleToolBarDelegate bibleToolBarDelegate) {
        this.context = ctx;
        this.parentView = view;
        this.toolBarHeight = toolbarHeight;
        this.bibleToolBarDelegate = bibleToolBarDelegate;

        initToolBarFrame();
    }

    public void show() {
        Log.d("LOG_APP", "SLIDE UP TOOLBAR ---");
        // The animation always starts from translation 0, so calling show while already shown
        // snaps the bar down before it slides up again.
        animSlideUp.start();
        isShow = true;
    }

    public void hide() {
        Log.d("LOG_APP", "SLIDE DOWN TOOLBAR ---");
        animSlideDown.start();
        isShow = false;
    }

    private void initToolBarFrame() {
        View v = initView(context);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                toolBarHeight);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        // A negative bottom margin equal to the height puts the bar fully below the parent's
        // bottom edge; with a height of 120, the bar starts hidden and a translation of -120
        // brings it flush with the bottom.
        layoutParam.bottomMargin = -toolBarHeight;

        parentView.addView(v, layoutParam);

        setAnimSlideDown(v, toolBarHeight);
        setAnimSlideUp(v, toolBarHeight);
    }

    private View initView(Context context) {
        LayoutInflater ltInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating without a root ignores the XML root's layout params; the size and position
        // come from the RelativeLayout params set in initToolBarFrame.
        View toolbarView = ltInflater.inflate(R.layout.toolbar_bottom_layout, null);

        ImageButton ibtnShare = (ImageButton) toolbarView.findViewById(R.id.ibtnShare);
        ImageButton ibtnCopyText = (ImageButton) toolbarView.findViewById(R.id.ibtnCopy);
        ImageButton ibtnTakeNote = (ImageButton) toolbarView.findViewById(R.id.ibtnNote);
        ImageButton ibtnCancel = (ImageButton) toolbarView.findViewById(R.id.ibtnCancelShow);
        Button btnHighlight = (Button) toolbarView.findViewById(R.id.btnHighlight);

        ibtnCopyText.setOnClickListener(this);
        ibtnTakeNote.setOnClickListener(this);
        ibtnCancel.setOnClickListener(this);
        btnHighlight.setOnClickListener(this);
        ibtnShare.setOnClickListener(this);

        return toolbarView;
    }

    private void setAnimSlideUp(Object view, int height) {
        animSlideUp = new AnimatorSet();
        // Moves from 0 to -height, exactly cancelling the negative bottom margin so the bar ends
        // fully on screen.
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", 0, -height);
        animSlideUp.playTogether(animY);
        animSlideUp.setDuration(250);
    }

    private void setAnimSlideDown(Object view, int height) {
        animSlideDown = new AnimatorSet();

        // Reverse range, from -height back to 0, which returns the bar below the parent's bottom
        // edge.
        ObjectAnimator animY = ObjectAnimator.ofFloat(view, "translationY", -height, 0);
        animY.setInterpolator(new AccelerateDecelerateInterpolator());

        animSlideDown.playTogether(animY);
        animSlideDown.setDuration(250);
    }

    @Override
    public void onClick(View view) {
        // The cancel button has no case here, so its click only reaches the hide request after the
        // switch.
        switch (view.getId()) {
            case R.id.btnHighlight:
                bibleToolBarDelegate.onClickHighlight();
                break;
            case R.id.ibtnCopy: {
                bibleToolBarDelegate.onClickCopyTextToClipboard();
                break;
            }

            case R.id.ibtnNote: {
                Toast.makeText(context, "Create Note", Toast.LENGTH_SHORT).show();
                bibleToolBarDelegate.onclickCreateNote();
                break;
            }
            case R.id.ibtnShare: {
                bibleToolBarDelegate.onClickShare();
                break;
            }
        }

        // Runs after every click, whichever button it came from, leaving the actual hiding to the
        // delegate.
        bibleToolBarDelegate.hideToolBarAfterClickAction();
    }

    public interface BibleToolBarDelegate {
        void onClickHighlight();
        void onClickCopyTextToClipboard();
        void onclickCreateNote();
        void onClickShare();
        void hideToolBarAfterClickAction();
    }

}
