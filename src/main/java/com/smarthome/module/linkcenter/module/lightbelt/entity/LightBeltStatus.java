/*
 * Status record for one colour-light sub-device as the hub reports it. It holds serial, on/off
 * code, brightness, function, model type and colour. Each private field is exposed through getter
 * and setter pairs that are both annotated with the same capitalised JSON key, so fastjson reads
 * and writes identical names in both directions.
 */
package com.smarthome.module.linkcenter.module.lightbelt.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class LightBeltStatus {

	/**
	 * Fields start with capitals to match the wire keys, but JSON binding goes through the
	 * accessor annotations, not the field names.
	 */
	private String SubSN;

	private int Active;

	private int Luma;

	private String Function;

	private int ModelType;

	private int Red;

	private int Blue;

	private int Green;

	/**
	 * Colour and brightness are stored exactly as received; unlike ColorLightControlBean, no 0-99
	 * to 0-255 scaling is applied here.
	 */
	@JSONField(name = "Red")
	public int getRed() {
		return Red;
	}

	@JSONField(name = "Red")
	public void setRed(int red) {
		Red = red;
	}

	@JSONField(name = "Blue")
	public int getBlue() {
		return Blue;
	}

	@JSONField(name = "Blue")
	public void setBlue(int blue) {
		Blue = blue;
	}

	@JSONField(name = "Luma")
	public int getLuma() {
		return Luma;
	}

	@JSONField(name = "Luma")
	public void setLuma(int luma) {
		Luma = luma;
	}

	@JSONField(name = "Green")
	public int getGreen() {
		return Green;
	}

	@JSONField(name = "Green")
	public void setGreen(int green) {
		Green = green;
	}

	@JSONField(name = "Active")
	public int getActive() {
		return Active;
	}

	@JSONField(name = "Active")
	public void setActive(int active) {
		Active = active;
	}

	@JSONField(name = "Function")
	public String getFunction() {
		return Function;
	}

	@JSONField(name = "Function")
	public void setFunction(String function) {
		Function = function;
	}

	@JSONField(name = "SubSN")
	public String getSubSN() {
		return SubSN;
	}

	@JSONField(name = "SubSN")
	public void setSubSN(String subSN) {
		SubSN = subSN;
	}

	@JSONField(name = "ModelType")
	public int getModelType() {
		return ModelType;
	}

	@JSONField(name = "ModelType")
	public void setModelType(int modelType) {
		ModelType = modelType;
	}
}
