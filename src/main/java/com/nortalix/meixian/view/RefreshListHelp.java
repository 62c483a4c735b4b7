/*
 * Builds the header and footer controllers for RefreshListView from fixed layouts, and stores last
 * refresh times. RefreshHeader finds its image and text in onInit and then updates them as onPull,
 * onRefresh, onRefreshing and onDone arrive. RefreshMore does the same for the load-more footer,
 * switching between a loading view and a retry view whose click calls retry(). onInit must run
 * before the other callbacks, because they use the views it finds.
 */
package com.nortalix.meixian.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortalix.meixian.R;

/**
 * 下拉刷新帮助类
 */
public class RefreshListHelp {

	/**
	 * Used as the SharedPreferences file name, so changing it moves where refresh times are
	 * stored.
	 */
	public static String LASH_REFRESH_TIME = "LastRefreshTime";

	public static RefreshListView.RefreshPull getRefreshHeader(Context context) {
		RefreshListView.RefreshPull refershPull = new RefreshHeader(context);
		// This layout must contain head_progressDot and head_tipsTextView for onInit to find them.
		refershPull.setView(R.layout.refresh_listview_refresh_header);
		return refershPull;
	}

	public static RefreshListView.RefreshMore getRefreshMore(Context context) {
		RefreshMore refreshMore = new RefreshMore(context);
		refreshMore.setView(R.layout.refresh_listview_refresh_footer);
		return refreshMore;
	}

	private static class RefreshHeader extends RefreshListView.RefreshPull {
		private Context context;
		private ImageView loadingDotImageView;
		private TextView tipsTextView;

		public RefreshHeader(Context context) {
			this.context = context;
		}

		@Override
		public void onInit(View view) {
			loadingDotImageView = (ImageView) view
					.findViewById(R.id.head_progressDot);
			tipsTextView = (TextView) view
					.findViewById(R.id.head_tipsTextView);
		}

		@Override
		public void onPull(View view) {
			// Static first frame while the user is still pulling.
			loadingDotImageView.setImageResource(R.drawable.loading_rotate1);
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText("下拉可以刷新");
		}

		@Override
		public void onRefresh(View view) {
			// Only the text changes; the dot keeps the image set in onPull.
			tipsTextView.setVisibility(View.VISIBLE);
			tipsTextView.setText("释放刷新");
		}

		@Override
		public void onRefreshing(View view) {
			loadingDotImageView.setImageResource(R.drawable.loading_rotate2);
			// The rotation runs until onDone clears it.
			loadingDotImageView.startAnimation(AnimationUtils.loadAnimation(
					context, R.anim.refresh_rotate));
			tipsTextView.setText("正在刷新...");
		}

		@Override
		public void onDone(View view) {
			loadingDotImageView.setImageResource(R.drawable.loading_rotate3);
			loadingDotImageView.clearAnimation();
			tipsTextView.setText("刷新完毕");
		}
	}

	static class RefreshMore extends RefreshListView.RefreshMore {
		private ImageView loadingDotImageView;
		private final Context context;
		private View moreLoadingView;
		private View moreRetryView;

		RefreshMore(Context context) {
			this.context = context;
		}

		@Override
		public void onInit(View view) {
			moreLoadingView = view.findViewById(R.id.footer_loading);
			moreRetryView = view.findViewById(R.id.footer_retry);
			loadingDotImageView = (ImageView) view
					.findViewById(R.id.head_progressDot);
			loadingDotImageView.setImageResource(R.drawable.loading_rotate1);
			// A tap on the retry view asks the base RefreshMore to load again.
			moreRetryView.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					retry();
				}
			});
		}

		@Override
		public void onLoading(View view) {
			loadingDotImageView.setImageResource(R.drawable.loading_rotate2);
			loadingDotImageView.startAnimation(AnimationUtils.loadAnimation(
					context, R.anim.refresh_rotate));
			// The loading and retry views are shown one at a time: onFail swaps them and onDone
			// hides both.
			moreRetryView.setVisibility(View.GONE);
			moreLoadingView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFail(View view) {
			moreLoadingView.setVisibility(View.GONE);
			moreRetryView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onDone(View view) {
			moreRetryView.setVisibility(View.GONE);
			moreLoadingView.setVisibility(View.GONE);
		}
	}

	public static void setLastRefreshTime(Context context, String key,
			long lastRefreshTime) {
		SharedPreferences.Editor edit = context.getSharedPreferences(LASH_REFRESH_TIME,
				Context.MODE_PRIVATE).edit();
		// Stored in seconds, so 5,432 ms is saved as 5; commit writes synchronously on the calling
		// thread.
		edit.putLong(key, lastRefreshTime / 1000);
		edit.commit();
	}
}
