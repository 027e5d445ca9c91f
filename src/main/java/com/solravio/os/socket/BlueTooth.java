/*
 * Holds one RFCOMM Bluetooth client connection to a remote device. open() drops any earlier
 * connection, looks up the device by address on the default adapter, then creates and connects a
 * socket for the service record named by the uuid field. write() and read() move bytes over that
 * socket while it is held. Failures are reported as false or a short byte count instead of
 * exceptions, and close() returns the object to its unconnected state.
 */
package com.solravio.os.socket;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class BlueTooth {
	BluetoothSocket mSocket = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	
	public boolean open(String remoteAddr) {
		boolean bResult=false;
		
		try {
			// Closing first means a repeated open never leaves the earlier socket connected.
			close();
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			
			// On a device with no default adapter, open returns false without throwing.
			if(mBluetoothAdapter!=null) {
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(remoteAddr);
				mSocket = device.createRfcommSocketToServiceRecord(uuid);
				// connect() blocks until it connects or fails; a failure goes to the catch, which
				// closes the half-made socket.
				mSocket.connect();
				bResult = true;
			}
		}
		catch(Exception e) {
			close();
			bResult = false;
		}
		
		return bResult;
	}
	
	public void close() {
		try {
			if(mSocket!=null) {
				mSocket.close();
				mSocket = null;
			}
		}
		catch(Exception e) {
			
		}
		mBluetoothAdapter = null;
	}

	public boolean write(byte[] pData, int iData)
	{
		boolean bResult = false;
		
		int iLeft = iData;
		// The count is clamped to the buffer, e.g. iData 100 with a 64-byte array writes 64 bytes.
		if(iLeft > pData.length){iLeft = pData.length;}
		
		if(mSocket!=null) {
			OutputStream out = null;
			
			try {
				out = mSocket.getOutputStream();
				
				out.write(pData, 0, iLeft);
	            out.flush();
	            
				bResult = true;
			} catch (Exception e) {
				bResult = false;
			}
			
			out = null;
		}
		
		return bResult;
	}
	
	/**
	 * 返回实际读取的字节数
	 * <br/>
	 * 
	 * @param pData 目标存储地址
	 * @param iData 读取的数量
	 * @return 实际读取的字节数
	 */
	public int read(byte[] pData, int iData) {
		int iVal=0, iOff=0;
		
		int iLeft = iData;
		if(iLeft > pData.length){iLeft = pData.length;}
		
		if(mSocket!=null) {
			InputStream in = null;
			
			try {
				in = mSocket.getInputStream();
	            if(in != null) {
	            	
	            	do {
		        		// Loops until the request is filled or a read returns 0 or -1, e.g. asking
		        		// for 10 when 4 then 6 bytes arrive takes two reads and returns 10; an
		        		// exception returns the bytes stored so far.
		        		iVal = in.read(pData, iOff, iLeft);
		        		if(iVal>0) { iOff+=iVal; iLeft-=iVal;}
	            	}while(iVal>0 && iLeft>0);
	            }
			} catch (Exception e) {
			}
		}
		
		return iOff;
	}
	
	/**
	 * The fixed service record UUID passed to createRfcommSocketToServiceRecord in open().
	 */
	private UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
}
