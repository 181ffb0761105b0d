/*
 * Holds a sound's name, title, numeric type and download URL as public fields filled by the
 * constructor, plus a selection flag that starts false and changes only through its setter.
 */
package com.kika.kikaguide.moduleBussiness.sound.model;

/** A keyboard key-press sound; type 1 is free. */
public class Sound {
    public String name;
    public String title;
    public int type;
    public String download_url;
    private boolean select;

    public Sound(String name, String title, int type, String download_url) {
        this.name = name;
        this.title = title;
        this.type = type;
        this.download_url = download_url;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
