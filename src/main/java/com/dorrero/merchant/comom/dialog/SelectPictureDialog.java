/*
 * Offers take-photo, pick-from-album and cancel choices, and reports the first two to a listener
 * supplied by the caller. In onCreate, xUtils ViewUtils.inject binds the @ViewInject buttons and
 * the @OnClick methods against the inflated view. The click methods therefore only respond after
 * onCreate has run.
 */
package com.dorrero.merchant.comom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.dorrero.merchant.R;

public class SelectPictureDialog extends Dialog {
    SelectPictureDialogButtonListener listener;

    @ViewInject(R.id.btnTakePhoto)
    Button mBtnTakePhoto;

    @ViewInject(R.id.btnSelectFromAlbum)
    Button mBtnSelectFromAlbum;


    @ViewInject(R.id.btnCancel)
    Button mBtnCancel;


    public SelectPictureDialog(Context context) {
        super(context);
    }

    public SelectPictureDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets the listener and applies SelectPictureDialogStyle; the other two
     * leave both unset.
     */
    public SelectPictureDialog(Context context, SelectPictureDialogButtonListener listener) {
        super(context, R.style.SelectPictureDialogStyle);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View v = getLayoutInflater().inflate(R.layout.dialog_select_picture, null);

        this.setContentView(v);

        // Injection targets the inflated view v, which is also the content view, so the annotated
        // ids must exist in dialog_select_picture.
        ViewUtils.inject(this, v);
    }

    @OnClick(R.id.btnTakePhoto)
    void clickTakePhoto(View v) {
        // The listener receives the pressed button's resource id, so one callback can tell the two
        // choices apart; the dialog is dismissed after the callback returns.
        listener.checkButton(R.id.btnTakePhoto);
        this.dismiss();
    }

    @OnClick(R.id.btnSelectFromAlbum)
    void clickSelectFromAlbum(View v) {
        listener.checkButton(R.id.btnSelectFromAlbum);
        this.dismiss();
    }

    @OnClick(R.id.btnCancel)
    void clickCancel(View v) {
        // Cancel closes the dialog without calling the listener.
        this.dismiss();
    }

    /**
     * btnId is either R.id.btnTakePhoto or R.id.btnSelectFromAlbum.
     */
    public interface SelectPictureDialogButtonListener {
        void checkButton(int btnId);
    }
}
