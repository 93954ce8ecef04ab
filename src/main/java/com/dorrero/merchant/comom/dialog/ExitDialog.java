/*
 * Shows a two-button dialog that either ends the whole app or just closes itself. The constructors
 * need an Activity as context, because the confirm button finishes that activity before calling
 * System.exit. onCreate inflates the layout, finds both buttons by fixed ids, colours them and
 * routes their clicks to onClick.
 */
package com.dorrero.merchant.comom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dorrero.merchant.R;

public class ExitDialog extends Dialog implements View.OnClickListener {


    Context context;

    Activity mActivity;

    int layoutRes;

    private Button confirmBtn;
    private Button cancelBtn;


    public ExitDialog(Context context) {
        super(context);
        this.context = context;
        // The cast throws ClassCastException if the context is not an Activity, so this dialog can
        // only be built from an Activity.
        mActivity = (Activity) context;
        this.layoutRes = R.layout.dialog_exit;
    }

    public ExitDialog(Context context, int resLayout) {
        super(context);
        this.context = context;
        // Any layout passed in must contain views with the ids confirm_btn and cancel_btn, because
        // onCreate looks both up and uses them without a null check.
        this.layoutRes = resLayout;

        mActivity = (Activity) context;
    }

    public ExitDialog(Context context, int theme, int resLayout) {
        super(context, theme);
        this.context = context;
        this.layoutRes = resLayout;

        mActivity = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(layoutRes);

        confirmBtn = findViewById(R.id.confirm_btn);
        cancelBtn = findViewById(R.id.cancel_btn);

        confirmBtn.setTextColor(0xFF1E90FF);
        cancelBtn.setTextColor(0xFF1E90FF);

        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_btn:
                // finish closes the activity first, then System.exit ends the process, so the
                // break after it is never reached.
                mActivity.finish();
                System.exit(0);
                break;
            case R.id.cancel_btn:
                // Cancel only closes the dialog and leaves the activity running.
                ExitDialog.this.dismiss();
                break;

            default:
                break;
        }
    }
}
