/*
 * Receives the upload service's status for a social post. Progress is ignored. An error only shows
 * a toast and leaves the draft tables as they were, so the post can be sent again. On completion
 * the three draft tables are emptied and SocialPost finishes.
 */
package app.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.sytatec.costorecetas.SocialPost;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadStatusDelegate;

/**
 * Delegate of the social post's photo upload (guardar_foto_receta.php). Once the server has the post,
 * the draft is no longer one: its tables are emptied and the screen closes.
 */
public final class UploadCallback implements UploadStatusDelegate {
    public final SocialPost activity;

    public UploadCallback(SocialPost activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgress(Context context, UploadInfo uploadInfo) {
    }

    @Override
    public final void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        Toast.makeText(activity, "Error While uploading...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        DatabaseHelper helper = new DatabaseHelper(activity, activity.DatabaseVersion);
        SQLiteDatabase db = helper.getWritableDatabase();
        // A null where clause deletes every row, so each table is emptied entirely, not just of
        // one recipe's rows.
        db.delete("ingresocialtmp", null, null);
        db.delete("preparasocialtmp", null, null);
        db.delete("encabezadosocialtmp", null, null);
        db.close();
        Toast.makeText(activity, "Receta publicada", Toast.LENGTH_SHORT).show();
        activity.finish();
    }
}
