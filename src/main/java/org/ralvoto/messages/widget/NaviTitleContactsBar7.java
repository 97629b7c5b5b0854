/*
 * Title bar of the compose screen with two modes, switched by showContacts: a single-contact row
 * (name, call, video and detail buttons) or a contact list. onFinishInflate binds the children by
 * id and attaches one shared click listener to the three buttons. setNameNumberText fills the row
 * and enables or disables calling. setActivity should run before setNameNumberText, because the
 * activity is passed to the display-name resolution.
 */
package org.ralvoto.messages.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.belrotor.ioslikeui.util.ScreenUtils;
import org.ralvoto.messages.data.CacheHelper;
import org.ralvoto.messages.provider.ContactsProviderHelper;
import org.ralvoto.messages.ui.ComposeMessageActivity;
import org.ralvoto.messages.util.MessageUtils3;
import org.ralvoto.messages7pro.R;

public class NaviTitleContactsBar7 extends LinearLayout {

    Context appContext = null;

    private View singleLineView;
    private int singleLineHeight = 0;
    private TextView nameNumberText = null;
    ImageButton callButton = null;
    private View videoButton = null;
    View detailButton = null;
    CacheHelper contact;
    ComposeMessageActivity activity;

    private View multiLineView;
    private ListView listView;
    private View multiBottomLine;

    public NaviTitleContactsBar7(Context context) {
        this(context, null);
    }

    public NaviTitleContactsBar7(Context context, AttributeSet attrs) {
        super(context, attrs);

        setFocusable(true);
        setClickable(true);

        // The application context is used later for the typeface and display metrics.
        appContext = context.getApplicationContext();

        // 88dp converted to pixels; this value is also the threshold in setHeightForMultiLine.
        singleLineHeight = ScreenUtils.dpToPx(context, 88);
    }

    /**
     * Field initializers run right after super(), so this listener exists before onFinishInflate
     * attaches it.
     */
    private final View.OnClickListener clickListener = new TitleBarClickListener(this);

    public ListView getListView() {
        return listView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        singleLineView = findViewById(R.id.single_line);
        nameNumberText = (TextView) singleLineView.findViewById(R.id.name_or_number);
        callButton = (ImageButton) singleLineView.findViewById(R.id.call);
        videoButton = singleLineView.findViewById(R.id.video);
        detailButton = singleLineView.findViewById(R.id.detail);

        // Edits the row's existing layout params in place, so singleLineView must already have
        // params from the inflated layout.
        ViewGroup.LayoutParams params = singleLineView.getLayoutParams();
        params.height = singleLineHeight;


        callButton.setOnClickListener(clickListener);
        videoButton.setOnClickListener(clickListener);

        detailButton.setOnClickListener(clickListener);

        nameNumberText.setTypeface(ScreenUtils.getRegularTypeface(appContext));

        multiLineView = findViewById(R.id.multi_line);
        listView = (ListView) findViewById(R.id.listView);
        multiBottomLine = findViewById(R.id.multi_bottom_line);
    }

    public void setActivity(ComposeMessageActivity activity) {
        this.activity = activity;
    }

    public void setHeightForMultiLine(int height) {
        // Changes the params in place, so the view must already have a parent; the new heights
        // apply on the next layout pass.
        getLayoutParams().height = height;
        if (height > singleLineHeight) {
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            float density = dm.density;
            // A bar taller than the single row gets a list 1dp shorter than itself: 600 px at
            // density 3 gives 597. Otherwise the list gets the same height.
            listView.getLayoutParams().height = (int) (height - density * 1);
        } else {
            listView.getLayoutParams().height = height;
        }
    }

    public void setNameNumberText(CacheHelper contact) {
        this.contact = contact;

        String name = contact.getName();
        // Falls back to the number when the contact has no name; either one is then resolved
        // through the activity.
        if (name == null) {
            name = contact.getNumber();
        }
        name = MessageUtils3.resolveDisplayName(activity, name);
        nameNumberText.setText(name);

        // The call button is disabled for special numbers and restored for any other contact.
        if (ContactsProviderHelper.isSpecialNumber(contact.getNumber())) {
            this.callButton.setImageResource(R.drawable.phone_disabled);
            this.callButton.setEnabled(false);
        } else {
            this.callButton.setImageResource(R.drawable.phone_selector);
            this.callButton.setEnabled(true);
        }


    }

    /**
     * 单条联系人
     * @param showContacts true 单条， false 多条
     */
    public void showContacts(boolean showContacts) {
        // The hidden part is set to GONE rather than INVISIBLE, so it takes no space in the
        // layout.
        if (showContacts) {
            singleLineView.setVisibility(View.VISIBLE);
            multiLineView.setVisibility(View.GONE);
        } else {
            singleLineView.setVisibility(View.GONE);
            multiLineView.setVisibility(View.VISIBLE);
        }
    }

}
