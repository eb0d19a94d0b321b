/*
 * A dialog with one text field and a Done button. The caller sets the callback and the bubble
 * view, onCreate builds the layout, and Done passes that view and the typed text back, then closes
 * the dialog.
 */
package com.melnonor.gridmak.textviewBubble;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.melnonor.gridmak.R;

/**
 * Asks for the text of a bubble. Done hands the bubble view and the typed text to the callback
 * and closes the dialog.
 */
public class BubbleInputDialog extends Dialog implements View.OnClickListener {
    private CompleteCallBack mCompleteCallBack;
    private View mBubbleTextView;
    EditText etBubbleInput;
    Button btnBubbleDone;

    public BubbleInputDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bubble_input);
        etBubbleInput = findViewById(R.id.etBubbleInput);
        btnBubbleDone = findViewById(R.id.btnBubbleDone);
        btnBubbleDone.setOnClickListener(this);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    public void setBubbleTextView(View bubbleTextView) {
        mBubbleTextView = bubbleTextView;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBubbleDone) {
            // Without a callback, Done still dismisses and the text is dropped; mBubbleTextView
            // stays null if setBubbleTextView was never called.
            if (mCompleteCallBack != null) {
                mCompleteCallBack.onComplete(mBubbleTextView, etBubbleInput.getText().toString());
            }
            dismiss();
        }
    }

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String text);
    }
}
