/*
 * Lets a logged-in user publish a post with a title, a message and photos. onCreate starts the
 * photo list with the path from the launch intent, restores saved photo state after recreation,
 * and binds the list to PhotoGridViewAdapter. Tapping a grid cell opens a full-screen preview with
 * a delete button, or opens PhotoSelect's picker from the add cell; the add cell refuses once five
 * photos are selected. The publish button checks the text and sends users who aren't logged in to
 * the login screen; otherwise it runs PublishThemeTask, which uploads each photo through
 * PaikeVideoDownloader and then posts the attachment ids it collected. On success the activity
 * sets RESULT_CODE_PUBLISH_SUCCESS and finishes.
 */
package com.nortalix.meixian.newuc.paike;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.business.UserReq;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.ui.activity.UserLoginActivity;
import com.nortalix.meixian.util.LayoutUtil;
import com.nortalix.meixian.util.NetWorkUtil;
import com.nortalix.meixian.util.StringUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ViewMapping(id = R.layout.activity_publish_post)
public class PaikeUploadActivity extends Activity
{
    /**
     * Holds the same string as KEY_FILE_PATH, so the extra written by getLaunchIntent is the one
     * onCreate reads.
     */
    private static final String KEY_PHOTO_FILE_PATH = "key_photo_file_path";

    /**
     * Passed to setResult just before finish when the post is accepted.
     */
    public static final int RESULT_CODE_PUBLISH_SUCCESS = 12;

    /**
     * Checked only when the trailing add cell is tapped; at exactly this count the picker is not
     * opened.
     */
    private static final int MAX_PHOTOS = 5;

    /**
     * Limit on the message in GBK bytes, not characters, so about 100 Chinese characters or 200
     * ASCII ones fit.
     */
    private static final int MESSAGE_MAX = 200;

    @ViewMapping(id = R.id.left_returnBtn)
    private ImageView leftReturnImageview;

    @ViewMapping(id = R.id.right_Btn)
    private ImageView rightImageView;

    @ViewMapping(id = R.id.center_titleTextView)
    private TextView titleTextView;

    @ViewMapping(id = R.id.publishBtn)
    private Button publishBtn;

    @ViewMapping(id = R.id.publish_post_title)
    private EditText mTitleEditText;

    @ViewMapping(id = R.id.publish_post_message)
    private EditText mMessageEditText;

    @ViewMapping(id = R.id.publish_post_gridview)
    private GridView mPhotoGridView;

    /**
     * setViewAction registers the message field as this scroll view's inner scrolling view.
     */
    @ViewMapping(id = R.id.publish_post_scrollview)
    private CanInnerScrollScrollView mScrollView;

    /**
     * Holds the selected photo paths and shows the picker from the add cell; the grid, the preview
     * and the upload task all read its list.
     */
    private PhotoSelect mPhotoSelect;

    private PhotoGridViewAdapter mPhotoGridViewAdapter;

    InputMethodManager mInputMethodManager;

    /**
     * Built by initDialog on the first preview and reused afterwards; mBigImageView and mDeleteBtn
     * are views inside its layout.
     */
    private Dialog mBigImageDialog;

    private ImageView mBigImageView;

    private TextView mDeleteBtn;

    public static final String KEY_FILE_PATH = "key_photo_file_path";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Fills the @ViewMapping fields from the layout, so it must run before any of them is used
        // below.
        ViewMappingUtil.mapView(this, this);
        mInputMethodManager = (InputMethodManager) PaikeUploadActivity.this.getSystemService(INPUT_METHOD_SERVICE);

        // This path is added as the first entry of the photo list.
        String filePath = getIntent().getStringExtra(KEY_PHOTO_FILE_PATH);
        int screenHeight = LayoutUtil.getLCDDM(this).heightPixels;
        mPhotoSelect = new PhotoSelect(PaikeUploadActivity.this, screenHeight);
        mPhotoSelect.getPhotoFiles().add(filePath);
        // restore the photo state saved before the activity was recreated
        if (savedInstanceState != null && savedInstanceState.containsKey("photoPath"))
        {
            mPhotoSelect.setPhotoAbsoluteFile(savedInstanceState.getString("photoPath"));
            mPhotoSelect.setPhotoFiles(savedInstanceState.getStringArrayList("photoList"));
        }
        // The adapter is built after the restore step, so getPhotoFiles() is read only once the
        // saved state has been applied; the adapter keeps that list to count cells and to delete
        // from.
        mPhotoGridViewAdapter = new PhotoGridViewAdapter(PaikeUploadActivity.this, mPhotoGridView, mPhotoSelect
                .getPhotoFiles());
        mPhotoGridView.setAdapter(mPhotoGridViewAdapter);
        // Notifying here also makes the adapter size the grid's width to the current photo count.
        mPhotoGridViewAdapter.notifyDataSetChanged();
        Log.d("testWidth", "[activity=" + this + "],[mPhotoGridView][" + mPhotoGridView + "]");

        initView();
        setViewAction();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // State is saved only when PhotoSelect has an absolute path; otherwise the "photoPath" key
        // is absent and onCreate skips the restore.
        if (!StringUtil.isNullOrEmpty(mPhotoSelect.getPhotoAbsolutePath()))
        {
            outState.putString("photoPath", mPhotoSelect.getPhotoAbsolutePath());
            outState.putStringArrayList("photoList", mPhotoSelect.getPhotoFiles());
        }
    }

    private void initView()
    {
        titleTextView.setText("拍客上传");
        leftReturnImageview.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        // INVISIBLE rather than GONE keeps the button's space in the header layout.
        rightImageView.setVisibility(View.INVISIBLE);

    }

    private boolean isHasLogin()
    {
        return UserReq.getInstance().isLogin();
    }

    private void startLoginActivity()
    {
        Intent intent = new Intent(PaikeUploadActivity.this, UserLoginActivity.class);
        startActivity(intent);
    }

    private void setViewAction()
    {
        // Registers the message field as the outer scroll view's inner scrolling view.
        mScrollView.setInnerScrollView(mMessageEditText);
        publishBtn.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Both fields are trimmed before checkContent, so input made only of spaces counts
                // as empty.
                String title = mTitleEditText.getText().toString().trim();
                String message = mMessageEditText.getText().toString().trim();

                if (checkContent(message, title))
                {
                    // A user who isn't logged in goes to login and nothing is published; nothing
                    // resumes afterwards, so publish must be tapped again.
                    if (isHasLogin())
                    {
                        // String concatenation turns the id into its decimal text for the request
                        // parameters.
                        String userId = "" + UserReq.getInstance().getLoginUserInfo().getId();
                        new PublishThemeTask(userId, title, message).execute();
                    }
                    else
                    {
                        startLoginActivity();
                    }
                }
            }
        });

        mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // the last cell is the "add photo" cell
                if (position < mPhotoSelect.getPhotoFiles().size())
                {
                    // The adapter has one cell more than there are photos; with 3 photos,
                    // positions 0 to 2 open this preview and position 3 is the add cell.
                    showBigImageDialog(position);
                }
                else if (mPhotoSelect.getPhotoFiles().size() == MAX_PHOTOS)
                {
                    // Reached only from the add cell when the list already holds MAX_PHOTOS
                    // entries.
                    ToastManager.getInstance(PaikeUploadActivity.this).makeToast(
                            String.format("最多上传%d张图片", MAX_PHOTOS), false);
                }
                else
                {
                    mPhotoSelect.show();
                }
            }

        });
    }

    @Override
    public void onBackPressed()
    {
        // Any unpublished text or photo brings up a confirmation instead of leaving at once.
        if (checkBeforeBack())
        {
            showAlertDialog("提示", "当前有尚未发布的内容，确定离开上传界面？");
        }
        else
        {
            super.onBackPressed();
        }
    }

    // whether there is unpublished content to confirm before leaving
    private boolean checkBeforeBack()
    {
        // Unlike checkContent, the text here is not trimmed, so a field of spaces still counts;
        // the photo from the launch intent also counts, since any non-empty list returns true.
        return !TextUtils.isEmpty(mTitleEditText.getText().toString())
                || !TextUtils.isEmpty(mMessageEditText.getText().toString()) || mPhotoSelect.getPhotoFiles().size() > 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks are ignored; only RESULT_OK is passed to PhotoSelect, after which the
        // grid is refreshed.
        if (resultCode == Activity.RESULT_OK)
        {
            mPhotoSelect.onActivityResult(requestCode, resultCode, data);
            mPhotoGridViewAdapter.notifyDataSetChanged();
        }
    }

    private boolean checkContent(String message, String title)
    {
        boolean isValid = true;

        if (StringUtil.isNullOrEmpty(title) || StringUtil.isNullOrEmpty(message))
        {
            isValid = false;
            ToastManager.getInstance(PaikeUploadActivity.this).makeToast("标题或内容不能为空", false);
        }
        else
        {
            try
            {
                // Counted in GBK bytes: ASCII takes one byte and a Chinese character two, so 120
                // Chinese characters give 240 bytes and are rejected, while 200 ASCII characters
                // give 200 and pass.
                int length = message.getBytes("GBK").length;
                if (length > MESSAGE_MAX)
                {
                    isValid = false;
                    ToastManager.getInstance(PaikeUploadActivity.this).makeToast(
                            String.format("上传内容描述不能多于%d个字符！", MESSAGE_MAX), false);
                }
            }
            catch (UnsupportedEncodingException e)
            {
                // If GBK is unavailable the content is rejected without a toast.
                isValid = false;
                e.printStackTrace();
            }
        }
        return isValid;
    }

    protected void showAlertDialog(String title, String message)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(PaikeUploadActivity.this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                // Confirming leaves by finishing the activity, so the unpublished title, message
                // and photos are not kept.
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        Dialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 显示大图
     */
    private void showBigImageDialog(final int position)
    {

        // Built once; later previews reuse the same dialog and child views.
        if (mBigImageDialog == null)
        {
            initDialog();
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The decode is requested at the screen width by two thirds of it, e.g. 1080 by 720 pixels
        // on a screen 1080 pixels wide.
        mBigImageView.setImageBitmap(ImageUtil.getBitmap(mPhotoSelect.getPhotoFiles().get(position), dm.widthPixels, dm.widthPixels * 2 / 3));
        // The listener is replaced on every call so that delete removes the position shown now,
        // not the one from an earlier preview.
        mDeleteBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Removal goes through PhotoSelect's list, then the adapter is told so the grid
                // redraws and resizes its width.
                mPhotoSelect.getPhotoFiles().remove(position);
                mPhotoGridViewAdapter.notifyDataSetChanged();
                mBigImageDialog.dismiss();
            }
        });
        mBigImageDialog.show();
    }

    private void initDialog()
    {
        mBigImageDialog = new Dialog(this, R.style.Dialog);
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.dialog_forum_big_photo, null);
        mDeleteBtn = (TextView) layout.findViewById(R.id.delete_image);
        mBigImageView = (ImageView) layout.findViewById(R.id.big_image);
        mBigImageDialog.setContentView(layout);

        setDialogWindowParams();

        // A tap anywhere on the preview layout closes it; the delete button has its own listener,
        // set in showBigImageDialog.
        layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                mBigImageDialog.dismiss();
            }
        });
    }

    private void setDialogWindowParams()
    {
        Window window = mBigImageDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the screen and can be closed by back or by a touch outside.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        mBigImageDialog.setCanceledOnTouchOutside(true);
        mBigImageDialog.setCancelable(true);
    }

    /**
     * This uploads each photo in turn, then posts the title, message and collected attachment ids.
     * The post is sent only if at least one photo was uploaded.
     */
    private class PublishThemeTask extends AsyncTask<Integer, String, Boolean>
    {

        /**
         * Shown in onPreExecute and dismissed in onResult, which runs after the server reply or
         * right after an upload pass that produced no ids.
         */
        private ProgressDialog dialog;

        private String title;

        private String message;

        private String userId;

        /**
         * Positive ids from uploadAttachmentImage in photo order, filled in doInBackground and
         * read in onPostExecute.
         */
        private List<Integer> attachIdList;

        public PublishThemeTask(String userId, String title, String message)
        {
            super();
            this.title = title;
            this.message = message;
            this.userId = userId;
            this.attachIdList = new ArrayList<Integer>();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(PaikeUploadActivity.this);
            dialog.setMessage("上传中，请稍候...");
            dialog.show();
            // The progress dialog stays up until onResult dismisses it: neither back nor a touch
            // outside closes it, so the photo list can't change while the upload reads it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
        }

        @Override
        protected Boolean doInBackground(Integer... params)
        {
            // One downloader serves every photo in this pass.
            PaikeVideoDownloader downloader = new PaikeVideoDownloader(PaikeUploadActivity.this);
            // Uploads run one after another, and the loop reads the list size again on each pass.
            for (int i = 0; i < mPhotoSelect.getPhotoFiles().size(); i++)
            {
                // Connectivity is checked before each photo; a failure shows one message and stops
                // the rest, but ids already collected are still published.
                if (!NetWorkUtil.isNetWorkOK(getApplicationContext()))
                {
                    publishProgress("网络异常，上传失败！");
                    break;
                }
                String imagePath = mPhotoSelect.getPhotoFiles().get(i);
                int id = downloader.uploadAttachmentImage(userId, imagePath);
                // Failed ids are negative; only positive ids are published, and each failure is
                // shown.
                if (id > 0)
                {
                    attachIdList.add(id);
                }
                else
                {
                    StringBuilder error = new StringBuilder("第" + (i + 1) + "张图片上传失败，");
                    error.append(UploadPhoto.getErrorTips(id));
                    // publishProgress hands the message to onProgressUpdate on the UI thread,
                    // where it is shown as a toast.
                    publishProgress(error.toString());
                }
                Log.d("upload", "fileId=" + id + "    ;fileName=" + imagePath);
            }

            // If no photo is uploaded, publishing is skipped.
            return !attachIdList.isEmpty();
        }

        @Override
        protected void onProgressUpdate(String... values)
        {
            ToastManager.getInstance(PaikeUploadActivity.this).makeToast(values[0], false);
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean photoUploadResult)
        {
            super.onPostExecute(photoUploadResult);
            if (photoUploadResult)
            {
                // Ids are joined with a trailing comma, e.g. ids 7 and 9 give "7,9,".
                String fileIdsString = "";
                for (int fileId : attachIdList)
                {
                    fileIdsString += fileId + ",";
                }
                Map<String, String> params = new HashMap<String, String>();
                // The first three entries are the same for every post; uid, title, content and
                // fileIds carry this post's data.
                params.put("opID", "addMaking");
                params.put("appKey", "d0043");
                params.put("menuId", "21");
                params.put("uid", userId);
                params.put("title", title);
                params.put("content", message);
                params.put("fileIds", fileIdsString);
                // getNetData sends the request; both the success and the failure path of the
                // listener end in onResult, which closes the progress dialog.
                Request<Result<String>> request = Downloader.getInstance(PaikeUploadActivity.this).getRequest(
                        Parsing.PAIKE_PUBLISH, params, new TypeToken<Result<String>>() {
                        }, new OnNetResponseListener()
                        {

                            @Override
                            public <T> void onSuccess(Parsing parsingType, T resultObject)
                            {
                                // A reply that arrives but carries a failed flag is reported as a
                                // failure too.
                                Result<String> result = (Result<String>) resultObject;
                                onResult(result.isSuccess());
                            }

                            @Override
                            public void onFailed(Parsing parsingType, String errorMsg)
                            {
                                onResult(false);
                            }
                        });
                Downloader.getInstance(PaikeUploadActivity.this).getNetData(request);
            }
            else
            {
                // When no photo was uploaded, no post is sent and the failure toast is shown.
                onResult(false);
            }
        }

        private void onResult(boolean result)
        {
            // Dismisses only if the dialog is still showing.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
            if (result)
            {
                ToastManager.getInstance(PaikeUploadActivity.this).makeToast("发布成功", false);
                // The result is set before finish so that the starting activity receives
                // RESULT_CODE_PUBLISH_SUCCESS.
                setResult(RESULT_CODE_PUBLISH_SUCCESS);
                finish();
            }
            else
            {
                // On failure the activity stays open with its fields and photos intact, so publish
                // can be tapped again.
                ToastManager.getInstance(PaikeUploadActivity.this).makeToast("发布失败，请重试！", false);
            }
        }
    }

    /**
     * Builds the launch intent carrying the first photo's path under the key onCreate reads.
     */
    public static Intent getLaunchIntent(Context context, String filePath)
    {
        Intent intent = new Intent(context, PaikeUploadActivity.class);
        intent.putExtra(KEY_FILE_PATH, filePath);
        return intent;
    }

}
