/*
 * Turns a project into a send intent whose text holds the name, the creation and modification
 * times, and the file name of each photo whose PNG exists in the files directory. Those same files
 * are attached as content URIs through the app's FileProvider. A photo whose file is missing is
 * left out of both the text and the attachments.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.datamodel.Project;
import com.renrito.colordesignes.R;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;

/**
 * The email that sends a project: its name as the subject, its dates and photos in the text, the
 * photos attached.
 */
public final class ProjectEmailBuilder {

    private ProjectEmailBuilder() {
    }

    public static Intent buildEmailIntent(Project project) {
        Context context = ColorcatchApplication.getAppContext();
        DateFormat format = DateFormat.getDateTimeInstance();
        StringBuilder text = new StringBuilder(project.getName()).append('\n')
                .append(context.getString(R.string.project_created, format.format(project.getCreated()))).append('\n')
                .append(context.getString(R.string.project_modified, format.format(project.getModified()))).append('\n');
        ArrayList<Uri> attachments = new ArrayList<>();
        for (Photo photo : project.getPhotos()) {
            // The path has to match where photos are saved, and the FileProvider paths must cover
            // getFilesDir, or getUriForFile throws IllegalArgumentException.
            File file = new File(context.getFilesDir(), photo.getFileName() + ".png");
            if (file.exists()) {
                text.append(file.getName()).append('\n');
                attachments.add(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file));
            }
        }
        // With no attachment, plain SEND carries only the subject and text. Otherwise
        // SEND_MULTIPLE takes EXTRA_STREAM as a list even for a single photo, and the read flag
        // lets the receiving app open the content URIs.
        Intent email = new Intent(attachments.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_SUBJECT, project.getName());
        email.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!attachments.isEmpty()) {
            email.putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments);
            email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        return email;
    }
}
