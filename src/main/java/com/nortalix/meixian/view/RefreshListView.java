package com.nortalix.meixian.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 下拉刷新、滑到底部加载更多的 ListView
 */
public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
	private static final int STATE_DONE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	// Added before any setAdapter, so callers may set the header and footer at any time.
	private final LinearLayout mHeaderContainer;
	private final LinearLayout mFooterContainer;
	private RefreshPull mPull;
	private OnPullRefreshListener mPullListener;
	private RefreshMore mMore;
	private OnMoreListener mMoreListener;
	private int mState = STATE_DONE;
	private int mHeaderHeight;
	private float mStartY = -1;
	private float mDownY;
	private boolean mDragUp;
	private int mScrollState = SCROLL_STATE_IDLE;
	private boolean mLoadingMore;
	private boolean mNoMore;

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
		mFooterContainer = new LinearLayout(context);
		mFooterContainer.setOrientation(LinearLayout.VERTICAL);
		addHeaderView(mHeaderContainer, null, false);
		addFooterView(mFooterContainer, null, false);
		setOnScrollListener(this);
	}

	public void setRefreshPull(RefreshPull pull, OnPullRefreshListener listener) {
		mPull = pull;
		mPullListener = listener;
		pull.view = LayoutInflater.from(getContext()).inflate(pull.layout, mHeaderContainer, false);
		mHeaderContainer.addView(pull.view);
		pull.onInit(pull.view);
		pull.view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mHeaderHeight = pull.view.getMeasuredHeight();
		setHeaderTop(-mHeaderHeight);
	}

	public void setRefreshMore(RefreshMore more, OnMoreListener listener) {
		mMore = more;
		mMoreListener = listener;
		more.listView = this;
		more.view = LayoutInflater.from(getContext()).inflate(more.layout, mFooterContainer, false);
		mFooterContainer.addView(more.view);
		more.onInit(more.view);
		more.onDone(more.view);
	}

	/**
	 * 结束下拉刷新或加载更多，并让列表显示数据的变化。加载更多时若之后没有调用 setNoMore(false)，则视为失败
	 */
	public void refreshComplete() {
		if (mState == STATE_REFRESHING) {
			mState = STATE_DONE;
			mPull.onDone(mPull.view);
			setHeaderTop(-mHeaderHeight);
		}
		if (mLoadingMore) {
			mLoadingMore = false;
			if (mNoMore) {
				mMore.onFail(mMore.view);
			} else {
				mMore.onDone(mMore.view);
			}
		}
		ListAdapter adapter = getAdapter();
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (adapter instanceof BaseAdapter) {
			((BaseAdapter) adapter).notifyDataSetChanged();
		}
	}

	/**
	 * @param noMore false 时重新允许加载更多
	 */
	public void setNoMore(boolean noMore) {
		mNoMore = noMore;
	}

	private void setHeaderTop(int top) {
		mHeaderContainer.setPadding(0, top, 0, 0);
	}

	private void startMore() {
		mLoadingMore = true;
		// Loading more stays off until the caller reports data with setNoMore(false).
		mNoMore = true;
		mMore.onLoading(mMore.view);
		mMoreListener.onMore();
	}

	private void checkMore() {
		if (mMore != null && mDragUp && !mLoadingMore && !mNoMore && mState == STATE_DONE
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()
				&& getLastVisiblePosition() >= getCount() - 1) {
			startMore();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a drag up towards the list's end loads more, not the start of a pull (seen here before any child).
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownY = ev.getY();
		}
		mDragUp = ev.getY() < mDownY;
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPull != null && mState != STATE_REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mStartY < 0) {
					if (getFirstVisiblePosition() == 0) {
						mStartY = ev.getY();
					}
					break;
				}
				int dy = (int) (ev.getY() - mStartY) / RATIO;
				if (dy <= 0) {
					if (mState != STATE_DONE) {
						mState = STATE_DONE;
						setHeaderTop(-mHeaderHeight);
					}
					break;
				}
				if (dy < mHeaderHeight && mState != STATE_PULL) {
					mState = STATE_PULL;
					mPull.onPull(mPull.view);
				} else if (dy >= mHeaderHeight && mState != STATE_RELEASE) {
					mState = STATE_RELEASE;
					mPull.onRefresh(mPull.view);
				}
				setHeaderTop(dy - mHeaderHeight);
				setSelection(0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mStartY = -1;
				if (mState == STATE_RELEASE) {
					mState = STATE_REFRESHING;
					setHeaderTop(0);
					mPull.onRefreshing(mPull.view);
					mPullListener.onPullRefresh();
				} else if (mState == STATE_PULL) {
					mState = STATE_DONE;
					setHeaderTop(-mHeaderHeight);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		mScrollState = scrollState;
		checkMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// Only a user scroll loads more, not a layout pass after new data.
		if (mScrollState != SCROLL_STATE_IDLE) {
			checkMore();
		}
	}

	public interface OnPullRefreshListener {
		void onPullRefresh();
	}

	public interface OnMoreListener {
		void onMore();
	}

	/**
	 * 下拉刷新头部：setView 指定布局，各回调对应下拉、可释放、刷新中、刷新完成
	 */
	public static abstract class RefreshPull {
		private int layout;
		private View view;

		public void setView(int layout) {
			this.layout = layout;
		}

		public abstract void onInit(View view);

		public abstract void onPull(View view);

		public abstract void onRefresh(View view);

		public abstract void onRefreshing(View view);

		public abstract void onDone(View view);
	}

	/**
	 * 加载更多底部：setView 指定布局，retry() 重新加载
	 */
	public static abstract class RefreshMore {
		private int layout;
		private View view;
		private RefreshListView listView;

		public void setView(int layout) {
			this.layout = layout;
		}

		public void retry() {
			if (listView != null && !listView.mLoadingMore) {
				listView.startMore();
			}
		}

		public abstract void onInit(View view);

		public abstract void onLoading(View view);

		public abstract void onFail(View view);

		public abstract void onDone(View view);
	}
}
