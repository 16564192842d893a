/*
 * A scroll view that toggles full screen reading mode on a double tap, with the same listener
 * logic as the list view version. Events reach the gesture detector in dispatchTouchEvent, before
 * any child sees them, while onTouchEvent only filters extra pointers and the timed action block
 * before normal scrolling.
 */
package drarano.project.bible.app.bible;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ScrollView;

import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class HelpScrollView extends ScrollView {
	private GestureDetector gestureDetector;
	Context context;
	
    private AtomicBoolean mPreventAction = new AtomicBoolean(false);
    private AtomicLong mPreventActionTime = new AtomicLong(0);
    
	public HelpScrollView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context,
				new GestureListener());
		this.context = context;
	}
	public HelpScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new GestureListener());
		this.context = context;
	}
    public HelpScrollView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	gestureDetector = new GestureDetector(context,
    			new GestureListener());
    	
    	this.context = context;
    }
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
    	// The text inside takes the taps on its verses, so the detector sees the events here
    	gestureDetector.onTouchEvent(event);
    	// Since the detector already saw the event here, onTouchEvent must not feed it again, or
    	// each event would reach the detector twice.
    	return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only the first pointer is handled
    	if (event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) != 0) {
    	       // Consumes events of any pointer but the first, so the view scrolls only with one
    	       // finger.
    	       return true;
    	}
    	
    	if(mPreventAction.get()){
    		// The block lasts one double-tap timeout from mPreventActionTime; after that the flag
    		// is cleared and scrolling resumes with this event.
    		if(System.currentTimeMillis() - mPreventActionTime.get() > ViewConfiguration.getDoubleTapTimeout()){
    			mPreventAction.set(false);
    		}else{
    			return true;
    		}  		
    	}
    	return super.onTouchEvent(event);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

		// Double tap toggles full screen reading mode
		@Override
		public boolean onDoubleTap(MotionEvent event) {
			// Same preconditions as the list view: the host must be a NavigateMeterialActivity and
			// the fragment must be registered under its class name tag.
			final ActionBar actionBar = ((NavigateMeterialActivity) getContext()).getSupportActionBar();

            FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
            BibleFragmentNew bfn = (BibleFragmentNew) fm.findFragmentByTag(BibleFragmentNew.class.getName());
            // fullScreenMode is static on BibleFragmentNew and shared with the list view, so a
            // double tap in either view flips the state the other reads.
            if (BibleFragmentNew.fullScreenMode == 0) {
				actionBar.hide();
				BibleFragmentNew.fullScreenMode = 1;

                ((FragmentActivity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                bfn.layoutController.setVisibility(View.GONE);
            } else {
				actionBar.show();
				BibleFragmentNew.fullScreenMode = 0;

                ((FragmentActivity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                bfn.layoutController.setVisibility(View.VISIBLE);
            }

            bfn.showActionBarOverlay();

			return true;
		}
		@Override
		public boolean onDown(MotionEvent event) {
			// Returning true reports the down event as handled by the detector.
			return true;
		}

	}

}
