/*
 * Watches text edits in a BasicSlideEditorView; only onTextChanged has a body.
 */
package org.ralvoto.messages.ui;

import android.text.Editable;
import android.text.TextWatcher;

final class EditorTextWatcher implements TextWatcher
{
	final BasicSlideEditorView editorView;
   
    EditorTextWatcher(BasicSlideEditorView view)
    {
        editorView = view;
    }

    public final void afterTextChanged(Editable editable)
    {
    }

    public final void beforeTextChanged(CharSequence charsequence,
            int i, int j, int k)
    {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // While textChangeEnabled is false or no slide element is set, changes are ignored.
        if(editorView.textChangeEnabled && editorView.slideElement != null)
        {
            SlideElement slideelement = editorView.slideElement;
            s.toString();
        }
    }
}
