/*
 * Runs a publish screen where a logged-in user sends one video, whose path arrives as an intent
 * extra, together with a title and a description. Pressing publish validates the text, checks
 * login, then starts PublishThemeTask, which uploads each listed video through
 * PaikeVideoDownloader and collects the returned attachment ids. It then posts title, content and
 * the comma-joined ids through Downloader, and the response decides whether the screen closes with
 * RESULT_CODE_PUBLISH_SUCCESS. The path list held by mVideoSelect is read by the grid click
 * handler, the preview dialog's delete button and the upload task, and the adapter is notified
 * after each change to it. Back with pending input asks for confirmation first.
 */
package com.nortalix.meixian.newuc;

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
import com.nortalix.meixian.common.DownloadType;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.newuc.paike.CanInnerScrollScrollView;
import com.nortalix.meixian.newuc.paike.ImageUtil;
import com.nortalix.meixian.newuc.paike.PaikeVideoDownloader;
import com.nortalix.meixian.newuc.paike.PhotoGridViewAdapter;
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

/**
 * 发布
 */
@ViewMapping(id = R.layout.activity_publish_post)
public class VideoUploadActivity extends Activity {

	/**
	 * Passed to setResult just before finish() after the server accepts the post, so the caller
	 * can tell a publish from a plain exit.
	 */
	public static final int RESULT_CODE_PUBLISH_SUCCESS = 12;
	/**
	 * Holds the same string as KEY_FILE_PATH, so the public and private constants read and write
	 * the same extra.
	 */
	private static final String KEY_PHOTO_FILE_PATH = "key_photo_file_path";
	public static final String KEY_FILE_PATH = "key_photo_file_path";

	/** 消息最大长度 **/
	private static final int MESSAGE_MAX = 200;
	/**
	 * With a limit of one, the add entry shows a toast instead of opening the picker as soon as
	 * the list holds one path.
	 */
	private static final int MAX_VIDEOS = 1;

	// views
	@ViewMapping(id = R.id.publish_post_gridview)
	private GridView mPhotoGridView;
	@ViewMapping(id = R.id.publish_post_title)
	private EditText mTitleEditText;
	@ViewMapping(id = R.id.publish_post_message)
	private EditText mMessageEditText;

	@ViewMapping(id = R.id.publishBtn)
	private Button publishBtn;

	@ViewMapping(id = R.id.center_titleTextView)
	private TextView titleTextView;

	@ViewMapping(id = R.id.left_returnBtn)
	private ImageView leftReturnImageview;

	@ViewMapping(id = R.id.right_Btn)
	private ImageView rightImageView;

	// view 手动和ScrollView 处理滚动冲突
	@ViewMapping(id = R.id.publish_post_scrollview)
	private CanInnerScrollScrollView mScrollView;
	private PhotoGridViewAdapter mPhotoGridViewAdapter;
	InputMethodManager mInputMethodManager;
	private VideoSelect mVideoSelect;
	private Dialog mBigImageDialog;
	private ImageView mBigImageView;
	private TextView mDeleteBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ViewMappingUtil.mapView(this, this);
		mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// If the extra is missing, getStringExtra returns null, and that null is still added as
		// the list's first entry below.
		String filePath = getIntent().getStringExtra(KEY_PHOTO_FILE_PATH);

		int screenHeight = LayoutUtil.getLCDDM(this).heightPixels;

		mVideoSelect = new VideoSelect(this, screenHeight);
		// 暂时只支持添加一个视频
		mVideoSelect.getVideoFiles().add(filePath);
		// The key is only present when onSaveInstanceState found a non-empty photo path, and both
		// keys are written together, so reading the list here is paired with the path.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(VideoSelect.SAVE_PHOTO_PATH)) {
			mVideoSelect.setPhotoAbsoluteFile(savedInstanceState
					.getString(VideoSelect.SAVE_PHOTO_PATH));
			mVideoSelect.setVideoFiles(savedInstanceState
					.getStringArrayList(VideoSelect.SAVE_PHOTO_LIST));
		}
		// The adapter is built after any restore so it receives the final list.
		mPhotoGridViewAdapter = new PhotoGridViewAdapter(this, mPhotoGridView,
				mVideoSelect.getVideoFiles());
		mPhotoGridView.setAdapter(mPhotoGridViewAdapter);
		mPhotoGridViewAdapter.notifyDataSetChanged();
		Log.d("testWidth", "[activity=" + this + "],[mPhotoGridView]["
				+ mPhotoGridView + "]");
		// Must run after mapView has filled the annotated fields, otherwise these calls would hit
		// null views.
		initView();
		setViewAction();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// 保存mPhotoAbsoluteFile 防止内存被回收
		super.onSaveInstanceState(outState);
		// When there is no photo path, neither key is saved, and a recreated screen keeps only the
		// intent's path.
		if (!StringUtil.isNullOrEmpty(mVideoSelect.getPhotoAbsolutePath())) {
			outState.putString(VideoSelect.SAVE_PHOTO_PATH, mVideoSelect.getPhotoAbsolutePath());
			outState.putStringArrayList(VideoSelect.SAVE_PHOTO_LIST,
					mVideoSelect.getVideoFiles());
		}
	}

	private void initView() {
		titleTextView.setText("播客上传");
		leftReturnImageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// INVISIBLE rather than GONE keeps the button's space, so the title stays in the same
		// place.
		rightImageView.setVisibility(View.INVISIBLE);
	}

	private boolean isHasLogin() {
		return UserReq.getInstance().isLogin();
	}

	private void startLoginActivity() {
		Intent intent = new Intent(getApplicationContext(),
				UserLoginActivity.class);
		startActivity(intent);
	}

	private void setViewAction() {
		mScrollView.setInnerScrollView(mMessageEditText);
		publishBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed, so a field of only spaces counts as empty in checkContent.
				String title = mTitleEditText.getText().toString().trim();
				String message = mMessageEditText.getText().toString().trim();
				// Validation runs before the login check; a logged-out user is sent to the login
				// screen with the input kept, and must tap publish again afterwards.
				if (checkContent(message, title)) {
					if (isHasLogin()) {
						new PublishThemeTask(UserReq.getInstance()
								.getLoginUserInfo().getId()
								+ "", title, message).execute();
					} else {
						startLoginActivity();
					}
				}
			}
		});

		mPhotoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Positions below the list size are existing videos; any other position is treated
				// as the add entry.
				if (position < mVideoSelect.getVideoFiles().size()) {
					showBigImageDialog(position);
				} else {
					// 点击了获取更多的按钮
					if (mVideoSelect.getVideoFiles().size() == MAX_VIDEOS) {
						// With MAX_VIDEOS = 1 and one video listed, the toast reads the limit as
						// 1.
						ToastManager.getInstance(VideoUploadActivity.this)
								.makeToast(
										String.format("最多上传%d个视频",
												MAX_VIDEOS), false);
					} else {
						mVideoSelect.show();
					}
				}
			}

		});
	}

	@Override
	public void onBackPressed() {
		// Leaving needs confirmation whenever checkBeforeBack reports pending content.
		if (checkBeforeBack()) {
			showAlertDialog("提示", "当前有尚未发布的内容，确定离开上传界面？");
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Untrimmed text counts here, so even a single space triggers the dialog. Because onCreate
	 * always adds one entry, the list starts at size 1 and the dialog shows unless that entry was
	 * deleted.
	 */
	private boolean checkBeforeBack() {
		return !TextUtils.isEmpty(mTitleEditText.getText().toString())
				|| !TextUtils.isEmpty(mMessageEditText.getText().toString())
				|| mVideoSelect.getVideoFiles().size() > 0;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; VideoSelect decides what the request code
		// means.
		if (resultCode == Activity.RESULT_OK) {
			mVideoSelect.onActivityResult(requestCode, resultCode, data);
			mPhotoGridViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 上传视频并发布内容
	 */
	private class PublishThemeTask extends AsyncTask<Integer, String, Boolean> {

		/**
		 * Made non-cancelable in onPreExecute and dismissed only in onResult, so it blocks the
		 * screen until the whole publish ends.
		 */
		private ProgressDialog dialog;
		private String userId;
		private String title;
		private String message;

		/**
		 * Holds only successful upload ids, in upload order.
		 */
		private List<String> attachIdList;

		public PublishThemeTask(String userId, String title, String message) {
			this.title = title;
			this.message = message;
			this.userId = userId;

			attachIdList = new ArrayList<String>();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(VideoUploadActivity.this);
			dialog.setMessage("发布中，请稍候...");
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
		}

		@Override
		protected Boolean doInBackground(Integer... params) {
			PaikeVideoDownloader atDownloader = new PaikeVideoDownloader(
					getApplicationContext());
			String errorStr = "";
			for (int i = 0; i < mVideoSelect.getVideoFiles().size(); i++) {
				if (NetWorkUtil
						.isNetWorkOK(getApplicationContext())) {
					String videoPath = mVideoSelect.getVideoFiles().get(i);
					final int id = atDownloader.uploadAttachmentVideo(userId,
							videoPath);

					if (id > 0) { // 上传成功，获取附件的ID
						attachIdList.add(id + "");
					} else {
						errorStr = "第" + (i + 1) + "个视频上传失败，";
						// Appends UploadVideo's message for the returned failure code to the
						// position-based prefix.
						errorStr += UploadVideo.getErrorTips(id);
						publishProgress(errorStr);
					}
				} else {
					publishProgress("网络异常，上传失败！");
					break;
				}
			}
			return !attachIdList.isEmpty();
		}

		@Override
		protected void onProgressUpdate(String... values) {
			// Runs on the UI thread and shows only the first value of each publishProgress call.
			ToastManager.getInstance(VideoUploadActivity.this).makeToast(
					values[0], false);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean isSucceed) {

			super.onPostExecute(isSucceed);
			if (isSucceed) {
				// Every id gets a trailing comma, so ids 15 and 16 become "15,16,".
				String fileIds = "";
				for (String fileId : attachIdList) {
					fileIds += fileId + ",";
				}

				Map<String, String> params = new HashMap<String, String>();
				params.put("opID", "addMaking");
				params.put("appKey", DownloadType.APPKEY);
				params.put("menuId", "20");
				params.put("uid", userId);
				params.put("title", title);
				params.put("content", message);
				params.put("fileIds", fileIds);

				// The TypeToken makes the response parse into Result<String>, which is why the
				// cast in onSuccess holds; both callbacks end in onResult.
				Request<Result<String>> request = Downloader.getInstance(
						VideoUploadActivity.this).getRequest(
						Parsing.PAIKE_PUBLISH, params,
						new TypeToken<Result<String>>() {
						}, new OnNetResponseListener() {

							@Override
							public <T> void onSuccess(Parsing parsingType,
									T resultObject) {
								Result<String> result = (Result<String>) resultObject;
								onResult(result.isSuccess());
							}

							@Override
							public void onFailed(Parsing parsingType,
									String errorMsg) {
								onResult(false);
							}
						});

				// Sends the request asynchronously; the progress dialog stays up until one of the
				// listener callbacks calls onResult.
				Downloader.getInstance(VideoUploadActivity.this).getNetData(
						request);
			} else {
				// No video uploaded, so nothing is posted and the failure toast is shown.
				onResult(false);
			}
		}

		/**
		 * The single exit for the task. It dismisses the dialog, then on success sets the result
		 * code and closes. On failure the screen and its input stay so the user can retry.
		 */
		private void onResult(boolean isSucceed) {
			if (null != dialog && dialog.isShowing()) {
				dialog.dismiss();
			}
			if (isSucceed) {
				ToastManager.getInstance(VideoUploadActivity.this).makeToast(
						"发布成功", false);
				setResult(RESULT_CODE_PUBLISH_SUCCESS);
				finish();
			} else {
				ToastManager.getInstance(VideoUploadActivity.this).makeToast(
						"发布失败，请重试！", false);
			}
		}
	}

	/**
	 * 内容有效验证
	 */
	private boolean checkContent(String editContent, String editTitle) {
		// Both fields are required. Length is counted in GBK bytes, so a Chinese character counts
		// as two and an ASCII character as one: 100 Chinese characters make 200 bytes and pass,
		// while 101 make 202 and fail.
		boolean isSucceed = true;
		if (StringUtil.isNullOrEmpty(editTitle)
				|| StringUtil.isNullOrEmpty(editContent)) {
			ToastManager.getInstance(this).makeToast("标题或内容不能为空", false);
			isSucceed = false;
		} else {
			// 验证内容的字数是否在规定上限以内
			try {
				int msgNum = editContent.getBytes("GBK").length;
				if (msgNum > MESSAGE_MAX) {
					ToastManager.getInstance(VideoUploadActivity.this)
							.makeToast(
									String.format("上传内容描述不能多于%d个字符！",
											MESSAGE_MAX), false);
					isSucceed = false;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				// If the encoding is unavailable, the content is rejected without a toast.
				isSucceed = false;
			}

		}

		return isSucceed;
	}

	/**
	 * The positive button finishes the activity and drops the unsent input; the negative button
	 * only closes the dialog.
	 */
	protected void showAlertDialog(String title, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定", new Dialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
			}

		});
		builder.setNegativeButton("取消", new Dialog.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int arg1) {
				dialog.dismiss();
			}

		});
		Dialog dialog = builder.create();
		dialog.show();
	}

	// 大图Dialog相关
	private void showBigImageDialog(final int position) {
		// The dialog is built once on first use and reused afterwards.
		if (mBigImageDialog == null) {
			initDialog();
		}

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Decodes at screen width by two thirds of it, so a 1080-pixel-wide screen gives 1080 by
		// 720.
		mBigImageView.setImageBitmap(ImageUtil.getBitmap(
				mVideoSelect.getVideoFiles().get(position), dm.widthPixels,
				dm.widthPixels * 2 / 3));

		// The listener is replaced on every showing so that delete removes the position currently
		// shown.
		mDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// remove(int) drops by index, and the adapter is notified so the grid matches the
				// list.
				mVideoSelect.getVideoFiles().remove(position);
				mPhotoGridViewAdapter.notifyDataSetChanged();
				mBigImageDialog.dismiss();
			}
		});

		mBigImageDialog.show();
	}

	private void initDialog() {
		mBigImageDialog = new Dialog(this, R.style.Dialog);
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = layoutInflater.inflate(
				R.layout.dialog_forum_big_photo, null);

		mDeleteBtn = (TextView) rootView.findViewById(R.id.delete_image);
		mBigImageView = (ImageView) rootView.findViewById(R.id.big_image);
		mBigImageDialog.setContentView(rootView);
		setDialogWindowParams();
		// Tapping anywhere in the dialog's content closes it, in addition to outside touches and
		// back.
		rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mBigImageDialog.dismiss();
			}
		});
	}

	/**
	 * Stretches the dialog window to fill the screen and centres it.
	 */
	private void setDialogWindowParams() {
		Window dialogWindow = mBigImageDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = WindowManager.LayoutParams.MATCH_PARENT;
		lp.height = WindowManager.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.CENTER;
		dialogWindow.setAttributes(lp);
		mBigImageDialog.setCanceledOnTouchOutside(true);
		mBigImageDialog.setCancelable(true);
	}

	/**
	 * Writes the same key that onCreate reads, so callers should start this screen through this
	 * method.
	 */
	public static Intent getLaunchIntent(Context context, String filePath) {
		Intent intent = new Intent(context, VideoUploadActivity.class);
		intent.putExtra(KEY_PHOTO_FILE_PATH, filePath);
		return intent;
	}
	
}
