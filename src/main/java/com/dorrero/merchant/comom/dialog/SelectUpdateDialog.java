/*
 * Shows a title and a message with cancel and confirm buttons, and tells a listener only when
 * confirm is pressed. The four-argument constructor stores the texts and the listener. onCreate
 * inflates the layout, looks up the views in that inflated view, fills in the texts, sets the
 * content view and then wires the buttons through initButtonListener.
 */
package com.dorrero.merchant.comom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorrero.merchant.R;

public class SelectUpdateDialog extends Dialog {

    Context context;

    SelectDialogButtonListener listener;

    String title;

    String content;

    TextView mTvSelectDialogTitle;

    TextView mTvSelectDialogContent;

    Button mBtnSelectDialogCancel;

    Button mBtnSelectDialogDetermine;

    public SelectUpdateDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SelectUpdateDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    /**
     * Only this constructor sets title, content and listener and applies SelectDialogStyle; the
     * other two leave those fields unset.
     */
    public SelectUpdateDialog(Context context, String title, String content, SelectDialogButtonListener listener) {
        super(context, R.style.SelectDialogStyle);
        this.context = context;
        this.content = content;
        this.title = title;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = getLayoutInflater().inflate(R.layout.dialog_select_update, null);

        // Views are looked up on v rather than on the dialog, because setContentView has not been
        // called yet at this point.
        mTvSelectDialogTitle = v.findViewById(R.id.tvSelectDialogTitle);
        mTvSelectDialogContent = v.findViewById(R.id.tvSelectDialogContent);
        mBtnSelectDialogCancel = v.findViewById(R.id.btnSelectDialogCancel);
        mBtnSelectDialogDetermine = v.findViewById(R.id.btnSelectDialogDetermine);

        mTvSelectDialogTitle.setText(title);
        mTvSelectDialogContent.setText(content);

        this.setContentView(v);

        // Must run after the lookups above, since it attaches click listeners to the button fields
        // they fill.
        initButtonListener();
    }

    void initButtonListener() {
        mBtnSelectDialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog; the listener never hears about it.
                SelectUpdateDialog.this.dismiss();
            }
        });
        mBtnSelectDialogDetermine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener is called, so the listener runs
                // while the dialog is already closing.
                SelectUpdateDialog.this.dismiss();
                listener.checkButton(R.id.btnSelectDialogDetermine);
            }
        });
    }


    /**
     * In this class btnId is always R.id.btnSelectDialogDetermine.
     */
    public interface SelectDialogButtonListener {
        void checkButton(int btnId);
    }
}
