/*
 * Drives ImageEditorActivity under Robolectric from the app's launch intent and checks what a user
 * sees. That covers the base photo, the category grids, the tint and text dialogs, sticker
 * gestures, saving and the back prompt. Each test calls launch first, which builds the activity
 * into the editor field that all helpers act on. settle advances the main looper 400 ms after
 * clicks so posted work and dialogs take effect, and waitFor polls for image loads that finish off
 * the main thread. resetAds restores the shared ad setting after each test because Constant's
 * fields are static.
 */
package com.talrorix.jewelleryphotoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.media.ExifInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.sangcomz.fishbun.AlbumActivity;
import com.talrorix.jewelleryphotoeditor.data.Dragon;
import com.talrorix.jewelleryphotoeditor.fragment.FreeFragment;
import com.talrorix.jewelleryphotoeditor.stickerview.StickerView;
import com.talrorix.jewelleryphotoeditor.utils.Constant;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each use of the editor, run from the launcher as a user would, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageEditorActivityTest {

    /**
     * Set by launch; every helper reads the activity through it.
     */
    private ImageEditorActivity editor;

    @After
    public void resetAds() {
        // ADS_TYPE is static and outlives a test, so a test that switches it would otherwise
        // change the ad path of the tests after it.
        Constant.ADS_TYPE = "admob";
    }

    // The launcher opens the editor with the category bar and the given base photo.
    @Test
    public void startShowsCategoryBarAndBasePhoto() throws Exception {
        launch(photo(60, 40, Color.RED));
        Bitmap base = basePhoto();
        assertEquals(60, base.getWidth());
        // Red at the centre shows the picture came from the extra and not from a default.
        assertEquals(Color.RED, base.getPixel(30, 20));
        RecyclerView bar = editor.findViewById(R.id.rv_scorecard);
        // Eleven entries: the text item at 0 and ten categories, matching the ten lists checked in
        // categoryGridsMatchShippedAssets.
        assertEquals(11, bar.getAdapter().getItemCount());
        assertEquals("Text", label(bar, 0));
        assertEquals("Bindi", label(bar, 1));
        // The thumbnail loads asynchronously, so the test polls until a drawable is set instead of
        // checking at once.
        final ImageView thumb = bar.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.img_display);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return thumb.getDrawable() != null;
            }
        });
    }

    @Test
    public void basePhotoIsTurnedUprightAndFitsTheScreenHeight() throws Exception {
        Bitmap wide = Bitmap.createBitmap(1000, 200, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg");
        FileOutputStream out = new FileOutputStream(file);
        wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        // The JPEG is 1000 wide and 200 tall, and tagging it as turned 90 degrees makes it 200
        // wide and 1000 tall once upright.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        launch(Uri.fromFile(file));
        Bitmap base = basePhoto();
        int screenHeight = editor.getResources().getDisplayMetrics().heightPixels;
        // The base photo must be exactly the screen height, so the editor passes that height as
        // maxHeight. For example, a screen 800 high scales by 0.8 to 800×160, and the tolerance of
        // 1 covers rounding by the matrix.
        assertEquals(screenHeight, base.getHeight());
        assertEquals(200 * screenHeight / 1000, base.getWidth(), 1);
    }

    // Gallery, album, device picker, crop screen; the crop becomes the base photo.
    @Test
    public void galleryPickIsCroppedIntoBasePhoto() throws Exception {
        launch(null);
        IntentForResult crop = pickThroughAlbum(photo(80, 60, Color.BLUE));
        // The crop screen is started for a result, and its answer is routed back by passing the
        // same intent to receiveResult.
        assertEquals(203, crop.requestCode);
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        assertEquals("Crop Image", cropper.getTitle().toString());
        // The crop menu item finishes the crop screen with its result, which is then handed to the
        // editor as if that screen had returned.
        shadowOf(cropper).clickMenuItem(CropImageActivity.MENU_CROP);
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        Bitmap base = basePhoto();
        // A width of 80 and blue at the middle show the picked picture came through the crop as
        // the new base photo.
        assertEquals(80, base.getWidth());
        assertEquals(Color.BLUE, base.getPixel(40, 30));
    }

    @Test
    public void unreadablePickEndsInCropErrorToast() throws Exception {
        launch(photo(30, 20, Color.GREEN));
        File notAPicture = new File(editor.getCacheDir(), "note.png");
        // An empty file with a .png name cannot be decoded.
        new FileOutputStream(notAPicture).close();
        IntentForResult crop = pickThroughAlbum(Uri.fromFile(notAPicture));
        // The crop screen's result is read straight after setup, without any menu click.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(editor).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The error travels in the crop_error extra, and the editor is expected to show its
        // message as a toast.
        Exception error = (Exception) shadowOf(cropper).getResultIntent().getSerializableExtra("crop_error");
        assertEquals(error.getMessage(), ShadowToast.getTextOfLatestToast());
        // A crop result that can't be decoded leaves the base photo as it was.
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notAPicture)));
        // Green at a corner shows the earlier photo is still in place.
        assertEquals(Color.GREEN, basePhoto().getPixel(0, 0));
    }

    // A category opens the panel with its grid; the same category again closes it.
    @Test
    public void categoryOpensGridAndSameCategoryClosesIt() throws Exception {
        launch(null);
        // Position 1 is the first category after the text item.
        tapCategory(1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_fullview).getVisibility());
        ViewPager pager = editor.findViewById(R.id.pager);
        // The pager's title is the category key in upper case.
        assertEquals("BINDI", pager.getAdapter().getPageTitle(0));
        assertEquals(33, grid().getAdapter().getItemCount());
        tapCategory(1);
        assertEquals(View.GONE, editor.findViewById(R.id.ll_fullview).getVisibility());
    }

    // Every category's grid holds its shipped files, each of Dragon's names opens, and an
    // unknown key gives an empty grid.
    @Test
    public void categoryGridsMatchShippedAssets() throws Exception {
        launch(null);
        String[] keys = editor.getResources().getStringArray(R.array.category);
        for (int i = 1; i < keys.length; i++) {
            tapCategory(i);
            // The key is the assertion message, so a failure names the category.
            assertEquals(keys[i], editor.getAssets().list("tatoos/" + keys[i]).length, grid().getAdapter().getItemCount());
            // Tapping the same category again closes the panel before the next one opens.
            tapCategory(i);
        }
        // The order must follow the category array from index 1, because lists.get(i - 1) pairs
        // them by position.
        List<List<String>> lists = Arrays.<List<String>>asList(Dragon.getBindiListFree(), Dragon.getCapListFree(),
                Dragon.getBindiyaListFree(), Dragon.getChainListFree(), Dragon.getGoogleListFree(), Dragon.getCrownListFree(),
                Dragon.getEaringListFree(), Dragon.getNacklaceListFree(), Dragon.getOtherListFree(), Dragon.getTattooListFree());
        for (int i = 1; i < keys.length; i++) {
            // open throws for a missing asset, so closing the stream at once is enough to prove
            // the file ships.
            editor.getAssets().open("tatoos/category/" + keys[i] + ".png").close();
            for (String name : lists.get(i - 1)) {
                editor.getAssets().open("tatoos/" + keys[i] + "/" + name).close();
            }
        }
        FreeFragment unknown = new FreeFragment();
        Bundle args = new Bundle();
        args.putString("category", "ring");
        unknown.setArguments(args);
        // commitNow runs the fragment's creation at once, so its view exists for the next line
        // even though the fragment has no container.
        editor.getSupportFragmentManager().beginTransaction().add(unknown, "ring").commitNow();
        assertEquals(0, ((RecyclerView) unknown.getView().findViewById(R.id.rv_fullscore)).getAdapter().getItemCount());
    }

    // A grid image opens the tint dialog; tint and opacity go into the added sticker.
    @Test
    public void gridImageIsTintedFadedAndAddedAsSticker() throws Exception {
        launch(null);
        Dialog tint = openTintDialog();
        // A down touch near the picker's top-left corner picks the tint colour that the pixel
        // checks below expect.
        touch(tint.findViewById(R.id.picker), MotionEvent.ACTION_DOWN, 1, 1);
        ((SeekBar) tint.findViewById(R.id.seekbarbrightness)).setProgress(128);
        tint.findViewById(R.id.llokbutton).performClick();
        settle();
        ViewGroup frame = editor.findViewById(R.id.flEditor);
        // The frame started with one child, as the cancel test shows, so a second child is the new
        // sticker.
        assertEquals(2, frame.getChildCount());
        assertTrue(frame.getChildAt(1) instanceof StickerView);
        int pixel = centre(frame);
        // An alpha of about 128 matches the opacity bar's 128, and the tolerance of 2 allows for
        // rounding.
        assertEquals(128, Color.alpha(pixel), 2);
        assertEquals(0x28, Color.red(pixel), 2);
        assertEquals(0x4A, Color.green(pixel), 2);
    }

    @Test
    public void tintDialogWheelColourRemoveTintAndCancel() throws Exception {
        launch(null);
        Dialog tint = openTintDialog();
        View image = tint.findViewById(R.id.imglayout);
        // Sampled before any tint so that removing the tint can be checked against it.
        int untinted = centre(image);
        okOnColourWheel(tint);
        // Accepting the wheel's current colour turns the picture's centre white.
        assertEquals(Color.WHITE, centre(image));
        tint.findViewById(R.id.imgremove).performClick();
        assertEquals(untinted, centre(image));
        // Cancel closes the dialog and adds nothing, so the frame keeps its single child.
        tint.findViewById(R.id.llcancelbutton).performClick();
        assertFalse(tint.isShowing());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.flEditor)).getChildCount());
    }

    // The text dialog with font, style, alignment, size and colour adds a text sticker.
    @Test
    public void textDialogAddsTextSticker() throws Exception {
        launch(null);
        Dialog text = openTextDialog();
        Spinner fonts = text.findViewById(R.id.buttonchange);
        // Builds row 1 of the font spinner's adapter directly to read its label.
        TextView row = fonts.getAdapter().getView(1, null, fonts).findViewById(R.id.txttype);
        assertEquals("DejaVuSerif", row.getText().toString());
        fonts.setSelection(1);
        // settle lets the spinner's selection callback run before the text is typed.
        settle();
        EditText input = text.findViewById(R.id.tatootext);
        input.setText("Gold");
        text.findViewById(R.id.textstypebolditalik).performClick();
        assertEquals(Typeface.BOLD_ITALIC, input.getTypeface().getStyle());
        text.findViewById(R.id.aright).performClick();
        assertEquals(Gravity.RIGHT, input.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        ((SeekBar) text.findViewById(R.id.seekbarbrightness)).setProgress(40);
        // Progress is a size in sp, so the text size in pixels is 40 times scaledDensity; a
        // density of 2.0 gives 80 px.
        assertEquals(40 * editor.getResources().getDisplayMetrics().scaledDensity, input.getTextSize(), 0.5);
        okOnColourWheel(text);
        assertEquals(Color.WHITE, input.getCurrentTextColor());
        text.findViewById(R.id.llokbutton).performClick();
        assertFalse(text.isShowing());
        assertEquals(2, ((ViewGroup) editor.findViewById(R.id.flEditor)).getChildCount());
    }

    @Test
    public void emptyTextShowsSnackbarAndAddsNothing() throws Exception {
        launch(null);
        Dialog text = openTextDialog();
        text.findViewById(R.id.llokbutton).performClick();
        settle();
        // With empty text, OK leaves the dialog open.
        assertTrue(text.isShowing());
        assertEquals("Please write text.", snackbar());
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.flEditor)).getChildCount());
    }

    // Drag, switch the sticker in edit, top, scale and turn, delete, end editing.
    @Test
    public void stickersAreMovedSwitchedRaisedScaledAndDeleted() throws Exception {
        launch(null);
        // Only A's box is kept. B, a single letter of the same size, is taken to open on the same
        // box, centred on top of A.
        float[] box = addTextSticker("A");
        addTextSticker("B");
        ViewGroup frame = editor.findViewById(R.id.flEditor);
        StickerView a = (StickerView) frame.getChildAt(1), b = (StickerView) frame.getChildAt(2);
        float left = box[0], top = box[1], right = box[2], bottom = box[3];
        float cx = (left + right) / 2, cy = (top + bottom) / 2, shift = (bottom - top) / 2;
        // The drag from the shared centre hits B, the newest and topmost child, and moves it down
        // by half the sticker height.
        drag(frame, cx, cy, cx, cy + shift);
        // Just below A's top edge only A is under the finger now, so this tap puts A in edit.
        touch(frame, MotionEvent.ACTION_DOWN, cx, top + 5);
        touch(frame, MotionEvent.ACTION_UP, cx, top + 5);
        // A's top-right corner is its raise handle.
        touch(frame, MotionEvent.ACTION_DOWN, right, top);
        // Raising moves A to the end of the activity's mViews list, which is read here by
        // reflection.
        assertEquals(Arrays.asList(b, a), field("mViews"));
        touch(frame, MotionEvent.ACTION_UP, right, top);
        // Just above B's moved bottom edge only B is hit, so B goes into edit.
        touch(frame, MotionEvent.ACTION_DOWN, cx, bottom + shift - 5);
        touch(frame, MotionEvent.ACTION_UP, cx, bottom + shift - 5);
        float bx = cx, by = cy + shift;
        // Drags B's bottom-right handle straight out from B's centre (bx, by) by a factor of 1.1.
        // The angle from the centre is unchanged, so B scales by 1.1 without turning.
        drag(frame, right, bottom + shift, bx + (right - bx) * 1.1f, by + (bottom + shift - by) * 1.1f);
        // B's new top-left corner, 2 px inside, so the point is both on the bitmap and within
        // reach of the delete handle.
        float x = bx - (bx - left) * 1.1f + 2, y = by - (by - top - shift) * 1.1f + 2;
        // A click on the frame is expected to end editing, so the next tap on B's corner acts as a
        // plain tap.
        frame.performClick();
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        touch(frame, MotionEvent.ACTION_UP, x, y);
        // The first tap only brings B back into edit, so all three children remain.
        assertEquals(3, frame.getChildCount());
        // In edit, the same point hits the delete handle, and B leaves both the frame and mViews.
        touch(frame, MotionEvent.ACTION_DOWN, x, y);
        assertEquals(2, frame.getChildCount());
        assertEquals(Arrays.asList(a), field("mViews"));
    }

    // Save writes the photo and stickers as a PNG in the album and opens the result.
    @Test
    public void saveWritesEditorAsPngAndOpensResult() throws Exception {
        launch(photo(64, 48, Color.GREEN));
        addTextSticker("Ring");
        editor.findViewById(R.id.imgsvae).performClick();
        settle();
        // The album path is built by hand under the public Pictures folder and then checked
        // against Constant.getFilePath.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Jewellery Photo Editor");
        File saved = new File(album, editor.getmImagename());
        assertEquals(album.getAbsolutePath(), Constant.getFilePath(editor));
        View frame = editor.findViewById(R.id.flEditor);
        Bitmap png = android.graphics.BitmapFactory.decodeFile(saved.getAbsolutePath());
        // The PNG has the frame's size, so the whole frame is saved and not just the base photo.
        assertEquals(frame.getWidth(), png.getWidth());
        assertEquals(frame.getHeight(), png.getHeight());
        Bitmap screen = draw(frame);
        // Every seventh pixel in both directions is compared with a fresh drawing of the frame,
        // which catches a shifted or missing sticker without comparing every pixel.
        for (int y = 0; y < png.getHeight(); y += 7) {
            for (int x = 0; x < png.getWidth(); x += 7) {
                assertEquals(screen.getPixel(x, y), png.getPixel(x, y));
            }
        }
        // A point near the left edge at mid-height lies outside the centred sticker and shows the
        // green photo.
        assertEquals(Color.GREEN, png.getPixel(2, frame.getHeight() / 2));
        assertEquals("Image save successfully", snackbar());
        Intent result = shadowOf(editor).getNextStartedActivity();
        // The result screen gets the saved file's absolute path as a string in imageUri.
        assertEquals(saved.getAbsolutePath(), result.getStringExtra("imageUri"));
        Activity shown = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        ImageView picture = shown.findViewById(R.id.imgresult);
        // A matching width shows ResultActivity decoded the saved file at full size.
        assertEquals(png.getWidth(), ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }

    // Back asks first; No keeps the editor, Yes closes it.
    @Test
    public void backAsksAndOnlyYesCloses() throws Exception {
        launch(null);
        editor.onBackPressed();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button is No; it must close only the dialog.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertFalse(ask.isShowing());
        // The activity is still open after No.
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(editor.isFinishing());
    }

    // With the other ad service the stand-in loads no ad, so saving opens the result at once.
    @Test
    public void facebookAdsLoadNothingSoSaveOpensResult() throws Exception {
        // Switches the shared static setting; resetAds sets it back after the test.
        Constant.ADS_TYPE = "facebook";
        launch(null);
        editor.findViewById(R.id.imgsvae).performClick();
        // With this ad type, a save click starts ResultActivity directly, with no settle in
        // between.
        assertEquals(ResultActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private void launch(Uri photo) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // Reuses the app's own launch intent so the editor sees the same action and categories as
        // a real start from the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (photo != null) {
            // The editor reads imageUri as a string extra and not as intent data.
            intent.putExtra("imageUri", photo.toString());
        }
        editor = Robolectric.buildActivity(ImageEditorActivity.class, intent).setup().get();
        // setup runs create, start and resume, and settle then lets posted layout and loads run.
        settle();
    }

    private Bitmap basePhoto() {
        // Reads back the bitmap inside the userimage view, which must hold a BitmapDrawable or the
        // cast fails.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.userimage)).getDrawable()).getBitmap();
    }

    private static Uri photo(int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The width is part of the file name, so photos of different widths in one test do not
        // overwrite each other.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Gallery button, album, device picker answering with the picture; returns the crop request. */
    private IntentForResult pickThroughAlbum(Uri picked) {
        editor.findViewById(R.id.txtgallery).performClick();
        // The album is started for a result. Each screen's result is fed back by hand through
        // receiveResult, which stands for the return between screens.
        IntentForResult album = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(27, album.requestCode);
        // The album screen itself is built so its device picker request can be answered.
        Activity albumScreen = Robolectric.buildActivity(AlbumActivity.class, album.intent).setup().get();
        Intent picker = shadowOf(albumScreen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(albumScreen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(editor).receiveResult(album.intent, shadowOf(albumScreen).getResultCode(), shadowOf(albumScreen).getResultIntent());
        // The editor answers the album result by starting the crop screen, and that request is
        // returned for the caller to complete.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private void tapCategory(int position) {
        RecyclerView bar = editor.findViewById(R.id.rv_scorecard);
        // Scrolling first makes sure a view holder exists for the position, since lookups for
        // positions without a laid-out view return null.
        bar.scrollToPosition(position);
        settle();
        bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.img_display).performClick();
        settle();
    }

    private static String label(RecyclerView bar, int position) {
        return ((TextView) bar.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.texttype)).getText().toString();
    }

    private RecyclerView grid() {
        // Searches inside the pager so the grid found belongs to the panel's page.
        return editor.findViewById(R.id.pager).findViewById(R.id.rv_fullscore);
    }

    private Dialog openTintDialog() throws Exception {
        tapCategory(1);
        // Remembered so the wait can tell when a new dialog has appeared, because the dialog shows
        // only after an asynchronous load.
        final Dialog before = ShadowDialog.getLatestDialog();
        grid().findViewHolderForAdapterPosition(0).itemView.performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != before;
            }
        });
        settle();
        return ShadowDialog.getLatestDialog();
    }

    private Dialog openTextDialog() {
        tapCategory(0);
        // The text item opens its dialog at once, so no wait is needed.
        return ShadowDialog.getLatestDialog();
    }

    /** Adds a text sticker and returns where it stands in the editor: left, top, right, bottom. */
    private float[] addTextSticker(String words) {
        Dialog text = openTextDialog();
        ((EditText) text.findViewById(R.id.tatootext)).setText(words);
        View layout = text.findViewById(R.id.imglayout);
        View frame = editor.findViewById(R.id.flEditor);
        // Works out the box the way StickerView.place centres a bitmap smaller than the view, with
        // (frame - layout) / 2 on each axis. The sticker's size is taken from the dialog's preview
        // layout before OK is pressed.
        float left = (frame.getWidth() - layout.getWidth()) / 2f, top = (frame.getHeight() - layout.getHeight()) / 2f;
        text.findViewById(R.id.llokbutton).performClick();
        settle();
        return new float[]{left, top, left + layout.getWidth(), top + layout.getHeight()};
    }

    /** Opens the dialog's colour wheel and takes its colour as it stands. */
    private static void okOnColourWheel(Dialog dialog) {
        dialog.findViewById(R.id.imgtextcolor).performClick();
        settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Dispatching through the given view lets the frame pass the event to the topmost child
        // under the point.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        // One move makes the whole step at once, since drag and resize act on the difference from
        // the last point.
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
    }

    private String snackbar() {
        // Looks up the snackbar's text view by the design library's id, and assertNotNull fails
        // when no snackbar is shown.
        TextView text = editor.findViewById(android.support.design.R.id.snackbar_text);
        assertNotNull(text);
        return text.getText().toString();
    }

    private Object field(String name) throws Exception {
        Field field = ImageEditorActivity.class.getDeclaredField(name);
        field.setAccessible(true);
        // Copied into a new list so later changes to the activity's list do not alter the value
        // compared.
        return new ArrayList<Object>((List<?>) field.get(editor));
    }

    private static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // view.draw renders the view and its children into the bitmap as they are laid out.
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int centre(View view) {
        // For even sizes, integer division picks the pixel just right of and below the true
        // centre.
        return draw(view).getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    private static void settle() {
        // Advances the main looper's clock by 400 ms, running everything posted or delayed within
        // that time, such as dialog shows and animations.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /** Waits for Glide's loads, which finish on its own threads and then on the main looper. */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls up to 250 times at 20 ms, about five seconds, and settles the looper each round so
        // callbacks posted from other threads run.
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            settle();
        }
        // The final check makes a timeout fail the test instead of passing silently.
        assertTrue(done.call());
    }
}
