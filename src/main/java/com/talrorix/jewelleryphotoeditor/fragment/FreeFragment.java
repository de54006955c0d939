/*
 * Shows the stickers of one category in a three-column grid and passes the tapped sticker to the
 * editing activity. onCreateView reads the category key from the fragment arguments and stores it
 * in a field. openCategoryImage uses the key to choose a name list from Dragon. The adapter then
 * builds each asset path from the same key and a file name. A tap decodes the full sticker to a
 * Bitmap and hands it to ImageEditorActivity.openEditTatoo.
 */
package com.talrorix.jewelleryphotoeditor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.talrorix.jewelleryphotoeditor.ImageEditorActivity;
import com.talrorix.jewelleryphotoeditor.R;
import com.talrorix.jewelleryphotoeditor.data.Dragon;
import com.talrorix.jewelleryphotoeditor.utils.SpacesItemDecoration;

import java.util.ArrayList;

public class FreeFragment extends Fragment {
    RecyclerView rv_fullscore;
    /**
     * Used both to choose the list and as the asset subfolder in every path, so it must hold the
     * key the stickers are stored under.
     */
    String category;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmentlayout, container, false);
        rv_fullscore = view.findViewById(R.id.rv_fullscore);
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
        rv_fullscore.setLayoutManager(manager);
        // Spacing comes from the _1sdp dimension resource, converted to whole pixels.
        rv_fullscore.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen._1sdp)));
        // The arguments must carry a non-null "category" string; if they don't, the lookup below
        // fails with a NullPointerException.
        Bundle args = getArguments();
        category = args.getString("category");
        openCategoryImage(category);
        return view;
    }

    /**
     * A key that matches none of the branches keeps the empty list, so the grid shows no items and
     * raises no error.
     */
    private void openCategoryImage(String category) {
        ArrayList<String> categoryList = new ArrayList<>();
        if (category.equals("bindi")) {
            categoryList = Dragon.getBindiListFree();
        } else if (category.equals("cap")) {
            categoryList = Dragon.getCapListFree();
        } else if (category.equals("bindiya")) {
            categoryList = Dragon.getBindiyaListFree();
        } else if (category.equals("chain")) {
            categoryList = Dragon.getChainListFree();
        } else if (category.equals("googles")) {
            categoryList = Dragon.getGoogleListFree();
        } else if (category.equals("crown")) {
            categoryList = Dragon.getCrownListFree();
        } else if (category.equals("earing")) {
            categoryList = Dragon.getEaringListFree();
        } else if (category.equals("necklace")) {
            categoryList = Dragon.getNacklaceListFree();
        } else if (category.equals("other")) {
            categoryList = Dragon.getOtherListFree();
        } else if (category.equals("tattoo")) {
            categoryList = Dragon.getTattooListFree();
        }
        // A new adapter is made for each call, and it keeps a reference to the chosen list.
        CategoryWiseDisplayTattoos categoryWiseDisplayTattoos = new CategoryWiseDisplayTattoos(categoryList);
        rv_fullscore.setAdapter(categoryWiseDisplayTattoos);
    }

    private class CategoryWiseDisplayTattoos extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<String> catListItem;

        private CategoryWiseDisplayTattoos(ArrayList<String> catListItem) {
            this.catListItem = catListItem;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View listItem = LayoutInflater.from(getContext()).inflate(R.layout.listimageitem, parent, false);
            return new ImageHolder(listItem);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            Glide.with(getActivity()).load("file:///android_asset/tatoos/" + category + "/" + catListItem.get(position)).into(imageHolder.stickerimage);
        }

        @Override
        public int getItemCount() {
            // The item count is the size of the chosen list, e.g. 21 for "cap" and 0 for an
            // unknown key.
            return catListItem.size();
        }

        private class ImageHolder extends RecyclerView.ViewHolder {
            ImageView stickerimage;

            private ImageHolder(View itemView) {
                super(itemView);
                // The click listener is set once, when the holder is created, and reads the
                // position on each tap, so it stays right when a holder is reused for another row.
                stickerimage = itemView.findViewById(R.id.stickerimage);
                stickerimage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The same asset is loaded again as a Bitmap instead of reusing the
                        // thumbnail; the hosting activity must be an ImageEditorActivity, or the
                        // cast in the callback throws ClassCastException.
                        Glide.with(getActivity()).asBitmap().load("file:///android_asset/tatoos/" + category + "/" + catListItem.get(getAdapterPosition())).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                ((ImageEditorActivity) getActivity()).openEditTatoo(resource);
                            }
                        });

                    }
                });

            }
        }
    }
}
