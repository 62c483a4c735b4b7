/*
 * Turns a list of News items into ListView rows and opens the matching screen when a row is
 * tapped. getView picks a row builder by the item's show style first and falls back to
 * News.getType() only for DEFAULT items. Each builder inflates its layout once, keeps the child
 * views in a holder stored as the row's plain tag, and reads that holder back when ListView hands
 * over a recycled row. Builders that load pictures cancel the row's previous Volley request
 * through cancelAndClear, start a new one, and keep its ImageContainer in the holder. getView also
 * stores the News under R.id.key_tag and makes the adapter the row's click listener, so onClick
 * reads the item back from that tag to choose an activity, a phone dialog, or no action.
 */
package com.nortalix.meixian.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.News;
import com.nortalix.meixian.bean.NewsShowStyle;
import com.nortalix.meixian.common.ImageWorkerManager;
import com.nortalix.meixian.newuc.CommonInformationActivity;
import com.nortalix.meixian.newuc.CommonSpecialSingleActivity;
import com.nortalix.meixian.newuc.HomeActivity;
import com.nortalix.meixian.newuc.List2SpecialList2Activity;
import com.nortalix.meixian.newuc.TuzuDetailActivity;
import com.nortalix.meixian.newuc.VideoPlayActivity;
import com.nortalix.meixian.newuc.VoteActivity;
import com.nortalix.meixian.util.GlobalConfig;

import java.util.List;

/**
 * 公用的typearray 的Adapter，其中包括4种类型和图册的显示adapter
 */
public class Common4TypesItemAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Used to inflate rows, load drawables and start activities. The first branch of onClick casts
     * it to HomeActivity, so that branch needs the adapter to be built with a HomeActivity.
     */
    private Context mContext;
    /**
     * Kept as passed, not copied, so getCount and getView see any later change the caller makes to
     * the same list.
     */
    private List<News> newsList;

    private LayoutInflater inflater;
    /**
     * Shared Volley loader from ImageWorkerManager. Each get() returns an ImageContainer that the
     * row's holder keeps so the request can be cancelled later.
     */
    private ImageLoader imageloader;

    public Common4TypesItemAdapter(Context context ,List<News> dataList){
        mContext=context;
        newsList=dataList;
        inflater= LayoutInflater.from(mContext);
        imageloader= ImageWorkerManager.getInstance(mContext).getImageLoader();
    }

    /**
     * ListView hands a recycled row only to a position of the same view type, and each row builder
     * casts the holder of the layout it inflates. A row with a show style other than DEFAULT
     * therefore takes 4 plus the style's value (5 to 9), and only a DEFAULT row takes
     * News.getType(), which must return 0 to 4 here, or the list cannot recycle the row.
     */
    @Override
    public int getItemViewType(int position) {
        News news=newsList.get(position);
        //菜单143的条目以上图下文的样式显示
        if(news.getMenuId()!=null&&news.getMenuId().intValue()==143){
            // The style is written into the News itself rather than only returned as a type, so
            // getView's style checks and onClick also treat these items as TOP_IMAGE_DOWN_TITLE.
            // The null check keeps items without a menu id from unboxing null.
            news.setNewsShowStyle(NewsShowStyle.TOP_IMAGE_DOWN_TITLE);
        }
        // Any style other than DEFAULT wins over the item's type number.
        if(!news.getNewsShowStyle().equals(NewsShowStyle.DEFAULT)){
            return 4+news.getNewsShowStyle().value();
        }
        return news.getType();
    }

    /**
     * Ten types cover the values 0 to 9 that getItemViewType may return.
     */
    @Override
    public int getViewTypeCount() {
        return 10;
    }

    @Override
    public int getCount() {
        // An empty list gives no rows, and getView is never called.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows don't expose their News through getItem. Click handling reads the item from the
        // row's keyed tag instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        News news=newsList.get(position);
        // getItemViewType also gives menu 143 rows their style, so it runs first.
        int type=this.getItemViewType(position);
        // The style chain runs before the type switch, and only DEFAULT items reach the switch.
        // SPECIAL and TOP_IMAGE_DOWN_TITLE share the top-image builder. Example: a DEFAULT item of
        // type 2 gets view type 2 and the three-image row. Type 0, or any other number without a
        // case, falls to the image-and-text row.
        if(news.getNewsShowStyle().equals(NewsShowStyle.SPECIAL_SINGLEIMAGE)){
            convertView=getSingleImageView(news,convertView,parent);
        }else if(news.getNewsShowStyle().equals(NewsShowStyle.SPECIAL)){
            convertView=getTopImageTitleView(news,convertView,parent);
        }else if(news.getNewsShowStyle().equals(NewsShowStyle.TOP_IMAGE_DOWN_TITLE)){
            convertView=getTopImageTitleView(news,convertView,parent);
        }else if(news.getNewsShowStyle().equals(NewsShowStyle.ONLYTEXT)){
            convertView=getTextTypeView(news,convertView,parent);
        }else if(news.getNewsShowStyle().equals(NewsShowStyle.PHONELIST)){
            convertView=gePhoneListTypeView(news,convertView,parent);
        }else {
            switch (type){
                case 1:convertView=getPhotoTextTypeView(news,convertView,parent);break;
                case 2:convertView=getPhotosTypeView(news,convertView,parent);break;
                case 3:convertView=getPhotoTextTypeView(news,convertView,parent);break; //三种一样的显示，就是点击事件不同
                case 4:convertView=getVideoTypeView(news,convertView,parent);break;
                default :convertView=getPhotoTextTypeView(news,convertView,parent);break;
            }
        }

        // The News goes under a keyed tag because the plain tag already holds the view holder. It
        // is set on every call, so a recycled row always points at the item it shows now.
        convertView.setTag(R.id.key_tag,newsList.get(position));
        // The adapter itself is the one listener for all rows, so no listener object is created
        // per row.
        convertView.setOnClickListener(this);
        return convertView;
    }


    /**
     * Builds the picture-above-title row for SPECIAL and TOP_IMAGE_DOWN_TITLE items. It reuses
     * PhotoTextTypeViewHolder, with leftImageView as the top picture and rightTitleTextVIew as the
     * text below. rightContentTextView stays null for this layout.
     */
    private  View getTopImageTitleView(News currentNews,View convertView,ViewGroup parent){
        PhotoTextTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new PhotoTextTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_phototext_b,null);
            viewHolder.leftImageView=(ImageView)convertView.findViewById(R.id.phototext_type_topImage);
            viewHolder.rightTitleTextVIew=(TextView)convertView.findViewById(R.id.phototext_type_downText);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(PhotoTextTypeViewHolder)convertView.getTag();
        }
        // A null or empty title hides the text view, so the row shows only the picture.
        if(!TextUtils.isEmpty(currentNews.getTitle())){
            viewHolder.rightTitleTextVIew.setText(currentNews.getTitle());
            viewHolder.rightTitleTextVIew.setVisibility(View.VISIBLE);
        }else {
            viewHolder.rightTitleTextVIew.setVisibility(View.GONE);
        }
        // Placeholder 0 leaves a recycled row blank until the new picture arrives. The row also
        // stays blank when the item has no URL.
        cancelAndClear(viewHolder.imageContainer,viewHolder.leftImageView,0);
        String[] imageUrl=currentNews.getHomeImg();
        // Only the first URL is used. A null or empty array starts no request.
        if(imageUrl!=null&&imageUrl.length>=1){
            // The anonymous listener needs a final reference to the holder in order to reach its
            // image view.
            final PhotoTextTypeViewHolder holder=viewHolder;
            // Volley calls onResponse once right away, with a null bitmap when the image is not
            // cached, and again when the load finishes. The null check skips that first call. A
            // failed load leaves the image view empty.
            viewHolder.imageContainer=imageloader.get(imageUrl[0],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.leftImageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }
        return  convertView;
    }

    /**
     * 相册显示单张图片
     */
    private  View getSingleImageView(News currentNews,View convertView,ViewGroup parent){
        // Same pattern as getTopImageTitleView, but the layout has one image and no text. Used for
        // SPECIAL_SINGLEIMAGE items.
        ImgeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new ImgeViewHolder();
            convertView=inflater.inflate(R.layout.item_gdv_specialimage,null);
            viewHolder.imageView=(ImageView)convertView.findViewById(R.id.item_specialimage);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ImgeViewHolder)convertView.getTag();
        }
        cancelAndClear(viewHolder.imageContainer,viewHolder.imageView,0);
        String[] imageUrl=currentNews.getHomeImg();
        if(imageUrl!=null&&imageUrl.length>=1){
            final ImgeViewHolder holder=viewHolder;
            viewHolder.imageContainer=imageloader.get(imageUrl[0],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }
        return convertView;
    }

    private View getSpecialView(News currentNews,View convertView,ViewGroup parent){
        PhotoTextTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new PhotoTextTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_special_type,null);
            viewHolder.leftImageView=(ImageView)convertView.findViewById(R.id.phototext_type_leftImage);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(PhotoTextTypeViewHolder)convertView.getTag();
        }
        cancelAndClear(viewHolder.imageContainer,viewHolder.leftImageView,0);
        String[] imageUrl=currentNews.getHomeImg();
        if(imageUrl!=null&&imageUrl.length>=1){
            final PhotoTextTypeViewHolder holder=viewHolder;
            viewHolder.imageContainer=imageloader.get(imageUrl[0],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.leftImageView.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }
        return convertView;
    }
    /**
     *  纯文本的处理
     */
    private View getTextTypeView(News currentNews,View convertView,ViewGroup parent){
        // Used for ONLYTEXT items. The row loads no image, so the holder keeps no ImageContainer
        // and nothing needs cancelling on reuse.
        TextTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new TextTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_text_type,null);
            viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.text_type_title);
            viewHolder.contentTextView=(TextView)convertView.findViewById(R.id.text_type_content);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(TextTypeViewHolder)convertView.getTag();
        }

        // Both texts are set on every call, overwriting whatever a recycled row showed.
        viewHolder.titleTextView.setText(currentNews.getTitle());
        viewHolder.contentTextView.setText(currentNews.getAbstractContent());
        return convertView;
    }
    /**
     * 多个图片的处理，不带摘要
     */
    private View getPhotosTypeView(News currentNews,View convertView,ViewGroup parent){
        // Used for DEFAULT items of type 2: a title over up to three pictures. Each picture has
        // its own ImageContainer, so each request can be cancelled separately.
        PhotosTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new PhotosTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_photoes_type,null);
            viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.photos_type_title);
            viewHolder.imageView1=(ImageView)convertView.findViewById(R.id.photos_type_image1);
            viewHolder.imageView2=(ImageView)convertView.findViewById(R.id.photos_type_image2);
            viewHolder.imageView3=(ImageView)convertView.findViewById(R.id.photos_type_image3);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(PhotosTypeViewHolder)convertView.getTag();
        }

        viewHolder.titleTextView.setText(currentNews.getTitle());
        // getHomeImg() must not be null here, unlike in the other row builders. Each of the three
        // blocks below sets visibility, so together: with 1 URL, image1 shows and images 2 and 3
        // are hidden. With 2 URLs, images 1 and 2 show and image3 is hidden. With 3 or more, all
        // three show and extra URLs are ignored. With 0 URLs, images 2 and 3 are hidden and image1
        // keeps its earlier visibility. All three lose the earlier item's picture first.
        cancelAndClear(viewHolder.imageContainer1,viewHolder.imageView1,0);
        cancelAndClear(viewHolder.imageContainer2,viewHolder.imageView2,0);
        cancelAndClear(viewHolder.imageContainer3,viewHolder.imageView3,0);
        String[] imageUrls=currentNews.getHomeImg();
        if(imageUrls.length==1){
            viewHolder.imageView1.setVisibility(View.VISIBLE);
            viewHolder.imageView2.setVisibility(View.GONE);
            final PhotosTypeViewHolder holder=viewHolder;
            holder.imageContainer1=imageloader.get(imageUrls[0],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView1.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }else {
            //默认 不显示的
            viewHolder.imageView2.setVisibility(View.GONE);
            viewHolder.imageView3.setVisibility(View.GONE);
        }

        // Trace with 2 URLs: the first block's else hides images 2 and 3. This block shows images
        // 1 and 2 again and loads both. The third block is skipped, so image3 stays hidden.
        if(imageUrls.length==2){
            viewHolder.imageView1.setVisibility(View.VISIBLE);
            viewHolder.imageView2.setVisibility(View.VISIBLE);
            final PhotosTypeViewHolder holder=viewHolder;
            holder.imageContainer1=imageloader.get(imageUrls[0],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView1.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
            holder.imageContainer2=imageloader.get(imageUrls[1],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView2.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }else {
            viewHolder.imageView3.setVisibility(View.GONE);
        }

        if(imageUrls.length>=3){
            viewHolder.imageView1.setVisibility(View.VISIBLE);
            viewHolder.imageView2.setVisibility(View.VISIBLE);
            viewHolder.imageView3.setVisibility(View.VISIBLE);

            final PhotosTypeViewHolder holder=viewHolder;
            holder.imageContainer1=imageloader.get(imageUrls[0],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView1.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
            holder.imageContainer2=imageloader.get(imageUrls[1],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView2.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
            holder.imageContainer3=imageloader.get(imageUrls[2],new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }

                @Override
                public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                    if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                        holder.imageView3.setImageBitmap(imageContainer.getBitmap());
                    }
                }
            });
        }
        return  convertView;
    }

    /**
     * Used for DEFAULT items of types 1 and 3, and for any type without a case, so this is the
     * fallback row. Unlike the other image rows, it shows home_news_default while loading.
     */
    private View getPhotoTextTypeView(News currentNews,View convertView,ViewGroup parent){
        PhotoTextTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new PhotoTextTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_phototext_type,null);
            viewHolder.rightTitleTextVIew=(TextView)convertView.findViewById(R.id.phototext_type_right_title_text);
            viewHolder.rightContentTextView=(TextView)convertView.findViewById(R.id.phototext_type_right_Content_text);
            viewHolder.leftImageView=(ImageView)convertView.findViewById(R.id.phototext_type_leftImage);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(PhotoTextTypeViewHolder)convertView.getTag();
        }
        cancelAndClear(viewHolder.imageContainer,viewHolder.leftImageView,R.drawable.home_news_default);
        //美周随即一笔的图片需要重定义
        if(GlobalConfig.MENUID_MEIZHOUSJB.equals(currentNews.getMenuId())){
            // Items of menu MENUID_MEIZHOUSJB always show the fixed meizhousjb drawable and start
            // no request.
            viewHolder.leftImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.meizhousjb));
        }else{
            String[] imageUrl=currentNews.getHomeImg();
            if(imageUrl!=null&&imageUrl.length>0){
                // Captured as final so the error callback can pick its fallback picture: xhnews_gd
                // for MENUID_GDFB items and home_news_default for all others.
                final  Integer curMenuId=currentNews.getMenuId();
                final PhotoTextTypeViewHolder holder=viewHolder;
                viewHolder.imageContainer=imageloader.get(imageUrl[0],new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (GlobalConfig.MENUID_GDFB.equals(curMenuId)){
                            holder.leftImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xhnews_gd));
                        }else {
                            holder.leftImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_news_default));
                        }
                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                        if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                            holder.leftImageView.setImageBitmap(imageContainer.getBitmap());
                        }
                    }
                });
            }else if(GlobalConfig.MENUID_GDFB.equals(currentNews.getMenuId())){
                // With no URL, MENUID_GDFB items still get xhnews_gd. Other items keep the
                // home_news_default placeholder set above.
                viewHolder.leftImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.xhnews_gd));
            }
        }
        // Title and abstract are set on every path, including the MENUID_MEIZHOUSJB one.
        viewHolder.rightTitleTextVIew.setText(currentNews.getTitle());
        viewHolder.rightContentTextView.setText(currentNews.getAbstractContent());
        return convertView;
    }

    /**
     * Used for PHONELIST items. The abstract field holds the phone number, and onClick passes the
     * same field to dialogPhone as the number to dial.
     */
    private View gePhoneListTypeView(News currentNews,View convertView,ViewGroup parent){
        PhoneTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new PhoneTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_phone,null);
            viewHolder.titleTextView=(TextView)convertView.findViewById(R.id.phone_title);
            viewHolder.phoneTextView=(TextView)convertView.findViewById(R.id.phone_number);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(PhoneTypeViewHolder)convertView.getTag();
        }
        viewHolder.titleTextView.setText(currentNews.getTitle());
        viewHolder.phoneTextView.setText(currentNews.getAbstractContent());
        return  convertView;
    }
    /**
     * 视频格式的图片的处理
     */
    private View getVideoTypeView(News currentNews,View convertView, ViewGroup parent){
        // Used for DEFAULT items of type 4. Unlike the other image builders, it reads
        // getHomeImg()[0] without a check, so a video item needs a non-null array with at least
        // one URL.
        VideoTypeViewHolder viewHolder;
        if(convertView==null){
            viewHolder=new VideoTypeViewHolder();
            convertView=inflater.inflate(R.layout.common_listview_item_video_type,null);
            viewHolder.rightTitleTextVIew=(TextView)convertView.findViewById(R.id.video_type_right_title_text);
            viewHolder.rightContentTextView=(TextView)convertView.findViewById(R.id.video_type_right_Content_text);
            viewHolder.leftImageView=(ImageView)convertView.findViewById(R.id.video_type_leftImage);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(VideoTypeViewHolder)convertView.getTag();
        }
        viewHolder.rightContentTextView.setText(currentNews.getAbstractContent());
        viewHolder.rightTitleTextVIew.setText(currentNews.getTitle());
        cancelAndClear(viewHolder.imageContainer,viewHolder.leftImageView,R.drawable.home_news_default);
        String imageUrl =currentNews.getHomeImg()[0];
        final VideoTypeViewHolder holder=viewHolder;
        viewHolder.imageContainer=imageloader.get(imageUrl,new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed load puts back the same home_news_default picture the row shows while
                // loading.
                holder.leftImageView.setImageDrawable(mContext.getResources().getDrawable(R.drawable.home_news_default));
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer imageContainer, boolean b) {
                if(imageContainer!=null&&imageContainer.getBitmap()!=null){
                    holder.leftImageView.setImageBitmap(imageContainer.getBitmap());
                }
            }
        });
        return  convertView;
    }
    /**
     * A reused row first cancels the image request of the item it showed before and shows the
     * placeholder (0: no picture). Volley never calls a cancelled request's listener, so a late
     * answer can't paint another item's picture into the row.
     */
    public static void cancelAndClear(ImageLoader.ImageContainer oldContainer,ImageView imageView,int placeholder){
        // A null container means the holder is new, or the row's last item started no request, so
        // there is nothing to cancel.
        if(oldContainer!=null){
            oldContainer.cancelRequest();
        }
        imageView.setImageResource(placeholder);
    }

    /**
     * 图片带文字的类型
     */
    static  class  PhotoTextTypeViewHolder{
        /**
         * In the top-image layout this field holds the title under the picture. Only the
         * image-and-text layout fills all three views.
         */
        public  TextView rightTitleTextVIew;
        public TextView rightContentTextView;
        public ImageView leftImageView;
        /**
         * The row's latest image request, kept so cancelAndClear can cancel it when the row is
         * reused.
         */
        public ImageLoader.ImageContainer imageContainer;
    }

    /**
     * Holder for the one-image row built by getSingleImageView.
     */
    static class ImgeViewHolder{
        public ImageView imageView;
        public ImageLoader.ImageContainer imageContainer;
    }

    /**
     * 文字的类型的holder
     */
    static  class TextTypeViewHolder{
        public TextView titleTextView;
        public  TextView contentTextView;
    }

    /**
     * 多个 图片 的type的holder
     */
    static class PhotosTypeViewHolder{
        public TextView titleTextView ;
        public ImageView imageView1;
        public ImageView imageView2;
        public ImageView imageView3;
        /**
         * One container per image view, so each of the three requests can be cancelled on its own.
         */
        public ImageLoader.ImageContainer imageContainer1;
        public ImageLoader.ImageContainer imageContainer2;
        public ImageLoader.ImageContainer imageContainer3;
    }
    /**
     * 视频的holder
     */
    static class  VideoTypeViewHolder{
        public  TextView rightTitleTextVIew;
        public TextView rightContentTextView;
        public ImageView leftImageView;
        public ImageLoader.ImageContainer imageContainer;
    }

    /**
     * phoneTextView shows the item's abstract text, which the phone rows use as the number.
     */
    static class  PhoneTypeViewHolder{
        public  TextView titleTextView;
        public TextView phoneTextView;
    }

    @Override
    public void onClick(View view) {
        // The News comes from the keyed tag that getView sets, so it is always the item the row
        // shows now.
        News news=(News)view.getTag(R.id.key_tag);
        // Order matters: the two fixed ids SPECIAL_REDIRECT and SPECIAL_VOTE are checked before
        // any style, then the SPECIAL and PHONELIST styles, and only then the type. Example: a
        // SPECIAL item whose id equals SPECIAL_VOTE opens VoteActivity, not the special list.
        if(GlobalConfig.SPECIAL_REDIRECT.equals(news.getId())){
            // This is the only branch that starts an activity for a result (request code 11), and
            // it does so through HomeActivity.
            Intent intent =CommonSpecialSingleActivity.getStartIntent(mContext,""+news.getId(),news.getTitle(),NewsShowStyle.SPECIAL);
            ((HomeActivity)mContext).startActivityForResult(intent,11);
        }else  if(GlobalConfig.SPECIAL_VOTE.equals(news.getId())){
            Intent intent =new Intent(mContext, VoteActivity.class);
            mContext.startActivity(intent);
        }else if(news.getNewsShowStyle().equals(NewsShowStyle.SPECIAL)){
            Intent intent =List2SpecialList2Activity.getStartIntent(mContext,""+news.getId(),news.getTitle());
            mContext.startActivity(intent);
        } else if(news.getNewsShowStyle().equals(NewsShowStyle.PHONELIST)){
            // The dialog message shows the title and the number separated by two tabs. Only the
            // number is passed on for dialling.
            dialogPhone(news.getTitle()+"\t\t"+news.getAbstractContent(),news.getAbstractContent());
        }else {
            //点击事件处理
            switch (news.getType()){
                // TOP_IMAGE_DOWN_TITLE, SPECIAL_SINGLEIMAGE, ONLYTEXT and DEFAULT items all reach
                // this switch, so they open a screen by type. Types 1 and 3 share the article
                // screen. A type without a case, such as 0, does nothing on tap.
                case 1:
                case 3:
                    Intent intent= CommonInformationActivity.getStartIntent(mContext,news.getId()+"",news.getTitle());
                    mContext.startActivity(intent);
                    break;
                case 2:
                    // The menu id is concatenated into a string, so a null menu id becomes the
                    // text "null".
                    Intent intent2= TuzuDetailActivity.getStartIntent(mContext,news.getId()+"",news.getTitle(),news.getMenuId()+"");
                    mContext.startActivity(intent2);
                    break;
                case 4:
                    // toString() here needs a non-null id. The concatenations in the other
                    // branches would turn a null id into "null".
                    Intent videoIntent= VideoPlayActivity.getStartIntent(mContext,news.getId().toString(),0);
                    mContext.startActivity(videoIntent);
                    break;
            }
        }
    }

    /**
     * Asks for confirmation before calling. The positive button sends ACTION_CALL with a tel: URI
     * built from number, which places the call directly rather than opening the dialler. The
     * negative button only dismisses the dialog.
     */
    private void  dialogPhone(String title,final String number){
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(title);
        builder.setTitle("拨打电话");

        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+number));
                mContext.startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener(){
            public void onClick(DialogInterface dialog, int which){
                dialog.dismiss();
            }
        });
        AlertDialog diag = builder.create();
        Window w = diag.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        lp.gravity = Gravity.CENTER_VERTICAL;
        diag.show();
    }
}
