/*
 * A list view that turns a double tap into a toggle of full screen reading mode and passes other
 * touches to normal list handling. Each event goes to a gesture detector whose listener flips the
 * shared full screen flag on BibleFragmentNew, shows or hides the action bar, sets or clears the
 * window full screen flag and hides or shows the fragment's controller layout. Events from
 * pointers other than the first, and events during an active action block, are consumed before
 * reaching the list.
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
import android.widget.ListView;

import drarano.project.bible.app.navigate.NavigateMeterialActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class HelpListView extends ListView {
	private GestureDetector gestureDetector;
	Context context;
	
    /**
     * While true, touches are swallowed until one double-tap timeout has passed since the time in
     * mPreventActionTime.
     */
    private AtomicBoolean mPreventAction = new AtomicBoolean(false);
    private AtomicLong mPreventActionTime = new AtomicLong(0);
    
	public HelpListView(Context context) {
		super(context);
		gestureDetector = new GestureDetector(context,
				new GestureListener());
		this.context = context;
	}
	public HelpListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, 
				new GestureListener());
		this.context = context;
	}
    public HelpListView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs, defStyle);
    	gestureDetector = new GestureDetector(context,
				new GestureListener());
    	
    	this.context = context;
    }

    /**
     * Looks up the system status bar dimension by name and returns its pixel size, or 0 when the
     * resource is not found.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Only the first pointer is handled
    	if (event.getPointerId((event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT) != 0) {
    	       // Consuming the extra pointer's event keeps the list from scrolling or selecting
    	       // with it.
    	       return true;
    	}
    	gestureDetector.onTouchEvent(event);
    	
    	if(mPreventAction.get()){
    		// After the timeout the block is cleared and this same event falls through to the
    		// list; within it, the event is consumed.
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
			// These casts require a NavigateMeterialActivity host, and the lookup requires
			// BibleFragmentNew to be added with its class name as tag.
			final ActionBar actionBar = ((NavigateMeterialActivity) getContext()).getSupportActionBar();
			
			FragmentManager fm = ((AppCompatActivity) context).getSupportFragmentManager();
			BibleFragmentNew bfn = (BibleFragmentNew) fm.findFragmentByTag(BibleFragmentNew.class.getName());
			// BibleFragmentNew.fullScreenMode is the shared full screen flag: 0 normal, 1 full screen.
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

            // Called in both branches, after the controller visibility has been set.
            bfn.showActionBarOverlay();

			return true;
		}
		@Override
		public boolean onDown(MotionEvent event) {
			return true;
		}

	}

}
