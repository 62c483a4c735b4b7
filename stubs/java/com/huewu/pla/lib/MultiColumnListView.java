// Stand-in for the multi-column list library's MultiColumnListView: two columns in a ScrollView, load-more at the end (on scrolling there, or on a drag up once there).
package com.huewu.pla.lib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import com.huewu.pla.lib.internal.PLA_AdapterView;

import java.util.ArrayList;
import java.util.List;

public class MultiColumnListView extends PLA_AdapterView<ListAdapter> {
	private final LinearLayout content;
	/**
	 * Always two columns here; the library takes the column count from layout attributes.
	 */
	private final LinearLayout[] columns = new LinearLayout[2];
	private final List<View> rows = new ArrayList<View>();
	private ListAdapter adapter;
	private OnLoadMoreListener onLoadMoreListener;
	private boolean loading;
	private final int touchSlop;
	private float downY;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}

		@Override
		public void onInvalidated() {
			fill();
		}
	};

	public MultiColumnListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		ScrollView scroll = new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				if (t + getHeight() >= content.getHeight())
					loadMore();
			}

			/** A page that fits the screen never scrolls, so a drag up at the end loads more too. */
			@Override
			public boolean dispatchTouchEvent(MotionEvent ev) {
				if (ev.getAction() == MotionEvent.ACTION_DOWN)
					downY = ev.getY();
				else if (ev.getAction() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop && !canScrollVertically(1))
					loadMore();
				return super.dispatchTouchEvent(ev);
			}
		};
		content = new LinearLayout(context);
		for (int i = 0; i < columns.length; i++) {
			columns[i] = new LinearLayout(context);
			columns[i].setOrientation(LinearLayout.VERTICAL);
			content.addView(columns[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		scroll.addView(content, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(scroll, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		fill();
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		onLoadMoreListener = listener;
	}

	private void loadMore() {
		if (!loading && onLoadMoreListener != null) {
			loading = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	public void onLoadMoreComplete() {
		loading = false;
	}

	/** Rebinds the existing rows in place, appends new ones to the shorter column and drops the surplus. */
	private void fill() {
		// Every row stays a child view and none is recycled when it scrolls off, unlike the
		// library, which reuses off-screen views.
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View old = i < rows.size() ? rows.get(i) : null;
			LinearLayout column = old != null ? (LinearLayout) old.getParent() : shorterColumn();
			final View row = adapter.getView(i, old, column);
			if (old == null) {
				column.addView(row);
				measureRow(row);
				rows.add(row);
			} else if (row != old) {
				int at = column.indexOfChild(old);
				column.removeViewAt(at);
				column.addView(row, at);
				rows.set(i, row);
			}
			final int position = i;
			row.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null)
						onItemClickListener.onItemClick(MultiColumnListView.this, row, position, adapter.getItemId(position));
				}
			});
		}
		while (rows.size() > count) {
			View row = rows.remove(rows.size() - 1);
			((ViewGroup) row.getParent()).removeView(row);
		}
	}

	private void measureRow(View row) {
		int width = getWidth() / columns.length;
		row.measure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : MeasureSpec.UNSPECIFIED,
				MeasureSpec.UNSPECIFIED);
	}

	private LinearLayout shorterColumn() {
		int h0 = height(columns[0]), h1 = height(columns[1]);
		if (h0 != h1)
			return h0 < h1 ? columns[0] : columns[1];
		return columns[0].getChildCount() <= columns[1].getChildCount() ? columns[0] : columns[1];
	}

	private static int height(LinearLayout column) {
		int height = 0;
		for (int i = 0; i < column.getChildCount(); i++)
			height += column.getChildAt(i).getMeasuredHeight();
		return height;
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}
}
