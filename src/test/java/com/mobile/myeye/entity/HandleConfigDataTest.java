package com.mobile.myeye.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HandleConfigDataTest {

	@Test
	public void configEnvelopeParsesIntoBeanAndBuildsBack() {
		HandleConfigData<SystemInfo> handler = new HandleConfigData<>();
		String reply = "{\"Name\":\"SystemInfo\",\"Ret\":100,\"SessionID\":\"0x0000000a\","
				+ "\"SystemInfo\":{\"SerialNo\":\"cam1\",\"HardWare\":\"HW-1\"}}";
		assertTrue(handler.getDataObj(reply, SystemInfo.class) != null);
		assertEquals(100, handler.get_Ret());
		assertEquals("HW-1", handler.get_Obj().get_HardWare());

		handler.get_Obj().set_HardWare("HW-2");
		String sent = handler.getSendData("SystemInfo", handler.get_Obj());
		JSONObject root = JSONObject.parseObject(sent);
		assertEquals("SystemInfo", root.getString("Name"));
		assertEquals("0x0000000a", root.getString("SessionID"));
		assertEquals("HW-2", root.getJSONObject("SystemInfo").getString("HardWare"));
	}

	@Test
	public void commandAnswerListUnderOtherKeyAndFailedRet() {
		HandleConfigData<Object> handler = new HandleConfigData<>();
		String reply = "{\"Name\":\"LinkCenter.DevInfo\",\"Ret\":100,"
				+ "\"LinkCenter.DevInfo\":[{\"SubSN\":\"s1\"},{\"SubSN\":\"s2\"}]}";
		JSONObject envelope = handler.getDataObj(reply, null);
		List<?> list = (List<?>) handler.getTObj(envelope, SystemInfo.class);
		assertEquals("s2", ((SystemInfo) list.get(1)).getSubSN());

		assertNull(handler.getDataObj("{\"Name\":\"X\",\"Ret\":100}", SystemInfo.class));
		assertFalse(HandleConfigData.getDataRet("{\"Name\":\"X\",\"Ret\":103}"));
		assertFalse(HandleConfigData.getDataRet("not json"));
	}

	@Test
	public void hexMasksKeepAllBits() {
		assertEquals("0x0000001F", HandleConfigData.getHexFromInt(31));
		assertEquals(-1, HandleConfigData.getIntFromHex("0xFFFFFFFF"));
		assertEquals(0x1F, HandleConfigData.getIntFromHex(HandleConfigData.getHexFromInt(0x1F)));
	}
}
