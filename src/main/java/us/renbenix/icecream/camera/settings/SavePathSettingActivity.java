/*
 * Lets the user browse subdirectories below a fixed root and pick one as the picture save folder.
 * The caller passes the current selection and the root in the intent, and the screen opens at the
 * selection. Each navigation step goes through updatePathList, which pushes the path onto
 * mLastPathStack, refreshes the list and stores the current directory as the list view's tag. The
 * confirm menu item, hidden at the root, saves that directory through StorageUtils and returns it
 * under KEY_SELECT_PATH.
 */
package us.renbenix.icecream.camera.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import us.renbenix.common.BaseActivity;
import us.renbenix.common.ui.BaseListAdapter;
import us.renbenix.common.util.StorageUtils;
import us.renbenix.icecream.R;

public class SavePathSettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    public static final String KEY_SELECT_PATH = "KEY_SELECT_PATH";//选中path
    public static final String KEY_ROOT_PATH = "KEY_ROOT_PATH";//预设定好root ,不可探索

    @BindView(R.id.current_path)
    TextView mCurrentPath;
    @BindView(R.id.last_level_layout)
    View mLastLevelDir;
    @BindView(R.id.path_list)
    ListView mPathList;
    @BindView(R.id.toolbar)
    Toolbar mToolBar;

    private PathListAdapter mAdapter;
    private FileFilter mFileFilter;
    private File mRootFile;
    private File mSelectFile;
    private Comparator<PathData> mFileComparator;
    private LinkedList<String> mLastPathStack;

    /**
     * Both launch overloads put the two paths in the intent; initData closes the screen if either
     * one is missing or empty.
     */
    public static void launchForResult(Fragment fragment, String selectPath, String rootPath, int requestCode) {
        Intent intent = new Intent(fragment.getContext(),SavePathSettingActivity.class);
        intent.putExtra(KEY_SELECT_PATH,selectPath);
        intent.putExtra(KEY_ROOT_PATH,rootPath);
        fragment.startActivityForResult(intent,requestCode);
    }

    public static void launchForResult(Activity activity, String selectPath, String rootPath, int requestCode) {
        Intent intent = new Intent(activity,SavePathSettingActivity.class);
        intent.putExtra(KEY_SELECT_PATH,selectPath);
        intent.putExtra(KEY_ROOT_PATH,rootPath);
        activity.startActivityForResult(intent,requestCode);
    }

    public SavePathSettingActivity() {
        // Lists only visible directories: a candidate must be a directory, must not start with a
        // dot and must not be named lost+found.
        mFileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                final boolean isDir = pathname.isDirectory();
                String fileName = pathname.getName();
                boolean isDot = fileName.startsWith(".");
                boolean isLostFound = !(fileName.equals("lost+found"));
                return isDir && !isDot && isLostFound;
            }
        };
        // Orders folder names character by character, ignoring case first. For the same letter in
        // different cases the lowercase name comes first, and when one name runs out the shorter
        // wins. Names must be non-empty because the first character is read directly.
        mFileComparator = new Comparator<PathData>() {
            @Override
            public int compare(PathData lhs, PathData rhs) {
                return compare(lhs.name,rhs.name);
            }

            // Example: apple vs Banana compares a with b and returns -1. apple vs Apple has equal
            // lowercase letters, then raw A is below a, so it returns -1 and apple sorts first. a
            // vs ab returns -1 because a has length 1.
            public int compare(String lhs,String rhs) {
                char fc = lhs.toLowerCase(Locale.ENGLISH).toCharArray()[0];
                char sc = rhs.toLowerCase(Locale.ENGLISH).toCharArray()[0];
                if (sc < fc)
                    return 1;
                if (sc == fc){
                    fc = lhs.toCharArray()[0];
                    sc = rhs.toCharArray()[0];
                    if (sc < fc) return -1;
                    if (sc == fc){
                        if ((lhs.length() == 1) || (rhs.length() == 1)){
                            return lhs.length() < rhs.length()? -1 : 1;
                        }
                        return compare(lhs.substring(1),rhs.substring(1));
                    }
                    return 1;
                }
                return -1;
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_save_path);
        ButterKnife.bind(this);
        // initData runs before the adapter and stack exist, so an early finish leaves
        // mLastPathStack null, which onBackPressed checks for.
        if (!initData()){
            finish();
            return;
        }

        initTitleBar();
        mAdapter = new PathListAdapter(this);
        mPathList.setAdapter(mAdapter);
        mPathList.setOnItemClickListener(this);
        mLastPathStack = new LinkedList<>();
        // The first entry pushed onto the stack is the initially selected path, not the root.
        updatePathList(mSelectFile);

    }

    @Override
    public void onBackPressed() {
        // The stack top is the directory on screen. Popping it and then the previous entry, which
        // updatePathList pushes back, goes back one step: after visiting A, B, C the stack reads
        // C, B, A, and back leaves B, A and shows B. With one entry left, back closes the screen.
        if (mLastPathStack != null && mLastPathStack.size()>1){
            mLastPathStack.pop();
            updatePathList(new File(mLastPathStack.pop()));
        }else {
            super.onBackPressed();
        }
    }

    private boolean initData() {
        // Fails when the select-path extra is absent or empty, or when the root path is absent or
        // empty; the screen then closes without a result.
        if (getIntent() == null || !getIntent().hasExtra(KEY_SELECT_PATH)){
            return false;
        }

        String selectPath = getIntent().getExtras().getString(KEY_SELECT_PATH);
        if (TextUtils.isEmpty(selectPath)){
            return false;
        }
        mSelectFile = new File(selectPath);

        String rootPath = getIntent().getExtras().getString(KEY_ROOT_PATH);
        if (TextUtils.isEmpty(rootPath)){
            return false;
        }
        mRootFile = new File(rootPath);

        return true;
    }

    private void initTitleBar() {
        mToolBar.setTitle(R.string.save_dir);
        mToolBar.setNavigationIcon(R.drawable.ic_back_black);
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showSaveEnsureBtn();
    }

    private void showSaveEnsureBtn() {
        mToolBar.getMenu().clear();
        mToolBar.inflateMenu(R.menu.setting_save_path_menu);
        mToolBar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_confirm_setting_save_path){
                    usePath();
                }
                return true;
            }
        });
    }

    private boolean isRootDir(File path) {
        // Compares absolute paths ignoring case, so /Storage/DCIM matches a root of /storage/dcim.
        return path != null && (path.getAbsolutePath().equalsIgnoreCase(mRootFile.getAbsolutePath()));
    }

    private void updatePathList(File path) {
        mLastPathStack.push(path.getAbsolutePath());
        mCurrentPath.setText(path.getAbsolutePath());
        boolean isRoot = isRootDir(path);
        // At the root the confirm action is removed, so the root itself cannot be chosen, and the
        // up row is hidden.
        if (isRoot){
            mToolBar.getMenu().close();
            mToolBar.getMenu().clear();
        }else {
            showSaveEnsureBtn();
        }

        // listFiles returns null when the path is not a readable directory; the loop guard then
        // yields an empty list.
        File[] files = path.listFiles(mFileFilter);

        List<PathData> dataList = new ArrayList<>();
        mLastLevelDir.setVisibility(isRoot ? View.GONE : View.VISIBLE);
        for(int i = 0;files != null && i < files.length;++i) {
            File file = files[i];
            dataList.add(new PathData(file.getName(),file));
        }
        Collections.sort(dataList,mFileComparator);
        mAdapter.setList(dataList);
        // The tag is the only record of the directory on screen; getPath and onLastLevelDirClick
        // both read it.
        mPathList.setTag(path);
    }

    private String getPath() {
        String path = ((File)mPathList.getTag()).getAbsolutePath();
        // Adds a trailing separator when it is absent, so /sdcard/DCIM becomes /sdcard/DCIM/.
        return !path.endsWith(File.separator) ? (path + File.separator) : path;
    }

    private void usePath() {
        String path = getPath();
        Bundle b = new Bundle();
        b.putString(KEY_SELECT_PATH,path);
        // The path is stored through StorageUtils here as well as returned to the caller in the
        // result.
        StorageUtils.getInstance().setPictureSaveDir(path);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @OnClick(R.id.last_level_layout)
    public void onLastLevelDirClick() {
        // Moving up goes through updatePathList, so the parent is also pushed onto the stack and a
        // later back returns to the child directory.
        if (mPathList.getTag() instanceof File && ((File) mPathList.getTag()).getParentFile() != null) {
            updatePathList(((File) mPathList.getTag()).getParentFile());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each row holds the File it was built from, so a tap opens that directory directly.
        updatePathList(((PathData) mAdapter.getItem(position)).path);
    }

    private class PathListAdapter extends BaseListAdapter<PathData> {

        PathListAdapter(Context context) {
            super(context);
        }

        /**
         * Reuses the ViewHolder kept in a recycled row's tag and inflates only for new rows.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = getLayoutInflater().inflate(R.layout.vw_save_path_item,parent,false);
                holder = new ViewHolder();
                holder.title = (TextView) view.findViewById(R.id.tv_options_save_path);
                view.setTag(holder);
            }else {
                holder = (ViewHolder) view.getTag();
            }
            PathData data = (PathData) getItem(position);
            holder.title.setText(data.name);
            return view;
        }

        class ViewHolder {
            TextView title;
        }
    }

    private class PathData {
        public PathData(String name,File path) {
            this.name = name;
            this.path = path;
        }
        String name;
        File path;
    }
}
