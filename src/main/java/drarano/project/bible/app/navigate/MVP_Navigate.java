package drarano.project.bible.app.navigate;

/**
 * The MVP contracts of the navigation screen.
 */
public class MVP_Navigate {

    /**
     * Implemented by the view; the drawer list calls it.
     */
    public interface RequiredViewOps {
        /**
         * Opens the drawer's entry at this index of its list.
         */
        void onSelectDrawerItem(int index);
    }
}
