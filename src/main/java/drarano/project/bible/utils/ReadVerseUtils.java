/*
 * Renders a chapter into a TextView as one SpannableString. A first pass strips [note]…[/note]
 * blocks, prefixes each verse with its id and inserts the converted title text. A second pass
 * locates each verse and title in the joined text with indexOf and attaches click, highlight,
 * colour and heading spans. Clicking a verse flips its selected flag, rebuilds the whole text
 * through readVerse and then notifies the OnClickVerseItemListener, which also receives the scroll
 * request after the initial render. The colour scheme comes from a stored preference and the text
 * size from the BibleManager application object.
 */
package drarano.project.bible.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import drarano.project.bible.dataprovider.BibleManager;
import drarano.project.bible.dataprovider.Title;
import drarano.project.bible.dataprovider.VerseObj;
import drarano.project.bible.settings.AppSetting;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReadVerseUtils {

	/**
	 * verseMark selects the verse to scroll to, with 0 meaning the top. Re-renders triggered by
	 * clicks pass isScroll false, so the view keeps its position.
	 */
	public static void readVerse(final Context context, final TextView textView, final ArrayList<VerseObj> listVerse, final int verseMark, final OnClickVerseItemListener clickVerseListener, boolean isScroll) {
		int textColor = AppStartUtils.loadIntReferences(context,"KEY_SETTING_TEXT_COLOR",AppSetting.DEFAULT_TEXT_COLOR);
		// Any stored value of zero or below is treated as 1, which gives gray paragraphs and black
		// text; any other value makes all text white.
		if(textColor <=0){
			textColor = 1;
		}
		int paragraphColor = Color.WHITE, headingColor = Color.WHITE, textContentColor = Color.WHITE;

		if(textColor == 1){
			paragraphColor = Color.GRAY;
			headingColor = Color.BLACK;
			textContentColor = Color.BLACK;
		}else {
			paragraphColor = Color.WHITE;
			headingColor = Color.WHITE;
			textContentColor = Color.WHITE;
		}

		BibleManager application = (BibleManager)context.getApplicationContext();

		ArrayList<String> listVerseTextAfterRemoveNote = new ArrayList<String>();
		int startPosition = 0;
		int endPosition = 0;
		String verseFullText = "";
		String verseTitleContent = "";
		for (int i = 0; i < listVerse.size(); i++) {
			VerseObj verse = listVerse.get(i);
			// A title starts on a new line only when getOrder is above 1, so the first verse's
			// title sits at the very start.
			if(verse.isHasTitle()){
				if(verse.getOrder() > 1){
					verseFullText+= "\n";
				}
				verseTitleContent = ReadVerseUtils.getConvertTitle(verse.getTitle(), verse.getTitleObject());
				verseFullText+=verseTitleContent;
			}
			String content = ReadVerseUtils.removeNoteFromText(verse.getContent());
			// The id goes before the first character that is neither a space nor a tab, so leading
			// indentation stays in front of the number. Example: content "  In the beginning" with
			// id 1 becomes "  1 In the beginning".
			int orderIndex = ReadVerseUtils.findFirstCharPosition(content);
			content = new StringBuilder(content).insert(orderIndex, verse.getId() + " ").toString();
			verseFullText += content;

			// The second pass searches for this trimmed text, so leading spaces get no click or
			// colour span.
			listVerseTextAfterRemoveNote.add(content.trim());
		}
		SpannableString spanString = new SpannableString(verseFullText);

		for (int i = 0; i < listVerse.size(); i++) {
			final int verseIndex = i;
			VerseObj verse = listVerse.get(i);
			String verseTextContent = listVerseTextAfterRemoveNote.get(i);
			// indexOf returns the first occurrence, so if the same text also appears earlier, for
			// example inside a title, the spans land on that earlier copy.
			startPosition = verseFullText.indexOf(verseTextContent);
			endPosition = startPosition + verseTextContent.length();

			// Add onClick span on verse content
			final ClickableSpan verseOnclickSpan = new ClickableSpan() {
				// Toggles selection and re-renders with isScroll false before calling the
				// listener, so the listener sees the updated flag and the rebuilt text.
				public void onClick(View widget) {
					VerseObj verse = listVerse.get(verseIndex);
					verse.setSelected(!verse.isSelected());
					Log.d("LOG_APP","VERSE: "+verseIndex);
					readVerse(context, textView, listVerse, verseMark,clickVerseListener, false);
					clickVerseListener.onClickVerseItem(verse, verseIndex);
				}

		       @Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
			        if(listVerse.get(verseIndex).isSelected()){
						ds.setUnderlineText(true);
					}else {
						ds.setUnderlineText(false);
					}
			    }
			};
			spanString.setSpan(verseOnclickSpan, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			int verseTextColor = textContentColor;
			if (verse.isHighLight()) {
				Log.d("LOG_APP","COLOR: "+verse.getHighLightColor());
				// A '#' is prefixed to the stored colour before Color.parseColor, which throws
				// IllegalArgumentException when the result is not a valid colour string.
				// Highlighted verses switch to black text on top of the background.
				BackgroundColorSpan highlightVerse = new BackgroundColorSpan(Color.parseColor("#" + verse.getHighLightColor()));
				spanString.setSpan(highlightVerse, startPosition, endPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				verseTextColor = Color.BLACK;
			}

			ForegroundColorSpan fcsVerseColor = new ForegroundColorSpan(verseTextColor);
			spanString.setSpan(fcsVerseColor, startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

			// Verse number: superscript, smaller, gray
            int verseMarkStart = verseFullText.indexOf(verseTextContent);
			// Covers the first characters of the trimmed verse text, where the id was inserted;
			// the width is the digit count of getOrder, for example 2 for order 12.
			int verseMarkEnd = verseMarkStart + String.valueOf(verse.getOrder()).length();
			spanString.setSpan(new SuperscriptSpan(), verseMarkStart, verseMarkEnd, 0);
			spanString.setSpan(new RelativeSizeSpan(0.7f), verseMarkStart, verseMarkEnd, 0);
			spanString.setSpan(new ForegroundColorSpan(Color.GRAY), verseMarkStart, verseMarkEnd, 0);


			// The whole converted title first gets the paragraph colour and bold italic. The h1,
			// h2, h3 and p checks then add size, colour and weight to the parts whose tags appear
			// in the raw title content.
			if(verse.isHasTitle()){
	            Title titleObj = verse.getTitleObject();

				// Title text
				verseTitleContent = ReadVerseUtils.getConvertTitle(verse.getTitle(), titleObj);
				verseMarkStart = verseFullText.indexOf(verseTitleContent);
				verseMarkEnd = verseMarkStart + verseTitleContent.length();
				spanString.setSpan(new ForegroundColorSpan(paragraphColor), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
				spanString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// H1
	            if(titleObj.getContent().contains("<h1>")){
					RelativeSizeSpan heightSpan = new RelativeSizeSpan(1.8f);
					String headingText = ReadVerseUtils.getConvertTitle(titleObj.getTextH1(),null);
					// Converting with a null Title applies the same tag stripping to just this
					// heading's text, so it can be matched inside the full text; indexOf finds its
					// first occurrence.
					verseMarkStart = verseFullText.indexOf(headingText);
					verseMarkEnd = verseMarkStart + headingText.length();
					spanString.setSpan(heightSpan, verseMarkStart, verseMarkEnd, 0);
		            spanString.setSpan(new ForegroundColorSpan(headingColor), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanString.setSpan(new StyleSpan(Typeface.BOLD), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            }

				// H2
	            if(titleObj.getContent().contains("<h2>")){
					RelativeSizeSpan heightSpan = new RelativeSizeSpan(1.4f);
					String headingText = ReadVerseUtils.getConvertTitle(titleObj.getTextH2(),null);
					verseMarkStart = verseFullText.indexOf(headingText);
					verseMarkEnd = verseMarkStart + headingText.length();
					spanString.setSpan(heightSpan, verseMarkStart, verseMarkEnd, 0);
					spanString.setSpan(new ForegroundColorSpan(headingColor), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanString.setSpan(new StyleSpan(Typeface.BOLD), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            }

				// H3
	            if(titleObj.getContent().contains("<h3>")){
					RelativeSizeSpan heightSpan = new RelativeSizeSpan(1.2f);
					Log.d("LOG_APP","H3 TEXT: "+titleObj.getTextH3());
					String headingText = ReadVerseUtils.getConvertTitle(titleObj.getTextH3(),null);
					verseMarkStart = verseFullText.indexOf(headingText);
					verseMarkEnd = verseMarkStart + headingText.length();
					spanString.setSpan(heightSpan, verseMarkStart, verseMarkEnd, 0);
		            spanString.setSpan(new ForegroundColorSpan(headingColor), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanString.setSpan(new StyleSpan(Typeface.BOLD), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

	            }

				// p
	            if(titleObj.getContent().contains("<p>")){
					RelativeSizeSpan heightSpan = new RelativeSizeSpan(1f);
					String headingText = ReadVerseUtils.getConvertTitle(titleObj.getTextP(),null);
					verseMarkStart = verseFullText.indexOf(headingText);
					verseMarkEnd = verseMarkStart + headingText.length();
					spanString.setSpan(heightSpan, verseMarkStart, verseMarkEnd, 0);
		            spanString.setSpan(new ForegroundColorSpan(paragraphColor), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
					spanString.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), verseMarkStart, verseMarkEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	            }
			}

		}// end for

		// Scrolling is delegated to the listener only when isScroll is true, and only after the
		// text and size are set.
		textView.setText(spanString);
		textView.setTextSize(application.getText_size());

		if(isScroll){
			if(verseMark != 0){
				Log.d("LOG_APP", "SCROLL TO VERSE: "+verseMark);
				clickVerseListener.scrollChapterContentToVerse(verseMark);
			}else {
				clickVerseListener.scrollChapterContentToTop();
			}
		}

	}

	/**
	 * The non-greedy .*? removes each [note]…[/note] pair separately instead of everything between
	 * the first opening and last closing tag. '.' does not match newlines, so a note that spans
	 * lines is kept.
	 */
	public static String removeNoteFromText(String text){
		Pattern pattern = Pattern.compile("\\[note\\].*?\\[/note\\]");
		Matcher matcher= pattern.matcher(text);

		while (matcher.find()) {
			String group = matcher.group();
			text =text.replace(group,"");
		}
		return text;
	}

	/**
	 * onClickVerseItem runs after each click's re-render, and exactly one of the two scroll
	 * methods runs per render with isScroll true.
	 */
	public interface OnClickVerseItemListener {
		void onClickVerseItem(VerseObj verse, int verseIndex);

		void scrollChapterContentToVerse(int verseMark);

		void scrollChapterContentToTop();
	}

	/**
	 * Returns the index of the first character that is neither a space nor a tab, or 0 for an
	 * empty string or one made only of spaces and tabs; in that case the id is inserted at the
	 * start.
	 */
	private static int findFirstCharPosition(String verse){
		int result = 0;
		char[] verseChar = verse.toCharArray();
		for(int i=0; i< verseChar.length; i++){
			if(verseChar[i]!=' ' && verseChar[i]!='\t'){
				result = i;
				break;
			}
		}
		return result;
	}

	/**
	 * Removes heading, paragraph and italic tags and turns each closing tag into a newline, so
	 * each block ends its own line; strong and <br/> tags are dropped without a newline. Example:
	 * "<h2>Creation</h2><p>Intro</p>" becomes "Creation\nIntro\n".
	 */
	private static String getConvertTitle(String titleText, Title titleObj) {
		titleText = titleText.replace("<h1>","").replace("</h1>","\n");
		titleText = titleText.replace("<h2>","").replace("</h2>","\n");
		titleText = titleText.replace("<h3>","").replace("</h3>","\n");
		titleText = titleText.replace("<p>","").replace("</p>","\n");
		titleText = titleText.replace("<i>","").replace("</i>","\n");
		titleText =  titleText.replace("<strong>","").replace("</strong>","");
		titleText = titleText.replace("<br/>","");

		return ReadVerseUtils.removeNoteFromText(titleText);
	}
}
