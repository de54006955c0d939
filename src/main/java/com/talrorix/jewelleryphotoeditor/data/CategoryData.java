/*
 * Mutable holder pairing a category's display name with its icon file name, both filled through
 * setters after construction.
 */
package com.talrorix.jewelleryphotoeditor.data;

public class CategoryData {
    String cat_name, cat_image;

    public String getCat_image() {
        return cat_image;
    }

    public String getCat_name() {
        return cat_name;
    }

    public void setCat_image(String cat_image) {
        this.cat_image = cat_image;
    }

    public void setCat_name(String cat_name) {
        this.cat_name = cat_name;
    }
}
