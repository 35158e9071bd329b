package com.welrolor.text.sticker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.welrolor.busphotoeditor.R;

/**
 * Dialog that changes a text sticker's text; done hands the sticker and the new text to the
 * callback and closes.
 */
public class Neev_BubbleInputDialog extends Dialog {

    public interface CompleteCallBack {
        /**
         * bubbleTextView is the sticker being edited; text is the field as typed, possibly empty.
         */
        void onComplete(View bubbleTextView, String text);
    }

    private final EditText etBubbleInput;
    private CompleteCallBack completeCallBack;
    private Neev_BubbleTextView bubbleTextView;

    public Neev_BubbleInputDialog(Context context) {
        super(context);
        setContentView(R.layout.neev_bubble_input);
        etBubbleInput = (EditText) findViewById(R.id.et_bubble_input);
        findViewById(R.id.btn_bubble_done).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Both the callback and the sticker must be set before done is tapped.
                completeCallBack.onComplete(bubbleTextView, etBubbleInput.getText().toString());
                dismiss();
            }
        });
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        this.completeCallBack = completeCallBack;
    }

    /** The sticker to edit; its text goes into the field. */
    public void setBubbleTextView(Neev_BubbleTextView bubbleTextView) {
        this.bubbleTextView = bubbleTextView;
        // The field starts with the sticker's current text.
        etBubbleInput.setText(bubbleTextView.getText());
    }
}
