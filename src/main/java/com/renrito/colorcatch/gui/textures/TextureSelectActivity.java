/*
 * Shows a screen of rows for choosing a texture for the current color. The first row is the plain
 * color with no texture, followed by one titled list for each texture group in the catalog. Every
 * list's adapter draws its rows in that color's swatch tint. Tapping a row stores the choice on
 * the shared Color object, then finishes with RESULT_OK. Back, the cancel handler and leaving the
 * screen all finish with RESULT_CANCELED and leave the texture as it was.
 */
package com.renrito.colorcatch.gui.textures;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.datamodel.Texture;
import com.renrito.colorcatch.datamodel.TextureGroup;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colordesignes.R;

import java.util.List;

import unnamed.ColorUtils;
import unnamed.FileUtils;

public class TextureSelectActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.texture_select_view);

        ColorcatchApplication app = ColorcatchApplication.getInstance();

        // Lists are appended to this container in the order built below, so the no-texture row
        // always sits above the groups.
        LinearLayout placeholder = findViewById(R.id.originalColorLayout);

        LayoutInflater inflater = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View listRow = inflater.inflate(R.layout.texture_list_view, null, true);
        NonScrollListView listView = listRow.findViewById(R.id.texturesListView);

        // The color is looked up by the application's current index, and every adapter shares this
        // one object, so a row click changes it in place.
        Color color = app.colorStore.getColor(app.currentColorIndex);

        // A null texture list makes the adapter show a single row for the bare color; choosing
        // that row clears any texture.
        listView.setAdapter(new TextureListAdapter(color, null));

        placeholder.addView(listRow);

        // Each group gets its own freshly inflated copy of the list layout, titled from the group.
        for (TextureGroup group : app.dataManager.getTextureCatalog().getTextureGroups())
        {
            listRow = inflater.inflate(R.layout.texture_list_view, null, true);
            listView = listRow.findViewById(R.id.texturesListView);

            TextView txtTitle = listRow.findViewById(R.id.textureTitleTextView);
            txtTitle.setText(group.getTitle());

            listView.setAdapter(new TextureListAdapter(color, group.getTextures()));

            placeholder.addView(listRow);
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onStop()
    {
        super.onStop();
        // Stopping ends the screen as a cancel carrying a close=true extra. The one exception is a
        // tablet going through a configuration change such as rotation, where the activity is left
        // alone.
        if (!getResources().getBoolean(R.bool.is_tablet) || !isChangingConfigurations())
        {
            Intent returnIntent = new Intent();
            returnIntent.putExtra("close", true);
            setResult(RESULT_CANCELED, returnIntent);
            finish();
        }
    }


    /**
     * Cancels without touching the color's texture; the View argument is ignored.
     */
    public void cancelTextureSelect(View view)
    {
        cancelAndFinish();
    }

    @Override
    public void onBackPressed()
    {
        // The canceled result is set and the activity finished before the default back handling
        // runs.
        cancelAndFinish();
        super.onBackPressed();
    }

    public void cancelAndFinish()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Adapter for one list: either a single bare-color row (textures null) or one row per texture,
     * all drawn with the same swatch color.
     */
    public class TextureListAdapter extends BaseAdapter
    {

        public Color color;
        public String colorName;
        public int colorValue;
        public List<Texture> textures;
        public boolean hasTextures;

        public TextureListAdapter(Color color, List<Texture> textures)
        {
            this.color = color;
            // Name and RGB value come from the color's swatch; with no swatch, colorName stays
            // null and colorValue stays 0.
            SwatchColor swatchColor = this.color.getSwatchColor();

            if (swatchColor != null)
            {
                this.colorName = swatchColor.getName();
                this.colorValue = android.graphics.Color.rgb(swatchColor.getRed(), swatchColor.getGreen(), swatchColor.getBlue());
            }

            this.textures = textures;
            // hasTextures is fixed here and picks between the two row modes in every method below;
            // an empty non-null list gives zero rows, not the bare-color row.
            hasTextures = (this.textures != null);

        }

        @Override
        public int getCount()
        {
            // A null texture list still yields one row, the bare color.
            if (!hasTextures)
            {
                return 1;
            }

            return textures.size();
        }

        @Override
        public Texture getItem(int position)
        {
            // The bare-color row has no Texture behind it, so it maps to null.
            if (!hasTextures)
            {
                return null;
            }

            return textures.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            RelativeLayout listItemView;

            // A row is inflated only when there is no recycled view; the row layout is stored as
            // the tag so a recycled view can hand it back without another lookup.
            if (convertView == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater) ColorcatchApplication.getAppContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                View view = layoutInflater.inflate(R.layout.texture_list_view_item, parent, false);

                listItemView = view.findViewById(R.id.textureColorLayout);
                view.setTag(listItemView);
            }
            else
            {
                listItemView = (RelativeLayout) convertView.getTag();
            }

            final TextView txtTextureName = listItemView.findViewById(R.id.textureNameTextView);
            final ImageView imgBackTexture = listItemView.findViewById(R.id.paintingBucketImageView);

            // Text color is picked for contrast against the color being textured, since rows are
            // drawn in that color.
            txtTextureName.setTextColor(ColorUtils.getContrastTextColor(color));

            if (hasTextures)
            {
                Texture currentTexture = textures.get(position);

                txtTextureName.setText(currentTexture.getDisplayName(colorName));

                // The swatch color goes in as the tint, which the loader paints behind the texture
                // image so it shows through transparent pixels.
                ColorcatchApplication.getInstance().imageLoader.displayImage(FileUtils.getBaseUrl() + currentTexture.getImagePath(), imgBackTexture, colorValue, 2);
            }
            else
            {
                // The bare-color row fills a rounded shape with the swatch color; the cast needs
                // rounded_edges to inflate to a GradientDrawable.
                imgBackTexture.setBackgroundResource(R.drawable.rounded_edges);
                ((GradientDrawable) imgBackTexture.getBackground()).setColor(colorValue);
                txtTextureName.setText(colorName);
            }

            // A new listener is attached on every bind and captures this position, so a recycled
            // row acts on the item it currently shows.
            listItemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (hasTextures)
                    {
                        // The choice is written straight onto the shared Color before the screen
                        // finishes with RESULT_OK.
                        color.setTexture(textures.get(position));
                    }
                    else
                    {
                        color.setTexture(null);
                    }
                    setResult(RESULT_OK);
                    finish();//finishing activity
                }
            });

            return listItemView;
        }

        @Override
        public int getItemViewType(int position)
        {
            // A single view type lets any recycled row be rebound in either mode.
            return 0;
        }

        @Override
        public int getViewTypeCount()
        {
            return 1;
        }
    }

}
