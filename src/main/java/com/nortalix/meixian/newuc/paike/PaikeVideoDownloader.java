/*
 * Uploads one local file as a multipart form post, with the user id as the "uid" field and the
 * file under the field name "Filedata", and turns the JSON reply into an attachment id. Photos go
 * through UploadPhoto and videos through UploadVideo, both to the same endpoint. Each method
 * returns the server's numeric id, or -1 for an empty or unsuccessful reply.
 */
package com.nortalix.meixian.newuc.paike;

import android.content.Context;
import android.text.TextUtils;

import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.newuc.UploadVideo;
import com.nortalix.meixian.util.GsonTools;

import java.util.HashMap;

public class PaikeVideoDownloader
{
    
    private Context mContext;
    
    public PaikeVideoDownloader(Context context)
    {
        this.mContext = context;
    }
    
    private final String GET_UPLOAD_PHOTO_URL = DownloadType.HOST + "zsmx.action?opID=doUploadFile";
    
    public int uploadAttachmentImage(String userId, String photopath)
    {
        String fileInputName = "Filedata";
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        
        String resultString = new UploadPhoto().getResultContentWithMultiFormData(GET_UPLOAD_PHOTO_URL, params,
                fileInputName, photopath);
        
        // The reply is parsed into a Result whose data string, when the reply succeeds, is read as
        // the attachment id.
        Result<String> result = GsonTools.getObject(resultString, new Result<String>().getClass());
        if (!TextUtils.isEmpty(resultString))
        {
            if (result.isSuccess())
            {
                
                // A data value that isn't a decimal integer makes parseInt throw
                // NumberFormatException to the caller.
                return Integer.parseInt(result.getData());
            }
        }
        // -1 is the failure value; PublishThemeTask treats any id not above zero as a failed
        // photo.
        return -1;
    }
    
    public int uploadAttachmentVideo(String userId, String videopath)
    {
        String fileInputName = "Filedata";
        
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", userId);
        
        String resultString = new UploadVideo().getResultContentWithMultiFormData(GET_UPLOAD_PHOTO_URL, params,
                fileInputName, videopath);
        
        Result<String> result = GsonTools.getObject(resultString, new Result<String>().getClass());
        if (!TextUtils.isEmpty(resultString))
        {
            if (result.isSuccess())
            {
                
                return Integer.parseInt(result.getData());
            }
        }
        return -1;
    }
}
