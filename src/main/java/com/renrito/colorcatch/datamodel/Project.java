package com.renrito.colorcatch.datamodel;

import com.renrito.colorcatch.ColorcatchApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A named project: its photos (stored with it) and the colour samples chosen for it.
 */
public class Project {

    public long id;
    public String name;
    public Date created;
    public Date modified;
    public boolean temporary;
    public final List<Photo> photos = new ArrayList<>();
    public final List<ColorSample> colorSamples = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getModified() {
        return modified;
    }

    public void setModified(Date modified) {
        this.modified = modified;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    public List<ColorSample> getColorSamples() {
        return colorSamples;
    }

    public boolean isTemporary() {
        return temporary;
    }

    /**
     * Removes the project from the database and its photos' image, mask and colours files from dir,
     * a path that ends with a separator.
     */
    public void delete(String dir) {
        ColorcatchApplication.getInstance().dataManager.getProjectDao().delete(this);
        for (Photo photo : photos) {
            new File(dir + photo.getFileName() + ".png").delete();
            new File(dir + photo.getFileName() + "_mask.png").delete();
            new File(dir + photo.getFileName() + ".colors").delete();
        }
    }
}
