/*
 * Closes the photo dialog, then opens the system chooser over any image type. The picked image
 * comes back to SocialPost's activity result handling under request code 111, so that code must
 * match there.
 */
package app.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.sytatec.costorecetas.SocialPost;

/** The photo dialog's select button on the social post: closes the dialog and picks an image (request 111). */
public final class PhotoDialogClickListener implements View.OnClickListener {

    public final AlertDialog dialog;
    public final SocialPost activity;

    public PhotoDialogClickListener(AlertDialog alertDialog, SocialPost socialPost) {
        this.dialog = alertDialog;
        this.activity = socialPost;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        Intent action = new Intent().setType("image/*").setAction(Intent.ACTION_GET_CONTENT);
        this.activity.startActivityForResult(Intent.createChooser(action, "Selecciona una imagen"), 111);
    }
}
