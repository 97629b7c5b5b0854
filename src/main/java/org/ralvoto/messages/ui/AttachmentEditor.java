/*
 * Turns a message's attachment into an on-screen preview with action buttons. Each update hides
 * the previous preview, then picks a slideshow layout for multi-part content, or an image, video
 * or audio layout for a single part, choosing the portrait or landscape variant for the current
 * orientation. A layout is inflated from its ViewStub on first use and reused after that. Each
 * button gets an AttachmentClickListener with a numeric action code, and a presenter is bound to
 * the chosen view and then asked to present. The canSend flag is held separately and is applied
 * whenever a send button exists.
 */
package org.ralvoto.messages.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.ralvoto.messages.data.MessageItem;
import org.ralvoto.messages.model2.MediaPart;
import org.ralvoto.messages.model2.PreviewSource;
import org.ralvoto.messages7pro.R;

public class AttachmentEditor extends LinearLayout {
    private final Context context;
    Handler handler;
    /**
     * Slideshow of the last message that had an attachment. A later message without one leaves it
     * as it is, and it is compared with the presenter's model to decide whether the presenter can
     * be reused.
     */
    private PreviewSource model;
    private SlideMediaSetter attachmentView;
    /**
     * Remembered even while no send button exists, so a value set before update is applied once a
     * slideshow layout supplies the button.
     */
    private boolean canSend;
    private Button sendButton;
    private AbstractPresenter presenter;
    
	public AttachmentEditor(Context cxt, AttributeSet attrs) {
		super(cxt, attrs);
        context = cxt;
	}

	/**
	 * Shared by the image, video and audio layouts. The three button ids are looked up inside the
	 * inflated layout, and the two action codes pass straight to the listeners. The layout root
	 * must implement SlideMediaSetter, or the final cast fails.
	 */
	private SlideMediaSetter setupAttachment(int attachmentViewStubId,int attachmentViewId, int viewButtonId,int replaceButtonId, int removeButtonId, int viewButtonAction,int replaceButtonAction) {
		LinearLayout attachmentView = (LinearLayout)findOrInflate(attachmentViewStubId, attachmentViewId);
        attachmentView.setVisibility(VISIBLE);

        Button viewButton = (Button)attachmentView.findViewById(viewButtonId);
        Button replaceButton = (Button)attachmentView.findViewById(replaceButtonId);
        Button removeButton = (Button)attachmentView.findViewById(removeButtonId);

        viewButton.setOnClickListener(new AttachmentClickListener(this, viewButtonAction));
        replaceButton.setOnClickListener(new AttachmentClickListener(this, replaceButtonAction));
        // action 10 removes the attachment
        removeButton.setOnClickListener(new AttachmentClickListener(this, 10));
        return (SlideMediaSetter)attachmentView;
    }

	public void update(MessageItem messageItem) {
        // Hiding has to come before attachmentView is cleared; otherwise the previously shown
        // layout would stay visible next to the new one.
        hideView();
        attachmentView = null;
        // With no attachment, nothing is shown, and model and presenter keep their earlier values.
        if (messageItem.hasAttachment()) {
            model = messageItem.getSlideshow();

            final boolean inPortraitMode = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            // A three-part slideshow takes this branch. A single part instead gets a layout chosen
            // by that part's media type.
            if (model.size() > 1) {
                LinearLayout slideShowView = (LinearLayout)findOrInflate(inPortraitMode ? R.id.slideshow_attachment_view_portrait_stub : R.id.slideshow_attachment_view_landscape_stub,
                											inPortraitMode ? R.id.slideshow_attachment_view_portrait : R.id.slideshow_attachment_view_landscape);
                slideShowView.setVisibility(VISIBLE);

                Button editSlideshowButton = (Button)slideShowView.findViewById(R.id.edit_slideshow_button);
                sendButton = (Button)slideShowView.findViewById(R.id.send_slideshow_button);
                // sendButton is assigned only here, so canSend reaches a button only after a
                // slideshow layout has been set up.
                updateSendButton();

                TextView slideShowText = (TextView)slideShowView.findViewById(R.id.play_slideshow_button);

                editSlideshowButton.setOnClickListener(new AttachmentClickListener(this,1));
                sendButton.setOnClickListener(new AttachmentClickListener(this,2));
                slideShowText.setOnClickListener(new AttachmentClickListener(this,3));
                attachmentView = (SlideMediaSetter)slideShowView;
            } else {
            	MediaPart part = model.getPart(0);

                if (part.hasImage()) {
                    attachmentView = setupAttachment(inPortraitMode ? R.id.image_attachment_view_portrait_stub : R.id.image_attachment_view_landscape_stub,
                    									inPortraitMode ? R.id.image_attachment_view_portrait : R.id.image_attachment_view_landscape,
                    									R.id.view_image_button,R.id.replace_image_button,R.id.remove_image_button,
                    									9, 4);
                } else if (part.hasVideo()) {
                	attachmentView = setupAttachment(inPortraitMode ? R.id.video_attachment_view_portrait_stub : R.id.video_attachment_view_landscape_stub,
    									inPortraitMode ? R.id.video_attachment_view_portrait : R.id.video_attachment_view_landscape,
    									R.id.view_video_button,R.id.replace_video_button,R.id.remove_video_button,
    									7, 5);
                } else if (part.hasAudio()) {
                	attachmentView = setupAttachment(inPortraitMode ? R.id.audio_attachment_view_portrait_stub : R.id.audio_attachment_view_landscape_stub,
                									inPortraitMode ? R.id.audio_attachment_view_portrait : R.id.audio_attachment_view_landscape,
                									R.id.play_audio_button,R.id.replace_audio_button,R.id.remove_audio_button,
                									8, 6);
                } else {
                    // A lone part that has no image, video or audio cannot be previewed and is
                    // rejected.
                    throw new IllegalArgumentException();
                }
            }
            // If the model is the same, the existing presenter keeps its state and is only pointed
            // at the new view. Otherwise a new thumbnail presenter is built for this view and
            // model.
            if (presenter != null && model.equals(presenter.getModel())) {
            	presenter.setView(attachmentView);
            } else {
            	presenter = PresenterFactory.create("MmsThumbnailPresenter", context, attachmentView, model);
            }
            
            presenter.present();

        }
    }
    
    private void updateSendButton() {
        if (sendButton != null) {
            sendButton.setEnabled(canSend);
            sendButton.setFocusable(canSend);
        }
    }
    
    /**
     * Returns the view directly if it is already inflated. A ViewStub removes itself from the
     * hierarchy when inflated, so only the first call for each layout goes through the stub.
     */
    private View findOrInflate(int viewStubId, int viewId) {
        View view = findViewById(viewId);
        if (view == null) {
            ViewStub stub = (ViewStub) findViewById(viewStubId);
            view = stub.inflate();
        }
        return view;
    }
	
    public void hideView() {
        if (attachmentView != null) {
        	((View)attachmentView).setVisibility(GONE);
        }
    }
    public void setCanSend(boolean set) {
        // Only an actual change touches the button.
        if (canSend != set) {
            canSend = set;
            updateSendButton();
        }
    }
    public void setHandler(Handler handler) {
        this.handler = handler;
    }
}
