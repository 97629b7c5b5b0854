package mobi.ralvoto.emoji.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Image span for one emoji. The drawable comes with bounds sized to the text; the extra line
 * spacing of the view is taken off the bottom so the image sits on the text, not in the gap.
 */
public class EmojiSpan extends ImageSpan {

	private final int lineSpacing;

	public EmojiSpan(Drawable d, int lineSpacing) {
		super(d, ALIGN_BOTTOM);
		this.lineSpacing = lineSpacing;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
			Paint paint) {
		super.draw(canvas, text, start, end, x, top, y, bottom - lineSpacing, paint);
	}

}
