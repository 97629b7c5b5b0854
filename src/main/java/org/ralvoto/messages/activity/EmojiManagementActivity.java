/*
 * Lists installed emoji theme packages for selection, moving this app's own package to the top and
 * marking the saved theme as checked. Tapping a row applies that theme immediately. initViews
 * inflates the layout, finds its views, orders the package names and builds a parallel list of
 * display names for the adapter. emojiPackages and emojiDataList share indices, so a tap position
 * maps straight to a package. The "more" text and the content row share one click listener, and
 * getMoreRalvotoApps opens a web page whose query carries client, channel and locale values.
 */
package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.belrotor.appinfo.AppInfoHelper;
import cn.belrotor.appinfo.DeviceReporter;
import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeConstant;

import java.util.ArrayList;

import mobi.ralvoto.emoji.EmojiThemeManager;
import org.ralvoto.messages.adapter.EmojiSelectAdapter;
import org.ralvoto.messages7pro.R;

public class EmojiManagementActivity extends AbsSettingsActivity implements
		OnItemClickListener {

	private EmojiThemeManager emojiManager;
	
	private LinearLayout contentLayout;
	
	private ImageView selectImage;
	
	private TextView emojiName;
	
	private TextView moreView;
	
	private ListView emojiList;

	private final String emojiPackUrl = "http://3g.emojipacks.example/index.php/tools/em_emoji_packs.php?";

	/**
	 * Display names for the adapter, index-aligned with emojiPackages.
	 */
	private final ArrayList emojiDataList = new ArrayList();

	/**
	 * Package names in display order; the entry at index i is the theme shown at row i.
	 */
	private final ArrayList emojiPackages = new ArrayList();

	private EmojiSelectAdapter emojiAdapter;

	/**
	 * Row of the saved theme; it stays 0 when no package matches.
	 */
	private int selectedIndex = 0;

	private String currentPackage;
	
	private ArrayList packageNames;
	

	/**
	 * One instance is shared by moreView and contentLayout, both set in initViews.
	 */
	private final View.OnClickListener moreClickListener = new EmojiMoreClickListener(
			this);
	
	@Override
	protected final void initViews() {
		//set the title
		String title = getResources().getString(R.string.em_sms_emoji);
		setTitle(title);
		
		View about = LayoutInflater.from(this).inflate(
				R.layout.emoji_layout_acitivity, null);
		
		//get the instance of emoji manager's
		emojiManager = EmojiThemeManager.getInstance();

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		
		//place the content below the title bar
		params.topMargin = IosLikeConstant.ITEM_TOP_MARGIN
				+ IosLikeConstant.TITLE_BAR_HEIGHT;

		addLinearView(about, params);
		
		contentLayout = (LinearLayout)findViewById(R.id.content_layout);
		
		selectImage = (ImageView)findViewById(R.id.select_image);
		
		emojiName = (TextView)findViewById(R.id.emoji_name);
		
		moreView = (TextView)findViewById(R.id.more_view);
		
		emojiList = (ListView)findViewById(R.id.emoji_list);
		
		moreView.setOnClickListener(moreClickListener);
		
		contentLayout.setOnClickListener(moreClickListener);
		
		emojiList.setOnItemClickListener(this);

		
		// The casts require the inflated layout to place contentLayout in a LinearLayout and
		// moreView in a RelativeLayout; both heights are set in pixels from the library constant.
		LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams)contentLayout.getLayoutParams();
		contentParams.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		
		RelativeLayout.LayoutParams moreParams = (RelativeLayout.LayoutParams)moreView.getLayoutParams();
		moreParams.height = IosLikeConstant.TITLE_BAR_HEIGHT;
		
		emojiName.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);
		moreView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				IosLikeConstant.ITEM_TEXT_SIZE);

		this.currentPackage = this.emojiManager.getSavedTheme();
		
		this.packageNames = (ArrayList) this.emojiManager.getThemePackages();
		
		//this app's own package comes first
		String packageName = this.getPackageName();
		// Adding at index 0 moves this app's package to the front while the others keep their
		// relative order: [a, self, b] becomes [self, a, b].
		for (int i = 0; i < this.packageNames.size(); i++) {
			
			String tmpPk = (String) this.packageNames.get(i);
			
			if (packageName.equals(tmpPk)) {
				this.emojiPackages.add(0,tmpPk);
			} else {
				this.emojiPackages.add(tmpPk);
			}
		}

		int temp = this.emojiPackages.size();
		for (int l = 0; l < temp; l ++) {
			Log.i("EmojiDebug", " package " + (String)this.emojiPackages.get(l));
			// Names are added in the same order as emojiPackages, so both lists share indices.
			this.emojiDataList.add(this.emojiManager.getThemeName((String) this.emojiPackages.get(l)));
			
			// A null saved theme makes this equals call throw a NullPointerException. If several
			// entries match, the last one wins.
			if (this.currentPackage.equals(this.emojiPackages.get(l))) {
				this.selectedIndex = l;
			}

		}
		Log.i("EmojiDebug","mEmojiDataList.size  " + this.emojiPackages.size());
		
		
		// The adapter receives the saved theme's row so that row starts out checked.
		emojiAdapter = new EmojiSelectAdapter(this, this.emojiDataList,
				this.selectedIndex);
		
		emojiList.setAdapter(emojiAdapter);

	}

	public void getMoreRalvotoApps() {
		Intent launchIntent = new Intent();
		StringBuffer url = new StringBuffer();
		// The query is built as clientID=<id>&channelID=<channel>&locale=<locale>, with each value
		// wrapped in angle brackets and appended without URL encoding.
		url.append(emojiPackUrl);
		url.append("clientID=<" + AppInfoHelper.getClientId(this) + ">");
		url.append("&channelID=<" + AppInfoHelper.getChannel(this) + ">");
		url.append("&locale=<" + DeviceReporter.getLocaleString() + ">");
		Log.i("EmojiManagementActivity", "uri=" + url.toString());
		launchIntent.setAction("android.intent.action.VIEW");
		launchIntent.setData(Uri.parse(url.toString()));
		try {
			// A missing handler for the URI is caught and printed.
			startActivity(launchIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {

		view.getTag();
		 
		// The row is checked in the adapter first; the same position then indexes emojiPackages,
		// because both lists were filled in one order.
		emojiAdapter.setChecked(position);
		String themePachage = (String) this.emojiPackages.get(position);
		Log.i("EmojiDebug","onItemClick  .........  " + themePachage);
	        //apply the selected emoji theme
		this.emojiManager.setTheme(themePachage);
	}
	
	
	  /**
	   * Shows the check mark only when currentPackage is this app's package. onItemClick does not
	   * update currentPackage, so this reflects the theme read in initViews.
	   */
	  public void setSelectEmoji()
	  {
	    String str = this.currentPackage;
	    String packageName = this.getPackageName();
	    
	    if (str.equals(packageName))
	    {
	    selectImage.setVisibility(View.VISIBLE);
	    selectImage.setBackgroundResource(R.drawable.emoji_check);
	    }else
	    {
	      selectImage.setVisibility(View.INVISIBLE);
	    }
	  }

}
