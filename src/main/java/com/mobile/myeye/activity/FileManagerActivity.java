/*
 * File picker that starts at the cur_path extra or the external storage root and lets
 * FileListAdapter2 handle moving between directories. The OK button is enabled only when no
 * file_suffix was given, or when the shown path is a file ending in that suffix. onOk returns the
 * shown path as save_path with RESULT_OK.
 */
package com.mobile.myeye.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.myeye.adapter.FileListAdapter2;
import com.mobile.myeye.utils.StringUtils;
import com.xm.xmsmarthome.R;

import java.io.File;

public class FileManagerActivity extends ListActivity {
	private String currentPath = null;
	private FileListAdapter2 fileAdapter = null;
	private TextView pathView = null;
	private Button mBtnOk;
	
	private String fileSuffix;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xm_ui_lib_filemanager);
		pathView = (TextView)findViewById(R.id.xm_ui_lib_path);
		// Only a starting label; initPathAndAdapter overwrites it with the resolved path.
		pathView.setText(""+Environment.getExternalStorageDirectory());
		mBtnOk = (Button) findViewById(R.id.xm_ui_lib_ok);
		initPathAndAdapter();
		
		setListAdapter(fileAdapter);
	}
	
	private void initPathAndAdapter() {
		Intent intent = getIntent();
		currentPath = intent.getStringExtra("cur_path");
		fileSuffix = intent.getStringExtra("file_suffix");
		if( currentPath == null) {
			currentPath = "" + Environment.getExternalStorageDirectory();
		}
		// With no suffix, any location, directories included, may be confirmed.
		mBtnOk.setEnabled(StringUtils.isNullOrEmpty(fileSuffix));
		pathView.setText(currentPath);
		
		fileAdapter = new FileListAdapter2(this, currentPath);
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// A null or empty path from the adapter leaves the label and the button unchanged.
		String path = fileAdapter.enterDirectory(position);
		if( !StringUtils.isNullOrEmpty(path) ) {
			File file = new File(path);
			pathView.setText(path); 
			// Example with suffix .bin: /sdcard/a.bin as a file enables OK, while a directory or
			// /sdcard/a.txt disables it.
			if( !StringUtils.isNullOrEmpty(fileSuffix) && (!path.endsWith(fileSuffix) || file.isDirectory() )){
				mBtnOk.setEnabled( false);
			}else {
				mBtnOk.setEnabled( true);
			}
		}
	}
	
	public void onBack(View view) {
		// Applies the same label and button rule as a list click, to the parent path.
		String path = fileAdapter.navigateUp();
		if( !StringUtils.isNullOrEmpty(path) ) {
			File file = new File(path);
			pathView.setText(path);
			if( !StringUtils.isNullOrEmpty(fileSuffix) && (!path.endsWith(fileSuffix) || file.isDirectory() )){
				mBtnOk.setEnabled( false);
			}else {
				mBtnOk.setEnabled( true);
			}
		}
	}
	
	public void onOk(View view) {
		Intent data = new Intent();
		// Returns the text the label shows, so the label must hold the chosen path.
		data.putExtra("save_path", pathView.getText());
		setResult(RESULT_OK, data);
		finish();
	}
	
	public void onCancel(View view) {
		// No result is set, so the caller receives RESULT_CANCELED.
		finish();
	}
	
}
