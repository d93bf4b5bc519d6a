/*
 * Flat-list form of the finished-downloads screen, backed by a DownloadedAdapter. The adapter is
 * built once per root view, registered through DownloadingAdapter's static
 * setOnDownloadCompletedListener, and reloaded on each onResume. A tap looks up the
 * OwnDownloadInfo row by the item's download id and opens the local player with its url and name.
 * A long-press delete removes the database row and the SDK task, and then drops the item from the
 * adapter.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;

import com.koo96.sdk.DownloadInfo_;
import com.koo96.sdk.DownloadManager_;

import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.DownloadedAdapter;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.DownloadingAdapter;
import lannobex.lannobex.Course96k.Play96k.LocalPlayVideo96keActivity;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.R;

/**
 * @描述 已下载fragment
 */
public class UngroupedDownloadedFragment extends BaseFragment96k {
    @BindView(R.id.downloading_list_view)
    ListView downloadedListView;
    @BindView(R.id.null_layout)
    LinearLayout nullLayout;
    /**
     * Cache behind getInstance, shared by every caller and never cleared by the code here.
     */
    private static UngroupedDownloadedFragment downloadedFragment;
    private DownloadedAdapter downloadedAdapter;

    @Override
    protected int initContentView() {
        // Shares the layout of DownloadingFragment, which supplies the same two view ids bound
        // above.
        return R.layout.fragment_downloading96k;
    }

    @Override
    protected void initComponent() {
        // Built only when the base class creates a new root view, so later resumes reuse this
        // adapter and only call update on it.
        downloadedAdapter = new DownloadedAdapter(getActivity());
        downloadedListView.setAdapter(downloadedAdapter);
        downloadedListView.setEmptyView(nullLayout);
        DownloadingAdapter.setOnDownloadCompletedListener(downloadedAdapter);
    }

    public static UngroupedDownloadedFragment getInstance() {
        if (downloadedFragment == null) {
            downloadedFragment = new UngroupedDownloadedFragment();
        }
        return downloadedFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the reload when no root view, and so no adapter, has been built yet.
        if (downloadedAdapter != null) {
            downloadedAdapter.update();
        }
    }
    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        downloadedListView.setOnItemClickListener(this);
        downloadedListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("操作");
                menu.add(100, 0, 0, "删除");
            }
        });
    }



    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Every fragment in the activity is offered the selection, so only the one marked visible
        // to the user deletes.
        if (getUserVisibleHint()) {
            int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
            // position comes from the long-pressed row of this ListView and indexes the adapter
            // before anything is removed.
            DownloadInfo_ dataInfo = downloadedAdapter.getItem(position);
            OwnDownloadInfoDao ownDownloadInfoDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao();
            ownDownloadInfoDao.delete(ownDownloadInfoDao.queryBuilder().where(OwnDownloadInfoDao.Properties.DownloadId.eq(dataInfo.getId())).build().unique());
            DownloadManager_.delete(dataInfo.getId()); //删除已下载的任务
            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
            // Removal from the adapter comes last, because the lookups above still need the item
            // at this position.
            downloadedAdapter.deleteData(position);
        }
        return false;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item's download id keys a query on OwnDownloadInfo.DownloadId, and unique() expects
        // at most one row.
        DownloadInfo_ dataInfo=downloadedAdapter.getItem(position);
        OwnDownloadInfo ownDownloadInfo=GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().queryBuilder().where(OwnDownloadInfoDao.Properties.DownloadId.eq(dataInfo.getId())).build().unique();
        ownDownloadInfo.getType();
        Intent intent= new Intent();
        intent.setClass(getActivity(), LocalPlayVideo96keActivity.class);
        // The player receives the stored file location as "url" and the title as "name".
        intent.putExtra("url",ownDownloadInfo.getUrl());
        intent.putExtra("name",ownDownloadInfo.getName());
        getActivity().startActivity(intent);
    }
}
