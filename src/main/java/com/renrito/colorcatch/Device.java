package com.renrito.colorcatch;

/**
 * A device in use, with the manager of its serial number and password.
 */
public class Device {

    public final ColorcatchManager manager;

    public Device(ColorcatchManager manager) {
        this.manager = manager;
    }
}
