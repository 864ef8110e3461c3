/*
 * Keeps one process-wide wrapper around the default Bluetooth adapter. It reports Bluetooth and LE
 * support, switches the adapter on or off, and lists remembered devices from DeviceListStore. It
 * also forwards adapter on/off broadcasts to a single listener. setListener ties the broadcast
 * registration to the listener: a non-null listener registers the receiver with the stored
 * context, and null unregisters it.
 */
package com.ralsadex.mhs.phone.device;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class BluetoothStateMonitor
{
	/**
	 * Created lazily without synchronization; the first context passed is kept, and later
	 * getInstance calls ignore theirs.
	 */
	private static BluetoothStateMonitor instance = null;
	private BluetoothAdapter adapter = null;
	BluetoothStateListener listener = null;
	private Context context = null;
	
	private BluetoothStateMonitor(Context context)
	{
		this.context = context;
		adapter = BluetoothAdapter.getDefaultAdapter();
	}
	
	static public BluetoothStateMonitor getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new BluetoothStateMonitor(context);
		}
		return instance;
	}
	
	/**
	 * Pass null only after a non-null listener was set, since unregistering a receiver that is not
	 * registered throws IllegalArgumentException.
	 */
	public void setListener(BluetoothStateListener listener)
	{
		if (listener == null)
		{
			unregisterStateReceiver();
		}
		else
		{
			registerStateReceiver();
		}
		this.listener = listener;
	}
	
	public boolean hasBluetooth()
	{
		if(context == null)
		{
			return false;
		}
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH);
	}
	
	public boolean hasBluetoothLe()
	{
		if(context == null)
		{
			return false;
		}
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
	}
	
	/**
	 * Returns false when there is no adapter or it is already on; otherwise returns
	 * adapter.enable(), which only reports that switching on has started.
	 */
	public boolean enable()
	{
		if(adapter != null && !adapter.isEnabled())
		{
			return adapter.enable();
		}
		return false;
	}
	
	public boolean disable()
	{
		if(adapter != null && adapter.isEnabled())
		{
			return adapter.disable();
		}
		return false;
	}
	
	/**
	 * Unlike enable and disable, this assumes the adapter exists.
	 */
	public boolean isEnabled()
	{
		return adapter.isEnabled();
	}
	
	/**
	 * Order follows HashSet iteration, not save order. Because BluetoothDeviceInfo does not
	 * override equals, every parsed entry is kept as a separate element.
	 */
	public List<BluetoothDeviceInfo> getUsedDevices()
	{
		List<BluetoothDeviceInfo> deviceList = new ArrayList<BluetoothDeviceInfo>();
		Set<BluetoothDeviceInfo> deviceSet = DeviceListStore.loadDeviceList(context);
		for(BluetoothDeviceInfo info : deviceSet)
		{
			deviceList.add(info);
		}
		
		return deviceList;
	}
	
	private final BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			final String action = intent.getAction();
			
			if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action))
			{
				// A missing extra reads as ERROR and lands in default.
				final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				
				switch (state)
				{
					// Only the settled OFF and ON states reach the listener; the turning states
					// are ignored.
					case BluetoothAdapter.STATE_OFF:
						if(listener != null)
						{
							listener.onStateStopped(BluetoothStateListener.STATE_OFF);
						}
						break;
					case BluetoothAdapter.STATE_TURNING_OFF:
						break;	
					case BluetoothAdapter.STATE_ON:
						if(listener != null)
						{
							listener.onStateStarted(BluetoothStateListener.STATE_ON);
						}
						break;	
					case BluetoothAdapter.STATE_TURNING_ON:
						break;				
					default:
						break;
				}
			}			
		}
	};
	
	private void registerStateReceiver()
	{
		IntentFilter filterStateChanged = new IntentFilter();
		filterStateChanged.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		context.registerReceiver(receiver, filterStateChanged);
	}
	
	private void unregisterStateReceiver()
	{
		if (receiver != null)
		{
			context.unregisterReceiver(receiver);
		}
	}	
			
	public interface BluetoothStateListener
	{
		public static final int STATE_OFF = 0;
		public static final int STATE_ON = 1;
		
		public void onStateStarted(int state);
		public void onStateStopped(int state);
	}	
	
}
