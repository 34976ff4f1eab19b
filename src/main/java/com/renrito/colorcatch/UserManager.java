package com.renrito.colorcatch;

import android.content.res.Resources;

import com.renrito.colordesignes.R;

import unnamed.PrefsUtils;

/**
 * The type of the logged-in user, as the login server gave it.
 */
public class UserManager {

    public boolean professional;

    public UserManager() {
        load();
    }

    public final void load() {
        professional = PrefsUtils.getBoolean("userTypeProfessional", false);
    }

    /**
     * Stores whether the user is a professional; the user type's name goes with it.
     */
    public void applyUserType(Resources resources, boolean professional) {
        this.professional = professional;
        PrefsUtils.put("userTypeProfessional", professional);
        PrefsUtils.put("userTypeName", resources.getString(professional
                ? R.string.user_type_professional : R.string.user_type_private));
    }
}
