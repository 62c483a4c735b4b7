/*
 * Turns a list of HomeDataFormat entries into home-page list rows, choosing a layout per row from
 * the entry's position type. getView reads that type and the entry's News, then hands off to a
 * builder method that inflates a new row view, sets the title and starts Volley image requests
 * through the shared ImageLoader. Each request writes its bitmap into the holder's views from a
 * listener, so images can appear after the row has been returned. The builders do not reuse
 * convertView, and every call creates a new holder and tags it on the row.
 */
package com.nortalix.meixian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.HomeDataFormat;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.common.ImageWorkerManager;

import java.util.List;

public class HomeAdapter extends BaseAdapter {

	// 单张图片的类型
	final int TYPE_SINGLE_PICS = 0;
	// 多组图片的类型
	final int TYPE_MUTIL_PICS = 1;
	// 图在左侧，标题在右侧的类型
	final int TYPE_PIC_TXT = 2;
	// 标题在上面，图在下面的类型
	final int TYPE_TXT_PIC = 3;
	
	private Context mContext;
	/**
	 * Backing rows. When null, getCount reports 0, but getItem, getItemViewType and getView index
	 * it directly, so they expect a non-null list.
	 */
	private List<HomeDataFormat> mData;
	/**
	 * Shared Volley loader from ImageWorkerManager; every builder issues its image requests
	 * through it.
	 */
	private ImageLoader imageloader; // 图片缓存加载器
	LayoutInflater inflater;

	public HomeAdapter(Context c, List<HomeDataFormat> datas) {
		mContext = c;
		inflater = LayoutInflater.from(mContext);
		mData = datas;
		imageloader = ImageWorkerManager.getInstance(mContext).getImageLoader();
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The entry's position type is returned unchanged, so getView sees the same raw codes (1
		// to 9) that it switches on.
		HomeDataFormat df = mData.get(position);
		return df.getPositionType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		// Every case needs the News, so it is read once before the switch.
		News n = mData.get(position).getaNew();
		// Rows are built only inside this check; otherwise convertView is returned as it was
		// passed in.
		if (!TextUtils.isEmpty(String.valueOf(n.getId()))) {
			switch (type) {
			// 添加banner
			case 1:
				convertView = addBanner(n, convertView, parent);
				break;
			// Types 2, 4, 6 and 8 share one builder. The type is passed along, but addSpecialFocus
			// picks its layout from the News type instead.
			case 2:
			case 4:
			case 6:
			case 8:
				convertView = addSpecialFocus(n, convertView, parent, type);
				break;
			case 3:
				convertView = addSpecialHead(n, convertView, parent);
				break;
			case 5:
			case 9:
				convertView = addHotHead(n, convertView, parent);
				break;
			case 7:
				convertView = addVideoHead(n, convertView, parent);
				break;
			// Unmatched types return convertView unchanged, which is null for a row that has never
			// been recycled.
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * Null-tolerant visibility setter. Some holders leave image slots unassigned (addSpecialFocus
	 * never looks up imageView2 or imageView3), so calls on those slots do nothing.
	 */
	private void setImageVisibility(int visibility, ImageView imageview) {
		if (imageview != null) {
			imageview.setVisibility(visibility);
		}
	}

	public View addBanner(final News n, View v, ViewGroup parent) {

		// A new holder and a newly inflated view are made on every call; the passed-in v is
		// overwritten.
		final ViewBanner vb = new ViewBanner();
		vb.id = n.getId();
		v = inflater.inflate(R.layout.common_home_banner, null);
		vb.imgBanner = (ImageView) v.findViewById(R.id.main_page_banner);
		v.setTag(vb);
		String[] imageUrls = n.getHomeImg();
		// The banner loads only when there is exactly one URL. With zero or several URLs, the
		// ImageView keeps whatever the layout sets.
		if (imageUrls.length == 1) {
			vb.imgBanner.setVisibility(View.VISIBLE);
			// 读取ImageView的图片
			imageloader.get(imageUrls[0],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							// Volley's ImageLoader calls onResponse right away with a null bitmap
							// when the image is not cached, then calls it again when the image
							// arrives, so null bitmaps are skipped.
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vb.imgBanner
										.setImageBitmap(response.getBitmap());
							}
						}
					});
		}
		return v;

	}

	public View addSpecialFocus(final News n, View v, ViewGroup parent,
			Integer type) {

		final ViewHolder vh = new ViewHolder();
		vh.id = n.getId();

		// News type 4 selects the video variant of the single-image layout; any other value uses
		// the plain one.
		if (n.getType() == 4) {
			v = inflater.inflate(R.layout.common_home_singlevideoimage, null);
		} else {
			v = inflater.inflate(R.layout.common_home_singleimage, null);
		}

		LinearLayout ly = (LinearLayout) v.findViewById(R.id.common_home_simage);
		LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Replaces the container's layout params with MATCH_PARENT in both directions and a top
		// margin of 30 pixels.
		par.setMargins(0, 30, 0, 0);
		ly.setLayoutParams(par);

		vh.title = (TextView) v.findViewById(R.id.main_page_toptitle);
		vh.imageView1 = (ImageView) v.findViewById(R.id.main_page_top);
		v.setTag(vh);

		vh.title.setText(n.getTitle());

		String[] imageUrls = n.getHomeImg();
		// Only the first URL is shown, even when several are present.
		if (imageUrls.length >= 1) {
			vh.imageView1.setVisibility(View.VISIBLE);
			// 读取ImageView的图片
			imageloader.get(imageUrls[0],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView1
										.setImageBitmap(response.getBitmap());
							}
						}
					});
		} else {
			setImageVisibility(View.GONE, vh.imageView2);
			setImageVisibility(View.GONE, vh.imageView3);
		}
		return v;
	}

	public View addSpecialHead(final News n, View v, ViewGroup parent) {

		final ViewHolder vh = new ViewHolder();
		vh.id = n.getId();
		v = inflater.inflate(R.layout.home_listview_item_photoes_type, null);
		vh.title = (TextView) v.findViewById(R.id.photos_type_title);
		vh.imageView1 = (ImageView) v.findViewById(R.id.photos_type_image1);
		vh.imageView2 = (ImageView) v.findViewById(R.id.photos_type_image2);
		vh.imageView3 = (ImageView) v.findViewById(R.id.photos_type_image3);
		v.setTag(vh);

		vh.title.setText(n.getTitle());

		// Three independent checks on the URL count set the slots. With 1 URL, imageView1 is shown
		// and loaded while 2 and 3 are hidden. With 2 URLs, the first else hides 2 and 3, then 1
		// and 2 are shown and loaded. With 3 or more, 2 and 3 are hidden twice over before all
		// three are shown and img[0] to img[2] are loaded. With 0 URLs, 2 and 3 are hidden and
		// imageView1 keeps its layout visibility.
		String[] img = n.getHomeImg();
		if (img.length == 1) {
			vh.imageView1.setVisibility(View.VISIBLE);
			setImageVisibility(View.GONE, vh.imageView2);
			// 读取ImageView的图片
			imageloader.get(img[0],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView1
										.setImageBitmap(response.getBitmap());
							}
						}
					});
		} else {
			setImageVisibility(View.GONE, vh.imageView2);
			setImageVisibility(View.GONE, vh.imageView3);
		}

		if (img.length == 2) {
			setImageVisibility(View.VISIBLE, vh.imageView1);
			setImageVisibility(View.VISIBLE, vh.imageView2);
			// 读取ImageView的图片
			imageloader.get(img[0],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView1
										.setImageBitmap(response.getBitmap());
							}
						}
					});
			imageloader.get(img[1],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView2
										.setImageBitmap(response.getBitmap());
							}
						}
					});
		} else {
			setImageVisibility(View.GONE, vh.imageView3);
		}

		if (img.length >= 3) {
			setImageVisibility(View.VISIBLE, vh.imageView1);
			setImageVisibility(View.VISIBLE, vh.imageView2);
			setImageVisibility(View.VISIBLE, vh.imageView3);
			// 读取ImageView的图片
			imageloader.get(img[0],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView1
										.setImageBitmap(response.getBitmap());
							}
						}
					});
			imageloader.get(img[1],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView2
										.setImageBitmap(response.getBitmap());
							}
						}
					});
			imageloader.get(img[2],
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView3
										.setImageBitmap(response.getBitmap());
							}
						}
					});
		}

		return v;

	}

	/**
	 * Picture-left, title-right row. It reads getHomeImg()[0] without checking the length, so the
	 * News needs at least one entry.
	 */
	public View addHotHead(News n, View v, ViewGroup parent) {

		final ViewImageTextHolder vh = new ViewImageTextHolder();
		vh.id = n.getId();
		v = inflater.inflate(R.layout.home_listview_item_phototext_type, null);
		vh.title = (TextView) v.findViewById(R.id.phototext_type_right_title_text);
		vh.imageView1 = (ImageView) v.findViewById(R.id.phototext_type_leftImage);
		v.setTag(vh);

		String imageUrl = n.getHomeImg()[0];
		// An empty first URL skips loading and leaves the layout's default image in place.
		if (!TextUtils.isEmpty(imageUrl)) {
			// 读取ImageView的图片
			imageloader.get(imageUrl,
					new com.android.volley.toolbox.ImageLoader.ImageListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// A failed load falls back to the home_news_default drawable. This is
							// the only builder whose error callback does anything.
							vh.imageView1.setImageDrawable(mContext
									.getResources().getDrawable(
											R.drawable.home_news_default));
						}

						@Override
						public void onResponse(ImageLoader.ImageContainer response,
								boolean isImmediate) {
							if ((response != null)
									&& (response.getBitmap() != null)) {
								vh.imageView1
										.setImageBitmap(response.getBitmap());
							}
						}
					});
		}

		vh.title.setText(n.getTitle());
		return v;

	}

	public View addVideoHead(final News n, View v, ViewGroup parent) {

		final ViewHolder vh = new ViewHolder();
		vh.id = n.getId();
		setImageVisibility(View.GONE, vh.imageView2);
		setImageVisibility(View.GONE, vh.imageView3);
		v = inflater.inflate(R.layout.common_home_videoitem, null);
		vh.title = (TextView) v.findViewById(R.id.main_page_videotitle);
		vh.imageView1 = (ImageView) v.findViewById(R.id.main_page_videoimage);
		v.setTag(vh);

		// The first URL is loaded without the empty check that addHotHead makes.
		String imageUrl = n.getHomeImg()[0];

		// 读取ImageView的图片
		imageloader.get(imageUrl,
				new com.android.volley.toolbox.ImageLoader.ImageListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response,
							boolean isImmediate) {
						if ((response != null)
								&& (response.getBitmap() != null)) {
							vh.imageView1.setImageBitmap(response.getBitmap());
						}
					}
				});

		vh.title.setText(n.getTitle());

		return v;
	}

	/**
	 * Holder for the single-image, multi-image and video rows. Each builder fills the title and
	 * id, and fills only the image slots its layout has.
	 */
	class ViewHolder {
		private ImageView imageView1;
		private ImageView imageView2;
		private ImageView imageView3;
		private TextView title;
		private Integer id;
	}

	/**
	 * Holder for the picture-left, title-right row built by addHotHead.
	 */
	class ViewImageTextHolder {
		private ImageView imageView1;
		private TextView title;
		private Integer id;
	}
	
	/**
	 * Holder for the banner row: its one image and the News id.
	 */
	class ViewBanner {
		private ImageView imgBanner;
		private Integer id;
	}

}
