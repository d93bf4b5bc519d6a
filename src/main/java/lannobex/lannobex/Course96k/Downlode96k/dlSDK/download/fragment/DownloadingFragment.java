/*
 * Lists in-progress download tasks from the download SDK. A tap starts or stops a task according
 * to its status. A long-press delete removes both the task's OwnDownloadInfo row and the SDK task.
 * Here the adapter is built, attached to the list and registered as the SDK's status-change
 * listener on every onResume, so initComponent and initData are empty.
 */
package lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.fragment;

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

import lannobex.lannobex.Course96k.Downlode96k.dlSDK.download.adapter.DownloadingAdapter;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDao.OwnDownloadInfoDao;
import lannobex.lannobex.Data.GreenDaoEntity.OwnDownloadInfo;
import lannobex.lannobex.R;

/**
 * @描述 下载中fragment
 */
public class DownloadingFragment extends BaseFragment96k {
    @BindView(R.id.downloading_list_view)
    ListView downloadingListView;
    @BindView(R.id.null_layout)
    LinearLayout nullLayout;
    private static DownloadingFragment downloadingFragment;
    private DownloadingAdapter downloadingAdapter;

    @Override
    protected int initContentView() {
        return R.layout.fragment_downloading96k;
    }

    @Override
    protected void initComponent() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume replaces the list's adapter and the SDK listener with a new adapter; the
        // position lookups in onItemClick and onContextItemSelected use the adapter set last.
        downloadingAdapter = new DownloadingAdapter(getActivity());
        downloadingListView.setAdapter(downloadingAdapter);
        downloadingListView.setEmptyView(nullLayout);
        DownloadManager_.setOnDownloadStatusChangedListener(downloadingAdapter);
    }
    @Override
    protected void initData() {
    }

    @Override
    protected void addListener() {
        downloadingListView.setOnCreateContextMenuListener(new View.OnCreateContextMenuListener() {
            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                menu.setHeaderTitle("操作");
                menu.add(100, 0, 0, "删除");
            }
        });
        downloadingListView.setOnItemClickListener(this);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Context-menu selections are offered to each fragment of the activity, so this check
        // leaves the delete to the fragment marked visible to the user.
        if (getUserVisibleHint()) {
            int position = ((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position;
            DownloadInfo_ dataInfo = downloadingAdapter.getItem(position);
            OwnDownloadInfoDao ownDownloadInfoDao = GreenDaoManager.getInstance().getNewSession().getOwnDownloadInfoDao();
            // The database row goes first, then the SDK task, both keyed by the same download id;
            // unique() expects at most one row.
            ownDownloadInfoDao.delete(ownDownloadInfoDao.queryBuilder().where(OwnDownloadInfoDao.Properties.DownloadId.eq(dataInfo.getId())).build().unique());
            DownloadManager_.delete(dataInfo.getId()); //删除下载任务
            Toast.makeText(getActivity(), "删除成功", Toast.LENGTH_SHORT).show();
        }
        // Returning false lets other handlers also receive the selection.
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadInfo_ dataInfo = downloadingAdapter.getItem(position);
        // Status 3 only stops the task; status 5 stops it and then starts it again; any other
        // status just starts it. For example, status 5 leads to stop(id) followed by start(id).
        int status = dataInfo.getStatus();
        if (status == 3) {
            DownloadManager_.stop(dataInfo.getId());
        } else {
            if (status == 5) {
                DownloadManager_.stop(dataInfo.getId());
            }
            DownloadManager_.start(dataInfo.getId());
        }
    }
}
