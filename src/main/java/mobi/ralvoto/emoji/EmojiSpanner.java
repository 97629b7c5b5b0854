/*
 * Finds emoji character sequences in text and draws them as image spans. At construction it reads
 * six string arrays of hex codes and turns each code into its character string. It joins all of
 * these into one regex alternation and maps each string to a drawable name of the form
 * emoji_<code>. applySpans matches a range of an Editable and asks EmojiThemeManager for each
 * drawable. The only instance is made by init, which EmojiThemeManager's constructor calls;
 * getInstance returns null before that.
 */
package mobi.ralvoto.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.util.Log;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.ralvoto.emoji.widget.EmojiSpan;

public final class EmojiSpanner {

	private static EmojiSpanner instance = null;
	
	/**
	 * Alternatives are tried in this array order, so when one code's string is a prefix of
	 * another's, the one loaded earlier wins at the same position.
	 */
	private static final int[] emojiArrayIds = new int[] {
		StringArrayResIds.emojiArray3,
		StringArrayResIds.emojiArray2,
		StringArrayResIds.emojiArray1,
		StringArrayResIds.emojiArray4,
		StringArrayResIds.emojiArray6,
		StringArrayResIds.emojiArray5
	};
	private Context context = null;
	private final List emojiCodes = new ArrayList<String>();
	private Pattern emojiPattern = null;
	private HashMap codeToResourceName = null;
	/**
	 * Reflected handle on TextView's private mSpacingAdd field; it stays null if the lookup fails.
	 */
	private Field lineSpacingField = null; 

	public static EmojiSpanner getInstance() {
		return instance;
	}

	public static void init(Context appContext) {
		instance = new EmojiSpanner(appContext);
	}

	private EmojiSpanner(Context appContext) {
		this.context = appContext;

		loadEmojiCodes();
		buildPattern();
				
		try {
			lineSpacingField = TextView.class.getDeclaredField("mSpacingAdd");
			lineSpacingField.setAccessible(true);
		} catch (Exception e){
			Log.e("emo", "can not find textview line space field");
		}

	}

	/**
	 * Reads the view's extra line spacing through reflection and truncates it to int. Any failure,
	 * including a null field handle, is logged and gives 0.
	 */
	private int getLineSpacing(TextView tv){
		int spacing = 0;
		try {
			spacing = (int)lineSpacingField.getFloat(tv);
		} catch (Exception e) {
			Log.i("emo","get textview line space error : " + e.toString());
		} 
		return spacing;
	}
	
	private void loadEmojiCodes() {
		for (int i = 0; i < emojiArrayIds.length; i++) {
			String[] arr = context.getResources().getStringArray(emojiArrayIds[i]);
			emojiCodes.addAll(Arrays.asList(arr));
		}
	}

	private void buildPattern() {
		codeToResourceName = new HashMap(emojiCodes.size());

		StringBuilder patternBuilder = new StringBuilder();

		patternBuilder.append('(');

		for (Iterator iterator = emojiCodes.iterator(); iterator.hasNext();) {
			String code = (String)iterator.next();

			// codes are hex code points joined by '_'
			String[] arr = code.split("_");

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < arr.length; i++) {
				// Each part is parsed as base 16 and appended as a code point. A code such as 263a
				// yields one char, while a part above FFFF yields a surrogate pair. A part that is
				// not hex throws NumberFormatException out of the constructor.
				sb.appendCodePoint(Integer.valueOf(arr[i], 16));
			}

			patternBuilder.append(Pattern.quote(sb.toString()));
			patternBuilder.append('|');

			// Keyed by the decoded string, which is exactly what matcher.group returns; a
			// duplicate code just rewrites the same entry.
			codeToResourceName.put(sb.toString(), "emoji_" + code);
		}

		// replace the trailing '|' with the closing parenthesis
		patternBuilder.replace(patternBuilder.length() - 1, patternBuilder.length(), ")");

		emojiPattern = Pattern.compile(patternBuilder.toString());
	}

	/**
	 * add span for emoji string
	 * @param editable text to add spans to
	 * @param textView view whose text size and line spacing are used
	 * @param start start index of the range to scan
	 * @param end end index of the range to scan
	 */
	public final void applySpans(Editable editable, TextView textView, int start, int end) {
		// Matching runs on a substring, so match offsets are relative to start and are shifted
		// back below. For example, start 5 and a match at 2..4 give a span over 7..9.
		String s = editable.toString().substring(start, end);

		Matcher matcher = emojiPattern.matcher(s);

		while (matcher.find()) {
			String name = (String)codeToResourceName.get(matcher.group());

			Drawable d = EmojiThemeManager.getInstance().getDrawable(name);
			// A code with no drawable in either the theme or the app gets no span and shows as
			// plain characters.
			if (d != null) {
				// Bounds are a square the size of the text, so emoji scale with the view's font
				// size.
				d.setBounds(0, 0, (int) textView.getTextSize(), (int) textView.getTextSize());
				editable.setSpan(new EmojiSpan(d, getLineSpacing(textView)), matcher.start() + start, matcher.end()
						+ start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
	
	public final boolean containsEmoji(String text) {
		Matcher matcher = emojiPattern.matcher(text);
		return matcher.find();
	}

}
