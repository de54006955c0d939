/*
 * Runs a photo editor screen. A base image arrives as the "imageUri" extra, is decoded into
 * userimage, and can be swapped by picking one album image and cropping it. The bottom category
 * bar opens either a text dialog (first entry) or a one-page pager of FreeFragment for a category.
 * openEditTatoo opens a tint-and-opacity dialog for an overlay bitmap. Both dialogs snapshot their
 * preview into a bitmap that becomes a StickerView in the editor frame, with mCurrentView marking
 * the one sticker in edit mode. Saving renders the whole frame to a PNG, may show an AdMob or
 * Facebook interstitial depending on Constant settings, then opens ResultActivity with the file
 * path.
 */
package com.talrorix.jewelleryphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.talrorix.jewelleryphotoeditor.data.CategoryData;
import com.talrorix.jewelleryphotoeditor.data.Dragon;
import com.talrorix.jewelleryphotoeditor.fragment.FreeFragment;
import com.talrorix.jewelleryphotoeditor.stickerview.BubbleInputDialog;
import com.talrorix.jewelleryphotoeditor.stickerview.BubbleTextView;
import com.talrorix.jewelleryphotoeditor.stickerview.StickerView;
import com.talrorix.jewelleryphotoeditor.utils.Constant;
import com.sangcomz.fishbun.FishBun;
import com.sangcomz.fishbun.adapter.image.impl.GlideAdapter;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import uz.shift.colorpicker.LineColorPicker;
import uz.shift.colorpicker.OnColorChangedListener;

public class ImageEditorActivity extends AppCompatActivity {

    TextView imggallery, imgsvae;
    ImageView userimage;

    /**
     * Built once in onCreate from the clock, so every save made from this activity instance writes
     * the same file name and a later save replaces the earlier PNG; a clock reading of 123456 ms
     * gives "image123456.png".
     */
    private String mImagename;
    private FrameLayout mContentRootView;
    /**
     * Sticker whose edit mode is on. It is null until the first sticker is added; after that,
     * setCurrentEdit and the onEdit callback keep it pointing at one sticker.
     */
    private StickerView mCurrentView;
    /**
     * Stickers in the order they were added. onTop moves an entry to the end and onDeleteClick
     * removes it, alongside removing the view from the frame.
     */
    private ArrayList<View> mViews;
    BubbleTextView mCurrentEditTextView;
    BubbleInputDialog mBubbleInputDialog;
    private ViewPager mViewPager;
    /**
     * Name of the category whose pager is open, or "" when the panel is hidden; openCategoryImage
     * compares a tapped name against it to decide between opening and closing.
     */
    private String selectedCategory = "";

    /**
     * Current base image shown in userimage; LoadImage replaces it and recycles the previous
     * bitmap.
     */
    Bitmap croppedImage;
    /**
     * Measured size of userimage, 0 until the first pre-draw pass fills them in.
     */
    int finalHeight;
    int finalWidth;

    RecyclerView rv_bottombar;
    LinearLayout ll_bottomview;
    RelativeLayout ll_fullview;

    /**
     * Only the interstitial matching Constant.ADS_TYPE is created in onCreate; the other field
     * stays null, and generateBitmap null-checks whichever one it uses.
     */
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    InterstitialAd interstitialAd;

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_editor_activity);

        // Ads are requested only when a network is up and ads are enabled. An exception from the
        // ad setup is printed and swallowed so the editor still opens. Any other ADS_TYPE value
        // loads nothing.
        if (isOnline() && Constant.ADS_STATUS) {
            if (Constant.ADS_TYPE.equals("admob")) {
                try {
                    loadFullScreenAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (Constant.ADS_TYPE.equals("facebook")) {
                try {
                    loadFBFullscreenAds();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        rv_bottombar = findViewById(R.id.rv_scorecard);

        ll_bottomview = findViewById(R.id.ll_bottomview);
        ll_fullview = findViewById(R.id.ll_fullview);

        userimage = findViewById(R.id.userimage);
        imggallery = findViewById(R.id.txtgallery);
        imgsvae = findViewById(R.id.imgsvae);

        // A missing extra passes null, and LoadImage then sets userimage to whatever croppedImage
        // holds.
        LoadImage(getIntent().getStringExtra("imageUri"), userimage);

        mImagename = "image" + Calendar.getInstance().getTimeInMillis() + ".png";

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rv_bottombar.setLayoutManager(linearLayoutManager);
        // Horizontal category bar; CategoryAdapter treats its first entry as the text tool rather
        // than a category.
        CategoryAdapter categoryAdapter = new CategoryAdapter(Dragon.getCategoryList(getApplicationContext()));
        rv_bottombar.setAdapter(categoryAdapter);

        mContentRootView = findViewById(R.id.flEditor);

        mViewPager = findViewById(R.id.pager);
        ((PagerTabStrip) findViewById(R.id.pager_tab_strip)).setTabIndicatorColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
        ((PagerTabStrip) findViewById(R.id.pager_tab_strip)).setDrawFullUnderline(true);

        mViews = new ArrayList<View>();

        mBubbleInputDialog = new BubbleInputDialog(ImageEditorActivity.this);

        // The dialog hands back the view it was editing, which is cast to BubbleTextView, so it
        // must only be opened for such views.
        mBubbleInputDialog.setCompleteCallBack(new BubbleInputDialog.CompleteCallBack() {
            @Override
            public void onComplete(View v, String text) {
                ((BubbleTextView) v).setText(text);
            }
        });

        imgsvae.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current sticker leaves edit mode before generateBitmap draws the frame, so
                // the capture shows it in its non-edit state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
                generateBitmap();
            }
        });

        // Tapping the frame outside any sticker turns edit mode off on the current sticker.
        mContentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }
            }
        });

        imggallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Album picker limited to exactly one image and no camera. Its result comes back
                // to onActivityResult under FishBun.ALBUM_REQUEST_CODE, which forwards the pick to
                // the crop screen.
                FishBun.with(ImageEditorActivity.this).setImageAdapter(new GlideAdapter())
                        .setActionBarColor(ContextCompat.getColor(ImageEditorActivity.this, R.color.fishbun_actionbar_color),
                                ContextCompat.getColor(ImageEditorActivity.this, R.color.fishbun_actionbar_color), false)
                        .setAlbumThumbnailSize(150)
                        .setMaxCount(1)
                        .setMinCount(1)
                        .setCamera(false)
                        .textOnImagesSelectionLimitReached("Limit Reached!")
                        .textOnNothingSelected("Nothing Selected")
                        .setReachLimitAutomaticClose(false)
                        .startAlbum();

                overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
            }
        });

        // Measured sizes are only known after layout, so this one-shot pre-draw listener reads
        // them and removes itself at once so it fires only once; returning true lets that frame
        // draw normally.
        userimage.getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        userimage.getViewTreeObserver().removeOnPreDrawListener(this);
                        finalHeight = userimage.getMeasuredHeight();
                        finalWidth = userimage.getMeasuredWidth();
                        return true;
                    }
                });
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(ImageEditorActivity.this);
        // Not cancelable, so tapping outside or pressing back again does not close the dialog;
        // only Yes or No does.
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        finish();
                        overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_right);
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();

    }

    /**
     * The AdMob ad loads in the background; generateBitmap shows it only if isLoaded() is true by
     * the time Save is tapped.
     */
    void loadFullScreenAds() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        mInterstitialAd.setAdUnitId(Constant.ADS_ADMOB_FULLSCREEN_ID);
        requestNewInterstitial();
    }

    /**
     * The Facebook ad also loads in the background; generateBitmap checks isAdLoaded() before
     * showing it.
     */
    void loadFBFullscreenAds() {
        interstitialAd = new InterstitialAd(ImageEditorActivity.this, Constant.ADS_FACEBOOK_FULLSCREEN_ID);
        requestNewFBInterstitial();
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, and the resulting
     * NullPointerException, like any other failure here, is caught and reported as offline.
     */
    private boolean isOnline() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm.getActiveNetworkInfo().isConnectedOrConnecting();
        } catch (Exception e) {
            return false;
        }
    }

    private void requestNewFBInterstitial() {
        interstitialAd.loadAd();
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Writes the file first, then navigates. captureImage saves the PNG synchronously and its path
     * goes to ResultActivity under "imageUri". When the configured interstitial is loaded it is
     * shown, and ResultActivity starts from the ad's close or dismiss callback. In every other
     * branch (offline, ads off, unknown type, ad not ready) ResultActivity starts at once with the
     * same extra and slide animation.
     */
    private void generateBitmap() {

        // captureImage returns a File even when writing failed, so strpath is always set, though
        // that file may not exist.
        final File file = captureImage();
        final String strpath = file.getAbsolutePath();
        if (isOnline() && Constant.ADS_STATUS) {
            if (Constant.ADS_TYPE.equals("admob")) {
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                    mInterstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdLoaded() {
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdClosed() {
                            super.onAdClosed();
                            Intent i = new Intent(ImageEditorActivity.this, ResultActivity.class);
                            i.putExtra("imageUri", strpath);
                            startActivity(i);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        }
                    });
                } else {
                    Intent i = new Intent(ImageEditorActivity.this, ResultActivity.class);
                    i.putExtra("imageUri", strpath);
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            } else if (Constant.ADS_TYPE.equals("facebook")) {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                    interstitialAd.setAdListener(new InterstitialAdListener() {
                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {
                            Intent i = new Intent(ImageEditorActivity.this, ResultActivity.class);
                            i.putExtra("imageUri", strpath);
                            startActivity(i);
                            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                        }

                        @Override
                        public void onError(Ad ad, AdError adError) {
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }
                    });
                } else {
                    Intent i = new Intent(ImageEditorActivity.this, ResultActivity.class);
                    i.putExtra("imageUri", strpath);
                    startActivity(i);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
            } else {
                Intent i = new Intent(ImageEditorActivity.this, ResultActivity.class);
                i.putExtra("imageUri", strpath);
                startActivity(i);
                overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
            }
        } else {
            Intent i = new Intent(ImageEditorActivity.this, ResultActivity.class);
            i.putExtra("imageUri", strpath);
            startActivity(i);
            overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
        }
    }

    /**
     * Draws mContentRootView, base image and all stickers, into an ARGB_8888 bitmap of the frame's
     * current size and writes it as PNG under Constant.getFilePath with the name from
     * getmImagename. Bitmap.createBitmap rejects a zero width or height, so this must run after
     * the frame is laid out.
     */
    private File captureImage() {

        Bitmap bmp = Bitmap.createBitmap(mContentRootView.getWidth(),
                mContentRootView.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        mContentRootView.draw(canvas);
        File file = new File(getFilePath(), getmImagename());
        try {
            FileOutputStream stream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value 100 has no effect. The stream is closed in
                // finally even if compress or flush throws.
                bmp.compress(Bitmap.CompressFormat.PNG, 100,
                        stream);
                stream.flush();
            } finally {
                stream.close();
            }
            // The media scan lets gallery apps index the new file; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{file.getAbsolutePath()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            Constant.ShowSnackBar("Image save successfully", ImageEditorActivity.this);
            return file;

        } catch (Exception e) {
            // On failure the error is printed, the success snackbar is not shown, and the File
            // object is still returned to generateBitmap.
            e.printStackTrace();
            return file;
        }
    }

    public String getFilePath() {
        return Constant.getFilePath(ImageEditorActivity.this);
    }

    public String getmImagename() {
        return mImagename;
    }

    /**
     * Passes the screen height in pixels to AdjustBitmap, then keeps a mutable ARGB_8888 copy in
     * croppedImage. The previous bitmap is recycled once the new one decodes, and stays when
     * decoding fails. With a null uriPath the view gets
     * whatever croppedImage already holds, which is null on the first load.
     */
    private void LoadImage(String uriPath, ImageView view) {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        if (uriPath != null) {
            try {
                Bitmap decoded = AdjustBitmap
                        .getCorrectlyOrientedImage(
                                getApplicationContext(),
                                Uri.parse(uriPath), height);
                // Recycling happens only after decoding succeeded, so an IOException leaves the
                // current image and croppedImage untouched.
                if (croppedImage != null)
                    croppedImage.recycle();
                croppedImage = decoded;
                // Scaling to the bitmap's own width and height leaves its pixel size unchanged.
                croppedImage = Bitmap.createScaledBitmap(
                        croppedImage, croppedImage.getWidth(), croppedImage.getHeight(), false);
                croppedImage = croppedImage
                        .copy(Bitmap.Config.ARGB_8888, true);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        view.setImageBitmap(croppedImage);
    }

    /**
     * Closes the category panel, which also clears selectedCategory, then opens the tint and
     * opacity dialog. That dialog's OK button turns the result into a sticker.
     */
    public void openEditTatoo(Bitmap bitmap) {
        hideCategory();
        CustomDialogClass cdd = new CustomDialogClass(ImageEditorActivity.this, bitmap);
        cdd.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CropImage's request code brings the crop result, and FishBun's that of the album
        // opened from imggallery. The flow is: the album picks one image, the crop screen opens on
        // it, and the crop result replaces the base image.
        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                // RESULT_OK replaces the base image with the cropped file. The error code shows
                // the exception message in a toast. Any other result, such as a cancel, leaves the
                // image as it was.
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    LoadImage(resultUri.toString(), userimage);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
                break;
            case FishBun.ALBUM_REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    // Max and min count are both 1, so the first entry of "intent_path" is the
                    // only pick; it goes straight to the crop screen with guidelines on.
                    ArrayList<Uri> imagepath = data.getParcelableArrayListExtra("intent_path");
                    CropImage.activity(imagepath.get(0)).setGuidelines(CropImageView.Guidelines.ON).setActivityTitle("Crop Image").start(ImageEditorActivity.this);
                    overridePendingTransition(R.anim.anim_slide_in_left, R.anim.anim_slide_out_left);
                }
                break;
        }
    }

    /**
     * Each sticker is added as the frame's newest child with MATCH_PARENT size, so it draws above
     * the base image and earlier stickers. It is then appended to mViews and put in edit mode
     * through setCurrentEdit.
     */
    private void addStickerView(Bitmap overlayBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(overlayBitmap);
        stickerView.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Removing from both the list and the frame keeps mViews in step with the stickers
                // still shown.
                mViews.remove(stickerView);
                mContentRootView.removeView(stickerView);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Moves edit mode: the text bubble and the previous sticker lose it and the tapped
                // sticker gains it. mCurrentView is non-null here because setCurrentEdit ran when
                // this sticker was added.
                if (mCurrentEditTextView != null) {
                    mCurrentEditTextView.setInEdit(false);
                }
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews. With [A, B, C], onTop(A) removes index 0
                // to give [B, C] and adds A at index 2, giving [B, C, A]. A sticker already last
                // returns early.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stv = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stv);
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mContentRootView.addView(stickerView, params);
        mViews.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Turns edit mode off on the previous sticker and on any text bubble before turning it on for
     * the given sticker, so at most one of them is in edit mode.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (mCurrentEditTextView != null) {
            mCurrentEditTextView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Dialog that previews an overlay bitmap and lets the user tint it from a palette or a color
     * wheel and change its opacity. OK snapshots the preview layout into a new bitmap and adds it
     * as a sticker; Cancel closes without adding anything.
     */
    private class CustomDialogClass extends Dialog implements View.OnClickListener {

        ImageView  mainimage, imgremove, imgtextcolor;
        TextView yes, llcancelbutton;
        LineColorPicker colorPicker;
        RelativeLayout imglayout;
        /**
         * Owning activity, used as the context for the color wheel dialog.
         */
        ImageEditorActivity tatoosActivity;
        /**
         * Untinted source bitmap; every tint in setColorImage starts again from it.
         */
        Bitmap overlayBitmap;
        DiscreteSeekBar seekbarbrightness;

        private CustomDialogClass(ImageEditorActivity tatoosActivity, Bitmap s) {
            super(tatoosActivity);
            this.tatoosActivity = tatoosActivity;
            overlayBitmap = s;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // requestWindowFeature must come before setContentView; calling it after content is
            // added throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.popupdialog);

            mainimage = findViewById(R.id.mainimage);

            imgremove = findViewById(R.id.imgremove);
            imgtextcolor = findViewById(R.id.imgtextcolor);

            imglayout = findViewById(R.id.imglayout);

            yes = findViewById(R.id.llokbutton);
            llcancelbutton = findViewById(R.id.llcancelbutton);
            colorPicker = findViewById(R.id.picker);

            seekbarbrightness = findViewById(R.id.seekbarbrightness);

            yes.setOnClickListener(this);
            llcancelbutton.setOnClickListener(this);

            imgremove.setOnClickListener(this);
            imgtextcolor.setOnClickListener(this);


            mainimage.setImageBitmap(overlayBitmap);

            seekbarbrightness.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    // The seek value goes straight to the image alpha, where 0 is fully
                    // transparent and 255 opaque. Before Jelly Bean the older setAlpha(int) is
                    // used, which takes the same range.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                        mainimage.setAlpha(value);
                    else
                        mainimage.setImageAlpha(value);
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

            // A fixed palette of eleven colors for the line picker; picking one tints the preview
            // through setColorImage.
            int startColor = Color.parseColor("#284A4A");
            int endColor1 = Color.parseColor("#4C2B2B");
            int endColor2 = Color.parseColor("#4C2B40");
            int endColor3 = Color.parseColor("#422B49");

            int endColor4 = Color.parseColor("#2C2B49");
            int endColor5 = Color.parseColor("#000000");
            int endColor6 = Color.parseColor("#2A3B49");

            int endColor7 = Color.parseColor("#29454A");
            int endColor8 = Color.parseColor("#284A43");

            int endColor9 = Color.parseColor("#4B3C2C");
            int endColor10 = Color.parseColor("#4B332C");

            int[] arr = new int[]{startColor, endColor1, endColor2, endColor3, endColor4, endColor5, endColor6, endColor7, endColor8, endColor9, endColor10};
            colorPicker.setColors(arr);
            colorPicker.setSelectedColor(0);

            colorPicker.setOnColorChangedListener(new OnColorChangedListener() {
                @Override
                public void onColorChanged(int c) {
                    setColorImage(c);
                }
            });

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.llokbutton) {
                // imglayout is drawn at its on-screen size, so the sticker bitmap has the
                // preview's dimensions, tint and opacity, not the source bitmap's size.
                Bitmap bitmap = Bitmap.createBitmap(imglayout.getWidth(), imglayout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                imglayout.draw(canvas);
                addStickerView(bitmap);
                dismiss();
            } else if (v.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (v.getId() == R.id.imgremove) {
                // Color.TRANSPARENT is 0, and under SRC_ATOP it leaves pixels unchanged,
                // which restores the untinted look.
                setColorImage(Color.TRANSPARENT);
            } else if (v.getId() == R.id.imgtextcolor) {
                openDialog();
            }
        }

        /**
         * Resets the preview to overlayBitmap and applies c as a color filter. It then draws
         * imglayout into a fresh bitmap and shows that snapshot. Because each call restarts from
         * overlayBitmap, picking a second color replaces the first tint instead of mixing with it.
         * The filter stays set on mainimage afterwards. imglayout must already be laid out, since
         * createBitmap rejects zero sizes.
         */
        private void setColorImage(int c) {
            mainimage.setImageBitmap(null);
            mainimage.setImageBitmap(overlayBitmap);
            mainimage.setColorFilter(c);
            Bitmap bitmap = Bitmap.createBitmap(imglayout.getWidth(), imglayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            imglayout.draw(canvas);
            mainimage.setImageBitmap(bitmap);
        }

        /**
         * Color wheel that starts at white. Choosing a color only updates the wheel; the tint is
         * applied when OK is pressed, and cancel leaves the preview as it was.
         */
        private void openDialog() {
            ColorPickerDialogBuilder.with(tatoosActivity)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            dialog.dismiss();
                            setColorImage(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build()
                    .show();
        }
    }

    /**
     * Supplies the bottom bar rows from the CategoryData list, one row per entry, with the click
     * handling set up in ImageHolder.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        ArrayList<CategoryData> categoryList;

        private CategoryAdapter(ArrayList<CategoryData> categories) {
            categoryList = categories;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.displayview, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ImageHolder imageHolder = (ImageHolder) holder;
            CategoryData categoryData = categoryList.get(position);

            // Thumbnails are loaded by Glide from the app's assets under tatoos/category/ using
            // each entry's image file name.
            Glide.with(getApplicationContext()).load("file:///android_asset/tatoos/category/" + categoryData.getCat_image()).into(imageHolder.img_display);
            // Capitalizes the first letter of the name, so "rings" shows as "Rings". An empty name
            // would throw StringIndexOutOfBoundsException.
            imageHolder.texttype.setText(categoryData.getCat_name().substring(0, 1).toUpperCase() + categoryData.getCat_name().substring(1));
        }

        @Override
        public int getItemCount() {
            return categoryList.size();
        }

        private class ImageHolder extends RecyclerView.ViewHolder {
            ImageView img_display;
            TextView texttype;

            private ImageHolder(View itemView) {
                super(itemView);
                img_display = itemView.findViewById(R.id.img_display);
                texttype = itemView.findViewById(R.id.texttype);
                img_display.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Position 0 opens the text dialog. Every other position toggles that
                        // category's pager through openCategoryImage.
                        if (getAdapterPosition() == 0) {
                            CustomDialogText cdd = new CustomDialogText(ImageEditorActivity.this);
                            cdd.show();
                        } else {
                            openCategoryImage(categoryList.get(getAdapterPosition()).getCat_name());
                        }

                    }
                });
            }
        }
    }

    /**
     * Toggles the panel. Tapping "rings" while closed opens it. Tapping "rings" again clears
     * selectedCategory and hides it. Tapping another name while open swaps the pager to that
     * category and keeps the panel shown.
     */
    private void openCategoryImage(String cat_name) {
        if (selectedCategory.equals(cat_name)) {
            selectedCategory = "";
            hideCategory();
        } else {
            selectedCategory = cat_name;
            // A new adapter on every switch makes the pager drop the previous category's fragment.
            MyPager myPager = new MyPager(getSupportFragmentManager(), cat_name);
            mViewPager.setAdapter(myPager);
            showCategory();
        }
    }

    /**
     * Pager with a single page, one FreeFragment per category, titled with the category name in
     * capitals.
     */
    private class MyPager extends FragmentStatePagerAdapter {

        String category = "";

        private MyPager(FragmentManager supportFragmentManager, String category) {
            super(supportFragmentManager);
            this.category = category;
        }

        @Override
        public Fragment getItem(int pos) {
            Bundle bundle = new Bundle();
            // FreeFragment receives its category through the "category" argument; a String is
            // Serializable, so putSerializable accepts it.
            bundle.putSerializable("category", category);
            FreeFragment freeFragment = new FreeFragment();
            freeFragment.setArguments(bundle);
            return freeFragment;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return category.toUpperCase();
        }

        @Override
        public int getCount() {
            return 1;
        }
    }


    /**
     * Clears selectedCategory so the next tap on any category reopens the panel. The panel is set
     * GONE right after the slide-down starts, and the bottom bar returns to full opacity.
     */
    public void hideCategory() {
        selectedCategory = "";
        Animation cat_slide_down_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);
        ll_fullview.startAnimation(cat_slide_down_anim);
        ll_fullview.setVisibility(View.GONE);
        ll_bottomview.setAlpha(1.0f);
    }

    private void showCategory() {
        Animation cat_slide_up_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        ll_fullview.startAnimation(cat_slide_up_anim);
        ll_fullview.setVisibility(View.VISIBLE);
        // The bottom bar is dimmed to 0.8 while the panel is open and restored to 1.0 by
        // hideCategory.
        ll_bottomview.setAlpha(0.8f);
    }

    /**
     * Dialog for typing text with a chosen font, style, alignment, size and color. OK snapshots
     * the text layout into a bitmap and adds it as a sticker. Empty text is refused with a
     * snackbar.
     */
    private class CustomDialogText extends Dialog implements View.OnClickListener {

        RelativeLayout imglayout;
        EditText tatootext;
        ImageView imgtextcolor, textstypenormal, textstypebold, textstypeitalik, textstypebolditalik, alignleft, aright, acenter;
        TextView yes, llcancelbutton;
        Activity activity;
        Typeface myFont;
        Spinner fontspinner;
        DiscreteSeekBar seekbarbrightness;

        private CustomDialogText(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            requestWindowFeature(Window.FEATURE_NO_TITLE);

            setContentView(R.layout.popupdialogtext);

            // Each entry of the font array is both the spinner item and a file name under the
            // assets fonts folder.
            final List<String> fontList = Arrays.asList(getResources().getStringArray(R.array.fontcategory));

            imglayout = findViewById(R.id.imglayout);

            yes = findViewById(R.id.llokbutton);
            tatootext = findViewById(R.id.tatootext);
            imgtextcolor = findViewById(R.id.imgtextcolor);
            llcancelbutton = findViewById(R.id.llcancelbutton);
            textstypebold = findViewById(R.id.textstypebold);
            textstypeitalik = findViewById(R.id.textstypeitalik);
            textstypebolditalik = findViewById(R.id.textstypebolditalik);
            textstypenormal = findViewById(R.id.textstypenormal);
            alignleft = findViewById(R.id.alignleft);
            acenter = findViewById(R.id.acenter);
            aright = findViewById(R.id.aright);

            fontspinner = findViewById(R.id.buttonchange);
            SpinerAdapter customSpinnerAdapter = new SpinerAdapter(activity, fontList);
            fontspinner.setAdapter(customSpinnerAdapter);
            fontspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Loads the chosen font from assets and keeps it in myFont so the style
                    // buttons reuse it; createFromAsset throws if the file is missing.
                    myFont = Typeface.createFromAsset(getAssets(), "fonts/" + fontList.get(position));                     //Setting the Typeface
                    tatootext.setTypeface(myFont);                               //Setting the Typeface to the TextView
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            aright.setOnClickListener(this);
            alignleft.setOnClickListener(this);
            acenter.setOnClickListener(this);
            yes.setOnClickListener(this);
            llcancelbutton.setOnClickListener(this);
            imgtextcolor.setOnClickListener(this);
            textstypebold.setOnClickListener(this);
            textstypeitalik.setOnClickListener(this);
            textstypebolditalik.setOnClickListener(this);
            textstypenormal.setOnClickListener(this);

            seekbarbrightness = findViewById(R.id.seekbarbrightness);
            seekbarbrightness.setProgress(25);
            // The seek value sets the text size in scaled pixels, since setTextSize(float) uses
            // the SP unit.
            seekbarbrightness.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
                @Override
                public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                    tatootext.setTextSize(value);
                }

                @Override
                public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

                }
            });

        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.aright) {
                tatootext.setGravity(Gravity.RIGHT);
            } else if (v.getId() == R.id.alignleft) {
                tatootext.setGravity(Gravity.LEFT);
            } else if (v.getId() == R.id.acenter) {
                tatootext.setGravity(Gravity.CENTER);
            } else if (v.getId() == R.id.llokbutton) {
                // Empty text is refused. Otherwise the cursor is hidden first so it is not drawn
                // into the snapshot.
                if (!tatootext.getText().toString().equals("")) {
                    tatootext.setCursorVisible(false);
                    addStickerView(textAsBitmap(tatootext.getText().toString(), tatootext.getTextSize(), tatootext.getCurrentTextColor(), tatootext.getTypeface()));
                    dismiss();
                } else {
                    Constant.ShowSnackBar("Please write text.", ImageEditorActivity.this);
                }

            } else if (v.getId() == R.id.llcancelbutton) {
                dismiss();
            } else if (v.getId() == R.id.imgtextcolor) {
                openDialog();
            } else if (v.getId() == R.id.textstypebold) {
                // Each style button rebuilds the typeface from myFont with one style, so Bold then
                // Italic gives italic only. While myFont is null, setTypeface applies the style to
                // the default family.
                tatootext.setTypeface(myFont, Typeface.BOLD);
            } else if (v.getId() == R.id.textstypeitalik) {
                tatootext.setTypeface(myFont, Typeface.ITALIC);
            } else if (v.getId() == R.id.textstypebolditalik) {
                tatootext.setTypeface(myFont, Typeface.BOLD_ITALIC);
            } else if (v.getId() == R.id.textstypenormal) {
                tatootext.setTypeface(myFont, Typeface.NORMAL);
            }
        }

        /**
         * Color wheel for the text; the chosen color is applied to the EditText only when OK is
         * pressed.
         */
        private void openDialog() {
            ColorPickerDialogBuilder.with(ImageEditorActivity.this)
                    .setTitle("Choose color")
                    .initialColor(Color.WHITE)
                    .wheelType(ColorPickerView.WHEEL_TYPE.FLOWER)
                    .density(12)
                    .setOnColorSelectedListener(new OnColorSelectedListener() {
                        @Override
                        public void onColorSelected(int selectedColor) {
                        }
                    })
                    .setPositiveButton("ok", new ColorPickerClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors) {
                            setEditextColor(selectedColor);
                        }
                    })
                    .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .build()
                    .show();
        }

        private void setEditextColor(int c) {
            tatootext.setTextColor(c);
        }


        /**
         * Returns a snapshot of imglayout as drawn on screen, with tatootext in its current font,
         * size, color and alignment. imglayout must be laid out, since createBitmap rejects a zero
         * width or height.
         */
        private Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface myFont) {

            Bitmap bitmap = Bitmap.createBitmap(imglayout.getWidth(), imglayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            imglayout.draw(canvas);
            return bitmap;
        }

    }

    /**
     * Supplies spinner rows for the font file names, each label drawn in its own font.
     */
    private class SpinerAdapter extends BaseAdapter {

        Activity activity;
        List fontList;

        private SpinerAdapter(Activity activity, List fontList) {
            this.activity = activity;
            this.fontList = fontList;
        }

        @Override
        public int getCount() {
            return fontList.size();
        }

        @Override
        public Object getItem(int position) {
            return fontList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
         public View getView(int position, View convertedView, ViewGroup parent) {
            // A new row is inflated on every call.
            convertedView = LayoutInflater.from(activity).inflate(R.layout.spinneritem, null);

            TextView fontLabel = convertedView.findViewById(R.id.txttype);

            // Drops the first character and the last four characters of the file name, so
            // "xSample.ttf" shows as "Sample". Names shorter than five characters would throw.
            fontLabel.setText(fontList.get(position).toString().substring(1, fontList.get(position).toString().length() - 4));
            // Each row loads its typeface from assets, so the label previews the font it names.
            fontLabel.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/" + fontList.get(position)));
            return convertedView;
        }
    }

}
