/*
 * Bound service that owns the device drivers for its clients. A client binds, gets the service
 * from DeviceBinder, and calls getDriver, which creates and init()s a driver on first use and
 * caches it by name. getDeviceInfo reads deviceInfos, which nothing here fills, so each call asks
 * DeviceInfoManager. onDestroy releases every cached driver and sets the map to null.
 */
package com.ralsadex.mhs.phone.device;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ralsadex.mhs.phone.device.driver.DeviceDriver;
import com.ralsadex.mhs.phone.device.driver.DeviceDriverManager;
import com.ralsadex.mhs.phone.device.info.DeviceInfoManager;
import com.ralsadex.mhs.phone.device.info.DeviceInfoSource;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DeviceService extends Service
{
	private static final String TAG = "DeviceService";
	
	private Map<String, DeviceDriver> drivers = new HashMap<String, DeviceDriver>();
	private Map<String, DeviceInfoSource> deviceInfos = new HashMap<String, DeviceInfoSource>();
	
	private final IBinder binder = new DeviceBinder();
	
	/**
	 * Hands back the service instance itself, so the cast works only for clients in the same
	 * process.
	 */
	public class DeviceBinder extends Binder
	{
		public DeviceService getService()
		{
			return DeviceService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		LogUtils.info("onBind ");
		return binder;
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		LogUtils.info("onUnbind ");
		return super.onUnbind(intent);
	}
	
	/**
	 * Example: the first getDriver("x") creates and initializes a driver and caches it, and a
	 * second call returns that same driver without calling init again.
	 */
	public DeviceDriver getDriver(String name)
	{
		DeviceDriver driver = drivers.get(name);
		if (driver == null)
		{
			driver = DeviceDriverManager.getInstance(this).createDriver(name);
			driver.init();
			drivers.put(name, driver);
		}
		return driver;
	}

	public Map<String, DeviceDriver> getDrivers()
	{
		return drivers;
	}

	public DeviceInfoSource getDeviceInfo(String type)
	{
		DeviceInfoSource info = deviceInfos.get(type);
		if (info == null)
		{
			info = DeviceInfoManager.getInstance(this).getInfoSource(type);
		}
		return info;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		
		LogUtils.info("onCreate()");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		LogUtils.info("onStartCommand()");

		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		
		// After this, drivers is null, so getDriver and getDrivers must not be used once the
		// service is destroyed.
		if (drivers != null)
		{
			Iterator<String> iterator = drivers.keySet().iterator();
			while (iterator.hasNext())
			{
				DeviceDriver driver = drivers.get(iterator.next());
				driver.release();
			}
			drivers = null;
		}
	}
	
	@Override
	public void onLowMemory()
	{
		super.onLowMemory();
	}
}
