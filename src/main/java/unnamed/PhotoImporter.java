package unnamed;

import android.graphics.Bitmap;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Photo;
import com.renrito.colorcatch.datamodel.Project;

import java.util.Date;

/**
 * Makes a picture from elsewhere a photo of the working project, saved as the project screen
 * reads it back.
 */
public class PhotoImporter {

    public static Bitmap loadBitmap(String path) {
        return BitmapUtils.loadBitmapFromPath(path, ColorcatchApplication.getInstance().getMaxImageSize(null));
    }

    /**
     * The photo with the bitmap and an empty mask, both saved in the files directory; null for a
     * null bitmap.
     */
    public Photo createPhoto(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        Photo photo = new Photo();
        photo.setDate(new Date());
        photo.setFileName(Photo.buildFileName(photo));
        photo.initialize();
        Project project = ColorcatchApplication.getInstance().workingProject;
        if (project != null && !project.isTemporary()) {
            photo.setProject(project);
        }
        photo.image = bitmap;
        photo.mask = BitmapUtils.createEmptyMask(bitmap.getWidth(), bitmap.getHeight());
        FileUtils.saveBitmap(bitmap, photo.getFileName() + ".png", false);
        FileUtils.saveBitmap(photo.mask, photo.getFileName() + "_mask.png", false);
        return photo;
    }
}
