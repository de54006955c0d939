/*
 * Builds the lists of asset file names for each sticker category and the category list read from
 * string resources. Each free-list method creates a new list of numbered names from 1 up to a
 * fixed count, so callers may change the list they get. Only getCategoryList touches shared state,
 * the static mCategoryNames array.
 */
package com.talrorix.jewelleryphotoeditor.data;

import android.content.Context;

import com.talrorix.jewelleryphotoeditor.R;

import java.util.ArrayList;

public class Dragon {
    /**
     * Written by getCategoryList, so it holds whatever the last call read, and it stays null until
     * that first call.
     */
    static String[] mCategoryNames;

    /**
     * Returns bare file names with no folder, e.g. "bindi1.png" through "bindi33.png"; the caller
     * adds the category folder to build a full asset path.
     */
    public static ArrayList<String> getBindiListFree() {
        ArrayList<String> bindi = new ArrayList<String>();
        for (int j = 1; j <= 33; j++)
            bindi.add("bindi" + j + ".png");
        return bindi;
    }

    public static ArrayList<String> getCapListFree() {
        ArrayList<String> cap = new ArrayList<String>();
        for (int j = 1; j <= 21; j++)
            cap.add("cap" + j + ".png");
        return cap;
    }

    /**
     * One entry per string in R.array.category, with the icon name derived as name + ".png", e.g.
     * "crown" gives "crown.png". Every call also overwrites the shared static mCategoryNames.
     */
    public static ArrayList<CategoryData> getCategoryList(Context context) {
        ArrayList<CategoryData> categories = new ArrayList<CategoryData>();
        mCategoryNames = context.getResources().getStringArray(R.array.category);
        // Entries follow the order of the resource array, so list positions match the array
        // indexes.
        for (int i = 0; i < mCategoryNames.length; i++) {
            CategoryData category = new CategoryData();
            category.setCat_name(mCategoryNames[i]);
            category.setCat_image(mCategoryNames[i] + ".png");
            categories.add(category);
        }
        return categories;
    }

    /**
     * The names start with "google", while FreeFragment picks this list with the key "googles",
     * which also serves as the folder name in the asset path.
     */
    public static ArrayList<String> getGoogleListFree() {
        ArrayList<String> googles = new ArrayList<String>();
        for (int j = 1; j <= 27; j++)
            googles.add("google" + j + ".png");
        return googles;
    }

    public static ArrayList<String> getBindiyaListFree() {
        ArrayList<String> bindiya = new ArrayList<String>();
        for (int j = 1; j <= 27; j++)
            bindiya.add("bindiya" + j + ".png");
        return bindiya;
    }

    public static ArrayList<String> getChainListFree() {
        ArrayList<String> chain = new ArrayList<String>();
        for (int j = 1; j <= 24; j++)
            chain.add("chain" + j + ".png");
        return chain;
    }

    public static ArrayList<String> getCrownListFree() {
        ArrayList<String> crown = new ArrayList<String>();
        for (int j = 1; j <= 18; j++)
            crown.add("crown" + j + ".png");
        return crown;
    }

    public static ArrayList<String> getEaringListFree() {
        ArrayList<String> earing = new ArrayList<String>();
        for (int j = 1; j <= 33; j++)
            earing.add("earing" + j + ".png");
        return earing;
    }

    /**
     * The 36 names run from "necklace1.png" to "necklace36.png"; the method name is spelled
     * differently from the file prefix.
     */
    public static ArrayList<String> getNacklaceListFree() {
        ArrayList<String> necklace = new ArrayList<String>();
        for (int j = 1; j <= 36; j++)
            necklace.add("necklace" + j + ".png");
        return necklace;
    }

    public static ArrayList<String> getOtherListFree() {
        ArrayList<String> other = new ArrayList<String>();
        for (int j = 1; j <= 27; j++)
            other.add("other" + j + ".png");
        return other;
    }

    public static ArrayList<String> getTattooListFree() {
        ArrayList<String> tattoo = new ArrayList<String>();
        for (int j = 1; j <= 27; j++)
            tattoo.add("tattoo" + j + ".png");
        return tattoo;
    }
}
