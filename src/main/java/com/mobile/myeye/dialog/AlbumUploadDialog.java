/*
 * Shows a dialog where the user picks one of their albums or creates a new one, adds a description
 * and location, and starts SquareUploadService for the chosen local images. Three modes (upload,
 * album list, new album) switch which panel is visible, and both the back arrow and the back key
 * step from new album to album list to upload. In upload mode they open a bottom confirm bar
 * instead. Album listing and creation are asynchronous FunSDK requests made with userHandle, and
 * their results come back in OnFunSDKResult. Every dismissal goes through dismissListener, and
 * only an upload result wipes the inputs and image caches.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lib.FunSDK;
import com.lib.IFunSDKResult;
import com.lib.MsgContent;
import com.mobile.myeye.adapter.AlbumListAdapter;
import com.mobile.myeye.adapter.ImageListAdapter;
import com.mobile.myeye.entity.AlbumInfo;
import com.mobile.myeye.entity.ImgUpload;
import com.mobile.myeye.json.AlbumJsonParse;
import com.mobile.myeye.service.SquareUploadService;
import com.mobile.myeye.share.LocationHelper;
import com.mobile.myeye.utils.StringUtils;
import com.mobile.myeye.utils.ViewTranslator;
import com.mobile.myeye.widget.MyListView;
import com.ui.dialog.ProgressHelper;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;

public class AlbumUploadDialog extends BaseDialog implements DialogInterface.OnKeyListener, View.OnClickListener, IFunSDKResult {

    //当前状态
    int mode = 0;
    /**
     * Mode values. onKey tests mode <= modeUpload for the upload mode, so modeUpload has to stay the
     * smallest value.
     */
    final int modeUpload = 0, modeAlbum = 1, modeNewAlbum = 2;

    //结果状态
    final int resultUpload = 1,
            resultNewAlbum = 2;
    /**
     * Result of the current dismissal. dismissWithResult sets it before dismissing so
     * dismissListener can read it, and dismissListener resets it to 0 afterwards.
     */
    int resultCode = 0;

    Activity activity;
    OnResultListener resultListener;

    //已选择的图片(本地路径)
    ArrayList<String> selectedImages;
    //相册列表
    ArrayList<AlbumInfo> albums;
    //当前选中的相册
    AlbumInfo selectedAlbum;
    //选中的相册编号
    int selectedAlbumIndex = -1;


    //相册分页标识
    boolean refreshing = false,
            loadingMore = false;

    //相册条目分页信息
    int page = 0;

    //相册是否更改过
    boolean selectionChanged = false;

    /**
     * Built by validateUploadInfo just before the upload service is started. It is not read
     * anywhere else.
     */
    ImgUpload uploadInfo;

    //定位器
    LocationHelper locationFetcher;

    /**
     * Replaced on every show by FunSDK.GetId, with this dialog passed as the result receiver, and
     * handed to UnRegUser on dismiss. Every album request in this class uses it.
     */
    int userHandle;

    Dialog        dialog;
    View          mLayout;
    //main body
    UploadButtonHolder  uploadButtonHolder;
    NewAlbumHolder      newAlbumHolder;
    UploadPanelHolder   uploadPanelHolder;
    AlbumListHolder     albumListHolder;
    BottomBarHolder     bottomBarHolder;


    /**
     * Builds the dialog and all view holders at once, so the views exist before showDialog is
     * first called.
     */
    public AlbumUploadDialog(Activity activity){
        super();
        this.activity = activity;
        this.initView(activity);
    }

    public void setResultListener(OnResultListener listener) {
        this.resultListener = listener;
    }

    public ArrayList<String> getSelectedImages() {
        return selectedImages;
    }

    public void setSelectedImages(ArrayList<String> selectedImages) {
        this.selectedImages = selectedImages;
    }

    /**
     * Created lazily by showListener and dropped by releaseLocationFetcher after an upload. It is
     * therefore recreated on the next show.
     */
    private void initLocationFetcher(){
        locationFetcher = new LocationHelper(activity);
        locationFetcher.setCallback(locationCallback);
    }

    void releaseLocationFetcher(){
        locationFetcher.onDestroy();
        locationFetcher = null;
    }

    void initView(Activity activity){
        // The layout must be inflated into mLayout before any holder is created, because each
        // holder constructor looks its views up in mLayout.
        dialog = new Dialog(activity, R.style.XMDialogStyle);
        mLayout = LayoutInflater.from(activity).inflate(R.layout.dlg_square_img_upload, null);
        dialog.setContentView(mLayout);
        dialog.setOnShowListener(showListener);
        dialog.setOnDismissListener(dismissListener);
        dialog.setOnKeyListener(this);
        ViewTranslator.translateViewGroup((ViewGroup) mLayout );
        mLayout.findViewById(R.id.back_iv).setOnClickListener(this);
        mLayout.findViewById(R.id.back_bottom_ok).setOnClickListener(this);
        mLayout.findViewById(R.id.back_bottom_cancel).setOnClickListener(this);
        //Upload button
        uploadButtonHolder = new UploadButtonHolder();
        uploadButtonHolder.uploadButton.setOnClickListener(this);

        //New album
        newAlbumHolder = new NewAlbumHolder();
        newAlbumHolder.okView.setOnClickListener(this);

        //Upload part holder
        uploadPanelHolder = new UploadPanelHolder();
        uploadPanelHolder.albumPart.setOnClickListener(this);
        uploadPanelHolder.gridView.setOnItemClickListener(imageClickListener);

        //Album list part holder
        albumListHolder = new AlbumListHolder();
        albumListHolder.listView.setAdapter(albumListHolder.adapter);
        albumListHolder.listView.setOnItemClickListener(albumClickListener);
        albumListHolder.listView.setXListViewListener(pullListener);
        // Only changes the OK button's background: red when the name is non-empty, gray when it is
        // empty. The empty name is actually rejected by checkAlbumName.
        newAlbumHolder.nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //update button selectable state when editing album name.
                String name = newAlbumHolder.nameInput.getText().toString();
                if (name.length() > 0) {
                    newAlbumHolder.okView.setBackgroundResource(R.drawable.round_r5_red_shape);
                } else {
                    newAlbumHolder.okView.setBackgroundResource(R.drawable.share_round_gray_shape);
                }
            }
        });

        //Bottom bar holder
        bottomBarHolder = new BottomBarHolder();
    }


    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.upload:{
                //based on state to decide what to repose.
                if(mode == modeUpload){
                    // Mode-dependent action of the top button: it starts the upload in upload mode
                    // and opens the new-album form in album mode.
                    startUploadService();
                }else if(mode == modeAlbum){
                    //found album
                    showNewAlbumMode();
                }else{
                    dismissWithResult(resultUpload);
                }
            }
            break;
            case R.id.back_iv:{
                if(mode == modeUpload){
                    // In upload mode the back arrow doesn't leave the dialog. It opens the confirm
                    // bar, whose OK button dismisses.
                    if(!isBottomBarShown())
                        showBottomBar();
                }else if(mode == modeNewAlbum){
                    showAlbumMode();
                }else if(mode == modeAlbum){
                    showUploadMode();
                }
            }
            break;
            // Tapping the blank area around the confirm bar closes the bar.
            case R.id.back_bottom_blank:{
                if(isBottomBarShown()){
                    hideBottomBar();
                }
            }
            break;
            case R.id.back_bottom_ok:{
                if(isBottomBarShown()){
                    hideBottomBar();
                }
                // Dismissing with resultUpload makes dismissListener clear the inputs and caches,
                // so leaving through the confirm bar discards any typed description.
                dismissWithResult(resultUpload);
            }
            break;
            case R.id.back_bottom_cancel:{
                if(isBottomBarShown()){
                    hideBottomBar();
                }
            }
            break;
            case R.id.part_album:{
                //album
                showAlbumMode();
                // showUploadMode set page to 0 the last time upload mode was shown, so this
                // requests the first page. The result replaces the list because no load-more is
                // pending, and it also closes this progress indicator.
                ProgressHelper.show();
                ProgressHelper.setCancelable(true);
                FunSDK.GetUserPhotosList(userHandle, page, 0);
            }
            break;
            case R.id.part_new_album_ok:{
                if(checkAlbumName()) {
                    ProgressHelper.show();
                    // On success the create-album result returns to album mode and reloads the
                    // list.
                    FunSDK.CreateUserPhotos(userHandle, newAlbumHolder.nameInput.getText().toString(),
                            newAlbumHolder.locationInput.getText().toString(), newAlbumHolder.descInput.getText().toString(), "3", 0);
                }
            }
            break;
            default:
        }
    }

    AdapterView.OnItemClickListener albumClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The index is what validateUploadInfo checks to know an album was chosen. The album
            // object supplies the id that goes into the upload.
            selectedAlbumIndex = position;
            uploadPanelHolder.albumInfoPart.setVisibility(View.VISIBLE);
            uploadPanelHolder.albumCoverView.setVisibility(View.VISIBLE);
            selectedAlbum = albums.get(position);
            // The placeholder is set first so that an album without a cover never shows the
            // previously chosen album's cover.
            uploadPanelHolder.albumCoverView.setImageResource(R.drawable.album_list_no_img);
            if (!StringUtils.isNullOrEmpty(selectedAlbum.getCoverPic())) {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://gallery.example" + selectedAlbum.getCoverPic(), uploadPanelHolder.albumCoverView);
            }
            uploadPanelHolder.albumNameView.setText(selectedAlbum.getName());
            //switch to upload mode.
            showUploadMode();
        }
    };

    AdapterView.OnItemClickListener imageClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //the last one to show more img selection.
            if(position >= selectedImages.size() - 1){
                resultCode = resultNewAlbum;
                dismissWithResult(resultNewAlbum);
            }
        }
    };


    /**
     * The refreshing and loadingMore flags let only one paging request run at a time; a pull made
     * while one is pending is ignored. page advances only when a load-more result is appended. For
     * example, with page 0 loaded, load-more asks for page 1, and after that result page becomes
     * 1, so the next load-more asks for 2.
     */
    MyListView.IXListViewListener pullListener = new MyListView.IXListViewListener() {
        @Override
        public void onRefresh() {
            if (loadingMore || refreshing)
                return;
            refreshing = true;
            // A refresh restarts paging, and its result replaces the list instead of appending.
            page = 0;
            FunSDK.GetUserPhotosList(userHandle, 0, 0);
        }

        @Override
        public void onLoadMore() {
            if (loadingMore || refreshing)
                return;
            loadingMore = true;
            FunSDK.GetUserPhotosList(userHandle, page + 1, 0);
        }
    };

    DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            // The fetcher is null on the first show and after an upload, because
            // releaseLocationFetcher clears it.
            if(locationFetcher == null){
                initLocationFetcher();
            }
            locationFetcher.requestLocation();
            userHandle = FunSDK.GetId(userHandle, AlbumUploadDialog.this);
        }
    };

    DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Returns to upload mode on every dismissal, so the next show starts there with page
            // back at 0.
            showUploadMode();
            locationFetcher.onStop();
            FunSDK.UnRegUser(userHandle);
            // Only an upload result clears the image caches, the typed inputs, the album choice
            // and the location fetcher. A resultNewAlbum dismissal keeps them so the user can come
            // back after picking more images.
            if(resultCode == resultUpload){
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearDiskCache();
                resetInputs();
                releaseLocationFetcher();
            }
            resultCode = 0;
        }
    };

    /**
     * Fills the location field of whichever form is showing. A fix that arrives in album mode is
     * dropped.
     */
    LocationHelper.LocationCallback locationCallback = new LocationHelper.LocationCallback() {
        @Override
        public void onLocation(com.baidu.location.BDLocation location) {
            //check current state.
            if(mode == modeUpload){
                uploadPanelHolder.locationInput.setText(location.getAddrStr());

            }else if(mode == modeNewAlbum){
                newAlbumHolder.locationInput.setText(location.getAddrStr());
            }
        }
    };

    /**
     * Shows an error on the name field and focuses it when the name is empty. The album is created
     * only when this returns true.
     */
    boolean checkAlbumName(){
        String name = newAlbumHolder.nameInput.getText().toString();
        //empty name
        if(StringUtils.isNullOrEmpty(name)){
            newAlbumHolder.nameInput.setError(FunSDK.TS("Enter_Photo_Album_Name"));
            newAlbumHolder.nameInput.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Does nothing beyond showing a toast when validation fails. On success it passes the image
     * paths and the uploadInfo fields in the intent, then dismisses with resultUpload.
     */
    void startUploadService(){
        if(validateUploadInfo()) {
            Intent intent = new Intent(activity, SquareUploadService.class);
            intent.putStringArrayListExtra("imgList", selectedImages);
            intent.putExtra("uploadType", 1);
            intent.putExtra("photosId", uploadInfo.getPhotosId());
            intent.putExtra("location", uploadInfo.getLocation());
            intent.putExtra("description", uploadInfo.getDescription());
            intent.putExtra("title", uploadInfo.getTitle());
            activity.startService(intent);
            dismissWithResult(resultUpload);
        }
    }

    /**
     * Needs a chosen album and more than one entry in selectedImages. With the last grid position
     * kept for choosing more images, a single entry means no real image is selected. The title is
     * always sent empty.
     */
    boolean validateUploadInfo(){
        if(selectedAlbumIndex == -1){
            Toast.makeText(activity, FunSDK.TS("Select_Photo_Album"), Toast.LENGTH_SHORT).show();
            return false;
        }
        if(selectedImages == null || selectedImages.size() <= 1){
            Toast.makeText(activity, FunSDK.TS("Select_Photo_Upload"), Toast.LENGTH_SHORT).show();
            return false;
        }
        uploadInfo = new ImgUpload();
        uploadInfo.setTitle("");
        uploadInfo.setDescription(uploadPanelHolder.descInput.getText().toString());
        uploadInfo.setPhotosId("" + selectedAlbum.getId());
        uploadInfo.setLocation(uploadPanelHolder.locationInput.getText().toString());

        return true;
    }

    /**
     * Resetting selectedAlbumIndex to -1 forces the user to pick an album again before the next
     * upload.
     */
    void resetInputs(){
        uploadPanelHolder.descInput.setText("");
        newAlbumHolder.descInput.setText("");
        newAlbumHolder.nameInput.setText("");

        uploadPanelHolder.albumInfoPart.setVisibility(View.GONE);
        uploadPanelHolder.albumCoverView.setVisibility(View.GONE);

        selectedAlbumIndex = -1;
    }

    void showUploadMode(){
        mode = modeUpload;

        // Resetting page here means the next album-list request from the upload panel asks for the
        // first page.
        page = 0;
        uploadPanelHolder.uploadPanel.setVisibility(View.VISIBLE);
        uploadButtonHolder.uploadButton.setVisibility(View.VISIBLE);
        uploadButtonHolder.titleView.setText(FunSDK.TS("Upload_Image"));
        uploadButtonHolder.uploadButton.setText(FunSDK.TS("upload"));
        uploadButtonHolder.backButton.setImageResource(R.drawable.back_dark_gray_normal);

        newAlbumHolder.newAlbumLayout.setVisibility(View.GONE);
        albumListHolder.listView.setVisibility(View.GONE);
        albumListHolder.noDataView.setVisibility(View.GONE);
    }

    void showAlbumMode(){
        mode = modeAlbum;

        albumListHolder.listView.setVisibility(View.VISIBLE);
        uploadButtonHolder.backButton.setImageResource(R.drawable.back_dark_gray_normal);
        uploadButtonHolder.uploadButton.setText(FunSDK.TS("Found"));
        uploadButtonHolder.uploadButton.setVisibility(View.VISIBLE);
        uploadButtonHolder.titleView.setText(FunSDK.TS("Select_Photo_Album"));

        newAlbumHolder.newAlbumLayout.setVisibility(View.GONE);
        uploadPanelHolder.uploadPanel.setVisibility(View.GONE);
    }

    /**
     * Asks for a fresh location so the new-album location field gets filled. The top button is
     * hidden because this form has its own OK button.
     */
    void showNewAlbumMode(){
        mode = modeNewAlbum;
        page = 0;
        locationFetcher.requestLocation();
        newAlbumHolder.newAlbumLayout.setVisibility(View.VISIBLE);
        uploadButtonHolder.backButton.setImageResource(R.drawable.back_dark_gray_normal);
        uploadButtonHolder.titleView.setText(FunSDK.TS("New_Photo_Album"));
        uploadButtonHolder.uploadButton.setVisibility(View.GONE);

        uploadPanelHolder.uploadPanel.setVisibility(View.GONE);
        albumListHolder.listView.setVisibility(View.GONE);
        albumListHolder.noDataView.setVisibility(View.GONE);
    }

    @Override
    public int OnFunSDKResult(Message message, MsgContent msgContent) {
        switch(message.what) {
            //photos list result
            case 5028: {
                // Closes the progress shown by the album-panel click or by album creation.
                ProgressHelper.dismiss();
                // A load-more result is appended and advances page. Any other result replaces
                // the list. A pending pull ends here even when album mode was left, so later
                // pulls go out and the next first-page result replaces the list.
                boolean loadMoreResult = false;
                if (loadingMore) {
                    loadingMore = false;
                    albumListHolder.listView.stopLoadMore();
                    loadMoreResult = true;
                }
                if (refreshing) {
                    refreshing = false;
                    albumListHolder.listView.stopRefresh();
                }
                // List results that arrive after leaving album mode are not shown.
                if(mode == modeAlbum) {
                    // A failure code only adds a toast. The payload is still parsed below, and a
                    // null parse falls into the empty-list handling.
                    if (message.arg1 < 0) {
                        System.out.println("OnFunSDKResult-->>SYS_DEV_GET_PHOTOS_LIST" + message.arg1);
                        Toast.makeText(activity, FunSDK.TS("Get_Info_Failure_Try_Agian"), Toast.LENGTH_SHORT).show();
                    }
                    ArrayList<AlbumInfo> tmpAlbums = AlbumJsonParse.getAlbumList(msgContent.str);
                    // For a first-page result, nothing parsed means the list is cleared and the
                    // no-data image shown. For a load-more result, the current list is kept and
                    // further loading is turned off. Either way page is left unchanged.
                    if (tmpAlbums == null) {
                        if (!loadMoreResult) {
                            Toast.makeText(activity, FunSDK.TS("No_Photo_Album"), Toast.LENGTH_SHORT).show();
                            albumListHolder.noDataView.setVisibility(View.VISIBLE);
                            albumListHolder.adapter.setData(null);
                        } else {
                            Toast.makeText(activity, FunSDK.TS("No_More_Photo_Album"), Toast.LENGTH_SHORT).show();
                            albumListHolder.listView.setPullLoadEnable(false);
                        }
                        return 0;
                    }
                    albumListHolder.noDataView.setVisibility(View.GONE);
                    // Fewer than 20 albums in a result turns load-more off, and 20 or more turns
                    // it on. For example, a result with 7 albums stops paging, while one with 20
                    // allows another page.
                    if (tmpAlbums.size() < 20) {
                        albumListHolder.listView.setPullLoadEnable(false);
                    } else {
                        albumListHolder.listView.setPullLoadEnable(true);
                    }
                    if (!loadMoreResult) {
                        albums = tmpAlbums;
                    } else {
                        // albums can still be null here if a load-more result arrives before any
                        // first-page result was stored.
                        if (albums == null) {
                            albums = new ArrayList<AlbumInfo>();
                        }
                        albums.addAll(tmpAlbums);
                        page++;
                    }
                    albumListHolder.adapter.setData(albums);
                }

            }
            break;
            //create album result
            case 5029:{
                ProgressHelper.dismiss();
                if (message.arg1 < 0) {
                    Toast.makeText(activity, FunSDK.TS("Found_Album_Failure_Try_Again"), Toast.LENGTH_SHORT).show();
                } else {
                    showAlbumMode();
                    FunSDK.GetUserPhotosList(userHandle, page, 0);
                }
            }
            break;
            default:
        }
        return 0;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the back key's down action is handled. The back key always moves one mode back, and
        // in upload mode it toggles the confirm bar.
        if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
            if(mode <= modeUpload){
                if(!isBottomBarShown()){
                    showBottomBar();
                }else{
                    hideBottomBar();
                }
                return true;
            }
            else if(mode == modeNewAlbum){
                showAlbumMode();
                return true;
            }else if(mode == modeAlbum){
                showUploadMode();
                return true;
            }
        }
        return false;
    }

    /**
     * Binds the current selectedImages to the grid on each show, so a list passed to
     * setSelectedImages between shows is displayed. It does nothing while the dialog is already
     * showing.
     */
    public void showDialog(){
        if(dialog != null){
            if(!dialog.isShowing()){
                uploadPanelHolder.imageAdapter.setData(selectedImages);
                dialog.show();
            }
        }
    }

    /**
     * The listener hears the result before the dialog closes, and resultCode is stored before
     * dismiss() so dismissListener sees it. Nothing happens if the dialog isn't showing.
     */
    public void dismissWithResult(int result){
        if(dialog != null){
            if(dialog.isShowing()){
                if(resultListener != null)
                    resultListener.onResult(result);
                resultCode = result;
                dialog.dismiss();
            }
        }
    }

    public boolean isBottomBarShown(){
        return bottomBarHolder.bottomLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Also hides the soft keyboard so it doesn't cover the bar.
     */
    public void showBottomBar(){
        bottomBarHolder.bottomLayout.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.popshow_anim);
        mLayout.findViewById(R.id.back_bottom_move).setAnimation(animation);
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mLayout.getWindowToken(), 0); // 强制隐藏键盘
        }
    }

    /**
     * The animation is attached to the inner moving view while the outer layout is hidden.
     */
    public void hideBottomBar(){
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.pophidden_anim);
        mLayout.findViewById(R.id.back_bottom_move).setAnimation(animation);
        bottomBarHolder.bottomLayout.setVisibility(View.GONE);
    }


    /**
     * Top bar views whose title and button text each show*Mode method rewrites.
     */
    class UploadButtonHolder{
        Button uploadButton;
        ImageView backButton;
        TextView titleView;
        UploadButtonHolder(){
            if(mLayout != null){
                backButton = (ImageView) mLayout.findViewById(R.id.back_iv);
                uploadButton = (Button) mLayout.findViewById(R.id.upload);
                titleView = (TextView) mLayout.findViewById(R.id.upload_title);
            }
        }
    }

    class NewAlbumHolder{
        EditText nameInput;
        EditText descInput;
        EditText locationInput;
        TextView okView;
        LinearLayout newAlbumLayout;
        NewAlbumHolder(){
            if(mLayout != null){
                newAlbumLayout = (LinearLayout) mLayout.findViewById(R.id.part_new_album);
                nameInput = (EditText) mLayout.findViewById(R.id.part_new_album_name_input);
                descInput = (EditText) mLayout.findViewById(R.id.part_new_album_desc_input);
                locationInput = (EditText) mLayout.findViewById(R.id.part_new_album_location);

                okView = (TextView) mLayout.findViewById(R.id.part_new_album_ok);
            }
        }
    }

    /**
     * The image adapter starts with no data. showDialog fills it each time the dialog is shown.
     */
    class UploadPanelHolder{
        GridView gridView;
        RelativeLayout uploadPanel;

        LinearLayout albumPart;
        EditText locationInput;
        TextView albumNameView;
        TextView albumAuthView;
        ImageView albumCoverView;
        RelativeLayout albumInfoPart;
        EditText descInput;

        ImageListAdapter imageAdapter;

        UploadPanelHolder(){
            if(mLayout != null){
                gridView = (GridView) mLayout.findViewById(R.id.img_gv);
                uploadPanel = (RelativeLayout) mLayout.findViewById(R.id.part_upload);
                albumPart = (LinearLayout) mLayout.findViewById(R.id.part_album);
                locationInput = (EditText) mLayout.findViewById(R.id.input_location);
                albumNameView = (TextView) mLayout.findViewById(R.id.album_name_tv);
                albumAuthView = (TextView) mLayout.findViewById(R.id.album_auth_tv);
                albumCoverView = (ImageView) mLayout.findViewById(R.id.album_img_iv);
                albumInfoPart = (RelativeLayout) mLayout.findViewById(R.id.part_album_info);
                descInput = (EditText) mLayout.findViewById(R.id.input_desc);

                //ImageView adapter
                imageAdapter = new ImageListAdapter(activity, null, gridView);
                gridView.setAdapter(imageAdapter);
            }
        }
    }


    /**
     * Pull-to-refresh is on from the start, while load-more stays off until a list result with 20
     * or more albums turns it on.
     */
    class AlbumListHolder{
        MyListView listView;
        AlbumListAdapter adapter;
        ImageView noDataView;

        AlbumListHolder(){
            if(mLayout != null){
                listView = (MyListView) mLayout.findViewById(R.id.part_choice_album_list);
                adapter = new AlbumListAdapter(activity, null);
                listView.setPullRefreshEnable(true);
                listView.setPullLoadEnable(false);
                noDataView = (ImageView) mLayout.findViewById(R.id.part_choice_album_nodata_iv);
            }
        }
    }

    /**
     * Unlike the other holders this one doesn't check mLayout for null, so it must be built after
     * inflation. It is also the only place the blank area gets its click listener.
     */
    class BottomBarHolder{
        RelativeLayout bottomLayout;
        Button okButton;
        Button cancelButton;
        View blankView;
        public BottomBarHolder(){
            bottomLayout = (RelativeLayout) mLayout.findViewById(R.id.back_bottom);
            okButton = (Button) mLayout.findViewById(R.id.back_bottom_ok);
            okButton.setOnClickListener(AlbumUploadDialog.this);
            cancelButton = (Button) mLayout.findViewById(R.id.back_bottom_cancel);
            cancelButton.setOnClickListener(AlbumUploadDialog.this);
            blankView = mLayout.findViewById(R.id.back_bottom_blank);
            blankView.setOnClickListener(AlbumUploadDialog.this);
        }
    }

    /**
     * Receives resultUpload (1) after an upload or a confirmed exit, and resultNewAlbum (2) when
     * the choose-more-images tile is tapped.
     */
    public interface OnResultListener{
        void onResult(int result);
    }

}
