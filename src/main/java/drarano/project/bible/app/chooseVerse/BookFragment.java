/*
 * First tab of the book/chapter/verse picker: lists every book in one translation and highlights
 * the current one. The translation short name comes from the fragment arguments, and the current
 * book order is read from the parent ChoseBibleContainerFragment. Tapping a book updates the
 * adapter's highlight and asks the parent to move to the chapter tab for that book.
 */
package drarano.project.bible.app.chooseVerse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import drarano.project.bible.R;
import drarano.project.bible.adapter.BookArrayAdapter;
import drarano.project.bible.dataprovider.BookObj;
import drarano.project.bible.dataprovider.BookProvider;

import java.util.ArrayList;

import org.json.JSONException;

public class BookFragment extends Fragment {
    String shortName;
    BookProvider bookProvider;
    ArrayList<BookObj> bookList;
    BookArrayAdapter adapter;
    ChoseBibleContainerFragment parentFragment;
    /**
     * One-based book order taken from the parent; list positions are this value minus one.
     */
    int bookOrder;
    /**
     * Stores the short name under the same key the container fragment reads, so both agree on the
     * translation.
     */
    public static BookFragment newInstance(String shortName){
        Bundle args = new Bundle();
        args.putString("KEY_TRANSLATION_SHORT_NAME",shortName);
        BookFragment fragment = new BookFragment();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be hosted as a child of ChoseBibleContainerFragment, or this cast
        // fails.
        parentFragment = (ChoseBibleContainerFragment) getParentFragment();
        shortName = getArguments().getString("KEY_TRANSLATION_SHORT_NAME");
        bookOrder = parentFragment.getBookOrder();
        bookProvider = new BookProvider(getActivity());


        try {
            bookList = bookProvider.getAllBookInTranslationWithShortName(shortName);
            // Converts the one-based order to a list index, so order 1 marks position 0; an order
            // outside the list throws.
            BookObj selectedBook = bookList.get(bookOrder - 1);
            selectedBook.setSelected(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.d("LOG_APP","ONCREATE VIEW BOOK: "+bookOrder);
        View view = inflater.inflate(R.layout.fragment_chose_book,container,false);
        ListView lvBookList = (ListView) view.findViewById(R.id.lvBookList);

        adapter = new BookArrayAdapter(getActivity(),R.layout.list_item_book,bookList);
        lvBookList.setAdapter(adapter);
        // Scrolls the list so the current book is at the top when the view first appears.
        lvBookList.setSelection(bookOrder - 1);
        lvBookList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BookObj selectedBook = (BookObj) parent.getItemAtPosition(position);
                // Updates the highlighted row to the tapped position before the parent switches
                // tabs.
                adapter.refreshData(position);
                try {
                    parentFragment.goToChoseChapter(selectedBook);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
