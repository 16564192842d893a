package drarano.project.bible.viewholder;

import android.graphics.Paint;
import android.widget.TextView;

/**
 * The views of one verse row, kept in the row's tag.
 */
public class VerseViewHolder {
    /**
     * Must be set before setTextUnderLine is called.
     */
    public TextView tvVerseContent;

    /**
     * Underlines the verse text to mark it selected, or takes the underline away.
     */
    public void setTextUnderLine(boolean isUnderLine) {
        if (isUnderLine) {
            // Only the underline bit changes; the view's other paint flags are kept.
            tvVerseContent.setPaintFlags(tvVerseContent.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        } else {
            tvVerseContent.setPaintFlags(tvVerseContent.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
        }
    }
}
