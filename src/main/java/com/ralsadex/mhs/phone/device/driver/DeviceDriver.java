/*
 * Keeps one device connection per driver: init chooses a paired device, connect opens the socket
 * on the calling thread, then a background thread reads it until the link ends. The socket, reader
 * thread and device info are held in fields shared by those steps, and every event is handed to a
 * main-looper Handler. The expected order is setDeviceListener, then init, then release to close
 * the link.
 */
package com.ralsadex.mhs.phone.device.driver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Handler;

import com.ralsadex.mhs.phone.device.BluetoothDeviceInfo;
import com.ralsadex.mhs.phone.device.DeviceListStore;
import com.ralsadex.mhs.phone.device.LogUtils;
import com.ralsadex.mhs.phone.device.callback.DeviceListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Driver of one device class: init finds the paired device of that class and connects to it over
 * the serial port profile; a thread reads the text the device sends. The text and the loss of the
 * link reach the listener on the main thread.
 */
public class DeviceDriver
{
	/** Serial port profile. */
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	
	private final Context context;
	private final String deviceClass;
	private final Handler handler;
	private DeviceListener listener = null;
	private BluetoothDeviceInfo deviceInfo = null;
	/**
	 * socket and reader are set only by a successful connect; both stay null when no device is
	 * found or connecting fails.
	 */
	private BluetoothSocket socket = null;
	private Thread reader = null;
	
	DeviceDriver(Context context, String deviceClass)
	{
		this.context = context;
		this.deviceClass = deviceClass;
		// Posting through this main-looper Handler is what puts every listener callback on the
		// main thread.
		this.handler = new Handler(context.getMainLooper());
	}
	
	public void init()
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null || !adapter.isEnabled())
		{
			// With no adapter or Bluetooth switched off, init does nothing and getDeviceInfo stays
			// null.
			return;
		}
		Set<BluetoothDevice> devices = adapter.getBondedDevices();
		if (devices == null)
		{
			return;
		}
		// A paired device of the class that the device setup saved is taken before the first one.
		Set<String> used = new HashSet<String>();
		for (BluetoothDeviceInfo info : DeviceListStore.loadDeviceList(context))
		{
			used.add(info.getAddress());
		}
		BluetoothDevice found = null;
		for (BluetoothDevice device : devices)
		{
			// With matching paired devices A, B and C where only B is saved, A is taken first, B
			// replaces it because it is saved, and C does not replace B, so B wins; with none
			// saved the first match in the set's order stays.
			if (deviceClass.equals(BluetoothDeviceInfo.deviceClassOf(device.getName()))
					&& (found == null || used.contains(device.getAddress())))
			{
				found = device;
			}
		}
		if (found != null)
		{
			// deviceInfo is set before connecting, so getDeviceInfo returns it even when the
			// connection then fails.
			deviceInfo = BluetoothDeviceInfo.fromBluetoothDeviceWithType(found, found.getType());
			connect(found);
		}
	}
	
	private void connect(BluetoothDevice device)
	{
		try
		{
			socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
			// connect blocks the thread that called init until the link is made or fails.
			socket.connect();
		}
		catch (IOException e)
		{
			LogUtils.info("connect failed " + e);
			return;
		}
		// The state is marked connected before the reader starts, so it is already set when the
		// first data arrives.
		deviceInfo.setConnectState(BluetoothProfile.STATE_CONNECTED);
		
		reader = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				read();
			}
		});
		reader.start();
	}
	
	private void read()
	{
		byte[] buffer = new byte[1024];
		try
		{
			InputStream in = socket.getInputStream();
			int count;
			// read returns -1 at the end of the stream, which ends the loop; each chunk of at most
			// 1024 bytes becomes its own event, so one message from the device can arrive split
			// over several calls.
			while ((count = in.read(buffer)) > 0)
			{
				// The text is built before posting because the buffer is overwritten by the next
				// read.
				final String data = new String(buffer, 0, count, "US-ASCII");
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (listener != null)
						{
							listener.onDataReceived(data);
						}
					}
				});
			}
		}
		catch (IOException e)
		{
			LogUtils.info("read stopped " + e);
		}
		
		// Reached after the stream ends or read throws, including when release closes the socket
		// under it.
		deviceInfo.setConnectState(BluetoothProfile.STATE_DISCONNECTED);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (listener != null)
				{
					listener.onStateChanged(deviceInfo, BluetoothProfile.STATE_DISCONNECTED);
				}
			}
		});
	}
	
	/** Null stops the events. */
	public void setDeviceListener(DeviceListener listener)
	{
		this.listener = listener;
	}
	
	/** Null until the device is found. */
	public BluetoothDeviceInfo getDeviceInfo()
	{
		return deviceInfo;
	}
	
	public void release()
	{
		// The listener is cleared first, so the disconnect event that closing the socket produces
		// finds it null on the main thread and is not delivered.
		listener = null;
		if (socket != null)
		{
			try
			{
				socket.close();
			}
			catch (IOException e)
			{
				LogUtils.info("close failed " + e);
			}
		}
		if (reader != null)
		{
			reader.interrupt();
		}
	}
}
