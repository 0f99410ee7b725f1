/*
 * Keeps one shared loading dialog and one shared image picker in static fields, so any screen can
 * reach them without passing references around. showProgressDialog builds and shows the dialog and
 * caches its progress, percentage and message views. setMessage and dismissDialog then act on that
 * cached dialog. getPicker builds the picker on first use and returns the same instance after
 * that.
 */
package com.sky.watereffect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.photoeditor.watereffectphotoeditor.R;

import pl.aprilapps.easyphotopicker.ChooserType;
import pl.aprilapps.easyphotopicker.EasyImage;

public class LoadingDialogHelper {

    private static Dialog progressDialog;
    private static EasyImage picker;
    private static ProgressBar progressBar;
    private static TextView percentageView;
    private static TextView messageView;
    public static String appName = "WaterEffectPhotoEditor";

    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Only the first caller's Activity is used to build the picker; later calls return the cached
     * instance and ignore their argument.
     */
    public static EasyImage getPicker(Activity context) {
        if (picker != null) return picker;

        picker = new EasyImage.Builder(context)
                .setChooserTitle("Pick media")
                .setCopyImagesToPublicGalleryFolder(false)
                .setChooserType(ChooserType.CAMERA_AND_GALLERY)
                .setFolderName("WaterEffectPhotoEditor")
                .allowMultiple(false)
                .build();

        return picker;
    }
    public static void showProgressDialog(Context context, int type) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException; a
        // finishing Activity gets no dialog.
        if (context != null && !((Activity) context).isFinishing()) {
            // Each call replaces the static reference, so dismissDialog and setMessage act on the
            // dialog from the most recent call.
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dotsprogres);
            progressDialog.setCancelable(true);

            progressBar = progressDialog.findViewById(R.id.lv_circularSmile);
            percentageView = progressDialog.findViewById(R.id.txtPercentageCount);
            messageView = progressDialog.findViewById(R.id.txt_message);
            if (progressDialog.getWindow() != null) {
                // The transparent background lets only the custom layout show.
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            progressDialog.show();
            // Only type 3 sets a message here; any other value leaves the message view as the
            // layout defines it.
            if (type == 3) {
                setMessage(context.getResources().getString(R.string.loading_ads));
            }
        }
    }
    public static void setMessage(String message) {
        // Does nothing unless a dialog from showProgressDialog is showing, which guarantees
        // messageView has been looked up.
        if (progressDialog != null && progressDialog.isShowing()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
    }
}
