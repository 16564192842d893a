package drarano.project.bible.app.introduce;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import drarano.project.bible.R;
import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.TranslationObj;

public class IntroduceFragment extends Fragment {

    public static final String KEY_VERSION_ID = "KEY_VERSION_ID";

    private int versionId;
    private BibleManager bibleManager;


    public IntroduceFragment() {
        // Required empty public constructor
    }

    public static IntroduceFragment newInstance() {
        Bundle bundle = new Bundle();
        IntroduceFragment fragment = new IntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object must be a BibleManager; its translation is set by
        // MainModel.loadBibleSettings before the bible screens open.
        bibleManager = (BibleManager) getActivity().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_introduce, container, false);

        TextView textView = (TextView) view.findViewById(R.id.txtIntroduce);

        // A translation must already be loaded; a null value here would make the getter calls
        // below throw.
        TranslationObj translationObj = bibleManager.getTranslationObj();

        // Labels come from string resources and values from the translation object; they are
        // joined as HTML so tags mark the bold and italic runs and br gives line breaks.
        String introduceText = "<b>" + getResources().getString(R.string.introduce_bile_name) + " <br>" +
                getResources().getString(R.string.introduce_new_and_old_testament) + "</b>" +
                "<br>" + translationObj.getName() +
                "<br><br><i>" + getResources().getString(R.string.introduce_author) + ":</i>" +
                "<br><b>" + translationObj.getAuthor() + "</b>" +
                "<br><br><i>" + getResources().getString(R.string.introduce_publish_year) + ":</i>" +
                "<br><b>" + translationObj.getPublishing() + "</b>" +
                "<br><br><i>" + getResources().getString(R.string.introduce_copy_right) + ":</i>" +
                "<br><b>" + translationObj.getCopyright() + "</b>" +
                "<br><br>" + getResources().getString(R.string.introduce_copy_right_owner) +
                "<br>" + getResources().getString(R.string.introduce_version) + " 1.0";

        // Html.fromHtml turns the tags into styled text; the translation values are inserted as
        // they are, so any markup inside them is rendered too.
        textView.setText(Html.fromHtml(introduceText));

        return view;
    }

}
