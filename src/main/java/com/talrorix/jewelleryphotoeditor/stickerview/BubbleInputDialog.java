package com.talrorix.jewelleryphotoeditor.stickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog for editing a text sticker; it hands the result to its CompleteCallBack.
 */
public class BubbleInputDialog extends Dialog {

    private CompleteCallBack mCompleteCallBack;

    public BubbleInputDialog(Context context) {
        super(context);
    }

    public void setCompleteCallBack(CompleteCallBack completeCallBack) {
        mCompleteCallBack = completeCallBack;
    }

    public interface CompleteCallBack {
        void onComplete(View v, String text);
    }
}
