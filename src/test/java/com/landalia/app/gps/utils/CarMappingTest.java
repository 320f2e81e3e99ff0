package com.landalia.app.gps.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The labels the car list and the map show for a device's status and heading. */
public class CarMappingTest {

	@Test
	public void statusCodesMapToTheirLabels() {
		assertEquals("(在线)", CarStatusUtil.getStatus(7));
		assertEquals("(报警)", CarStatusUtil.getStatus(6));
		assertEquals("(长时间离线)", CarStatusUtil.getStatus(1));
		assertEquals("", CarStatusUtil.getStatus(9));
		assertEquals("(行驶)", CarStatusUtil.getStatusTr("5"));
	}

	@Test
	public void headingsMapToCompassLabels() {
		assertEquals("正北方向", CarDirectionUtil.parseDirection("0"));
		assertEquals("东北方向", CarDirectionUtil.parseDirection("45.5"));
		assertEquals("正南方向", CarDirectionUtil.parseDirection("180"));
		assertEquals("西北方向", CarDirectionUtil.parseDirection("359"));
		assertEquals("正北方向", CarDirectionUtil.parseDirection("360"));
		assertEquals("400数据错误！", CarDirectionUtil.parseDirection("400"));
		assertEquals("", CarDirectionUtil.parseDirection(""));
	}
}
