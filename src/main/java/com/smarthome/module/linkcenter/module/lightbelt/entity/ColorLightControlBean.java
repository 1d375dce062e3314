/*
 * Carries one colour-light state (on/off code, brightness and red/green/blue), turns it into JSON
 * for the device, and reads it back from JSON. Inside the bean the colour channels hold 0-255
 * values, but on the wire they use 0-99. get255To100 scales them down on the way out and
 * get100To255 scales them back up on the way in. Only Active, Luma and the three channels go into
 * the messages and toString. Function and ModelType are never written, and SubSN is taken from the
 * LinkCenterState singleton when the bean is created.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.mobile.myeye.utils.LogStub;
import com.smarthome.module.linkcenter.state.LinkCenterState;
import com.smarthome.module.scenelamp.entity.SceneLampControl;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ColorLightControlBean extends SceneLampControl implements Serializable {
	public static final String CALSSNAME = "ColorLightControlBean";

	public int Red = 0, Blue = 0, Luma = 0, Green = 0, Active = 1, ModelType;
	public String Function;
	public String SubSN = LinkCenterState.getInstance().getSn();

	public ColorLightControlBean() {
	}

	public ColorLightControlBean(int r, int g, int b, int luma, int active) {
		Red = r;
		Green = g;
		Blue = b;
		Luma = luma;
		Active = active;
	}

	@Override
	public int getRed() {
		return Red;
	}

	@Override
	public void setRed(int red) {
		Red = red;
	}

	@Override
	public int getBlue() {
		return Blue;
	}

	@Override
	public void setBlue(int blue) {
		Blue = blue;
	}

	@Override
	public int getLuma() {
		return Luma;
	}

	@Override
	public void setLuma(int luma) {
		Luma = luma;
	}

	@Override
	public int getGreen() {
		return Green;
	}

	@Override
	public void setGreen(int green) {
		Green = green;
	}

	public int getActive() {
		return Active;
	}

	public void setActive(int active) {
		Active = active;
	}

	/**
	 * Active codes 1 to 4 all count as on, and any other value, including 0 or a negative number,
	 * counts as off.
	 */
	public boolean isOpen() {
		return Active == 1 || Active == 2 || Active == 3 || Active == 4;
	}

	public String getSendMsg() {
		// The full message wraps the content object under the class-name key, next to Name and the
		// fixed SessionID "0x02". Active and Luma are sent unscaled.
		JSONObject sendJSON = new JSONObject();
		try{
			sendJSON.put("Name", CALSSNAME);
			sendJSON.put("SessionID", "0x02");
			JSONObject contentJSON = new JSONObject();
			contentJSON.put("Active", Active);
			contentJSON.put("Luma", Luma);
			contentJSON.put("Red", get255To100(Red));
			contentJSON.put("Green", get255To100(Green));
			contentJSON.put("Blue", get255To100(Blue));
			
			sendJSON.put(CALSSNAME, contentJSON);
		} catch(JSONException e){
			e.printStackTrace();
			// A put failure makes the method return null instead of a partial string, so callers
			// must handle null.
			return null;
		}
		LogStub.logError(CALSSNAME, "json:" + sendJSON.toString());
		return sendJSON.toString();
	}

	/**
	 * Builds the same content as getSendMsg() but without the Name/SessionID wrapper, so it can be
	 * nested inside another message.
	 */
	public JSONObject getSendMsg(String test){
		JSONObject contentJSON = new JSONObject();
		try{
			contentJSON.put("Active", Active);
			contentJSON.put("Luma", Luma);
			contentJSON.put("Red", get255To100(Red));
			contentJSON.put("Green", get255To100(Green));
			contentJSON.put("Blue", get255To100(Blue));
		} catch(JSONException e){
			e.printStackTrace();
			return null;
		}
		return contentJSON;
	}

	public boolean onParse(String result) {
		{
			try {
				// Malformed text throws here and the method returns false, and the bean is left as
				// it was.
				JSONObject obj = new JSONObject(result);
				return onParse(obj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * Turns the colour channels of a bean read as the device sent them (0-99) into 0-255.
	 */
	public void channelsTo255() {
		Red = get100To255(Red);
		Green = get100To255(Green);
		Blue = get100To255(Blue);
	}

	public boolean onParse(JSONObject param){
		try{
			// The setters run in order, so if a later key such as "Red" is missing, Active and
			// Luma are already updated when the method returns false.
			setActive(param.getInt("Active"));
			setLuma(param.getInt("Luma"));
			setRed(get100To255(param.getInt("Red")));
			setGreen(get100To255(param.getInt("Green")));
			setBlue(get100To255(param.getInt("Blue")));
			return true;
		} catch(JSONException e){
			e.printStackTrace();
			return false;
		}
	}

	public boolean onParse(JSONObject param, String test){
		try{
			setActive(param.getInt("Active"));
			setLuma(param.getInt("Luma"));
			// Reads the same five keys with the same 0-99 to 0-255 scaling as onParse(JSONObject).
			setRed(get100To255(param.getInt("Red")));
			setGreen(get100To255(param.getInt("Green")));
			setBlue(get100To255(param.getInt("Blue")));
			return true;
		} catch(JSONException e){
			e.printStackTrace();
			return false;
		}
	}

	private int get255To100(int number) {
		// For example, 128 scales to round(49.69) = 50. The clamp keeps results in 0-99 even for
		// out-of-range input such as 300 or -5.
		double a = Math.round(number * 99.0 / 255.0);
		if (a <= 0) {
			a = 0;
		}
		if (a >= 99) {
			a = 99;
		}
		return (int) a;
	}

	private int get100To255(int number) {
		// For example, 50 scales to round(128.79) = 129, so a round trip of 128 comes back as 129.
		// Results are clamped to 0-255.
		double a = Math.round(number * 255.0 / 99.0);
		if (a < 0) {
			a = 0;
		}
		if (a > 255) {
			a = 255;
		}
		return (int) a;
	}

	@Override
	public String toString() {
		return "ColorLightControlBean [Active=" + Active + ", Luma=" + Luma
				+ ", Red=" + Red + ", Green=" + Green + ", Blue=" + Blue + "]";
	}
}
