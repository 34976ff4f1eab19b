/*
 * Opens the SQLite database at version 2 and builds the project tables on first use; an older
 * database is wiped and rebuilt. It also parses two JSON assets: the texture catalog, read once
 * and cached, and the swatch list, read anew on each call with each swatch's state taken from the
 * preferences. ProjectDao uses this helper for its database handles.
 */
package com.renrito.colorcatch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrito.colorcatch.datamodel.Swatch;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.datamodel.SwatchPage;
import com.renrito.colorcatch.datamodel.Texture;
import com.renrito.colorcatch.datamodel.TextureCatalog;
import com.renrito.colorcatch.datamodel.TextureGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsUtils;

/**
 * The app's data: projects with their photos and colour samples in SQLite, the swatches and the
 * texture catalog from the data files in the assets.
 */
public class DataManager extends SQLiteOpenHelper {

    public final Context context;
    public final ProjectDao projectDao;
    public TextureCatalog textureCatalog;

    public DataManager(Context context) {
        // SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, "colorcatch.db", null, 2);
        this.context = context;
        projectDao = new ProjectDao(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The photo and colour-sample tables point at projects only through project_id, with no
        // foreign key, so ProjectDao deletes their rows itself.
        db.execSQL("CREATE TABLE projects (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL,"
                + " created INTEGER NOT NULL, modified INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE photos (id INTEGER PRIMARY KEY AUTOINCREMENT, project_id INTEGER NOT NULL,"
                + " file_name TEXT NOT NULL, date INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE color_samples (id INTEGER PRIMARY KEY AUTOINCREMENT, project_id INTEGER NOT NULL,"
                + " name TEXT, colors TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Child tables go first, then all three are recreated, so any version change discards
        // every stored project, photo row and sample row; the .colors files in the files directory
        // are not touched here.
        db.execSQL("DROP TABLE IF EXISTS color_samples");
        db.execSQL("DROP TABLE IF EXISTS photos");
        db.execSQL("DROP TABLE IF EXISTS projects");
        onCreate(db);
    }

    public ProjectDao getProjectDao() {
        return projectDao;
    }

    public TextureCatalog getTextureCatalog() {
        // Built on the first call and kept for the manager's life; later calls return the same
        // object.
        if (textureCatalog == null) {
            TextureCatalog catalog = new TextureCatalog();
            JSONArray groups = readAsset("textures/catalog.json");
            // The asset must give every entry as an object with a "textures" array: optJSONObject
            // and optJSONArray return null otherwise, and the next calls would throw
            // NullPointerException.
            for (int i = 0; i < groups.length(); i++) {
                JSONObject g = groups.optJSONObject(i);
                TextureGroup group = new TextureGroup();
                group.title = g.optString("title");
                JSONArray textures = g.optJSONArray("textures");
                for (int j = 0; j < textures.length(); j++) {
                    JSONObject t = textures.optJSONObject(j);
                    Texture texture = new Texture();
                    texture.name = t.optString("name");
                    texture.displayName = t.optString("displayName");
                    texture.imagePath = t.optString("image");
                    group.textures.add(texture);
                }
                catalog.textureGroups.add(group);
            }
            textureCatalog = catalog;
        }
        return textureCatalog;
    }

    /**
     * The swatches of swatches.json, each with the state that its last save() stored.
     */
    public List<Swatch> loadSwatches() {
        // A fresh list on each call, so its objects are not those of an earlier call;
        // ColorcatchApplication.refreshSwatches therefore looks the current swatch up again by
        // SKU.
        List<Swatch> swatches = new ArrayList<>();
        JSONArray array = readAsset("swatches.json");
        for (int i = 0; i < array.length(); i++) {
            JSONObject s = array.optJSONObject(i);
            Swatch swatch = new Swatch();
            swatch.sku = s.optString("sku");
            swatch.name = s.optString("name");
            // A SKU whose state was never saved by Swatch.save() gets the default 0, not bought.
            swatch.state = PrefsUtils.getInt("swatch_state_" + swatch.sku, 0);
            JSONArray pages = s.optJSONArray("pages");
            for (int j = 0; j < pages.length(); j++) {
                JSONObject p = pages.optJSONObject(j);
                SwatchPage page = new SwatchPage();
                page.name = p.optString("name");
                JSONArray colors = p.optJSONArray("colors");
                for (int k = 0; k < colors.length(); k++) {
                    JSONObject c = colors.optJSONObject(k);
                    SwatchColor color = new SwatchColor();
                    color.id = c.optInt("id");
                    color.name = c.optString("name");
                    color.number = c.optString("number");
                    // Channels come from the keys r, g and b; optInt gives 0 for a missing key, so
                    // a colour with no channels is black.
                    color.red = c.optInt("r");
                    color.green = c.optInt("g");
                    color.blue = c.optInt("b");
                    page.colors.add(color);
                }
                swatch.pages.add(page);
            }
            swatches.add(swatch);
        }
        return swatches;
    }

    public final JSONArray readAsset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return new JSONArray(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            // Both read and parse errors become one unchecked exception carrying the path, so
            // callers need no try block but stop on a missing or malformed asset.
            throw new IllegalStateException("Unreadable data file " + path, e);
        }
    }
}
