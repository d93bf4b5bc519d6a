/*
 * Lists downloaded videos from the GreenDao son table, plays a tapped one from the hidden download
 * folder on external storage if its file exists, and deletes checked entries with their files
 * while edit mode is on. EventBus events drive the fragment: "download_completed" reloads the
 * lists, and "editAll" goes through the handler, which shows or hides the bottom bar and sets the
 * "download_ck" preference that getView reads. Checkbox clicks in the adapter flow through
 * callbacks registered in initView into selectedIds, listTaskkeyArray and the button labels. The
 * "isAllBoolean" preference mirrors the select-all field, and the adapter calls these callbacks
 * with no null checks, so initView must run before any row is drawn in edit mode.
 */
package lannobex.lannobex.Fragment.Download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lannobex.lannobex.BaiJiaYun.BaiJiaYunLocalPlayActivity;
import lannobex.lannobex.BaiJiaYun.Download.DownloadActivity;
import lannobex.lannobex.BaiJiaYun.adapter.BJYdownloadExpandableAdapter;
import lannobex.lannobex.Base.BaseFragment;
import lannobex.lannobex.Data.GreenDao.BaiJiaYunDownloadCourseSonDao;
import lannobex.lannobex.Data.GreenDao.BaiJiaYundownloadCourseParentDao;
import lannobex.lannobex.Data.GreenDao.GreenDaoManager;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYunDownloadCourseSon;
import lannobex.lannobex.Data.GreenDaoEntity.BaiJiaYundownloadCourseParent;
import lannobex.lannobex.R;
import lannobex.lannobex.Utils.EventBus.MessageEvent;
import lannobex.lannobex.Utils.SPCacheUtils;
import lannobex.lannobex.Utils.Utils;

/**
 * initView and addOnClick override hooks of BaseFragment, and mContext comes from that base class.
 */
public class CompletedFragment extends BaseFragment {
    @BindView(R.id.download_listview)
    ListView downloadListview;
    /**
     * Holds the ButterKnife binding made in initView, released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_pause)
    TextView tvPause;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private BJYdownloadExpandableAdapter bjydownloadExpandableAdapter;
    private CompletedAdapter completedAdapter;
    /**
     * Callback slots filled in initView and invoked by the adapter during getView and checkbox
     * clicks.
     */
    AllCheckBox allCheckBox;
    AllTextView alltextView;
    RemoveData removeData;
    DeleteCheckBox deleteCheckBox;
    DeleteCheckBox2 deleteCheckBox2;
    /**
     * Each DAO comes from its own getNewSession call.
     */
    private BaiJiaYunDownloadCourseSonDao CourseSonDao;
    private BaiJiaYundownloadCourseParentDao CourseParentDao;
    /**
     * Backing list of the adapter, which reads this field on every call, so reassigning it on
     * reload is seen at the next draw.
     */
    private List<BaiJiaYunDownloadCourseSon> CourseSonList;
    private List<BaiJiaYundownloadCourseParent> CourseParentList;


    //权限适配
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    //需要的权限列表
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * The inner adapter writes these same fields, so listArray is the very object handed back
     * through onRemoveData and stored in selectedIds.
     */
    protected List<Long> listArray = new ArrayList<>();
    protected List<String> listTaskkeyArray = new ArrayList<>();

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.downloading_fragment, null);
        // Binding must happen before the views below are touched, since until then the bound
        // fields are null.
        unbinder = ButterKnife.bind(this, view);
        // Paired with unregister in onDestroyView; EventBus throws if this object is registered
        // twice.
        EventBus.getDefault().register(this);
        llBottom.setVisibility(View.GONE);
        // The cast throws ClassCastException if the fragment is hosted by any activity other than
        // DownloadActivity.
        verifyStoragePermissions((DownloadActivity) getActivity());
        CourseSonDao = GreenDaoManager.getInstance().getNewSession().getBaiJiaYunDownloadCourseSonDao();
        CourseParentDao = GreenDaoManager.getInstance().getNewSession().getBaiJiaYundownloadCourseParentDao();
        // Only the son rows feed the adapter; each row is one downloaded video.
        CourseSonList = CourseSonDao.loadAll();
        CourseParentList = CourseParentDao.loadAll();
        completedAdapter = new CompletedAdapter(mContext);
        downloadListview.setAdapter(completedAdapter);
        // The preference persists between fragment instances, so it is reset here to start with
        // nothing selected.
        SPCacheUtils.putBoolean(mContext, "isAllBoolean", false);
        //显示删除条目数
        setAllCheckBox(new AllCheckBox() {
            @Override
            public void onAllCheckBox(int countCheck) {

                // For example, 3 checked rows give the label "(3)删除".
                tvPause.setText("(" + countCheck + ")" + "删除");
            }
        });
        //切换全选按钮状态
        setAllTextView(new AllTextView() {
            @Override
            public void onAllTextView(boolean withDelete) {
                // Field and preference are set together because onViewClicked reads the field
                // while getView reads the preference.
                if (withDelete) {
                    isAllBoolean = true;
                    tvStart.setText("取消全选");
                    SPCacheUtils.putBoolean(mContext, "isAllBoolean", true);
                } else {
                    isAllBoolean = false;
                    tvStart.setText("全选");
                    SPCacheUtils.putBoolean(mContext, "isAllBoolean", false);
                }
            }
        });
        //记录要删除的条目id
        setRemoveData(new RemoveData() {

            @Override
            public void onRemoveData(List<Long> ids) {
                // Keeps the adapter's list by reference; the delete button reads selectedIds.
                CompletedFragment.this.selectedIds = ids;

            }
        });
        //要删除的文件名
        setDeleteCheckBox2(new DeleteCheckBox2() {

            @Override
            public void onDeleteCheckBox2(List<String> taskkey) {
                listTaskkeyArray = taskkey;
            }
        });
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Posts a "hide" event with "one" when shown and "two" when hidden; onCompletedEvent here
        // ignores that type.
        if (isVisibleToUser) {  //相当于Fragment的onResume
            EventBus.getDefault().post(new MessageEvent("hide", "one"));
        } else {
            EventBus.getDefault().post(new MessageEvent("hide", "two"));

        }
    }

    private boolean isAllBoolean = false;
    /**
     * Delivered on the main thread, and the adapter is told at once when its list is swapped, so
     * a layout never sees the list change unannounced.
     */
    @Subscribe(priority = 100, sticky = false, threadMode = ThreadMode.MAIN)
    public void onCompletedEvent(MessageEvent e) {
        if (TextUtils.equals(e.type, "download_completed")) {
            // loadAll returns fresh lists, so the old ones are cleared and replaced rather than
            // refilled.
            CourseSonList.clear();
            CourseParentList.clear();
            CourseSonList = CourseSonDao.loadAll();
            CourseParentList = CourseParentDao.loadAll();
            completedAdapter.notifyDataSetChanged();
        }
        // A "true" message enters edit mode and any other message leaves it.
        if (TextUtils.equals(e.type, "editAll")) {
            if (TextUtils.equals(e.message, "true")) {
                handler.sendEmptyMessage(1);
            } else {
                handler.sendEmptyMessage(2);
            }
        }

    }

    /**
     * Created without a Looper argument, so it runs on the thread that builds the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // Entering edit mode shows the bar, resets both labels, and turns on
                    // "download_ck" so the redraw shows the checkboxes.
                    llBottom.setVisibility(View.VISIBLE);
                    tvStart.setText("全选");
                    tvPause.setText("(" + 0 + ")" + "删除");
                    SPCacheUtils.putBoolean(mContext, "download_ck", true);
                    completedAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    // Leaving edit mode hides the bar and the checkboxes but does not reset the
                    // select-all field or preference.
                    llBottom.setVisibility(View.GONE);
                    SPCacheUtils.putBoolean(mContext, "download_ck", false);
                    completedAdapter.notifyDataSetChanged();
                    break;
                case 3:
                    completedAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the views, and unregistering stops events from reaching a fragment that
        // no longer has them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void addOnClick() {
        downloadListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The path is external storage, then ".aindexudownloade", then the stored video
                // name, matching the folder deleteAllFiles uses.
                String sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath() +
                        File.separator + ".aindexudownloade" + File.separator
                        + CourseSonList.get(position).getVideoName();
                File fileUFP = new File(sdCardPath);
                //判断该目录是否为有效文件
                if (fileUFP.exists()) {
                    // The title is the text before the first underscore, so "Lesson1_720p.mp4"
                    // gives "Lesson1", and a name with no underscore is kept whole.
                    String title = CourseSonList.get(position).getVideoName().split("_")[0];
                    Intent intent = new Intent();
                    intent.setClass(mContext, BaiJiaYunLocalPlayActivity.class);
                    intent.putExtra("baijiayun_url", sdCardPath);
                    intent.putExtra("baijiayun_title", title);
                    // The Taskkey extra carries the video key, not the file name.
                    intent.putExtra("Taskkey", CourseSonList.get(position).getVideoKey());
                    mContext.startActivity(intent);
                } else {
                    Utils.setToast(mContext, sdCardPath + "文件不存在");
                }

            }
        });
    }


    /**
     * Checks if the app has permission to write to device storage
     * If the app does not has permission then the user will be prompted to grant permissions
     *
     * @param activity
     */
    public static void verifyStoragePermissions(Activity activity) {
        // Check if we have write permission
        try {
            // Only write permission is checked, but both read and write are requested with code 1;
            // the user's answer arrives later through the activity.
            int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permission != PackageManager.PERMISSION_GRANTED) {
                // We don't have permission so prompt the user
                ActivityCompat.requestPermissions(
                        activity,
                        PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE
                );
            }
        } catch (Exception e) {
            // Any exception is printed and the method returns normally.
            e.printStackTrace();
        }

    }

    @OnClick({R.id.tv_start, R.id.tv_pause})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                // Flips select-all and keeps the field, the label and the preference in step.
                if (!isAllBoolean) {
                    isAllBoolean = true;
                    tvStart.setText("取消全选");
                    SPCacheUtils.putBoolean(mContext, "isAllBoolean", true);
                } else {
                    isAllBoolean = false;
                    tvStart.setText("全选");
                    SPCacheUtils.putBoolean(mContext, "isAllBoolean", false);
                }
                // The redraw makes getView reread "isAllBoolean" and refill or empty the selection
                // lists.
                completedAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_pause:
                //点击删除所要进行的业务逻辑
                Log.e("TAG", "stirngList==" + selectedIds + "===" + selectedIds.size());
                // Nothing happens when no row is selected, since selectedIds starts as an empty
                // list.
                if (selectedIds.size() > 0) {
                    for (int i = 0; i < selectedIds.size(); i++) {
                        // Each selected id is deleted by key, then queried again and deleted a
                        // second time if a row with that id is still found.
                        CourseSonDao.deleteByKey(selectedIds.get(i));
                        CourseSonList.remove(selectedIds.get(i));
                        //从数据库删除
                        List<BaiJiaYunDownloadCourseSon> courseList = CourseSonDao
                                .queryBuilder()
                                .where(BaiJiaYunDownloadCourseSonDao.Properties.Id.eq(selectedIds.get(i)))
                                .build()
                                .list();
                        if (courseList != null && courseList.size() > 0) {
                            CourseSonDao.deleteByKey(courseList.get(0).getId());
                        }
                    }
                    // Files are removed only when file names were collected, and only then are the
                    // labels reset.
                    if (listTaskkeyArray.size() > 0) {
                        deleteAllFiles(Environment.getExternalStorageDirectory().getAbsolutePath() + "/.aindexudownloade/", listTaskkeyArray);
                        tvStart.setText("全选");
                        tvPause.setText("(" + 0 + ")" + "删除");
                    }
                    // Reloading from the database makes the list show exactly the rows that
                    // remain.
                    CourseSonList.clear();
                    CourseSonList = CourseSonDao.loadAll();
                    completedAdapter.notifyDataSetChanged();
                    Log.e("TAG", "删除以后你多大：" + CourseSonList.size());
                }
                break;
        }
    }

    /**
     * 删除该文件下的所有文件（包括文件、文件夹）
     */
    private void deleteAllFiles(String path, List<String> listTaskkeyArray) {
        // A missing base folder shows "文件不存在" and deletes nothing; otherwise each named entry is
        // removed and one "删除成功" toast is shown.
        File file = new File(path);
        if (file.exists()) {
            for (int i = 0; i < listTaskkeyArray.size(); i++) {
                // The base path already ends with a slash, so the name is joined with "//", which
                // java.io.File collapses to a single separator.
                file = new File(path + "/" + listTaskkeyArray.get(i));
                clear(file);
            }
            Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Deletes depth first: children go before their folder, because File.delete removes a folder
     * only when it is empty.
     */
    private void clear(File file2) {
        if (file2.exists()) {
            if (file2.isFile()) {
                file2.delete();
            } else if (file2.isDirectory()) {
                File files[] = file2.listFiles();
                for (int i = 0; i < files.length; i++) {
                    clear(files[i]);
                }
            }
            // Removes the folder itself once its children are gone.
            file2.delete();
        }
    }

    /**
     * Receives the number of checked rows whenever the adapter recounts.
     */
    public interface AllCheckBox {
        public void onAllCheckBox(int countCheck);
    }

    public void setAllCheckBox(AllCheckBox allCheckBox) {
        this.allCheckBox = allCheckBox;
    }

    /**
     * Receives true when every row is checked and false otherwise.
     */
    public interface AllTextView {
        public void onAllTextView(boolean withDelete);
    }

    public void setAllTextView(AllTextView alltextView) {
        this.alltextView = alltextView;
    }

    /**
     * Receives the adapter's list of selected row ids.
     */
    public interface RemoveData {
        public void onRemoveData(List<Long> ids);
    }

    public void setRemoveData(RemoveData removeData) {
        this.removeData = removeData;
    }

    public interface DeleteCheckBox {
        public void onDeleteCheckBox(List<String> listTaskkeyArray);
    }

    public void setDeleteCheckBox(DeleteCheckBox deleteCheckBox) {
        this.deleteCheckBox = deleteCheckBox;
    }

    /**
     * Receives the adapter's list of selected file names.
     */
    public interface DeleteCheckBox2 {
        public void onDeleteCheckBox2(List<String> listTaskkeyArray);
    }

    public void setDeleteCheckBox2(DeleteCheckBox2 deleteCheckBox2) {
        this.deleteCheckBox2 = deleteCheckBox2;
    }

    /**
     * Starts empty, and is later replaced by the adapter's listArray through onRemoveData.
     */
    protected List<Long> selectedIds = new ArrayList<>();

    public class CompletedAdapter extends BaseAdapter {
        /**
         * Number of checked rows; getView sets it to the full row count or to 0, and checkbox
         * clicks add or subtract one.
         */
        private int count;
        //声明一个上下文
        private Context context;

        public CompletedAdapter(Context ctx) {
            //    初始化上下文
            context = ctx;
        }

        @Override
        public int getCount() {
            // A null list counts as no rows.
            return CourseSonList == null ? 0 : CourseSonList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the row entity.
            return getItemId(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final CompletedHolder completedHolder;
            // A holder is made only for a fresh row view and kept as its tag, so recycled views
            // reuse their holder.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_dl_complete, null);
                completedHolder = new CompletedHolder(convertView);
                convertView.setTag(completedHolder);
            }
            final CompletedHolder finalCompletedHolder = (CompletedHolder) convertView.getTag();
            String title = CourseSonList.get(position).getVideoName().split("_")[0];
            finalCompletedHolder.tvDlComplete.setText(title);
            // The size column shows the row's type value.
            finalCompletedHolder.tvSizeComplete.setText(CourseSonList.get(position).getType());
            finalCompletedHolder.tvTimeComplete.setText(CourseSonList.get(position).getVideoTime());
            //多选删除的方法

            if (SPCacheUtils.getBoolean(context, "download_ck")) {
                finalCompletedHolder.idCbSelectAll.setVisibility(View.VISIBLE);
                // In select-all mode every row that is drawn refills the ids and names of all
                // rows, drawn or not, and count is set to the full row count.
                if (SPCacheUtils.getBoolean(context, "isAllBoolean")) {
                    finalCompletedHolder.idCbSelectAll.setChecked(true);
                    Log.e("TAG", "我是多少：" + CourseSonList.size());
                    listArray.clear();
                    listTaskkeyArray.clear();
                    for (BaiJiaYunDownloadCourseSon son : CourseSonList) {
                        listArray.add(son.getId());
                        listTaskkeyArray.add(son.getVideoName());
                    }
                    count = CourseSonList.size();
                    removeData.onRemoveData(listArray);
                    allCheckBox.onAllCheckBox(count);
                    deleteCheckBox2.onDeleteCheckBox2(listTaskkeyArray);
                } else {
                    // Clears the selected ids and file names and resets the count to 0.
                    finalCompletedHolder.idCbSelectAll.setChecked(false);
                    listArray.clear();
                    listTaskkeyArray.clear();
                    count = 0;
                    allCheckBox.onAllCheckBox(count);


                }
                Log.e("TAG", "removeremoveremoveremove=" + listArray);
                // A new listener is set on each bind so that the captured position matches the row
                // now shown in this recycled view.
                finalCompletedHolder.idCbSelectAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // CheckBox flips its checked state before calling the click listener, so
                        // isChecked is already the new state.
                        if (finalCompletedHolder.idCbSelectAll.isChecked()) {
                            count++;
                            listArray.add(CourseSonList.get(position).getId());
                            listTaskkeyArray.add(CourseSonList.get(position).getVideoName());
                        } else {
                            count--;
                            listArray.remove(CourseSonList.get(position).getId());
                            listTaskkeyArray.remove(CourseSonList.get(position).getVideoName());
                        }

                        // The three callbacks pass on the new count and the shared selection lists
                        // after every click.
                        allCheckBox.onAllCheckBox(count);
                        removeData.onRemoveData(listArray);
                        deleteCheckBox2.onDeleteCheckBox2(listTaskkeyArray);
                        // notAll is false only when every row is checked, e.g. 5 rows with 5
                        // checked passes true and shows "取消全选".
                        boolean notAll = CourseSonList.size() == count ? false : true;
                        if (notAll) {
                            alltextView.onAllTextView(false);
                        } else {
                            alltextView.onAllTextView(true);
                        }
                    }
                });
            } else {
                // Outside edit mode the checkbox is hidden and its selection logic is skipped.
                finalCompletedHolder.idCbSelectAll.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds one row's views, bound by ButterKnife from the row layout.
         */
        class CompletedHolder {
            @BindView(R.id.tv_dl_complete)
            TextView tvDlComplete;
            @BindView(R.id.tv_time_complete)
            TextView tvTimeComplete;
            @BindView(R.id.tv_size_complete)
            TextView tvSizeComplete;
            @BindView(R.id.id_cb_select_all)
            CheckBox idCbSelectAll;

            CompletedHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
