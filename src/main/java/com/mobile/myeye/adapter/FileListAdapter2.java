/*
 * Lists the non-hidden entries of one directory, with folders before files and each group sorted
 * by name. loadDirectory replaces the contents of fileList, reusing FileEntry objects from
 * fileCache keyed by absolute path. enterDirectory and navigateUp both call it and then
 * notifyDataSetChanged. An empty directory is held as a single type-2 placeholder that keeps the
 * directory's own path, so navigateUp can still reach its parent while getCount shows no rows.
 */
package com.mobile.myeye.adapter;

import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.myeye.data.FileEntry;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class FileListAdapter2 extends BaseAdapter
{
	private List<FileEntry> fileList;
	/**
	 * Keyed by absolute path and never cleared, so an entry keeps the level set on its first load.
	 */
	private HashMap<String, FileEntry> fileCache;// 缓存
	private Context context;
	private LayoutInflater inflater;

	private String path;

	public FileListAdapter2(Context context, String path)
	{
		this.context = context;
		inflater = LayoutInflater.from(context);
		fileList = new ArrayList<FileEntry>();
		fileCache = new HashMap<String, FileEntry>();

		this.path = path;
		try {
			// Returns false only for an empty path, or when walking up missing ancestors runs out
			// of "/" separators; the adapter then falls back to the external storage root.
			if (!loadDirectory(new File(this.path), 1)) {
				Toast.makeText(context, "\ufffd\ufffd\u00b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
				this.path = Environment.getExternalStorageDirectory() + "";
				loadDirectory(new File(this.path), 1);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

	}

	@Override
	public int getCount()
	{
		if (fileList != null) {
			if (fileList.size() <= 0) {
				return fileList.size();
			}
			// 类型2: 空目录占位项
			if (fileList.get(0).getType() == 2) {
				return 0;
			}
			return fileList.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position)
	{
		// Callers open rows through enterDirectory(position) instead of getItem.
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		FileHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.xm_ui_lib_filemanager_filelist,
					null);
			holder = new FileHolder();
			holder.iconView = (ImageView) view.findViewById(R.id.icon);
			holder.fileNameView = (TextView) view.findViewById(R.id.filename);
			view.setTag(holder);
		} else {
			holder = (FileHolder) view.getTag();
		}

		// 文件夹图片处理准备
		if (fileList.get(position).getType() == 0) { // 文件夹
			holder.iconView.setImageResource(R.drawable.xm_ui_lib_folder);
		} else if (fileList.get(position).getType() == 1) { // 文件
			holder.iconView.setImageResource(R.drawable.xm_ui_lib_file);
		}

		holder.fileNameView.setText(fileList.get(position).getFileName());
		return view;
	}

	/**
	 * 加载目录,就是把目录下的 文件和文件夹放进列表<br/>
	 * 这方法里 fileList 里面的内容会变化
	 * 
	 * @param file
	 * @param level
	 *            目录层级
	 * @return 路径为空时返回false, 否则返回true
	 * @throws FileNotFoundException
	 */
	private boolean loadDirectory(File file, int level)
			throws FileNotFoundException
	{
		if (file == null || file.getPath().equals("")) {
			return false;
		}
		// A missing path is trimmed one segment at a time until an existing ancestor is found.
		// Example: with "/sdcard/a/b" and "/sdcard/a" both missing, "/sdcard" is loaded at level
		// 1.
		if (!file.exists()) {
			String parentPath = getParentPath(file.getPath());
			return loadDirectory(parentPath == null ? null : new File(parentPath), 1);
		}
		File files[];
		files = file.listFiles();

		// Clearing happens only after the existence check, so a false return leaves the previous
		// listing in place.
		fileList.clear();

		if (files != null) {
			for (File f : files) {
				// Names starting with "." are hidden.
				if (f.getName().startsWith(".")) {
					continue;
				}
				if (fileCache.containsKey(f.getAbsolutePath())) {
					fileList.add(fileCache.get(f.getAbsolutePath()));
				} else {
					FileEntry entry = new FileEntry(); // 文件实体
					if (f.isDirectory()) {
						entry.setType(0); // 文件夹
					} else { // 判断下文件类型
						entry.setType(1); // 文件
					}
					entry.setFileName(f.getName());
					entry.setFolderName(file.getName());
					entry.setLevel(level); // 当前层级给要做下集合判断
					// Stores the parent directory rather than the full path; enterDirectory and
					// the comparator join it with the file name.
					entry.setPath(f.getParent()); // 父目录路径, 与文件名可拼出完整路径
					fileCache.put(f.getAbsolutePath(), entry);
					fileList.add(entry);
				}
			}
		}

		if (fileList.isEmpty()) {
			FileEntry entry = new FileEntry();
			entry.setType(2); // 空目录占位项
			entry.setFolderName(file.getName());
			entry.setLevel(level);
			// The placeholder stores the empty directory itself, which has the same depth as a
			// normal entry's parent path. navigateUp therefore moves one level up in both cases.
			entry.setPath(file.getPath());
			fileList.add(entry);
		} else {
			Collections.sort(fileList, fileComparator);
		}
		return true;
	}

	private String getParentPath(String path)
	{
		// Text before the last "/": "/storage/emulated/0" gives "/storage/emulated". "/sdcard" has
		// its slash at index 0 and gives null, which stops the upward walk.
		int i = path.lastIndexOf("/");
		if (i > 0) {
			return path.substring(0, i);
		} else {
			return null;
		}
	}

	/**
	 * 进入当前列表中指定位置的目录
	 * 
	 * @param position
	 *            当前列表中的位置
	 * @return 进入的目录路径, 无效时返回null
	 */
	public String enterDirectory(int position)
	{
		// Refuses positions past the end and the empty-directory placeholder, returning null
		// without reloading.
		if (position >= fileList.size()
				|| fileList.get(0).getType() == 2) {
			return null;
		}
		String dirPath = null;
		try {
			// 前点击层级加1
			dirPath = fileList.get(position).getPath() + File.separator
					+ fileList.get(position).getFileName();
			loadDirectory(new File(dirPath), 
					fileList.get(position).getLevel() + 1);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
		return dirPath;
	}

	public String navigateUp()
	{
		if (fileList.size() <= 0) {
			return null;
		}
		String path = null;
		try {
			// Every entry in the list shares the same path, so the first one is enough to find the
			// parent.
			path = getParentPath(fileList.get(0).getPath());
			if (path != null) {
				loadDirectory(new File(path), 0);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
		return path;
	}
	/**
	 * 文件表的排序
	 */
	private Comparator<FileEntry> fileComparator = new Comparator<FileEntry>()
	{
		@Override
		public int compare(FileEntry lhs, FileEntry rhs)
		{
			return compareFiles(lhs, rhs);
		}

		public int compareFiles(FileEntry lhs, FileEntry rhs)
		{
			String f_path1 = lhs.getPath() + File.separator
					+ lhs.getFileName();
			String f_path2 = rhs.getPath() + File.separator
					+ rhs.getFileName();
			// Whether an entry is a directory is read from the file system on every comparison,
			// using the full path rebuilt from the stored parent path and the name.
			File f1 = new File(f_path1);
			File f2 = new File(f_path2);
			if (null == f1 || null == f2) {
				if (null != f1)
					return 1;
				else
					return -1;
			} else {
				// 都为目录
				if (f1.isDirectory() && f2.isDirectory()) {
					// String.compareTo is case-sensitive, so "Zeta" sorts before "alpha".
					return f1.getName().compareTo(f2.getName());
				}
				// 前者是目录
				if (f1.isDirectory() && !f2.isDirectory()) {
					return -1;
				}
				// 后者是目录
				if (!f1.isDirectory() && f2.isDirectory()) {
					return 1;
				}
				// 都不是目录
				return f1.getName().compareTo(f2.getName());
			}
		}
	};
	class FileHolder
	{
		ImageView iconView;
		TextView fileNameView;
	}
}
