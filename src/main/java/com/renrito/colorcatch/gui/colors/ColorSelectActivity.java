/*
 * Flattens every page of the current swatch into one list and shows each row tinted with its own
 * colour. A tap writes that colour into the application-wide current sample. The sample is added
 * once to the current project, and the project is saved on each pick. The texture and store
 * buttons start disabled and turn on only after the first pick.
 */
package com.renrito.colorcatch.gui.colors;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renrito.colorcatch.ColorcatchApplication;
import com.renrito.colorcatch.datamodel.Color;
import com.renrito.colorcatch.datamodel.ColorSample;
import com.renrito.colorcatch.datamodel.SwatchColor;
import com.renrito.colorcatch.datamodel.SwatchPage;
import com.renrito.colorcatch.gui.global.InternetStoreActivity;
import com.renrito.colorcatch.gui.main.BaseActivity;
import com.renrito.colorcatch.gui.textures.TextureSelectActivity;
import com.renrito.colordesignes.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.ColorUtils;

/**
 * Lists the current swatch's colours. A tap makes that colour the current one, in the sample being
 * chosen, which joins the current project and is stored with it; then textures and the store can
 * be opened for it.
 */
public class ColorSelectActivity extends BaseActivity {

    public View textureButton;
    public View storeButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.color_select);
        final ColorcatchApplication app = ColorcatchApplication.getInstance();

        // Pages are appended in page order, so adapter positions index this combined list; the
        // click handler depends on that match.
        final List<SwatchColor> colors = new ArrayList<>();
        for (SwatchPage page : app.currentSwatch.getPages()) {
            colors.addAll(page.getColors());
        }
        ListView list = (ListView) findViewById(R.id.colorsListView);
        list.setAdapter(new ArrayAdapter<SwatchColor>(this, android.R.layout.simple_list_item_1, colors) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The simple_list_item_1 row is a TextView, and reusing super's view keeps
                // convertView recycling; its default text is then replaced.
                TextView row = (TextView) super.getView(position, convertView, parent);
                Color color = Color.fromSwatchColor(getItem(position));
                row.setText(getItem(position).getName() + "  " + getItem(position).getNumber());
                row.setBackgroundColor(color.getValue());
                // The text colour is picked from the background's luminance so the name stays
                // readable on both light and dark swatches.
                row.setTextColor(ColorUtils.getContrastTextColor(color));
                return row;
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectColor(colors.get(position));
            }
        });

        textureButton = findViewById(R.id.textureSelectButton);
        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ColorSelectActivity.this, TextureSelectActivity.class));
            }
        });
        storeButton = findViewById(R.id.storeButton);
        // When the flag is false the button is hidden, but it is still wired and enabled later
        // like the texture button.
        storeButton.setVisibility(getResources().getBoolean(R.bool.show_color_select_web_icon) ? View.VISIBLE : View.GONE);
        storeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ColorSelectActivity.this, InternetStoreActivity.class));
            }
        });
        // Both buttons stay disabled until selectColor runs, because the screens they open act on
        // the chosen colour.
        textureButton.setEnabled(false);
        storeButton.setEnabled(false);
    }

    public void selectColor(SwatchColor swatchColor) {
        ColorcatchApplication app = ColorcatchApplication.getInstance();
        ColorSample sample = app.currentSample;
        // The pick always goes into slot 1, and currentColorIndex is set to 1 below to match it.
        sample.setColor(Color.fromSwatchColor(swatchColor), 1);
        sample.setSwatchColorId(swatchColor.getId());
        sample.setName(swatchColor.getName());
        // One sample object becomes the selection, the colour store and the current sample, so a
        // change through any of them is seen by all.
        app.currentSelection = sample;
        app.colorStore = sample;
        app.currentColorIndex = 1;
        // Without a current project the sample is changed only in memory.
        if (app.currentProject != null) {
            // The contains check stops a repeat pick from adding the same sample twice; the save
            // still runs on every pick.
            if (!app.currentProject.getColorSamples().contains(sample)) {
                app.currentProject.getColorSamples().add(sample);
            }
            app.dataManager.getProjectDao().save(app.currentProject);
        }
        ((TextView) findViewById(R.id.selectedColorTextView)).setText(swatchColor.getName());
        textureButton.setEnabled(true);
        storeButton.setEnabled(true);
    }
}
