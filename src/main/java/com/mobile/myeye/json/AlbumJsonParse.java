package com.mobile.myeye.json;

import com.alibaba.fastjson.JSON;
import com.mobile.myeye.entity.AlbumInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The album list of the user (GetUserPhotosList, MsgContent.str) is a JSON array of albums.
 */
public class AlbumJsonParse {

	/**
	 * Null when the text holds no album, so callers take null as "no (more) albums".
	 */
	public static ArrayList<AlbumInfo> getAlbumList(String json) {
		List<AlbumInfo> list = null;
		try {
			list = JSON.parseArray(json, AlbumInfo.class);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		if (list == null || list.isEmpty()) {
			return null;
		}
		return new ArrayList<AlbumInfo>(list);
	}
}
