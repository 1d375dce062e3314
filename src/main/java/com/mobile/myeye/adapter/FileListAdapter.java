/*
 * Lists a device's recorded video files in a RecyclerView, showing each file's date, time range,
 * source, size, download state and a thumbnail. Rows are found again later by position-based view
 * tags that bindItem sets on each bind. When DeviceManager's devIdNum is 8, a scroll listener
 * computes the visible range and a worker decodes cached thumbnail files or asks the device for
 * missing ones through FunSDK. The SDK result callback then retries the same position, and a
 * main-thread Handler pushes decoded bitmaps into the row. Callers should call onDestory to
 * release the SDK handle taken in init.
 */
package com.mobile.myeye.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.utils.ByteUtils;
import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.lib.sdk.struct.H264_DVR_FILE_DATA;
import com.mobile.myeye.MyEyeApplication;
import com.mobile.myeye.constant.StringResTables;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.json.OPCompressPic;
import com.mobile.myeye.listener.ItemClickListener;
import com.mobile.myeye.listener.SelectionListener;
import com.mobile.myeye.talk.ThreadScheduler;
import com.mobile.myeye.utils.FileUtils;
import com.mobile.myeye.utils.RecordFileUtils;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.widget.CircularProgressBar;
import com.mobile.myeye.widget.MyButton;
import com.mobile.myeye.widget.MyImageView;
import com.mobile.myeye.widget.MyRelativeLayout;
import com.mobile.myeye.widget.SwipeMenuLayout;
import com.mobile.myeye.widget.SwipeMenuRecyclerView;
import com.xm.xmsmarthome.R;

import java.io.File;
import java.util.List;

public class FileListAdapter
        extends RecyclerView.Adapter
        implements View.OnClickListener, IFunSDKResult
{
    private LayoutInflater mLayoutInflater;
    private SelectionListener onItemClickListener;
    private ItemClickListener onViewClickListener;
    /**
     * Written by the scroll listener and read by the worker in loadVisibleThumbs; visibleCount is
     * last minus first, so first 3 and last 7 give 4 yet cover the five positions 3 to 7.
     */
    private int firstVisiblePos;
    private int visibleCount;
    private int thumbWidth;
    private int thumbHeight;
    private int sdkHandle;
    /**
     * Set only at construction, so at most one load ever comes from onScrolled.
     */
    private boolean needScrollLoad = true;
    private LinearLayoutManager layoutManager;
    private RecyclerView mRecyclerView;
    private List<H264_DVR_FILE_DATA> fileList;
    private Activity activity;
    private String deviceId;
    private OPCompressPic picCompressor;
    /**
     * Keys are Integer row positions and sizes are in KB. It is locked on itself because the
     * worker thread and the UI thread both read and write it.
     */
    protected LruCache<Object, Bitmap> bitmapCache;
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy)
        {
            // Thumbnail loading on scroll only happens for devIdNum 8; other devices keep the
            // placeholder colour.
            if (DeviceManager.getInstance().devIdNum != 8) {
                return;
            }
            // Only the first scroll event loads thumbnails, then the flag is cleared. Later loads
            // happen only when scrolling stops.
            if ((needScrollLoad) && (getItemCount() > 0))
            {
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                visibleCount = (layoutManager.findLastVisibleItemPosition() - firstVisiblePos);
                loadVisibleThumbs();
                needScrollLoad = false;
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState)
        {
            // Reloads the rows on screen each time scrolling comes to rest.
            if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (DeviceManager.getInstance().devIdNum == 8))
            {
                firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                visibleCount = (layoutManager.findLastVisibleItemPosition() - firstVisiblePos);
                loadVisibleThumbs();
            }
        }
    };
    /**
     * The no-argument Handler binds to the Looper of the thread that builds the adapter, so
     * messages posted by the worker are handled on that thread.
     */
    private Handler mHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            // The view is null when the row has scrolled off or been rebound to another position,
            // because bindItem retags views on every bind.
            ImageView ivThumb = (ImageView) mRecyclerView.findViewWithTag("ImageView" + msg.arg1);
            Bitmap bitmap;
            switch (msg.what)
            {
                // what 0 means the bitmap for position arg1 is already in the cache.
                case 0:
                    bitmap = getBitmapCache(Integer.valueOf(msg.arg1));
                    if ((ivThumb != null) && (bitmap != null))
                    {
                        ivThumb.setImageBitmap(bitmap);
                        System.out.println("update ok:" + msg.arg1);
                    }
                    else
                    {
                        System.out.println("update error:" + msg.arg1);
                    }
                    break;
                // what 1 resets the row to the placeholder colour.
                case 1:

                    if (ivThumb != null) {
                        ivThumb.setImageResource(R.color.thumbnail_bg_color);
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        bindItem((FileViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItemView(parent,viewType);
    }

    /**
     * The recycler view must be a SwipeMenuRecyclerView, because createItemView casts it to read
     * its interpolators.
     */
    public FileListAdapter(Activity activity, List<H264_DVR_FILE_DATA> fileList, RecyclerView mRecyclerView, LinearLayoutManager layoutManager, String deviceId)
    {
        this.activity = activity;
        this.fileList = fileList;
        this.mRecyclerView = mRecyclerView;
        this.thumbWidth = StringUtils.dipToPx(activity, 80.0F);
        // Height is width times 16/9, so a width of 160 px gives 284 px.
        this.thumbHeight = ((int)(this.thumbWidth * 1.7777778F));
        this.layoutManager = layoutManager;
        // A third of the heap limit in KB, the same unit sizeOf returns. For example, a 192 MB
        // limit gives 196608 KB, and a third of that is 65536 KB.
        int cacheSize = (int)(Runtime.getRuntime().maxMemory() / 1024L) / 3;
        this.bitmapCache = new LruCache<Object, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(Object key, Bitmap bitmap) {
                return bitmapSize(key, bitmap);
            }

            protected int bitmapSize(Object key, Bitmap bitmap) {
                // A 160x90 bitmap at 4 bytes per pixel is 57600 bytes, which counts as 56;
                // anything under 1024 bytes counts as 0.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
        this.mLayoutInflater = LayoutInflater.from(activity);

        // Must run after mRecyclerView and layoutManager are set, since init adds the scroll
        // listener and calls it at once.
        init(deviceId);
    }

    public void setOnItemClickListener(SelectionListener listener)
    {
        this.onItemClickListener = listener;
    }

    /**
     * Read only when a row is created, so it must be set before the first rows are inflated;
     * setting it later leaves existing holders with the old value.
     */
    public void setXMOnViewClickListener(ItemClickListener listener)
    {
        this.onViewClickListener = listener;
    }

    /**
     * The compressor asks the device for 160x90 pictures, the same size decodeThumb scales to.
     */
    private void init(String deviceId)
    {
        this.sdkHandle = FunSDK.RegUser(this);
        this.deviceId = deviceId;

        this.picCompressor = new OPCompressPic();
        this.picCompressor.setWidth(160);
        this.picCompressor.setHeight(90);
        this.picCompressor.setIsGeo(1);
        if (DeviceManager.getInstance().devIdNum == 8) {
            this.mRecyclerView.addOnScrollListener(this.scrollListener);
        }
        // Triggers the first load as if scrolling had just stopped. If nothing is laid out yet,
        // both find calls return -1, visibleCount becomes 0, and loadThumb(-1) returns at its
        // bounds check.
        this.scrollListener.onScrollStateChanged(this.mRecyclerView, RecyclerView.SCROLL_STATE_IDLE);
    }

    public int getItemCount()
    {
        return this.fileList == null ? 0 : this.fileList.size();
    }

    /**
     * Fills a row for position. The thumbnail is reset first so a recycled view never shows
     * another row's bitmap, and the tags let the Handler, refreshProgress and onClick find these
     * views by position later.
     */
    public void bindItem(FileViewHolder holder, int position)
    {
        holder.thumbImage.setImageResource(R.color.thumbnail_bg_color);
        holder.itemView.setTag("itemView_" + position);
        holder.thumbImage.setTag("ImageView" + position);
        holder.checkBox.setTag("CheckBox" + position);
        holder.checkBox.setPosition(position);
        holder.downloadButton.setTag("btnDownload_" + position);
        holder.downloadButton.setPosition(position,-1);
        holder.progressBar.setTag("CircularProgressBar" + position);
        holder.progressLayout.setPosition(position);
        holder.progressLayout.setTag("relaLayoutDownloadProgress" + position);
        holder.deleteButton.setTag("btDelete_" + position);

        H264_DVR_FILE_DATA fileData = this.fileList.get(position);
        // A null entry blanks the row and stops here.
        if (updateCheckState(holder, fileData == null))
        {
            return;
        }

        updateDownloadState(holder.progressBar, holder.downloadButton, holder.progressLayout, fileData);

        if ((fileData.st_3_beginTime != null) && (fileData.st_4_endTime != null)) {
            holder.dateText.setText(formatDate(fileData));
            holder.timeText.setText(formatTimeRange(fileData));
        } else {
            // GONE lasts only until the next bind, because updateCheckState sets these views
            // VISIBLE again.
            holder.dateText.setVisibility(View.GONE);
            holder.timeText.setVisibility(View.GONE);
        }

        String sourceName;
        // For devIdNum 8 the label is either the original-video text or the file description.
        // Other devices show the description plus Main or Sub by stream type, and both branches
        // replace the date text set above.
        if (DeviceManager.getInstance().devIdNum == 8) {
            if (fileData.getStreamType() == 0) {
                sourceName = FunSDK.TS("original_video");
            } else {
                sourceName = RecordFileUtils.getFileDescription(this.activity, ByteUtils.bytesToString(fileData.st_2_fileName));
            }
            holder.dateText.setText(formatDate(fileData) + "  " + sourceName);
        } else {
            sourceName = RecordFileUtils.getFileDescription(this.activity, ByteUtils.bytesToString(fileData.st_2_fileName));
            String streamLabel = fileData.getStreamType() == 0 ? FunSDK.TS("Main") : FunSDK.TS("Sub");
            holder.dateText.setText(formatDate(fileData) + "  " + sourceName + "(" + streamLabel + ")");
        }

        holder.sizeText.setText(FileUtils.formatFileSize(fileData.st_1_size, 1));

        // The hand icon appears when the description equals entry 4 or 5 of nRecrodTypeName. It is
        // cleared otherwise so recycled rows lose it.
        if ((StringUtils.isEqualNullSafe(sourceName, StringResTables.nRecrodTypeName[4])) ||
                (StringUtils.isEqualNullSafe(sourceName, StringResTables.nRecrodTypeName[5]))) {
            holder.sizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.activity_devpicture_hand, 0);
        } else {
            holder.sizeText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // Shows only what is already cached; loading is started by the scroll listener, not by
        // binding.
        synchronized (this.bitmapCache)
        {
            setThumbnail(Integer.valueOf(position), holder.thumbImage);
        }
    }

    public FileViewHolder createItemView(ViewGroup parent, int viewType)
    {
        View itemView = this.mLayoutInflater.inflate(R.layout.item_download_by_file_list, parent, false);
        FileViewHolder holder = new FileViewHolder(itemView);
        holder.itemView.setOnClickListener(this);
        holder.progressLayout.setXMOnViewClickListener(this.onViewClickListener);
        holder.downloadButton.setXMOnViewClickListener(this.onViewClickListener);

        // The row layout's root must be a SwipeMenuLayout; swiping is turned off unless devIdNum
        // is 8.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout)holder.itemView;
        if (DeviceManager.getInstance().devIdNum != 8) {
            swipeMenuLayout.setSwipeEnable(false);
        }
        swipeMenuLayout.setOpenInterpolator(((SwipeMenuRecyclerView)this.mRecyclerView).getOpenInterpolator());
        swipeMenuLayout.setCloseInterpolator(((SwipeMenuRecyclerView)this.mRecyclerView).getCloseInterpolator());
        holder.deleteButton.setOnClickListener(this);
        return holder;
    }

    private void setThumbnail(Object key, ImageView ivThumb)
    {
        Bitmap bitmap = getBitmapCache(key);
        if (bitmap != null) {
            ivThumb.setImageBitmap(bitmap);
        } else {
            ivThumb.setImageResource(R.color.thumbnail_bg_color);
        }
    }

    /**
     * The worker reads firstVisiblePos and visibleCount when it runs, not when it is scheduled.
     */
    private void loadVisibleThumbs()
    {
        ThreadScheduler.getInstance().executeThread(new Thread()
        {
            public void run()
            {
                loadThumbRange(firstVisiblePos, visibleCount);
                super.run();
            }
        });
    }


    /**
     * The range is inclusive, so it covers visibleCount + 1 positions.
     */
    private void loadThumbRange(int firstVisiblePos, int visibleCount)
    {
        for (int i = firstVisiblePos; i <= firstVisiblePos + visibleCount; i++)
        {
            loadThumb(i);
        }
    }

    /**
     * A non-empty file at thumbPath means the picture was already fetched: it is taken from the
     * cache or decoded, then announced to the Handler. A file that cannot be decoded is deleted so
     * the next call asks the device again. With no file, the device is asked to write it to
     * thumbPath, with pos as the final argument.
     */
    private void loadThumb(int pos)
    {
        if ((pos < 0) || (pos >= this.fileList.size())) {
            return;
        }

        H264_DVR_FILE_DATA fileData = this.fileList.get(pos);
        String thumbPath = MyEyeApplication.tempCaptureDir +File.separator+StringUtils.buildFileName(fileData,1,true);
        if (FileUtils.getFileSize(thumbPath) > 0L)
        {
            Bitmap bitmap = getBitmapCache(Integer.valueOf(pos));
            if (bitmap == null) {
                bitmap = decodeThumb(thumbPath);
            }
            if (bitmap != null)
            {
                putBitmapCache(Integer.valueOf(pos), bitmap);

                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = pos;
                this.mHandler.sendMessage(msg);
            }
            else
            {
                FileUtils.deleteFile(thumbPath);
            }
        }
        else
        {
            // The shared compressor is renamed for each request before its message is built.
            this.picCompressor.setPicName(ByteUtils.bytesToString(fileData.st_2_fileName));
            FunSDK.DevSearchPicture(this.sdkHandle, this.deviceId, 1448, 50000, 5000, this.picCompressor.getSendMsg().getBytes(), this.visibleCount, -1, thumbPath, pos);
        }
    }

    /**
     * On what 5133 with a non-negative arg1, loadThumb runs again for ex.seq, which now finds the
     * file on disk and posts it. Every other result is only logged, and 0 is always returned.
     */
    public int OnFunSDKResult(Message msg, MsgContent ex)
    {
        if ((msg.arg1 >= 0) && (msg.what == 5133)) {
            loadThumb(ex.seq);
            System.out.println("download ok:" + ex.str + " seq:" + ex.seq);
        } else {
            System.out.println("download error:" + msg.arg1);
        }
        return 0;
    }

    /**
     * Null entries are skipped; the full rebind shows the progress layout for checked rows. Rows
     * already downloaded are unchecked again during binding.
     */
    public void setAllChecked(boolean checked)
    {
        for (H264_DVR_FILE_DATA data : this.fileList) {
            if (data != null) {
                data.isChecked = checked;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns isNull so bindItem can stop early. The check box becomes GONE while the other views
     * only go INVISIBLE and keep their space.
     */
    private boolean updateCheckState(FileViewHolder holder, boolean isNull)
    {
        holder.thumbImage.setVisibility(isNull ? View.INVISIBLE : View.VISIBLE);
        holder.dateText.setVisibility(isNull ? View.INVISIBLE : View.VISIBLE);
        holder.timeText.setVisibility(isNull ? View.INVISIBLE : View.VISIBLE);
        holder.sizeText.setVisibility(isNull ?  View.INVISIBLE : View.VISIBLE);
        holder.checkBox.setVisibility(isNull ? View.GONE : View.VISIBLE);
        if (isNull) {
            return true;
        }
        return false;
    }

    /**
     * The year is printed as-is, and month and day go through pad2.
     */
    private String formatDate(H264_DVR_FILE_DATA fileData)
    {
        if (fileData.st_3_beginTime == null) {
            return "";
        }
        return fileData.st_3_beginTime.st_0_year + "/" + StringUtils.pad2(fileData.st_3_beginTime.st_1_month) + "/" + StringUtils.pad2(fileData.st_3_beginTime.st_2_day);
    }

    /**
     * Expects both times to be non-null; bindItem calls it only after checking that.
     */
    private String formatTimeRange(H264_DVR_FILE_DATA fileData)
    {
        return StringUtils.pad2(fileData.st_3_beginTime.st_4_hour) + ":" + StringUtils.pad2(fileData.st_3_beginTime.st_5_minute) + ":" + StringUtils.pad2(fileData.st_3_beginTime.st_6_second) + " ~ " + StringUtils.pad2(fileData.st_4_endTime.st_4_hour) + ":" + StringUtils.pad2(fileData.st_4_endTime.st_5_minute) + ":" + StringUtils.pad2(fileData.st_4_endTime.st_6_second);
    }

    /**
     * If the row is off screen the tag lookups return null and updateDownloadState returns early.
     * position must still be a valid index into fileList.
     */
    public void refreshProgress(int position)
    {
        CircularProgressBar circularProgressBar = (CircularProgressBar)this.mRecyclerView.findViewWithTag("CircularProgressBar" + position);
        MyButton btnDownload = (MyButton)this.mRecyclerView.findViewWithTag("btnDownload_" + position);
        RelativeLayout downloadRela = (RelativeLayout)this.mRecyclerView.findViewWithTag("relaLayoutDownloadProgress" + position);
        H264_DVR_FILE_DATA fileData = this.fileList.get(position);
        updateDownloadState(circularProgressBar, btnDownload, downloadRela, fileData);
    }

    /**
     * A non-empty file in either the record or the original-video directory marks the file as
     * downloaded (type 3) before the switch. Type -1 shows 0%, and types 1 and 2 show currentPos
     * capped at 100, so 120.5 shows 100%. Type 3 disables the button, and other types re-enable it
     * as Download.
     */
    public void updateDownloadState(CircularProgressBar circularProgressBar, MyButton btnDownload, RelativeLayout downloadLayout, H264_DVR_FILE_DATA fileData)
    {
        if ((circularProgressBar == null) || (btnDownload == null) || (fileData == null) || (downloadLayout == null)) {
            return;
        }
        String fileName = MyEyeApplication.videoRecordDir + File.separator + StringUtils.buildFileName(fileData,0,false);
        String fileOriginName = MyEyeApplication.originalVideoDir + File.separator + StringUtils.buildFileName(fileData,0,false);
        long size = FileUtils.getFileSize(fileName);
        long originSize = FileUtils.getFileSize(fileOriginName);
        if (size > 0L || (originSize  > 0L)) {
            fileData.downloadType = 3;
        }else {
            String toTestName = fileName.replace(".mp4","_thumb.mp4");
            if (FileUtils.getFileSize(toTestName) > 0) {
            }
        }

        // The percent label must be the second child of the progress layout.
        TextView tvPercent = (TextView) downloadLayout.getChildAt(1);
        switch (fileData.downloadType)
        {
            case -1:
                circularProgressBar.setProgress(0.0F);
                tvPercent.setText("0%");
                break;
            case 1:
            case 2:
                float percent = fileData.currentPos > 100.0D ? 100 : (float)fileData.currentPos;
                tvPercent.setText((int)percent + "%");
                circularProgressBar.setProgress(percent);
                break;
            case 3:
                fileData.isChecked = false;
                btnDownload.setText(FunSDK.TS("Downloaded"));
                btnDownload.setEnabled(false);
                btnDownload.setBackgroundResource(0);
                break;
            default:
                if (size <= 0L){
                    btnDownload.setText(FunSDK.TS("Download"));
                    btnDownload.setBackgroundResource(R.drawable.btn_item_download_by_file_list_selecter);
                    btnDownload.setEnabled(true);
                }
                break;
        }

        // Checked rows show the progress layout in place of the button, and unchecked rows the
        // reverse.
        if (fileData.isChecked)
        {
            if (downloadLayout.getVisibility() != View.VISIBLE) {
                downloadLayout.setVisibility(View.VISIBLE);
            }
            if (btnDownload.getVisibility() == View.VISIBLE) {
                btnDownload.setVisibility(View.GONE);
            }
        }
        else
        {
            if (downloadLayout.getVisibility() == View.VISIBLE) {
                downloadLayout.setVisibility(View.GONE);
            }
            if (btnDownload.getVisibility() == View.GONE) {
                btnDownload.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps the first bitmap stored for a key and ignores null. The lock is re-entrant, so the
     * nested getBitmapCache call does not block.
     */
    protected void putBitmapCache(Object key, Bitmap bitmap)
    {
        synchronized (this.bitmapCache)
        {
            if ((getBitmapCache(key) == null) && (bitmap != null)) {
                this.bitmapCache.put(key, bitmap);
            }
        }
    }

    protected Bitmap getBitmapCache(Object key)
    {
        synchronized (this.bitmapCache)
        {
            // Returns null when the key is absent.
            return this.bitmapCache.get(key) == null ? null : this.bitmapCache.get(key);
        }
    }

    /**
     * Returns null when the file cannot be decoded; loadThumb then deletes that file.
     */
    protected Bitmap decodeThumb(String path)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opt);
        if (bitmap == null) {
            return null;
        }
        // Scaled to 160x90, the same size asked of the device in init. The full-size decode is
        // released afterwards unless it is already the returned bitmap.
        Bitmap bitmapThumb = Bitmap.createScaledBitmap(bitmap, 160, 90, true);
        if (bitmapThumb != bitmap) {
            bitmap.recycle();
        }
        return bitmapThumb;
    }

    /**
     * Clicks are ignored until a listener is set. The position comes from the text after the
     * underscore in the tag, as in itemView_5 or btDelete_5, the only two tags this adapter sets
     * with an underscore.
     */
    @Override
    public void onClick(View v)
    {
        if (this.onItemClickListener != null)
        {
            String tag = v.getTag().toString();
            String[] split = tag.split("_");
            int position = Integer.valueOf(split[1]);
            this.onItemClickListener.onViewClick(v, position);
        }
    }

    /**
     * Releases the SDK handle obtained in init.
     */
    public void onDestory()
    {
        FunSDK.UnRegUser(this.sdkHandle);
    }

    /**
     * Looks up each row's child views once, when the row is inflated.
     */
    public static class FileViewHolder
            extends RecyclerView.ViewHolder
    {
        public ImageView thumbImage;
        public TextView dateText;
        public TextView timeText;
        public TextView sizeText;
        public MyImageView checkBox;
        public MyButton downloadButton;
        public CircularProgressBar progressBar;
        public MyRelativeLayout progressLayout;
        public TextView deleteButton;

        public FileViewHolder(View itemView)
        {
            super(itemView);
            this.thumbImage = ((ImageView)itemView.findViewById(R.id.iv_file_list_image));
            this.dateText = ((TextView)itemView.findViewById(R.id.tv_file_list_date));
            this.timeText = ((TextView)itemView.findViewById(R.id.tv_file_list_time));
            this.sizeText = ((TextView)itemView.findViewById(R.id.tv_file_list_size));
            this.checkBox = ((MyImageView)itemView.findViewById(R.id.iv_file_list_checked));
            this.downloadButton = ((MyButton)itemView.findViewById(R.id.btn_item_download_by_file_list));
            this.progressBar = ((CircularProgressBar)itemView.findViewById(R.id.circularProgressBar));
            this.progressLayout = ((MyRelativeLayout)itemView.findViewById(R.id.relativeLayoutDownloadProgress));
            this.deleteButton = ((TextView)itemView.findViewById(R.id.btDelete));
        }
    }
}
