/*
 * Persists used devices as one preference string under "key_used_device_list" in
 * "device_config_file", with each entry written as "name,address;". loadDeviceList parses that
 * string back into objects. saveDevice loads the list, checks the address case-insensitively,
 * appends the entry if it is new, and writes the whole string back.
 */
package com.ralsadex.mhs.phone.device;

import android.content.Context;
import android.text.TextUtils;

import com.ralsadex.mhs.phone.prefs.PreferenceStore;

import java.util.HashSet;
import java.util.Set;

public class DeviceListStore
{
	private static final String TAG = "DeviceUtils";

	public static Set<BluetoothDeviceInfo> loadDeviceList(Context context)
	{
		Set<BluetoothDeviceInfo> deviceSet = new HashSet<BluetoothDeviceInfo>();
		PreferenceStore store = PreferenceStore.getInstance(context, "device_config_file");

		String savedList = store.getString("key_used_device_list", "");
		if(!TextUtils.isEmpty(savedList))
		{
			// Entries that do not split into exactly two parts are skipped. For example,
			// "URIT-8021,00:11:22:33:44:55;Bad;" yields one device, and a name containing ',' or
			// ';' breaks its entry. A null name was saved as the text "null".
			String[] splittedStrings = savedList.split(";");
			if(splittedStrings != null && splittedStrings.length > 0)
			{
				for(String splittedString : splittedStrings)
				{
					String[] devices = splittedString.split(",");
					if(devices != null && devices.length == 2)
					{
						// Only name, address and class are restored; id stays 0 and the states
						// stay at their defaults.
						BluetoothDeviceInfo device = new BluetoothDeviceInfo();
						device.setName(devices[0]);
						device.setAddress(devices[1]);
						device.setDeviceClass(BluetoothDeviceInfo.deviceClassOf(devices[0]));
						deviceSet.add(device);
					}
				}
			}
		}
		LogUtils.info("getDeviceList=" + deviceSet);
		return deviceSet;
	}

	public static void saveDevice(Context context, BluetoothDeviceInfo device)
	{
		if(device == null) return;
		PreferenceStore store = PreferenceStore.getInstance(context, "device_config_file");

		StringBuilder builder = new StringBuilder();
		//not save if device exists
		Set<BluetoothDeviceInfo> deviceSet = loadDeviceList(context);
		// An empty store means the builder holds just the new entry.
		if(deviceSet == null || deviceSet.size() == 0)
		{
			builder.append(device.getName()).append(",").append(device.getAddress()).append(";");
		}
		else
		{
			String savedList = store.getString("key_used_device_list", "");
			builder.append(savedList);
			// Adds a separator so the appended entry does not merge with the last saved one.
			if(!TextUtils.isEmpty(savedList) && !savedList.endsWith(";"))
			{
				builder.append(";");
			}
			boolean isExists = false;
			for(BluetoothDeviceInfo deviceInfo : deviceSet)
			{
				// The address match ignores case, so "aa:bb" matches a saved "AA:BB".
				if(device.getAddress().equalsIgnoreCase(deviceInfo.getAddress()))
				{
					isExists = true;
				}
			}
			if(!isExists)
			{
				builder.append(device.getName()).append(",").append(device.getAddress()).append(";");
			}
		}

		LogUtils.info("saveDevice builder=" + builder.toString());

		// The full string is rewritten even when nothing was appended.
		store.putString("key_used_device_list", builder.toString());
	}

}
