/*
 * Plays the remote device through Robolectric's shadow of the BlueTooth socket. Bytes written must
 * reach the device's output sink. Bytes fed in must come back from read, up to the count asked
 * for. After close, write must give false and read must give 0.
 */
package com.solravio.os.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothSocket;

@RunWith(RobolectricTestRunner.class)
public class BlueToothTest {
	@Test
	public void bytesGoToTheDeviceAndComeBack() throws Exception {
		BlueTooth bt = new BlueTooth();
		assertTrue(bt.open("00:11:22:33:44:55"));
		// The shadow of the socket the helper opened gives access to both ends of the device side.
		ShadowBluetoothSocket device = Shadows.shadowOf(bt.mSocket);

		assertTrue(bt.write("AT\r\n".getBytes(), 4));
		InputStream sink = device.getOutputStreamSink();
		byte[] got = new byte[4];
		assertEquals(4, sink.read(got));
		assertArrayEquals("AT\r\n".getBytes(), got);

		device.getInputStreamFeeder().write("OK\r\n".getBytes());
		byte[] pData = new byte[8];
		// Only 2 of the 4 fed bytes are asked for, so read must stop at 2 even though pData has
		// room for 8.
		assertEquals(2, bt.read(pData, 2));
		assertEquals("OK", new String(pData, 0, 2));

		bt.close();
		assertFalse(bt.write(pData, 2));
		assertEquals(0, bt.read(pData, 2));
	}
}
