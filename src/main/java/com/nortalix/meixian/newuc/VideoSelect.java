/*
 * Lets a user pick an MP4 video from another app and collects the chosen file paths. A constructor
 * builds a two-item selection dialog placed according to the screen height, and show displays it.
 * Choosing the first item fires a GET_CONTENT request from the fragment or the activity. The host
 * must forward its onActivityResult here, so that the returned URI is turned into a file path and
 * appended to the list. The caller can replace or read that list, and a separate photo path can be
 * stored and read back.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.nortalix.meixian.newuc.paike.SelectDialog;
import com.nortalix.meixian.util.FileManager;
import com.nortalix.meixian.util.StringUtil;

import java.io.File;
import java.util.ArrayList;

public class VideoSelect {

    public static final int REQUEST_CODE_LAUNCHCAMERA = 1;
    public static final int REQUEST_CODE_LAUNCHALBUM = 2;
    public static final int REQUEST_CODE_PHOTOPICKED = 3;
    public static final String SAVE_PHOTO_LIST = "photoList";
    public static final String SAVE_PHOTO_PATH = "photoPath";

    /**
     * Position 0 starts the picker. The second entry has no case in the listener, so choosing it
     * launches nothing.
     */
    private final String[] IMAGE_SELECT_ITEM = { "从本地文件", "取消" };

    private SelectDialog mSelectImageDialog;

    private Context mContext;
    private ArrayList<String> mVideoPath = new ArrayList<String>();

    private File photoAbsoluteFile;

    private Fragment fragment = null;

    /**
     * The height stays 0 when the crop constructor is used, which places the dialog at y = 50.
     */
    private int screenHeight;

    public VideoSelect(Context context, int screentHeight) {
        mContext = context;
        this.screenHeight = screentHeight;
        initSelectDialog();
    }

    /**
     * cropX and cropY are not stored; only the context is kept.
     */
    public VideoSelect(Context context, int cropX, int cropY) {
        mContext = context;
        initSelectDialog();
    }

    /**
     *
     * @param f
     * @param screentHeight
     *            这个参数是为了给相册选择框弹出一个合适的高度
     */
    public VideoSelect(Fragment f, int screentHeight) {
        fragment = f;
        // The activity is read once, here, so the fragment should already be attached. That
        // activity becomes the context for the dialog and for the cursor query in
        // onActivityResult.
        mContext = fragment.getActivity();
        this.screenHeight = screentHeight;
        initSelectDialog();

    }

    private void initSelectDialog() {
        mSelectImageDialog = new SelectDialog(mContext, IMAGE_SELECT_ITEM);
        Window window = mSelectImageDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        // The dialog is offset by half the screen height plus 50 pixels: a height of 1920 gives y
        // = 1010.
        lp.y = this.screenHeight / 2 + 50;

        // The modified attributes are handed back to the dialog so that the new y offset takes
        // effect.
        mSelectImageDialog.onWindowAttributesChanged(lp);
        mSelectImageDialog
                .setOnItemSelectedListener(new SelectDialog.LibOnItemSelectedListener() {

                    @Override
                    public void onItemSelected(int position) {
                        switch (position) {
                        case 0:
                            launchAlbum();
                            break;
                        }
                    }
                });
    }

    public void show() {
        mSelectImageDialog.show();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CODE_LAUNCHALBUM is handled; other codes, including the camera and
        // photo-picked constants, are ignored. The host has to pass every result it receives
        // through here.
        switch (requestCode) {
        case REQUEST_CODE_LAUNCHALBUM: {
            Uri videoUri = data.getData();

            if (videoUri != null) {

                // When the URI string matches the file pattern, its path is used directly. Any
                // other URI is resolved to a file path through the MediaStore DATA column, which
                // requires mContext to be an Activity; a URI with no row adds nothing.
                if (!TextUtils.isEmpty(StringUtil.findString("file:.*\\.(mp4|jpg|png|jpeg|gif)", videoUri.toString(), true))) {
                    mVideoPath.add(videoUri.getPath());
                } else {
                    String[] proj = { MediaStore.Images.Media.DATA };
                    Cursor actualimagecursor = ((Activity) mContext).managedQuery(videoUri, proj, null, null, null);
                    if (actualimagecursor != null && actualimagecursor.moveToFirst()) {
                        int actual_image_column_index = actualimagecursor
                                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        String img_path = actualimagecursor.getString(actual_image_column_index);
                        mVideoPath.add(img_path);
                    }
                }
            }

            break;
        }
        }
    }

    /**
     * From a fragment, the chooser wrapper is started so the result returns to the fragment's
     * onActivityResult. Otherwise the context must be an Activity, and the bare GET_CONTENT intent
     * is started from it.
     */
    private void launchAlbum() {
        Intent albumIntent;

        albumIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // The picker is limited to MP4 content.
        albumIntent.setType("video/mp4");
        Intent wrapperIntent = Intent.createChooser(albumIntent, null);
        if (fragment != null) {
            fragment.startActivityForResult(wrapperIntent, REQUEST_CODE_LAUNCHALBUM);
        } else {
            ((Activity) mContext).startActivityForResult(albumIntent, REQUEST_CODE_LAUNCHALBUM);
        }
    }

    private String createImagePath() {
        // The file is named by whole seconds: 12345678 ms gives "12345.mp4", so two calls within
        // the same second return the same path.
        String name = System.currentTimeMillis() / 1000 + ".mp4";
        return FileManager.CACHE_IMAGE_PATH + name;
    }

    public static boolean isHasSdcard() {
        // The result is true only for a writable mount; a read-only or absent card reports a
        // different state.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public void setVideoFiles(ArrayList<String> videoFiles) {
        // Keeps the caller's list itself, so later picks are added into that list. getVideoFiles
        // likewise returns the live list.
        mVideoPath = videoFiles;
    }

    public ArrayList<String> getVideoFiles() {
        return mVideoPath;
    }

    /**
     * 设置当前选中的照片的原路径
     * 
     * @param photopath
     */
    public void setPhotoAbsoluteFile(String photopath) {
        // The path is stored as a File, so getPhotoAbsolutePath returns the absolute form even
        // when a relative path was given.
        this.photoAbsoluteFile = new File(photopath);
    }

    /**
     * 获取当前选中的大图的绝对路径
     */
    public String getPhotoAbsolutePath() {
        // The result is null until setPhotoAbsoluteFile has been called.
        return photoAbsoluteFile == null ? null : photoAbsoluteFile.getAbsolutePath();
    }

}
