package mobi.ralvoto.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.ralvoto.messages7pro.R;

/**
 * The user guide: one page for each part of the app, turned with Next. Skip, or Done on the last
 * page, closes it.
 */
public class Guide_Activity extends Activity implements View.OnClickListener {
	private ViewFlipper pages;
	private TextView pageNumber;
	private Button nextButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		pages = (ViewFlipper) findViewById(R.id.guide_pages);
		pageNumber = (TextView) findViewById(R.id.guide_page_number);
		nextButton = (Button) findViewById(R.id.guide_next_button);
		String[] titles = getResources().getStringArray(R.array.guide_titles);
		String[] texts = getResources().getStringArray(R.array.guide_texts);
		for (int i = 0; i < titles.length; i++) {
			View page = getLayoutInflater().inflate(R.layout.guide_page, pages, false);
			((TextView) page.findViewById(R.id.guide_page_title)).setText(titles[i]);
			((TextView) page.findViewById(R.id.guide_page_text)).setText(texts[i]);
			pages.addView(page);
		}
		nextButton.setOnClickListener(this);
		findViewById(R.id.guide_skip_button).setOnClickListener(this);
		showPageNumber();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.guide_next_button && pages.getDisplayedChild() < pages.getChildCount() - 1) {
			pages.showNext();
			showPageNumber();
		} else {
			finish();
		}
	}

	private void showPageNumber() {
		int page = pages.getDisplayedChild();
		pageNumber.setText((page + 1) + " / " + pages.getChildCount());
		nextButton.setText(page == pages.getChildCount() - 1 ? R.string.guide_done : R.string.guide_next);
	}
}
