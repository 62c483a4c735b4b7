/*
 * Shows a paged, multi-column grid of items fetched from the network and lets the user pick a
 * photo to upload. onActivityCreated wires the adapter, the load-more listener and the item-click
 * listener over the shared paikeItems list, then requests the first page. Each load-more call
 * fetches the page at pageIndex and appends it to the list. The menu button opens the PhotoSelect
 * chooser; its result comes back through onActivityResult, which starts the upload screen with the
 * chosen path. Views are bound in onCreateView by annotation mapping, so they can only be used
 * from onActivityCreated onward.
 */
package com.nortalix.meixian.newuc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.huewu.pla.lib.MultiColumnListView;
import com.huewu.pla.lib.MultiColumnListView.OnLoadMoreListener;
import com.huewu.pla.lib.internal.PLA_AdapterView;
import com.huewu.pla.lib.internal.PLA_AdapterView.OnItemClickListener;
import com.google.gson.reflect.TypeToken;
import com.nortalix.meixian.R;
import com.nortalix.meixian.bean.PaikeItem;
import com.nortalix.meixian.bean.Result;
import com.nortalix.meixian.common.Downloader;
import com.nortalix.meixian.common.OnNetResponseListener;
import com.nortalix.meixian.common.Parsing;
import com.nortalix.meixian.common.Request;
import com.nortalix.meixian.common.ViewMapping;
import com.nortalix.meixian.newuc.paike.PaikeUploadActivity;
import com.nortalix.meixian.newuc.paike.PhotoSelect;
import com.nortalix.meixian.util.GlobalConfig;
import com.nortalix.meixian.util.LayoutUtil;
import com.nortalix.meixian.util.ToastManager;
import com.nortalix.meixian.util.ViewMappingUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SuishouPaiFragment extends Fragment implements OnClickListener {
    public static final int request_code_pick_photo = 0;
    @ViewMapping(id = R.id.list)
    private MultiColumnListView multiColumnListView;

    @ViewMapping(id = R.id.suishoupaiMenuBtn)
    private Button paikeMenuBtn;
    /**
     * Created in onCreateView with the screen height in pixels; it holds the picked file paths
     * that onActivityResult reads.
     */
    private PhotoSelect mPhotoSelect;

    public static final int REQUEST_CODE_LAUNCHCAMERA = 1;
    public static final int REQUEST_CODE_LAUNCHALBUM = 2;
    public static final int REQUEST_CODE_PHOTOPICKED = 3;

    /**
     * Backing list shared with the adapter; network pages are only appended to it, so it grows
     * with each loaded page.
     */
    private List<PaikeItem> paikeItems = new ArrayList<PaikeItem>();
    private BaseAdapter paikeAdapter;
    /**
     * Starts at 0 and is sent as the page to request; it advances only after a non-empty page
     * arrives.
     */
    private int pageIndex;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        paikeMenuBtn.setOnClickListener(this);

        paikeAdapter = new PaikeAdapter(paikeItems, getActivity());
        multiColumnListView.setAdapter(paikeAdapter);
        multiColumnListView.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore() {
                getPaikeItemsByNetWork();
            }
        });
        multiColumnListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(PLA_AdapterView<?> parent, View view, int position, long id) {
                // Relies on each item view's tag holding its PaikeItem; the position argument is
                // not used.
                PaikeItem item = (PaikeItem) view.getTag();
                Intent intent = TuzuDetailActivity.getStartIntent(getActivity(), item.getId(), item.getTitle(),
                        GlobalConfig.MENUID_PAIKE.toString());
                startActivity(intent);
            }
        });
        // Loads the first page right away; later pages are requested only by the list's load-more
        // callback.
        getPaikeItemsByNetWork();
    }

    /**
     * Builds the query for the current pageIndex and sends it asynchronously; the result arrives
     * in the listener below.
     */
    private void getPaikeItemsByNetWork() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("opID", "getMakingList");
        params.put("menuId", "21");
        params.put("pageIndex", "" + pageIndex);
        params.put("appKey", "d0043");

        Request<Result> request = Downloader.getInstance(getActivity()).getRequest(Parsing.Paike_Video_List, params,
                new TypeToken<Result<List<PaikeItem>>>() {
                }, new OnNetResponseListener() {
                    @Override
                    public <T> void onSuccess(Parsing parsingType, T result) {
                        List<PaikeItem> content = ((Result<List<PaikeItem>>) result).getData();

                        paikeItems.addAll(content);
                        // Example: pages 0 and 1 return items, so pageIndex becomes 2; if page 2
                        // comes back empty the index stays at 2 and the next load-more asks for
                        // page 2 again.
                        if (content.size() > 0) {
                            pageIndex++;
                        }
                        // Called on both success and failure so the list leaves its loading state
                        // and can trigger another load.
                        multiColumnListView.onLoadMoreComplete();
                        paikeAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(Parsing parsingType, String errorMsg) {
                        ToastManager.getInstance(getActivity()).makeToast(errorMsg);
                        multiColumnListView.onLoadMoreComplete();
                    }
                });
        Downloader.getInstance(getActivity()).getNetData(request);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.paike_fragment, null);

        // Fills the @ViewMapping fields from the inflated view; those fields stay null until this
        // runs.
        ViewMappingUtil.mapView(this, v);

        initPhotoSelect();
        return v;
    }

    private void initPhotoSelect() {
        DisplayMetrics dm = LayoutUtil.getLCDDM(getActivity());
        mPhotoSelect = new PhotoSelect(this, dm.heightPixels);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.suishoupaiMenuBtn:
            onPakeMenuBtnClick();
            break;
        }
    }

    /**
     * 排客按钮点击事件处理
     */
    private void onPakeMenuBtnClick() {
        mPhotoSelect.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared before handling so paths from an earlier pick are not taken as the result of
        // this one; any result code other than RESULT_OK leaves the list empty.
        mPhotoSelect.getPhotoFiles().clear();
        switch (resultCode) {
        case Activity.RESULT_OK:
            mPhotoSelect.onActivityResult(requestCode, resultCode, data);
            List<String> photoFiles = mPhotoSelect.getPhotoFiles();
            if (null != photoFiles && photoFiles.size() > 0) {
                // Only the first picked path is passed to the upload screen.
                String photoFilesPath = photoFiles.get(0);
                Intent intent = PaikeUploadActivity.getLaunchIntent(getActivity(), photoFilesPath);
                startActivity(intent);
            }
            break;
        }
    }
}
