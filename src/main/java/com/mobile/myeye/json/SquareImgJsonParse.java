package com.mobile.myeye.json;

import com.alibaba.fastjson.JSON;
import com.mobile.myeye.entity.SquareImg;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo list of an album (GetPhotoList, MsgContent.str) is a JSON array of photos.
 */
public class SquareImgJsonParse {

	/**
	 * Null when the text holds no photo, so callers take null as "nothing (more) to show".
	 */
	public static ArrayList<SquareImg> getSquareImgList(String json) {
		List<SquareImg> list = null;
		try {
			list = JSON.parseArray(json, SquareImg.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (list == null || list.isEmpty()) {
			return null;
		}
		return new ArrayList<SquareImg>(list);
	}
}
