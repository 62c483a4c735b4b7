/*
 * Hosts one content page between a left and a right sliding menu fragment, and turns touches, the
 * back key and menu callbacks into opening or closing those menus. dispatchTouchEvent records
 * where a touch goes down and locks the gesture as horizontal or vertical on the first moves.
 * Horizontal drags move the menu views through ScrollFragment margins, and on release the distance
 * or velocity decides whether to snap to a menu or back to the content. The content page is picked
 * by index into fragmentsItems, and the content fragment gets onHide or onShow whenever a menu
 * covers or uncovers it. findFragment reads the three fragments again from the FragmentManager
 * before touch handling and state saving, so the cached references follow any replacement.
 */
package com.nortalix.meixian.newuc;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import com.nortalix.meixian.R;
import com.nortalix.meixian.baoliao.BaoLiaoFragment;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.util.ToastManager;

public class HomeActivity extends FragmentActivity implements MenuLeftFragment.OnArticleSelectedListener,
		MenuRightFragment.OnArticleSelectedListenerR, CommonContentFragment.ContentTitleMenuClick {
	private static final String TAG = "HomeActivity";
	/**
	 * Results of getViewState, combining which menu is open with the sign of the drag.
	 */
	private static final int SHOW_LEFT_MENU = 0;
	private static final int HIDDEN_LEFT_MENU = 1;
	private static final int CONTENT = 2;
	private static final int SHOW_RIGHT_MENU = 3;
	private static final int HIDDEN_RIGHT_MENU = 4;

	public static final int REQUEST_CODE_TO_LOGIN = 1;

	public static final int REQUEST_CODE_TO_SEARCH = 2;
	
	
	public static final int REQUEST_CODE_TO_MYSETTING = 3;

	
	

	/**
	 * Bundle keys for the current page index and for which menu was open, written in
	 * onSaveInstanceState and read in onRestoreInstanceState.
	 */
	private final String KEY_STATUS = "HomeActivity:page_status";
	private final String KEY_LEFT_VISIBLE = "HomeActivity:page_left_visible";
	private final String KEY_RIGHT_VISIBLE = "HomeActivity:page_right_visible";

	/**
	 * Becomes true once a horizontal drag is applied to a menu. It makes dispatchTouchEvent
	 * consume every remaining event of the gesture, and resetTouchModeParam clears it.
	 */
	boolean isPageMove = false;
	/**
	 * The first non-zero horizontal offset of the gesture, which fixes its direction. Later moves
	 * with the opposite sign are not applied, and 0 means no direction has been fixed yet.
	 */
	int moveDistance = 0;
	/**
	 * Direction locks for the current gesture. At most one of them is set, and both are cleared
	 * when the gesture ends.
	 */
	private boolean mHorizontalMove = false;
	private boolean mVerticalMove = false;

	private ScrollFragment mLeftHidden;
	private ScrollFragment mRightHidden;
	private HomeContentInterActor mContent;
	/**
	 * Maps a page index to a content fragment class. Indexes come from the menu callbacks and from
	 * onActivityResult (10, 11 and 12 are the last three entries), and each index must lie within
	 * 0..12.
	 */
	static String[] fragmentsItems = new String[] { HomeFragment.class.getName(), PYNewsFragment.class.getName(),
			PYOfficeFragment.class.getName(), SubjectFragment.class.getName(), DreamHomeFragment.class.getName(),
			PYImpressFragment.class.getName(), LeYouMXFragment.class.getName(), XHNewsFragment.class.getName(),
			InvestmentFragment.class.getName(), ServiceFragment.class.getName(), PaiKeFragment.class.getName(),
			VideoFragment.class.getName(), BaoLiaoFragment.class.getName() };
	/**
	 * Index of the page shown in the content area, saved across recreation.
	 */
	private int mPagePos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		initViews();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Reselects the saved page and refreshes the cached fragments, then reopens the menu that
		// was visible. If both flags are true, the left menu wins.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			setMainContent(savedInstanceState.getInt(KEY_STATUS));
			findFragment();
			if (savedInstanceState.getBoolean(KEY_LEFT_VISIBLE)) {
				mLeftHidden.scrollToLeftView();
			} else if (savedInstanceState.getBoolean(KEY_RIGHT_VISIBLE)) {
				mRightHidden.scrollToRightView();
			} else {
				mContent.onShow();
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Refreshes the references first, because the visibility queries below go through them.
		findFragment();
		outState.putInt(KEY_STATUS, mPagePos);
		outState.putBoolean(KEY_LEFT_VISIBLE, mLeftHidden.isLeftViewVisible());
		outState.putBoolean(KEY_RIGHT_VISIBLE, mRightHidden.isRightViewVisible());
		super.onSaveInstanceState(outState);
	}

	/**
	 * commit() only schedules the transactions, which is why findFragment is called again later
	 * from dispatchTouchEvent and from the state callbacks.
	 */
	private void initViews() {
		// 通过Fragment的ID找到Fragment
		initFragment(); // 先加载菜单fragment
		findFragment(); // 再找到这两个fragment
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press closes an open menu first. Otherwise the first press shows a toast and arms
		// exit, and a second press finishes, releases the image worker and ends the process. Any
		// touch clears exit in dispatchTouchEvent, so a tap between the two presses starts the
		// sequence over.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (mLeftHidden != null && mLeftHidden.isLeftViewVisible()) {
				mLeftHidden.scrollToRightView();
				mContent.onShow();
				return true;
			}
			if (mLeftHidden != null && mRightHidden.isRightViewVisible()) {
				mRightHidden.scrollToLeftView();
				mContent.onShow();
				return true;
			}
			if (!exit) {
				ToastManager.getInstance(this).makeToast("再按一次，退出软件", false, false);
				exit = true;
				return true;
			} else {
				finish();
				ImageWorkerManager.getInstance(getApplicationContext()).release();
				System.exit(0);
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Three separate transactions put the two menus and HomeFragment (page 0) in place.
	 * HomeFragment is added without a tag, so a later setMainContent(0) will not find it by tag
	 * and creates a new instance.
	 */
	private void initFragment() {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_left, Fragment.instantiate(getApplicationContext(), MenuLeftFragment.class.getName())).commit();

		getSupportFragmentManager().beginTransaction()
				.replace(R.id.menu_right, Fragment.instantiate(getApplicationContext(), MenuRightFragment.class.getName())).commit();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.home_content, Fragment.instantiate(getApplicationContext(), HomeFragment.class.getName())).commit();
	}

	/**
	 * 根据传入的参数动态替换Activity中的内容Fragment。
	 * 
	 * @param pos
	 *            要切换的目标Fragment在fragmentsItems中的位置
	 */
	private void setMainContent(int pos) {
		Bundle arg = new Bundle();
		mPagePos = pos;
		// The tag joins the simple activity name, the class name and the index. For page 0 that
		// gives "HomeActivitycom.nortalix.meixian.newuc.HomeFragment0".
		Fragment fragment = getSupportFragmentManager().findFragmentByTag(HomeActivity.class.getSimpleName() + fragmentsItems[pos] + pos);
		if (fragment != null) {
			getSupportFragmentManager().beginTransaction().attach(fragment);
			((HomeContentInterActor) fragment).onShow();
		} else {
			// When no tagged instance exists, a new one with an empty argument bundle replaces the
			// content and is tagged, so later lookups can find it.
			fragment = Fragment.instantiate(getApplicationContext(), fragmentsItems[pos], arg);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.home_content, fragment, HomeActivity.class.getSimpleName() + fragmentsItems[pos] + pos).commit();
		}

	}

	/**
	 * The casts require the menu fragments to be ScrollFragment and the content fragment to
	 * implement HomeContentInterActor. A fragment that has not been added yet yields null.
	 */
	private void findFragment() {
		mLeftHidden = (ScrollFragment) getSupportFragmentManager().findFragmentById(R.id.menu_left);
		mRightHidden = (ScrollFragment) getSupportFragmentManager().findFragmentById(R.id.menu_right);
		mContent = (HomeContentInterActor) getSupportFragmentManager().findFragmentById(R.id.home_content);
	}

	/**
	 * Toggles the left menu and tells the content fragment it is hidden or shown again.
	 * displayRightMenu mirrors this for the right menu.
	 */
	public void displayLeftMenu() {
		if (mLeftHidden.isLeftViewVisible()) {
			mLeftHidden.scrollToRightView();
			mContent.onShow();
		} else {
			mLeftHidden.scrollToLeftView();
			mContent.onHide();
		}
	}

	public void displayRightMenu() {
		if (mRightHidden.isRightViewVisible()) {
			mRightHidden.scrollToLeftView();
			mContent.onShow();
		} else {
			mRightHidden.scrollToRightView();
			mContent.onHide();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Touch coordinates of the current gesture. The down values are the reference for every
	 * distance.
	 */
	private float xDown;
	private float xMove;
	private float xUp;
	private float yDown;
	private float yMove;
	private VelocityTracker mVelocityTracker;

	/**
	 * Armed by the first back press. Any touch event clears it.
	 */
	private boolean exit;

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean isIntercept = false;
		// Every event feeds the velocity tracker. The tracker is created lazily and recycled when
		// the gesture ends or when it locks as vertical.
		exit = false;
		createVelocityTracker(event);
		findFragment();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = event.getX();
			yDown = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = event.getX();
			yMove = event.getY();

			// Distances are measured from ACTION_DOWN, not from the previous move.
			int distanceX = (int) (xMove - xDown);
			int distanceY = (int) (yMove - yDown);
			double angle = getTrackerAngle(distanceX, distanceY);
			// The direction is decided once per gesture. An angle above 30 degrees locks it as
			// vertical; otherwise it locks as horizontal only after more than 50 px. For example,
			// dx=60 and dy=20 give about 18.4 degrees, so horizontal. dx=40 and dy=30 give about
			// 36.9 degrees, so vertical.
			if (!mVerticalMove && !mHorizontalMove) {
				if (angle > 30) {
					// Zeroing the offset keeps moveDistance at 0, so a vertical gesture never
					// fixes a horizontal direction.
					distanceX = 0;
					mVerticalMove = true;
				} else if (Math.abs(distanceX) > 50) {
					mHorizontalMove = true;
				}
			}
			if (moveDistance == 0) {
				moveDistance = distanceX;
			}
			// The activity handles the move when a drag is already under way, when a menu is open,
			// or when the content fragment does not claim the event.
			if (isPageMove || mRightHidden.isRightViewVisible() || mLeftHidden.isLeftViewVisible()
					|| !mContent.isTouchIntercept(event, moveDistance)) {
				if (mHorizontalMove) {
					isPageMove = true;
					// Only offsets on the same side as the first offset are applied, so reversing
					// direction past the starting point does not move the menus.
					if (moveDistance * distanceX >= 0) {
						displayMoveContent(moveDistance, distanceX);
					}
					if (distanceX > 200)
						isIntercept = true;
					break;
				} else if (mVerticalMove) {
					// The next event will obtain a new tracker through createVelocityTracker.
					recycleVelocityTracker();
				}
			}
			break;
		// On release, the net swipe decides the final state. The gesture can open a closed menu or
		// close an open one, and an undecided swipe springs back to its previous state.
		case MotionEvent.ACTION_UP:
			xUp = event.getX();
			if (isPageMove || mRightHidden.isRightViewVisible() || mLeftHidden.isLeftViewVisible()
					|| !mContent.isTouchIntercept(event, moveDistance)) {
				if (wantToShowLeftMenu() && mHorizontalMove) {
					if (shouldScrollToMenu()) {
						mLeftHidden.scrollToLeftView();
						mContent.onHide();
						isIntercept = true;
					} else {
						showContent();
					}
				} else if (wantToShowRightMenu() && mHorizontalMove) {
					if (shouldScrollToMenu()) {
						// Even after a long enough swipe, the right menu opens only when
						// mRightHidden.isUserVisible() returns true. Otherwise the content is
						// restored.
						if (mRightHidden.isUserVisible()) {
							mRightHidden.scrollToRightView();
							mContent.onHide();
							isIntercept = true;
						} else {
							showContent();
						}
					} else {
						showContent();
					}
				} else if (wantToShowContent()) {
					if (shouldScrollToContent()) {
						showContent();
						isIntercept = true;
					} else {
						if (mLeftHidden.isLeftViewVisible()) {
							mLeftHidden.scrollToLeftView();
							mContent.onHide();
						} else if (mRightHidden.isRightViewVisible()) {
							mRightHidden.scrollToRightView();
							mContent.onHide();
						}
					}
				}
			}
			// 移动统计参数恢复为默认设定
			resetTouchModeParam();
			break;
		case MotionEvent.ACTION_CANCEL:
			resetTouchModeParam();
			break;
		}

		// Once a drag or an intercept happens, super is skipped, so child views stop receiving the
		// rest of the gesture.
		if (isIntercept || isPageMove || super.dispatchTouchEvent(event)) {
			return true;
		} else {
			return false;
		}
	}

	private void resetTouchModeParam() {
		moveDistance = 0;
		isPageMove = false;
		mVerticalMove = false;
		mHorizontalMove = false;
		recycleVelocityTracker();
	}

	/**
	 * Closes both menus and restores the content fragment.
	 */
	private void showContent() {
		mLeftHidden.scrollToRightView();
		mRightHidden.scrollToLeftView();
		mContent.onShow();
	}

	/**
	 * Returns CONTENT when distanceX is 0 or when no other case matches.
	 */
	private int getViewState(int distanceX) {
		if (!mLeftHidden.isLeftViewVisible() && !mRightHidden.isRightViewVisible() && distanceX > 0) {
			return SHOW_LEFT_MENU; // 侧边栏没显示,且向右移动 ==> 显示左侧边栏
		} else if (!mLeftHidden.isLeftViewVisible() && !mRightHidden.isRightViewVisible() && distanceX < 0) {
			return SHOW_RIGHT_MENU;// 侧边栏没显示,且向左移动 ==> 显示右侧边栏
		} else if (mLeftHidden.isLeftViewVisible() && distanceX < 0) {
			return HIDDEN_LEFT_MENU;// 侧边栏显示,且向左移动 ==> 隐藏侧边栏
		} else if (mRightHidden.isRightViewVisible() && distanceX > 0) {
			return HIDDEN_RIGHT_MENU;
		}
		return CONTENT;
	}

	/**
	 * mDistanceX is the gesture's initial direction and distanceX is the current offset from the
	 * down point. An open left menu gets its margin set directly to distanceX, and an open right
	 * menu gets its left edge plus distanceX. With both menus closed, the initial direction picks
	 * the menu to move. Both menus are clamped afterwards.
	 */
	private void displayMoveContent(int mDistanceX, int distanceX) {
		Log.d("displayMoveContent() distanceX", distanceX + "");
		if (mLeftHidden.isLeftViewVisible()) {
			mLeftHidden.setLeftViewParamsLeft(distanceX);
		} else if (mRightHidden.isRightViewVisible()) {
			mRightHidden.setLeftViewParamsLeft(mRightHidden.getLeftEdge() + distanceX);
		} else {
			final int viewState = getViewState(mDistanceX);
			switch (viewState) {
			case SHOW_LEFT_MENU:
			case HIDDEN_LEFT_MENU:
				if (distanceX >= 0) {
					mLeftHidden.setLeftViewParamsLeft(mLeftHidden.getLeftEdge() + distanceX);
				}
				break;
			case SHOW_RIGHT_MENU:
			case HIDDEN_RIGHT_MENU:
				mRightHidden.setLeftViewParamsLeft(distanceX);
				break;
			}
		}
		adjustScrollFragment(mLeftHidden);
		adjustScrollFragment(mRightHidden);
	}

	/**
	 * Clamps leftMargin into [leftEdge, rightEdge] and then applies the layout. For example, with
	 * edges -300 and 0, a margin of 50 becomes 0 and -350 becomes -300.
	 */
	private void adjustScrollFragment(ScrollFragment scrollFragment) {
		// 极限值处理
		if (scrollFragment.getLeftViewParams().leftMargin < scrollFragment.getLeftEdge()) {
			scrollFragment.setLeftViewParamsLeft(scrollFragment.getLeftEdge());
		} else if (scrollFragment.getLeftViewParams().leftMargin > scrollFragment.getRightEdge()) {
			scrollFragment.setLeftViewParamsLeft(scrollFragment.getRightEdge());
		}
		scrollFragment.setLeftViewLayoutParams();
	}

	/**
	 * 计算与水平方向的角度
	 * 
	 * @param mDistanceX
	 *            x方向距离差
	 * @param mDistanceY
	 *            y方向距离差
	 * @return
	 */
	double getTrackerAngle(int mDistanceX, int mDistanceY) {
		// 获取在x与y方向的绝对值
		double x = Math.abs(mDistanceX);
		double y = Math.abs(mDistanceY);
		// 计算弧度
		double z = Math.atan2(y, x);
		// 将弧度转换成角度
		double angle = z / Math.PI * 180;
		// Both inputs are non-negative, so the result lies in 0..90. dx=30 with dy=30 gives 45,
		// and dx=dy=0 gives 0 because atan2(0,0) is 0.
		return angle;
	}

	/**
	 * 是否想要显示内容界面
	 * 
	 * @return
	 */
	private boolean wantToShowContent() {
		// Uses the sign of the net swipe. A leftward swipe closes the left menu, and a rightward
		// swipe closes the right menu.
		return (xUp - xDown < 0 && mLeftHidden.isLeftViewVisible()) || (xUp - xDown > 0 && mRightHidden.isRightViewVisible());
	}

	/**
	 * 是否想要显示左侧边栏
	 * 
	 * @return
	 */
	private boolean wantToShowLeftMenu() {
		return (xUp - xDown > 0 && !mLeftHidden.isLeftViewVisible() && !mRightHidden.isRightViewVisible());
	}

	/**
	 * 是否想要显示右侧边栏
	 * 
	 * @return
	 */
	private boolean wantToShowRightMenu() {
		return (xUp - xDown < 0 && !mRightHidden.isRightViewVisible() && !mLeftHidden.isLeftViewVisible());
	}

	/**
	 * 判断当前超过滑动距离的一半或者超过滑动的速度时是否使其滑到另一屏
	 * 
	 * @return
	 */
	private boolean shouldScrollToMenu() {
		// The swipe must exceed half the screen width or SNAP_VELOCITY. Its net direction must
		// also match moveDistance, which fails when moveDistance is still 0. For example, on a 720
		// px screen a 400 px swipe passes the distance test.
		return ((Math.abs(xUp - xDown) > mLeftHidden.getScreenWidth() / 2 || getScrollVelocity() > ScrollFragment.SNAP_VELOCITY) && ((xUp - xDown) * moveDistance > 0));
	}

	/**
	 * 判断当前超过滑动距离的一半或者超过滑动的速度时是否使其滑到主页
	 * 
	 * @return
	 */
	private boolean shouldScrollToContent() {
		// The left view paddings of both menu fragments are added to the swipe distance before it
		// is compared with half the screen width.
		return Math.abs(xDown - xUp) + mLeftHidden.getLeftViewPadding() + mRightHidden.getLeftViewPadding() > mLeftHidden.getScreenWidth() / 2
				|| getScrollVelocity() > ScrollFragment.SNAP_VELOCITY;
	}

	/**
	 * 创建VelocityTracker对象并将事件增加到其中
	 * 
	 * @param event
	 */
	private void createVelocityTracker(MotionEvent event) {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
		mVelocityTracker.addMovement(event);
	}

	/**
	 * 获取手指在content界面滑动的速度
	 * 
	 * @return
	 */
	private int getScrollVelocity() {
		// The units are pixels per second. Direction is dropped, so only speed counts.
		mVelocityTracker.computeCurrentVelocity(1000);
		int velocity = (int) mVelocityTracker.getXVelocity();
		return Math.abs(velocity);
	}

	/**
	 * 回收VelocityTracker对象
	 */
	private void recycleVelocityTracker() {
		// Setting the field to null lets createVelocityTracker obtain a fresh tracker for the next
		// event.
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	/**
	 * Menu selections from both sides replace the content page. The header menu callbacks below
	 * toggle the matching menu.
	 */
	@Override
	public void onArticleSelected(int pos) {
		setMainContent(pos);
		mPagePos = pos;
	}

	@Override
	public void onArticleSelectedR(int pos) {
		setMainContent(pos);
	}

	@Override
	public void leftMenuClick() {
		displayLeftMenu();
	}

	@Override
	public void rightMenuClick() {
		displayRightMenu();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Requires data to be non-null when RESULT_OK. Button tags 2 (拍客) and 3 (播客) select page
			// indexes 10 and 11, tag 4 selects 12 (报料); any other tag, or a missing one (-1), does nothing.
			int btnTag = data.getIntExtra("activitysInfoKEY", -1);
			switch (btnTag) {
			case 2:
				onArticleSelected(10);
				break;
			case 3:
				onArticleSelected(11);
				break;
			case 4:
				onArticleSelected(12);
				break;
			}
		}
	}
}
