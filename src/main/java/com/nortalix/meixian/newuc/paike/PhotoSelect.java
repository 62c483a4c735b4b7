/*
 * Gathers photo file paths for an Activity or a Fragment owner. show opens a three-item dialog;
 * the camera choice creates a millisecond-named file under the image cache and starts capture into
 * it, and the album choice starts a content picker. The owner must pass its own onActivityResult
 * calls here, where a camera result adds the remembered file path and an album result resolves the
 * returned Uri to a path. The path list is shared by reference with setPhotoFiles and
 * getPhotoFiles.
 */
package com.nortalix.meixian.newuc.paike;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.nortalix.meixian.util.FileManager;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows a dialog to take a photo with the camera or pick one from the album. The paths of the
 * photos got are collected in mPhotoPath; the owner forwards its results to onActivityResult.
 */
public class PhotoSelect {

    /**
     * The two request codes tell the launches apart when results come back; the owner must not use
     * them for other requests.
     */
    private static final int REQUEST_CODE_LAUNCHCAMERA = 1;
    private static final int REQUEST_CODE_LAUNCHALBUM = 2;

    /**
     * Positions 0 and 1 map to camera and album in the selection listener; 取消 at 2 only closes the
     * dialog.
     */
    private final String[] IMAGE_SELECT_ITEM = { "拍照", "从相册选择", "取消" };

    private SelectDialog mSelectImageDialog;

    private Context mContext;
    private ArrayList<String> mPhotoPath = new ArrayList<String>();

    /** The file the camera writes the current photo to. */
    private File photoAbsoluteFile;

    /**
     * When set, launches go through this fragment so its onActivityResult receives them.
     */
    private Fragment fragment = null;

    private int screenHeight;

    public PhotoSelect(Context context, int screentHeight) {
        mContext = context;
        this.screenHeight = screentHeight;
        initSelectDialog();
    }

    /**
     * @param screentHeight
     *            这个参数是为了给相册选择框弹出一个合适的高度
     */
    public PhotoSelect(Fragment f, int screentHeight) {
        fragment = f;
        mContext = fragment.getActivity();
        this.screenHeight = screentHeight;
        initSelectDialog();
    }

    private void initSelectDialog() {
        mSelectImageDialog = new SelectDialog(mContext, IMAGE_SELECT_ITEM);
        Window window = mSelectImageDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog has top gravity, so y is the distance from the top: a 1280-pixel screen
        // places it 690 pixels down.
        lp.y = this.screenHeight / 2 + 50;
        mSelectImageDialog.onWindowAttributesChanged(lp);
        mSelectImageDialog
                .setOnItemSelectedListener(new SelectDialog.LibOnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                        case 0:
                            launchCamera();
                            break;
                        case 1:
                            launchAlbum();
                            break;
                        }
                    }
                });
    }

    public void show() {
        mSelectImageDialog.show();
    }

    /**
     * Only RESULT_OK results may be forwarded here; an album result must carry data.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case REQUEST_CODE_LAUNCHCAMERA:
            // The camera hands back no path, so the path is the file chosen in launchCamera, or
            // one set through setPhotoAbsoluteFile.
            mPhotoPath.add(getPhotoAbsolutePath());
            break;
        case REQUEST_CODE_LAUNCHALBUM: {
            Uri photoUri = data.getData();
            if (photoUri == null) {
                break;
            }
            // A file Uri already holds the path; other Uris, such as content Uris, are looked up
            // through MediaStore's DATA column.
            if ("file".equals(photoUri.getScheme())) {
                mPhotoPath.add(photoUri.getPath());
            } else {
                String[] proj = { MediaStore.Images.Media.DATA };
                Cursor cursor = mContext.getContentResolver().query(photoUri, proj, null, null, null);
                // Only the first row is read; an empty cursor adds nothing.
                if (cursor.moveToFirst()) {
                    mPhotoPath.add(cursor.getString(0));
                }
                cursor.close();
            }
            break;
        }
        }
    }

    private void launchCamera() {
        // Each capture gets a new millisecond-stamped name, so earlier photos in the list are not
        // overwritten.
        photoAbsoluteFile = new File(createImagePath());
        // Makes sure the cache folder exists before the camera is asked to write into it.
        photoAbsoluteFile.getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera save the full image to this file, which is why the path is
        // remembered in photoAbsoluteFile.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoAbsoluteFile));
        startActivityForResult(intent, REQUEST_CODE_LAUNCHCAMERA);
    }

    private void launchAlbum() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_LAUNCHALBUM);
    }

    /**
     * With a Fragment, results go to that fragment's onActivityResult; otherwise to the Activity.
     */
    private void startActivityForResult(Intent intent, int requestCode) {
        // Without a fragment, mContext must be an Activity, since it is cast to one here.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }

    private String createImagePath() {
        // Example: at 1234567890123 milliseconds it gives the cache folder plus 1234567890123.jpg.
        return FileManager.CACHE_IMAGE_PATH + System.currentTimeMillis() + ".jpg";
    }

    public void setPhotoFiles(ArrayList<String> photoFiles) {
        // Replaces the list by reference, so later results are added to the caller's list.
        mPhotoPath = photoFiles;
    }

    public ArrayList<String> getPhotoFiles() {
        // Returns the live list, not a copy; the caller sees later additions.
        return mPhotoPath;
    }

    /**
     * 设置当前选中的照片的原路径
     */
    public void setPhotoAbsoluteFile(String photopath) {
        // Later camera results and getPhotoAbsolutePath use this path instead of the last capture
        // file.
        this.photoAbsoluteFile = new File(photopath);
    }

    /**
     * 获取当前选中的大图的绝对路径
     */
    public String getPhotoAbsolutePath() {
        // Null until a camera launch or setPhotoAbsoluteFile has set the file.
        return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
    }
}
