/*
 * Shows a bitmap in a zoomable view inside the common dialog frame, with save on the left button
 * and cancel on the right. onInitialize attaches PhotoViewAttacher, and setBitmap depends on that
 * having happened. setBitmap swaps the image, plays a pop-in animation and refreshes the zoom
 * state. Dismissing the dialog clears the image from the view.
 */
package com.mobile.myeye.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lib.FunSDK;
import com.xm.xmsmarthome.R;

import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageZoomDialog extends CommonDialog {
	
	private ImageView mImageView;	
	private Bitmap bitmap;
	private PhotoViewAttacher photoAttacher;
	private ProgressBar progressBar;
	private Animation mAnimation;
	
	public ImageZoomDialog(Activity context) {
		super(context);
	}

	@Override
	public void initDialog(Activity context) {
		super.initDialog(context);
		
		View view = context.getLayoutInflater().inflate(R.layout.image_zoom_dialog, null);
		progressBar = (ProgressBar) view.findViewById(R.id.pb_qrcode);
		mImageView = (ImageView) view.findViewById(R.id.imagezoomdialog_image);
		
		views.leftBtn.setText(FunSDK.TS("Cancel"));
		views.rightBtn.setText(FunSDK.TS("OK"));
		views.promptClose.setVisibility(View.GONE);
		views.titleBar.setVisibility(View.VISIBLE);
		views.contentFl.setVisibility(View.VISIBLE);
		views.contentScroll.setVisibility(View.GONE);
		views.contentFl.addView(view);
		// These replace the Cancel and OK labels set just above, so the left button saves and the
		// right button cancels.
		views.leftBtn.setText(FunSDK.TS("save"));//保存
		views.rightBtn.setText(FunSDK.TS("cancel"));//取消

        this.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removes the bitmap from the view on every dismiss, so a reopened dialog starts
                // blank until setBitmap is called.
                clearImage();
            }
        });
		// The cast requires the animation resource to have a set as its root element.
		mAnimation = (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.popshow_anim2);
	}

    @Override
    public void onInitialize() {
        super.onInitialize();
        photoAttacher = new PhotoViewAttacher(mImageView);
    }

    public void setLeftButtonText(String text){
        setViewText(R.id.left_btn,text);
    }

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		mImageView.setImageBitmap(bitmap);
		mImageView.setAnimation(mAnimation);
		mAnimation.start();
		// Recomputes the zoom state for the new image; photoAttacher is null until onInitialize
		// has run.
		photoAttacher.update();
	}

	public void clearImage() {
		mImageView.setImageBitmap(null);
	}

	public void setSaveEnabled(boolean enabled) {
		views.leftBtn.setEnabled(enabled);
	}
	
	@Override
	public void setOnClickListener(View.OnClickListener listener) {
		super.setOnClickListener(listener);
	}
}
