package com.mobile.myeye.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * A device access point found in a Wi-Fi scan. Rows kept in the table WiFiDevices tie an AP
 * (SSID and MAC) to a device serial number; level and capabilities come from the scan only.
 */
@Table(name = "WiFiDevices")
public class WiFiDevice extends Model {

	@Column(name = "SSID")
	public String ssid;

	@Column(name = "Mac")
	public String mac;

	@Column(name = "SN")
	public String sn;

	public int level;

	public String capabilities;

	public WiFiDevice() {
		super();
	}

	/**
	 * The stored row with the same SSID and MAC, or null.
	 */
	public static WiFiDevice findBySsidAndMac(WiFiDevice device) {
		List<WiFiDevice> list = new Select().from(WiFiDevice.class)
				.where("SSID = ? AND Mac = ?", device.ssid, device.mac)
				.execute();
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public static List<WiFiDevice> findBySN(String sn) {
		return new Select().from(WiFiDevice.class)
				.where("SN = ?", sn)
				.execute();
	}

	/**
	 * Two scan entries are the same AP when SSID and MAC match.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof WiFiDevice)) {
			return false;
		}
		WiFiDevice other = (WiFiDevice) obj;
		return same(ssid, other.ssid) && same(mac, other.mac);
	}

	@Override
	public int hashCode() {
		return (ssid == null ? 0 : ssid.hashCode()) * 31 + (mac == null ? 0 : mac.hashCode());
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}
}
