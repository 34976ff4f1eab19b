/*
 * Holds the device serial and password in memory, filled from the preferences when built. The
 * setters change only these fields, so a new value reaches the preferences only once save() runs.
 */
package com.renrito.colorcatch;

import unnamed.PrefsUtils;

/**
 * The serial number and password of the device the app works with, kept in the preferences.
 */
public class ColorcatchManager {

    public String serial;
    public String password;

    public ColorcatchManager() {
        load();
    }

    public final void load() {
        serial = PrefsUtils.getString("colorcatchSerial", "");
        password = PrefsUtils.getString("colorcatchPassword", "");
    }

    public void save() {
        // The keys match those load() reads, so the next ColorcatchManager picks up what was saved
        // here.
        PrefsUtils.put("colorcatchSerial", serial);
        PrefsUtils.put("colorcatchPassword", password);
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
