/*
 * Shows finished downloads as an expandable list and opens a tapped child in the local video
 * player. The expandable adapter is built once per root view in initComponent. It is then
 * registered through DownloadingAdapter's static setOnDownloadCompletedListener and reloaded
 * through update on every onResume. A child tap goes from the adapter's child item, through its
 * son download id, to the OwnDownloadInfo row with that DownloadId, and from there to an Intent. A
 * long press on the list shows a menu with a single delete entry.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import butterknife.BindView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.DownloadingAdapter;
import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.ExpandableDownloadedAdapter;
import lannobex.lannobex.Course96k.Play96k.LocalPlayVideo96keActivity;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDaoEntity.DownloadcourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;

/**
 * @描述 已下载fragment
 */
public class DownloadedFragment extends BaseFragment96k {
    /**
     * Set by ButterKnife from the root view inside BaseFragment96k.onCreateView; set back to null
     * when onDestroy unbinds.
     */
    @BindView(R.id.downloading_list_view)
    ExpandableListView downloadedListView;
    @BindView(R.id.null_layout)
    LinearLayout nullLayout;
    /**
     * Cache for getInstance; static, so every caller shares one instance, and nothing shown clears
     * it.
     */
    private static DownloadedFragment downloadedFragment;
    private ExpandableDownloadedAdapter downloadedAdapter;

    @Override
    protected int initContentView() {
        return R.layout.fragment_download96k;
    }

    @Override
    protected void initComponent() {
        // Runs only when the base class builds a new root view, so there is one adapter per root
        // view rather than one per resume.
        downloadedAdapter = new ExpandableDownloadedAdapter(getActivity());
        downloadedListView.setAdapter(downloadedAdapter);
        // When the adapter reports no items, the list hides itself and nullLayout is shown
        // instead.
        downloadedListView.setEmptyView(nullLayout);
        DownloadingAdapter.setOnDownloadCompletedListener(downloadedAdapter);
    }

    /**
     * Lazy creation: the first call builds the fragment and later calls return that same object;
     * the null check takes no lock.
     */
    public static DownloadedFragment getInstance() {
        if (downloadedFragment == null) {
            downloadedFragment = new DownloadedFragment();
        }
        return downloadedFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The guard skips the refresh when initComponent has not yet built the adapter.
        if (downloadedAdapter != null) {
            downloadedAdapter.update();
        }
    }
    @Override
    protected void initData() {
        downloadedListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The child object is a DownloadcourseSon, and its son download id is the key
                // matched against OwnDownloadInfo.DownloadId; greenDAO's unique() expects at most
                // one matching row.
                DownloadcourseSon ownDownloadInfo_son=(DownloadcourseSon)downloadedAdapter.getChild(groupPosition,childPosition);
                OwnDownloadInfo ownDownloadInfo=GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao().queryBuilder().where(OwnDownloadInfoDao.Properties.DownloadId.eq(ownDownloadInfo_son.getSonDownloadId())).build().unique();
                ownDownloadInfo.getType();
                Intent intent= new Intent();
                intent.setClass(getActivity(), LocalPlayVideo96keActivity.class);
                // The player gets the stored file location under the key "url" and the title under
                // "name".
                intent.putExtra("url",ownDownloadInfo.getUrl());
                intent.putExtra("name",ownDownloadInfo.getName());
                DownloadedFragment.this.getActivity().startActivity(intent);
                // Returning false reports the child click as not consumed.
                return false;
            }
        });
        downloadedListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {


                // Returning false leaves the list's default expand or collapse of the tapped group
                // in place.
                return false;
            }
        });
    }

    @Override
    protected void addListener() {
        // The base onItemClick is empty and this class does not override it, so plain item clicks
        // do nothing here.
        downloadedListView.setOnItemClickListener(this);
        downloadedListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("操作");
                // Group 100, item id 0; onContextItemSelected in this class returns false without
                // acting on it.
                menu.add(100, 0, 0, "删除");
            }
        });
    }

    /**
     * Main-thread EventBus handler with priority 100; with sticky false it receives only
     * MessageEvents posted while it is registered.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void Download96K(MessageEvent event) {
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return false;
    }
}
