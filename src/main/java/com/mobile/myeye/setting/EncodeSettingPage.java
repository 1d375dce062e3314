/*
 * Lets a user view and change a camera channel's main and sub stream encoding (resolution, frame
 * rate, quality, audio, compression), along with picture flip and mirror, fisheye mount and OSD
 * logo, using the ConfigActivity host's widgets. registerRequests queues the config requests, and
 * onRequestFinished receives each result by key, stores its bean and fills the matching spinners
 * and switches. When a resolution or frame spinner is pressed, onTouch rebuilds its choices from
 * the channel's capability bit masks and its encoding power budget in pixels per second.
 * onItemSelected then pulls the sub stream back inside whatever budget the main stream leaves, and
 * saveConfig copies the widget values back into the shared beans.
 */
package com.mobile.myeye.setting;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.lib.DevSDK;
import com.lib.ECONFIG;
import com.lib.FunSDK;
import com.lib.sdk.bean.CameraFishEyeBean;
import com.lib.sdk.bean.EncodeCapabilityBean;
import com.lib.sdk.bean.FvideoOsdLogoBean;
import com.lib.sdk.bean.GeneralLocationBean;
import com.lib.sdk.bean.SimplifyEncodeBean;
import com.lib.sdk.bean.VideoWidgetBean;
import com.mobile.myeye.data.DeviceManager;
import com.mobile.myeye.entity.HandleConfigData;
import com.mobile.myeye.entity.ResolutionInfo;
import com.mobile.myeye.entity.VideoFormatInfo;
import com.mobile.myeye.utils.Define;
import com.xm.xmsmarthome.R;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 调节分辨率,码率
 *
 */
public class EncodeSettingPage implements View.OnTouchListener,
		AdapterView.OnItemSelectedListener {

	/**
	 * The activity that owns the widgets, reached through its setSpinnerItems, setIntValue and
	 * getIntValue helpers. Spinner values are the int codes passed to setSpinnerItems, not list
	 * positions.
	 */
	private ConfigActivity host;
	private ConfigItem generalLocationRequest;
	private ConfigItem simplifyEncodeRequest;
	private ConfigItem videoWidgetRequest;
	private ConfigItem encodeCapabilityRequest;
	private ConfigItem osdLogoRequest;
	private ConfigItem fishEyeRequest;

	/**
	 * Beans filled in onRequestFinished from each request's obj; each stays null until its own
	 * response arrives.
	 */
	public GeneralLocationBean generalLocation;
	public VideoWidgetBean videoWidget;
	public EncodeCapabilityBean encodeCapability;
	public FvideoOsdLogoBean osdLogo;
	public CameraFishEyeBean fishEye;

	/**
	 * Taken from the DeviceManager list, so the edits made in saveConfig land in that shared list
	 * entry.
	 */
	private SimplifyEncodeBean simplifyEncode;

	/**
	 * Read once at construction and used as the index into every per-channel array and list of the
	 * capability and encode beans.
	 */
	private int channel = DeviceManager.getInstance().spareField;

	/**
	 * Index of the smallest sub stream resolution found by selectBestResolutionIndex; -1 means it
	 * has not been computed yet.
	 */
	private int bestResolutionIndex = -1;
	/**
	 * Together with mainFrameIndex, this is the last main stream selection that onItemSelected
	 * acted on, so a callback that repeats the same pair is ignored.
	 */
	private int mainResolutionIndex = 0; // the index of current main stream resolution
	private int mainFrameIndex = 0;
	/**
	 * Upper frame limit. It is 25 until General.Location reports its video format; format 0 keeps
	 * 25 and any other format sets 30.
	 */
	private int maxFps = 25;

	public EncodeSettingPage(Activity activity) {
		this.host = (ConfigActivity) activity;
		initViews();
	}

	/**
	 * Must run before results arrive, because onRequestFinished reads each request's obj. Every
	 * request is sent with configChannel -1 and type 2, and onRequestFinished only handles type 2.
	 */
	public void registerRequests() {

		generalLocationRequest = new ConfigItem( "General.Location", GeneralLocationBean.class );
		generalLocationRequest.configChannel = -1;
		generalLocationRequest.type = 2;
		host.addReadItem( generalLocationRequest );


		encodeCapabilityRequest = new ConfigItem( "EncodeCapability", EncodeCapabilityBean.class );
		encodeCapabilityRequest.configChannel = -1;
		encodeCapabilityRequest.type = 2;
		host.addReadItem( encodeCapabilityRequest );

		// Ensures the shared list is non-null before the Simplify.Encode result replaces it in
		// loadMainEncodeConfig.
		if( DeviceManager.getInstance().simplifyEncodes == null )
			DeviceManager.getInstance().simplifyEncodes = new ArrayList<SimplifyEncodeBean>();

		simplifyEncodeRequest = new ConfigItem( "Simplify.Encode", SimplifyEncodeBean.class );
		simplifyEncodeRequest.configChannel = -1;
		simplifyEncodeRequest.type = 2;
		host.addItem( simplifyEncodeRequest );

		// The fisheye request is made only for device types that Define.isTypeNineOrTen accepts.
		// For other devices fishEye stays null and saveConfig skips it.
		if( Define.isTypeNineOrTen( DeviceManager.getInstance().devIdNum ) ) {
			fishEyeRequest = new ConfigItem( "Camera.FishEye", CameraFishEyeBean.class );
			fishEyeRequest.configChannel = -1;
			fishEyeRequest.type = 2;
			host.addItem( fishEyeRequest );
		}
	}

	public void initViews() {

		// The quality codes run from 6 for Best down to 1 for Bad, and these codes are what the
		// definition spinners hold and what saveConfig writes to Quality.
		String[] qualitys = {FunSDK.TS( "Best" ), FunSDK.TS( "Better" ), FunSDK.TS( "Good" ), FunSDK.TS( "General" ), FunSDK.TS( "Poor" ), FunSDK.TS( "Bad" )};
		int[] quaSet = {6, 5, 4, 3, 2, 1};
		host.setSpinnerItems( R.id.sp_main_definition, qualitys, quaSet );
		host.setSpinnerItems( R.id.sp_sub_definition, qualitys, quaSet );

		String[] fishEyeTypes = { FunSDK.TS("Feye_Housetop"), FunSDK.TS("Feye_Normal"), FunSDK.TS("Feye_Wall")};
		int[] fisheyeSets = {0, 1, 2};
		host.setSpinnerItems( R.id.sp_feye_config, fishEyeTypes, fisheyeSets );

		// Device type 8 shows one combined flip and mirror switch plus a PAL/NTSC selector whose
		// values 0 and 1 match the video format ints.
		if( DeviceManager.getInstance().devIdNum == 8 ) {
			( (View)host.findViewById( R.id.image_flip_mirror ).getParent().getParent() ).setVisibility( View.VISIBLE );
			if( DeviceManager.getInstance().cameraParam != null ) {
				host.setIntValue( R.id.image_flip_mirror, HandleConfigData.getIntFromHex( DeviceManager.getInstance().cameraParam.PictureFlip ) );
			}

			host.findViewById( R.id.image_flip_mirror ).setOnClickListener( host );

			host.setCheckImageDefault( R.id.image_flip_mirror );

			String[] videoFormat = {FunSDK.TS( "PAL" ), FunSDK.TS( "NTSC" )};
			int[] videoFormatValues = {0, 1};
			host.setSpinnerItems( R.id.sp_main_video_format, videoFormat,
					videoFormatValues );
		}

		// Device type 21 shows the compression row and the preset resolution and frame spinner
		// that saveConfig reads for this type.
		if( DeviceManager.getInstance().devIdNum == 21 ) {
			host.setViewVisibility( R.id.sp_main_compression_rl, View.VISIBLE );
			host.setViewVisibility( R.id.sp_main_compression_line, View.VISIBLE );
			host.setViewVisibility( R.id.sp_main_resoulution_frame_ll, View.VISIBLE );

		}


		int[] spList = {R.id.sp_main_resolution, R.id.sp_main_frame,
				R.id.sp_sub_resolution, R.id.sp_sub_frame};
		// All four spinners get the touch listener that rebuilds their choices. Only the first
		// three (i < 3) get the selection listener, so picking a sub frame rate triggers no
		// rebalancing.
		for( int i = 0; i < spList.length; i++ ) {
			Spinner sp = (Spinner)host.findViewById( spList[i] );
			sp.setOnTouchListener( this );
			if( i < 3 )
				sp.setOnItemSelectedListener( this );
		}

		host.findViewById( R.id.iamge_osd_ll ).setOnClickListener(host);

		host.findViewById( R.id.image_mirror ).setOnClickListener( host );
		host.findViewById( R.id.image_flip ).setOnClickListener( host );
		host.findViewById( R.id.ck_main_voice ).setOnClickListener( host );

		host.setCheckImageDefault( R.id.image_mirror );
		host.setCheckImageDefault( R.id.image_flip );


		host.setCheckImageDefault( R.id.ck_main_voice );

	}

	public void refreshOsdLogo(){
		if(osdLogo != null) {
			host.setBooleanValue( R.id.image_logo_switch_iv, osdLogo.isEnable() );
		}
	}

	/**
	 * Pixel counts parallel to resolutionNames by index; for example, index 11 "720P" is 921600
	 * (1280×720) and index 14 "1080P" is 2073600 (1920×1080).
	 */
	final static int resolutionPixels[] = {// 20 items
			405504, 202752, 202752, 101376, 25344, 307200, 76800,
			230400, 20480, 46080, 534528, 921600, 1228800,
			1920000, 2073600, 2304000, 2635776, 3145728, 4085760, 5271552 };

	final public static String resolutionNames[] = {// 20 items
			"D1", "HD1", "BCIF", "CIF", "QCIF", "VGA", "QVGA", // 7
			"SVCD", "QQVGA", "ND1", "960H", "720P", "960P", // 6
			"UXGA ", "1080P", "WUXGA", "2_5M", "3M", "4M", "5M" // 7
	};

	public int resolutionCount = resolutionNames.length;

	/**
	 * For each main resolution allowed by the channel mask, this scans that resolution's
	 * combination mask and keeps the allowed sub resolution with the fewest pixels. Because the
	 * comparison is strict, the first of two equal sizes wins. The result goes only into
	 * bestResolutionIndex, and it stays -1 when no mask bit is set. Example: if the combination
	 * masks include CIF (3, 101376) and QCIF (4, 25344), it picks 4.
	 */
	int selectBestResolutionIndex() {
		int bestResolution = 0;
		int imageSizeMask;
		int imageSizeMaskEx;
		imageSizeMask = getImageSizeMask();
		for( int i = 0; i < resolutionCount; i++ ) {
			if( ( 1 << i & imageSizeMask ) != 0 ) {
				imageSizeMaskEx = getCombImageSizeMask( i );
				for( int j = 0; j < resolutionCount; j++ ) {
					if( ( 1 << j & imageSizeMaskEx ) != 0 )
						if( bestResolution == 0
								|| bestResolution > getResolutionPixels( j ) ) {
							bestResolution = getResolutionPixels( j );
							bestResolutionIndex = j;
						}
				}
			}
		}
		return 0;
	}

	/**
	 * Returns the channel's main resolution bit mask, with bit i standing for resolutionNames[i].
	 * It falls back to EncodeInfo's ResolutionMask when the per-channel value is 0, and returns 0
	 * if the capability has not loaded.
	 */
	int getImageSizeMask() {
		int m1 = 0;

		if( encodeCapability != null
				&& encodeCapability.ImageSizePerChannel != null ) {
			m1 = HandleConfigData.getIntFromHex( encodeCapability.ImageSizePerChannel[channel] );
			if( m1 == 0 ) {
				m1 = HandleConfigData.getIntFromHex( encodeCapability.EncodeInfo.get( channel ).ResolutionMask );
			}
		}
		return m1;
	}

	/**
	 * Returns the sub stream resolutions allowed alongside main resolution res, falling back to
	 * CombEncodeInfo's mask when the per-channel entry is 0. Unlike getImageSizeMask, it has no
	 * null check, so encodeCapability must already be loaded.
	 */
	int getCombImageSizeMask( int res ) {
		int m1 = 0;

		m1 = HandleConfigData.getIntFromHex( encodeCapability.ExImageSizePerChannelEx[channel][res] );
		if( m1 == 0 )
			m1 = HandleConfigData.getIntFromHex( encodeCapability.CombEncodeInfo.get( channel ).ResolutionMask );
		return m1;
	}

	String getResolutionName( int res ) {
		if( res >= 0 && res < resolutionNames.length )
			return resolutionNames[res];
		else
			return "";
	}

	/**
	 * An out-of-range index, including the -1 "not computed" value of bestResolutionIndex, falls
	 * back to the D1 pixel count.
	 */
	int getResolutionPixels( int res ) {
		if( res >= 0 && res < resolutionNames.length )
			return resolutionPixels[res];
		else
			return resolutionPixels[0];
	}

	/**
	 * Counts down from maxFps to the highest frame rate whose pixel rate fits pps. Example: pps
	 * 10,000,000 at 720P: 921600×11 = 10,137,600 is too much and ×10 = 9,216,000 fits, so it
	 * returns 10. It returns -1 when even one frame exceeds pps.
	 */
	int getMaxFrameRate( int pps, int resolutionIndex ) {
		int pixels = getResolutionPixels( resolutionIndex );
		int maxFps = this.maxFps;

		while( maxFps > -1 && pixels * maxFps > pps )
			maxFps--;
		return maxFps;
	}

	/**
	 * Keeps only the bits of maskEx whose resolution at fps frames fits in pps. Example: maskEx
	 * with 720P and 1080P, fps 5, pps 5,000,000: 720P needs 4,608,000 and stays, while 1080P needs
	 * 10,368,000 and is dropped.
	 */
	int getAllowedResolutionMask( int pps, int fps, int maskEx ) {
		int mask = 0;
		for( int i = 0; i < resolutionNames.length; i++ ) {
			if( ( maskEx & ( 1 << i ) ) != 0 ) {
				if( getResolutionPixels( i ) * fps <= pps )
					mask |= 1 << i;
			}
		}
		return mask;
	}

	/**
	 * Budget left after one stream uses its share; for example, 20,000,000 minus 1080P at 5 fps
	 * (10,368,000) leaves 9,632,000. The result can be negative.
	 */
	int getRemainingPower( int pps, int resolution, int fps ) {
		return pps - ( fps * getResolutionPixels( resolution ) );
	}

	@Override
	public boolean onTouch( View view, MotionEvent event ) {
		// Rebuilds a spinner's entries when it is pressed, before its list opens. Returning false
		// lets the spinner still handle the touch. Every case needs encodeCapability to be loaded.
		if( event.getAction() == MotionEvent.ACTION_DOWN ) {
			int pps, maskEx, resolution, fps;
			switch( view.getId() )
			{
				case R.id.sp_main_frame:
					// The main stream budget reserves the smallest sub stream
					// (bestResolutionIndex) at 1 fps.
					pps = getRemainingPower( HandleConfigData.getIntFromHex( encodeCapability.MaxEncodePowerPerChannel[channel] ), bestResolutionIndex, 1 );
					fillFrameSpinner( R.id.sp_main_frame, getMaxFrameRate( pps, host.getIntValue( R.id.sp_main_resolution ) ) );
					break;
				case R.id.sp_main_resolution:
					pps = getRemainingPower( HandleConfigData.getIntFromHex( encodeCapability.MaxEncodePowerPerChannel[channel] ), bestResolutionIndex, 1 );

					maskEx = getImageSizeMask();

					maskEx = getAllowedResolutionMask( pps, host.getIntValue( R.id.sp_main_frame ), maskEx );
					fillResolutionSpinner( R.id.sp_main_resolution, maskEx );
					break;
				// The sub stream choices use what the currently selected main resolution and frame
				// rate leave, limited to the combination mask of that main resolution and checked
				// at 1 fps.
				case R.id.sp_sub_resolution:
					resolution = host.getIntValue( R.id.sp_main_resolution );
					fps = host.getIntValue( R.id.sp_main_frame );

					pps = getRemainingPower( HandleConfigData.getIntFromHex( encodeCapability.MaxEncodePowerPerChannel[channel] ), resolution, fps );

					maskEx = getCombImageSizeMask( resolution );
					maskEx = getAllowedResolutionMask( pps, 1, maskEx );
					fillResolutionSpinner( R.id.sp_sub_resolution, maskEx );
					break;
				case R.id.sp_sub_frame:
					resolution = host.getIntValue( R.id.sp_main_resolution );
					fps = host.getIntValue( R.id.sp_main_frame );

					pps = getRemainingPower( HandleConfigData.getIntFromHex( encodeCapability.MaxEncodePowerPerChannel[channel] ), resolution, fps );
					fillFrameSpinner( R.id.sp_sub_frame, getMaxFrameRate( pps, host.getIntValue( R.id.sp_sub_resolution ) ) );
					break;
				default:
					break;
			}
		}
		return false;
	}

	@Override
	public void onItemSelected( AdapterView<?> parent, View view, int pos,
								long id ) {
		// Keeps the sub stream valid when the main stream or the sub resolution changes, by
		// adjusting the sub spinners instead of the main ones.
		switch( parent.getId() )
		{
			case R.id.sp_main_resolution:
			case R.id.sp_main_frame:
				int m0, m1, resolution, fps, pps;
				resolution = host.getIntValue( R.id.sp_main_resolution );
				fps = host.getIntValue( R.id.sp_main_frame );
				// The non-short-circuit | evaluates both comparisons. Either change refreshes the
				// stored pair before the sub stream is checked.
				if( mainResolutionIndex != resolution | mainFrameIndex != fps ) {
					mainResolutionIndex = resolution;
					mainFrameIndex = fps;
					pps = getRemainingPower( HandleConfigData.getIntFromHex( encodeCapability.MaxEncodePowerPerChannel[channel] ), resolution, fps );
					m0 = getCombImageSizeMask( resolution );
					resolution = host.getIntValue( R.id.sp_sub_resolution );
					fps = host.getIntValue( R.id.sp_sub_frame );
					// Only acts when the current sub resolution no longer fits at the current sub
					// frame rate. The sub list is then refilled with every combination-allowed
					// resolution that fits at 1 fps.
					if( ( 1 << resolution & getAllowedResolutionMask( pps, fps, m0 ) ) == 0 ) {
						fillResolutionSpinner( R.id.sp_sub_resolution, getAllowedResolutionMask( pps, 1, m0 ) );

						// The labelled block lets either search leave both loops at once after it
						// applies a choice.
						raiseFrameForOkResolution: {
							// keep the current sub frame rate if some resolution still fits
							for( int i = 0; i < resolutionCount; i++ ) {
								m1 = getAllowedResolutionMask( pps, fps, m0 );
								if( ( 1 << i & m1 ) != 0 ) {
									host.setIntValue( R.id.sp_sub_resolution, i );
									break raiseFrameForOkResolution;
								}
							}
							// otherwise lower the sub frame rate until a resolution fits
							if( bestResolutionIndex == -1 )
								selectBestResolutionIndex();
							// Tries frame values counting down from bestResolutionIndex to 1, and
							// selects the lowest-index resolution that fits along with that frame
							// value.
							for( int j = bestResolutionIndex; j > 0; j-- ) {
								m1 = getAllowedResolutionMask( pps, j, m0 );
								for( int k = 0; k < resolutionCount; k++ ) {
									if( ( 1 << k & m1 ) != 0 ) {
										host.setIntValue( R.id.sp_sub_resolution, k );
										fillFrameSpinner( R.id.sp_sub_frame, j );
										host.setIntValue( R.id.sp_sub_frame, j );
										break raiseFrameForOkResolution;
									}
								}
							}
						}
					}
				}
				break;
			// If the newly picked sub resolution does not fit at the current sub frame rate, this
			// counts frame values down from bestResolutionIndex to the first one that fits and
			// applies it to the sub frame spinner.
			case R.id.sp_sub_resolution:
				resolution = host.getIntValue( R.id.sp_main_resolution );
				fps = host.getIntValue( R.id.sp_main_frame );
				pps = getRemainingPower( HandleConfigData.getIntFromHex( encodeCapability.MaxEncodePowerPerChannel[channel] ), resolution, fps );
				m0 = getCombImageSizeMask( resolution );
				fps = host.getIntValue( R.id.sp_sub_frame );
				if( ( getAllowedResolutionMask( pps, fps, m0 ) & 1 << host.getIntValue( R.id.sp_sub_resolution ) ) == 0 ) {
					if( bestResolutionIndex == -1 )
						selectBestResolutionIndex();
					for( int i = bestResolutionIndex; i > 0; i-- ) {
						if( ( getAllowedResolutionMask( pps, i, m0 ) & 1 << host.getIntValue( R.id.sp_sub_resolution ) ) != 0 ) {
							fillFrameSpinner( R.id.sp_sub_frame, i );
							host.setIntValue( R.id.sp_sub_frame, i );
							break;
						}
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onNothingSelected( AdapterView<?> parent ) {
	}

	/**
	 * Lists the resolutions whose bits are set in maskEx, in ascending index order. It counts them
	 * first to size the arrays, then fills them, and re-applies the value that was selected before
	 * the list was replaced.
	 */
	private void fillResolutionSpinner( int spId, int maskEx ) {// 参数包括Spinner的控件id
		// maskEx分辨率

		int count = 0, index = 0;
		for( int i = 0; i < resolutionNames.length; i++ ) {
			if( ( 1 << i & maskEx ) != 0 )
				count++;
		}
		String[] titleList = new String[count];
		int[] indexList = new int[count];
		for( int i = 0; i < resolutionNames.length; i++ ) {
			if( ( 1 << i & maskEx ) != 0 ) {
				titleList[index] = getResolutionName( i );
				indexList[index] = i;
				index++;
			}
		}
		int x = host.getIntValue( spId );
		host.setSpinnerItems( spId, titleList, indexList );
		host.setIntValue( spId, x );
		return;
	}

	/**
	 * Offers frame rates 1 through maxFrame, each value equal to its label, and re-applies the
	 * previous selection after the list is replaced.
	 */
	void fillFrameSpinner( int spId, int maxFrame ) {
		String[] titleList = new String[maxFrame];
		int[] indexList = new int[maxFrame];
		for( int i = 0; i < maxFrame; i++ ) {
			titleList[i] = "" + ( i + 1 );
			indexList[i] = i + 1;
		}
		int x = host.getIntValue( spId );
		host.setSpinnerItems( spId, titleList, indexList );
		host.setIntValue( spId, x );
		return;
	}

	/**
	 * Runs when Simplify.Encode arrives. It replaces the shared list with the response and takes
	 * this channel's entry. Each spinner first gets a single entry holding the device's current
	 * value; the full choices appear when onTouch runs.
	 */
	private void loadMainEncodeConfig() {
		DeviceManager.getInstance().simplifyEncodes = (List)simplifyEncodeRequest.obj;
		simplifyEncode = DeviceManager.getInstance().simplifyEncodes.get( channel );

		// Storing the main pair first means a selection callback that reports these same values
		// does nothing in onItemSelected.
		mainResolutionIndex = ResolutionInfo.GetIndex( simplifyEncode.MainFormat.Video.Resolution );
		// Frame rates above maxFps are clamped. maxFps only reflects General.Location if that
		// response was handled before this one.
		mainFrameIndex = simplifyEncode.MainFormat.Video.FPS > maxFps ? maxFps : simplifyEncode.MainFormat.Video.FPS;
		String[] mainResolutionTitles = {getResolutionName( ResolutionInfo.GetIndex( simplifyEncode.MainFormat.Video.Resolution ) )};
		int[] mainResolutionValues = {ResolutionInfo.GetIndex( simplifyEncode.MainFormat.Video.Resolution )};
		host.setSpinnerItems( R.id.sp_main_resolution, mainResolutionTitles, mainResolutionValues );

		String[] subResolutionTitles = {getResolutionName( ResolutionInfo.GetIndex( simplifyEncode.ExtraFormat.Video.Resolution ) )};
		int[] subResolutionValues = {ResolutionInfo.GetIndex( simplifyEncode.ExtraFormat.Video.Resolution )};
		host.setSpinnerItems( R.id.sp_sub_resolution, subResolutionTitles, subResolutionValues );

		String[] mainFrameTitles = {"" + ( simplifyEncode.MainFormat.Video.FPS > maxFps ? maxFps : simplifyEncode.MainFormat.Video.FPS )};
		int[] mainFrameValues = {( simplifyEncode.MainFormat.Video.FPS > maxFps ? maxFps : simplifyEncode.MainFormat.Video.FPS )};
		host.setSpinnerItems( R.id.sp_main_frame, mainFrameTitles, mainFrameValues );

		String[] subFrameTitles = {"" + ( simplifyEncode.ExtraFormat.Video.FPS > maxFps ? maxFps : simplifyEncode.ExtraFormat.Video.FPS )};
		int[] subFrameValues = {simplifyEncode.ExtraFormat.Video.FPS > maxFps ? maxFps : simplifyEncode.ExtraFormat.Video.FPS};
		host.setSpinnerItems( R.id.sp_sub_frame, subFrameTitles, subFrameValues );

		// The two preset values are resolution indices: 14 is "1080P" and 11 is "720P" in
		// resolutionNames. saveConfig uses them for device types 8 and 21.
		host.setSpinnerItems( R.id.sp_main_resolution_frame, new String[]{ "1080p@10fps", "720p@30fps" }, new int[]{14, 11} );

		host.setIntValue( R.id.sp_main_resolution, mainResolutionIndex );
		host.setIntValue( R.id.sp_main_resolution_frame, mainResolutionIndex );
		host.setIntValue( R.id.sp_main_frame, mainFrameIndex );
		host.setIntValue( R.id.sp_main_definition, simplifyEncode.MainFormat.Video.Quality );
		host.setIntValue( R.id.ck_main_voice, simplifyEncode.MainFormat.AudioEnable ? 1 : 0 );

		host.setIntValue( R.id.sp_sub_resolution, ResolutionInfo.GetIndex( simplifyEncode.ExtraFormat.Video.Resolution ) );
		host.setIntValue( R.id.sp_sub_frame, simplifyEncode.ExtraFormat.Video.FPS > this.maxFps ? maxFps : simplifyEncode.ExtraFormat.Video.FPS );
		host.setIntValue( R.id.sp_sub_definition, simplifyEncode.ExtraFormat.Video.Quality );
		host.setIntValue( R.id.ck_sub_voice, simplifyEncode.ExtraFormat.AudioEnable ? 1 : 0 );

		host.setTextValue( R.id.sp_main_compression, simplifyEncode.MainFormat.Video.Compression );
	}

	/**
	 * Runs on the Camera.Param result and needs DeviceManager's cameraParam to be set. Type 8 uses
	 * the combined switch, while other types show and fill separate flip and mirror rows.
	 */
	private void loadCameraParam(){
		if(DeviceManager.getInstance().devIdNum == 8) {
			System.out.println( "TTT---BLC-->"+ HandleConfigData.getIntFromHex( DeviceManager.getInstance().cameraParam.BLCMode ) );
			host.setIntValue( R.id.image_flip_mirror, HandleConfigData.getIntFromHex( DeviceManager.getInstance().cameraParam.PictureFlip ) );
		} else {
			( (View)host.findViewById( R.id.image_flip ).getParent().getParent() ).setVisibility( View.VISIBLE );
			( (View)host.findViewById( R.id.image_mirror ).getParent().getParent() ).setVisibility( View.VISIBLE );

			host.setIntValue( R.id.image_flip, HandleConfigData.getIntFromHex( DeviceManager.getInstance().cameraParam.PictureFlip ) );
			host.setIntValue( R.id.image_mirror, HandleConfigData.getIntFromHex( DeviceManager.getInstance().cameraParam.PictureMirror ) );
		}
	}

	/**
	 * Dispatches each finished type 2 request by its key string. A failed Simplify.Encode closes
	 * the activity, because nothing can be edited without it; other failures are ignored.
	 */
	public void onRequestFinished( int type, Object key, boolean successful ) {
		if( !successful ) {
			if( type == 2 && ( (String)key ).equals( "Simplify.Encode" ) )
				host.finish();
			return;
		}
		if( type == 2 ) {
			if( ( (String)key ).equals( "Simplify.Encode" ) ) {
				loadMainEncodeConfig();
			} else if( ( (String)key ).equals( "Camera.Param" ) ) {
				loadCameraParam();
			} else if( ( (String)key ).equals( "Camera.FishEye" ) ) {
				fishEye = (CameraFishEyeBean)fishEyeRequest.obj;
				host.findViewById( R.id.encode_set_feye_rl ).setVisibility( View.VISIBLE );
				host.setIntValue( R.id.sp_feye_config, fishEye.getAppType() );
			} else if( ( (String)key ).equals( "General.Location" ) ) {
				generalLocation = (GeneralLocationBean)generalLocationRequest.obj;
				
				if(generalLocation != null) {
					// Format 0 gives 25 fps and any other format gives 30; this limit clamps the
					// frame values set afterwards.
					maxFps = VideoFormatInfo.getIntVideoFormat( generalLocation.VideoFormat ) == 0?25:30;

					if( 8 == DeviceManager.getInstance().devIdNum )
						host.setIntValue( R.id.sp_main_video_format, VideoFormatInfo.getIntVideoFormat( generalLocation.VideoFormat )  );
				}
			} else if( ( (String)key ).equals( "AVEnc.VideoWidget" ) ) {
				videoWidget = (VideoWidgetBean)videoWidgetRequest.obj;
				DeviceManager.getInstance().videoWidget = videoWidget;
				if( videoWidget != null )
					host.setIntValue( R.id.ck_main_timetitle_iv, videoWidget.getTimeTitleAttribute().isEncodeBlend() ? 1 : 0 );
			} else if( ( (String)key ).equals( "EncodeCapability" ) ) {
				System.out.print( "TTT------toString----->"+ "Test" );
				encodeCapability = (EncodeCapabilityBean)encodeCapabilityRequest.obj;
				List lst;
				if( encodeCapability != null ) {
					lst = new ArrayList();
					String[] compress = {FunSDK.TS( "DIVX_MPEG4" ), FunSDK.TS( "MS_MPEG4" ), FunSDK.TS( "MPEG2" ), FunSDK.TS( "MPEG1" ), FunSDK.TS( "H263" ), FunSDK.TS( "MJPG" ), FunSDK.TS( "FCC_MPEG4" ), FunSDK.TS( "H264" ), FunSDK.TS( "H265" )};
					// The length of the binary string is the highest set bit plus one, so every
					// bit of the compression mask is tested. Each set bit's index picks its title
					// from compress and also serves as the spinner value.
					int l = Integer.toBinaryString( HandleConfigData.getIntFromHex( encodeCapability.EncodeInfo.get( channel ).CompressionMask ) ).length();
					for( int i = 0; i < l; i++ ) {
						if( ( HandleConfigData.getIntFromHex( encodeCapability.EncodeInfo.get( channel ).CompressionMask ) & 1 << i ) != 0 )
							lst.add( i );
					}

					String[] compressionTitles = new String[ lst.size() ];
					int[] compressionValues = new int[ lst.size() ];
					for( int i = 0; i < lst.size(); i++ ) {
						compressionTitles[i] = compress[ (int)lst.get( i ) ];
						compressionValues[i] = (int)lst.get( i );
					}
					host.setSpinnerItems( R.id.sp_main_compression, compressionTitles, compressionValues );
				}
			}else if(((String)key).equals("fVideo.OsdLogo")){
				osdLogo = (FvideoOsdLogoBean)osdLogoRequest.obj;
				refreshOsdLogo();
			}
		}
	}

	/**
	 * Writes the widget values into the shared beans and the DeviceManager camera parameters;
	 * nothing here sends them. It always returns 0.
	 */
	public int saveConfig() {

		// Computes bestResolutionIndex if no touch or selection has done so yet.
		if( bestResolutionIndex == -1 )
			selectBestResolutionIndex();
		if( simplifyEncode != null ) {
			// Types 8 and 21 take the main resolution from the preset spinner. Type 8 always saves
			// 30 fps, while type 21 saves 10 fps for 1080P (14) and 30 for 720P.
			if( DeviceManager.getInstance().devIdNum == 8 ) {
				simplifyEncode.MainFormat.Video.Resolution = ResolutionInfo.GetString( host.getIntValue( R.id.sp_main_resolution_frame ) );
				simplifyEncode.MainFormat.Video.FPS = 30;
			} else if(DeviceManager.getInstance().devIdNum == 21){
				simplifyEncode.MainFormat.Video.Resolution  = ResolutionInfo.GetString( host.getIntValue( R.id.sp_main_resolution_frame ) );

				if( host.getIntValue( R.id.sp_main_resolution_frame ) == 14 )
					simplifyEncode.MainFormat.Video.FPS = 10;
				else
					simplifyEncode.MainFormat.Video.FPS = 30;
			} else {
				simplifyEncode.MainFormat.Video.Resolution = ResolutionInfo.GetString( host.getIntValue( R.id.sp_main_resolution ) );
				simplifyEncode.MainFormat.Video.FPS = host.getIntValue( R.id.sp_main_frame );
			}

			simplifyEncode.MainFormat.Video.Quality = host.getIntValue( R.id.sp_main_definition );
			// The audio switch value counts as enabled only when it equals 1.
			simplifyEncode.MainFormat.AudioEnable = (byte)host.getIntValue( R.id.ck_main_voice ) == 1;

			simplifyEncode.ExtraFormat.Video.Resolution = ResolutionInfo.GetString( host.getIntValue( R.id.sp_sub_resolution ) );
			simplifyEncode.ExtraFormat.Video.FPS = host.getIntValue( R.id.sp_sub_frame );


			if( DeviceManager.getInstance().devIdNum == 8 ) {
				if( generalLocation != null )
					generalLocation.VideoFormat = VideoFormatInfo.getStrVideoFormat( host.getIntValue( R.id.sp_main_video_format ) );

				if( simplifyEncode != null )
					simplifyEncode.MainFormat.Video.Compression = host.getStringValue( R.id.sp_main_compression );
				
				if( this.videoWidget != null )
					this.videoWidget.getTimeTitleAttribute().setEncodeBlend( host.getIntValue( R.id.ck_main_timetitle_iv ) != 0 );
				
				// On type 8 the one switch sets flip and mirror to the same value.
				DeviceManager.getInstance().cameraParam.PictureFlip = HandleConfigData.getHexFromInt( host.getIntValue( R.id.image_flip_mirror ) );
				DeviceManager.getInstance().cameraParam.PictureMirror = DeviceManager.getInstance().cameraParam.PictureFlip ;

			} else {
				DeviceManager.getInstance().cameraParam.PictureFlip = HandleConfigData.getHexFromInt( host.getIntValue( R.id.image_flip ) );
				DeviceManager.getInstance().cameraParam.PictureMirror = HandleConfigData.getHexFromInt( host.getIntValue( R.id.image_mirror ) );
			}

			// Runs after the main compression, resolution and quality are written, so the bitrate
			// matches the saved values. The frame rate passed is fixed at 30. It is skipped when
			// generalLocation has not loaded.
			if( generalLocation != null )
			simplifyEncode.MainFormat.Video.BitRate =
					DevSDK.GetDefaultBitRate(
							getCompressionCode( simplifyEncode.MainFormat.Video.Compression ),
							ResolutionInfo.GetIndex( simplifyEncode.MainFormat.Video.Resolution ),
							simplifyEncode.MainFormat.Video.Quality,
							simplifyEncode.MainFormat.Video.GOP,
							30,
							VideoFormatInfo.getIntVideoFormat( generalLocation.VideoFormat ), DeviceManager.getInstance().getDevIdNum()
					);
		}
		
		// The fisheye and OSD logo beans are only updated when their responses arrived; the logo
		// counts as enabled only when its switch value is 1.
		if( fishEye != null ) {
			fishEye.setAppType( host.getIntValue( R.id.sp_feye_config ) );
		}
		if(osdLogo!=null){
			osdLogo.setEnable( host.getIntValue( R.id.image_logo_switch_iv ) != 1 ?false:true );
			osdLogoRequest.obj = osdLogo;
		}
		return 0;
	}

	/**
	 * Maps the main stream compression string to the code passed to DevSDK.GetDefaultBitRate:
	 * "H.264" gives 7 and "H.265" gives 8, matching their positions in the compression titles. Any
	 * other value gives -1. It reads simplifyEncode's main compression and does not use its
	 * argument.
	 */
	private int getCompressionCode( String strCompression ) {

		if( simplifyEncode.MainFormat.Video.Compression.equals( "H.264" ) ) {
			return 7;
		} else if( simplifyEncode.MainFormat.Video.Compression.equals( "H.265" ) ) {
			return 8;
		} else {
			return -1;
		}

	}

}
