package com.nortalix.meixian.newuc;

import com.nortalix.meixian.newuc.paike.UploadPhoto;

/**
 * Videos go up the same way as photos.
 */
public class UploadVideo extends UploadPhoto {

}
