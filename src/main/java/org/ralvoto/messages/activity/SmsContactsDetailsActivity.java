package org.ralvoto.messages.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeConstant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import org.ralvoto.messages.TempFileProvider;
import org.ralvoto.messages.model.ConversationData;
import org.ralvoto.messages.model.MessageItem;
import org.ralvoto.messages.util.MessageUtils2;
import org.ralvoto.messages7pro.R;

import vcard.lib.pim.contact.export.VcardComposer;
import vcard.lib.pim.contact.export.VcardDocument;
import vcard.lib.pim.contact.export.VcardField;
import vcard.lib.pim.contact.export.VcardPhone;

/**
 * 通讯录主页
 *
 */
public class SmsContactsDetailsActivity extends AbsSettingsActivity{
    private LinearLayout detailCenterLayout;
    private LinearLayout bottomLayout;
    private TextView callBottomLine;
    private TextView smsBottomLine;
    private TextView contactBottomLine;
    private TextView addBottomLine;
    private TextView shareBottomLine;

    private TextView topNameText;
    private TextView callTextView;
    private TextView sendSmsTextView;
    private TextView newContactsTextView;
    private TextView addExistingTextView;
    private TextView shareTextView;
    private ConversationData contactsHelper;

    /**
     * Phone number this screen shows. It is also the stem of the vcf file name and the number sent
     * with the create-contact intent. onInitView replaces it with the intent extra or, if that is
     * absent, the top name text.
     */
    String number = "";

    private boolean isExistingContact = false;

    public static final String KEY_NUMBER = "number";

    /**
     * One listener is shared by all five action rows. It is built at field init, so it already
     * exists when init() binds the rows.
     */
    private final View.OnClickListener clickListener = new ContactActionClickListener(this);

    // 导出 vcf 文件后通过分享选择器发送
    static void shareContact(SmsContactsDetailsActivity activity) {
        // Shares only when the file was written. exportVcard already shows a toast for unmounted
        // storage and logs other failures.
        if (activity.exportVcard()) {
            try {
                // This is the same path exportVcard just wrote, since both build it from number.
                File file = activity.getVcardFile();
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/x-vcard");
                intent.putExtra(Intent.EXTRA_SUBJECT, file.getName());
                // a file URI is refused on a modern target, so TempFileProvider serves the card
                intent.putExtra(Intent.EXTRA_STREAM, Uri.withAppendedPath(TempFileProvider.VCARD_CONTENT_URI, file.getName()));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_name)));
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    /**
     * Builds <external storage>/<number>.vcf, so 10086 gives .../10086.vcf. Throws when the
     * canonical path falls outside the storage root, such as a number containing "../".
     */
    private File getVcardFile() throws IOException {
        File dir = Environment.getExternalStorageDirectory();
        File file = new File(dir, this.number + ".vcf");
        // The trailing separator stops a sibling such as .../0x.vcf from passing as if it were
        // inside .../0.
        if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
            throw new IOException("Invalid file name: " + file.getName());
        }
        return file;
    }

	/**
	 * Writes a vCard for number and returns true on success. Returns false with a toast when
	 * external storage is not mounted, and false after logging when any step throws.
	 */
	final boolean exportVcard() {
        boolean ret = true;
        if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            try {
                File file = getVcardFile();
                // Opening the stream creates or truncates the file before anything is composed.
                OutputStreamWriter outWriter = new OutputStreamWriter(new FileOutputStream(file), "utf-8");

                VcardComposer vcardComposer = new VcardComposer();
                VcardDocument vcardDocument = new VcardDocument();

                // The number doubles as the vCard name.
                vcardDocument.name = this.number;

                List<VcardPhone> phones = new ArrayList<VcardPhone>();
                VcardPhone vcardPhone = new VcardPhone();
                vcardPhone.number = this.number;
                vcardPhone.type = Integer.parseInt("1");
                vcardPhone.preferred = false;
                phones.add(vcardPhone);
                vcardDocument.phones = phones;

                List<VcardField> fields = new ArrayList<VcardField>();

                // Message fields are added only when a thread item exists. Otherwise an empty list
                // is still set.
                if(this.contactsHelper.getThreadItem() != null){
                    for(MessageItem item : (List<MessageItem>) this.contactsHelper.getMessages()){
                        VcardField vcardField = new VcardField();
                        // Adds one field per message, so an address appears once for each message
                        // from it.
                        vcardField.name = item.getAddress();
                        vcardField.value = item.getDisplayName();
                        fields.add(vcardField);
                    }
                }
                vcardDocument.fields = fields;

                // An email is added only when primaryItem is set.
                if(this.contactsHelper.primaryItem != null){
                    vcardDocument.emails.add(this.contactsHelper.primaryItem.getAddress());
                }

                if(this.contactsHelper.photo != null){
                    vcardDocument.photo = MessageUtils2.bitmapToPngBytes(this.contactsHelper.photo);
                }

                String re = vcardComposer.compose(vcardDocument);
                outWriter.write(re);
                // Closing flushes the writer's buffer. Without it the file can stay empty.
                outWriter.close();

            } catch (Exception localException) {
                localException.printStackTrace();
                ret = false;
            }
        } else {
            Toast.makeText(this, "失败", Toast.LENGTH_SHORT).show();
            ret = false;
        }

        return ret;
    }

    @Override
    protected void onActivityResult(int reqCode, int resCode, Intent data) {
        switch(reqCode){
        // Request 100 ignores the result code and acts only when a contact_id came back. The
        // dialer then opens that contact in add-to-existing mode with this number.
        case 100:
            if(data != null){
                String id = data.getStringExtra("contact_id");
                if(id != null){
                    Intent intent = new Intent("org.ralvoto.dialer.CREATE_CONTACTS");
                    intent.putExtra("CONTACT_ID", id);
                    intent.putExtra("phone", this.number);
                    intent.putExtra("AddExistingContacts", true);
                    this.startActivity(intent);
                }
            }
            break;
        default:
            super.onActivityResult(reqCode, resCode, data);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Rechecked on every resume, so the flag follows contacts added on another screen.
        isExistingContact = MessageUtils2.hasContact(this, this.number);
        Log.i("SmsContacts", "isExistingContacts " +isExistingContact);
    }

    @Override
    protected final void onInitView() {
        this.enableReturnButton(true);
        this.setTitle(R.string.em_hub_app_sdes);
        View centerView = LayoutInflater.from(this).inflate(
                R.layout.contacts_details_layout, null);
        this.addLinearView(centerView,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));

        init();

        Intent intent = getIntent();
        number = intent.getStringExtra(KEY_NUMBER);

        // A missing extra falls back to the text already in the name view, trimmed.
        if(number != null){
            this.topNameText.setText(number);
        }else{
            number = this.topNameText.getText().toString().trim();
        }

        // exportVcard reads this helper, so it must be set before sharing is possible.
        contactsHelper = new ConversationData(this);
    }
    
    /**
     * 初始化布局
     */
    public void init(){
        detailCenterLayout = (LinearLayout)findViewById(R.id.detail_center_layout);
        bottomLayout = (LinearLayout)findViewById(R.id.bottom_layout);
        callBottomLine = (TextView)findViewById(R.id.call_bottom_line);
        smsBottomLine = (TextView)findViewById(R.id.sms_bottom_line);
        contactBottomLine = (TextView)findViewById(R.id.contact_bottom_line);
        addBottomLine = (TextView)findViewById(R.id.add_bottom_line);
        shareBottomLine = (TextView)findViewById(R.id.share_bottom_line);

        topNameText = (TextView)findViewById(R.id.top_name_text);
        callTextView = (TextView)findViewById(R.id.call_text_view);
        sendSmsTextView = (TextView)findViewById(R.id.send_sms_text_view);
        newContactsTextView = (TextView)findViewById(R.id.new_contacts_text_view);
        addExistingTextView = (TextView)findViewById(R.id.add_existing_text_view);
        shareTextView = (TextView)findViewById(R.id.share_text_view);
        
        callTextView.setText(getResources().getString(R.string.ed_call));
        sendSmsTextView.setText(getResources().getString(R.string.em_mms_send));
        newContactsTextView.setText(getResources().getString(R.string.ed_add_new_contact));
        addExistingTextView.setText(getResources().getString(R.string.ed_add_to_existing_contact));
        shareTextView.setText(getResources().getString(R.string.ed_calllog_detail_share));

        callTextView.setOnClickListener(this.clickListener);
        sendSmsTextView.setOnClickListener(this.clickListener);
        newContactsTextView.setOnClickListener(this.clickListener);
        addExistingTextView.setOnClickListener(this.clickListener);
        shareTextView.setOnClickListener(this.clickListener);
        
        // ---------------------------------左右边距
        int marginLeft = IosLikeConstant.ITEM_LEFT_MARGIN * 2;
        
        // 上边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) 
                detailCenterLayout.getLayoutParams();
        layoutParams.topMargin = IosLikeConstant.ITEM_TOP_MARGIN;
        
        // 底部的布局
        layoutParams = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        layoutParams.topMargin = IosLikeConstant.ITEM_TOP_MARGIN;
        
        // top name text
        layoutParams = (LinearLayout.LayoutParams) topNameText.getLayoutParams();
        // The name sits one title bar height plus the usual item margin below the top.
        layoutParams.topMargin = 
            IosLikeConstant.TITLE_BAR_HEIGHT+IosLikeConstant.ITEM_TOP_MARGIN;
        layoutParams.leftMargin = marginLeft;
        
        // callBottomLine
        layoutParams = (LinearLayout.LayoutParams) callBottomLine.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        
        // smsBottomLine
        layoutParams = (LinearLayout.LayoutParams) smsBottomLine.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        
        // contactBottomLine
        layoutParams = (LinearLayout.LayoutParams) contactBottomLine.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        
        // addBottomLine
        layoutParams = (LinearLayout.LayoutParams) addBottomLine.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        
        // shareBottomLine
        layoutParams = (LinearLayout.LayoutParams) shareBottomLine.getLayoutParams();
        layoutParams.leftMargin = marginLeft;
        
        
        // Each row is one title bar tall and padded by the same doubled inset as the divider
        // lines' left margin.
        callTextView.setHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
        callTextView.setPadding(marginLeft, 0, 0, 0);
        sendSmsTextView.setHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
        sendSmsTextView.setPadding(marginLeft, 0, 0, 0);
        newContactsTextView.setHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
        newContactsTextView.setPadding(marginLeft, 0, 0, 0);
        addExistingTextView.setHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
        addExistingTextView.setPadding(marginLeft, 0, 0, 0);
        shareTextView.setHeight(IosLikeConstant.TITLE_BAR_HEIGHT);
        shareTextView.setPadding(marginLeft, 0, 0, 0);
        
        
        // font size
        callTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        // These sizes are raw pixels, not sp, so they do not follow the system font scale.
        sendSmsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        newContactsTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        addExistingTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        shareTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        topNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, IosLikeConstant.ITEM_TEXT_SIZE);
        
        
    }
}
