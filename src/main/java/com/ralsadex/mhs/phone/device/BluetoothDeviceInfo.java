/*
 * Holds one Bluetooth device's name, address, bond state, connect state, transport type and a
 * class tag in its own constants. The static factories read a platform BluetoothDevice and
 * translate its bond and type codes through toBondState and toDeviceType. deviceClassOf derives
 * the class tag from the name prefix, and copyOf duplicates every field into a fresh instance.
 * DeviceListStore rebuilds instances from saved text with only the name, address and class set, so
 * other fields keep their defaults there.
 */
package com.ralsadex.mhs.phone.device;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class BluetoothDeviceInfo
{	
	/** 未绑定 */
	public static final int BOND_NONE = 0;
	/** 绑定中 */
	public static final int BOND_BONDING = 1;
	/** 已绑定 */
	public static final int BOND_BONDED = 2;
	
	/**
	 * Default for type, and what toDeviceType returns for any platform code it does not match;
	 * TYPE_UNKNOWN is kept for the platform's own unknown code.
	 */
	public static final int TYPE_NONE = 0;
	
	public static final int TYPE_CLASSIC = 1;
	public static final int TYPE_LE = 2;
	public static final int TYPE_UNKNOWN = 3;
	
	//PRIVATE
	private static final String TAG = "Device";
	/**
	 * The factories set this to the address string's hashCode widened to long, so it stays within
	 * int range; the no-argument constructor leaves it 0.
	 */
	private long id = 0;
	/** 设备名 */
	private String name = null;
	/** MAC地址 */
	private String address = null;
	/** 绑定状态 */
	private int bondState = BOND_NONE;
	/** 连接状态 */
	private int connectState = BOND_NONE;
	/** 设备类别 */
	private String deviceClass = CLASS_UNKNOWN;
	/** 设备类型 */
	private int type = TYPE_NONE;
	
	// Device Class Tag
	public static final String CLASS_UNKNOWN = "DEVICE_CLASS_UNKNOWN";
	/**
	 * deviceClassOf picks one of these tags by name prefix; callers compare them as strings.
	 */
	public static final String CLASS_URIT_GLUCOSE = "DEVICE_CLASS_URIT_GLUCOSE";
	public static final String CLASS_BELTER_THERMOMETER = "DEVICE_CLASS_BELTER_THERMOMETER";
	public static final String CLASS_BELTER_EBLOODPRESSURE = "DEVICE_CLASS_BELTER_EBLOODPRESSURE";
	

	public BluetoothDeviceInfo()
	{
	}

	/**
	 * deviceClass is derived from the given name, and type keeps its TYPE_NONE default.
	 */
	public BluetoothDeviceInfo(long id, String name, String address, int bondState)
	{
		this.id = id;
		this.name = name;
		this.address = address;
		this.bondState = bondState;
		// 0 is numerically the same as BOND_NONE, the value used as the connect default.
		this.connectState = 0;
		this.deviceClass = BluetoothDeviceInfo.deviceClassOf(name);
	}
	
	/**
	 * Copies every field through the setters; a null source throws NullPointerException on the
	 * first getter.
	 */
	public static BluetoothDeviceInfo copyOf(BluetoothDeviceInfo source)
	{
		BluetoothDeviceInfo device = new BluetoothDeviceInfo();
		device.setId(source.getId());
		device.setName(source.getName());
		device.setAddress(source.getAddress());
		device.setBondState(source.getBondState());
		device.setConnectState(source.getConnectState());
		device.setDeviceClass(source.getDeviceClass());
		device.setType(source.getType());
		return device;
	}
	
	/**
	 * 从Android Bluetooth Device生成我们的Device对象。
	 * 
	 * @param bluetoothDevice 系统蓝牙设备
	 * @return 生成的设备信息
	 */
	public static BluetoothDeviceInfo fromBluetoothDevice(BluetoothDevice bluetoothDevice)
	{
		LogUtils.info("fromBluetoothDevice() " + bluetoothDevice.getName());
		
		BluetoothDeviceInfo device = new BluetoothDeviceInfo();
		device.setId(bluetoothDevice.getAddress().hashCode());
		device.setName(bluetoothDevice.getName());
		device.setAddress(bluetoothDevice.getAddress());
		// Platform bond codes differ from this class's 0..2, so they are translated; an unmatched
		// code becomes BOND_NONE.
		device.setBondState(toBondState(bluetoothDevice.getBondState()));
		// This factory leaves type at TYPE_NONE; fromBluetoothDeviceWithType is the one that fills
		// it.
		device.setDeviceClass(deviceClassOf(bluetoothDevice.getName()));
		return device;
	}
	
	/**
	 * The platform device type is mapped onto TYPE_*.
	 */
	public static BluetoothDeviceInfo fromBluetoothDeviceWithType(BluetoothDevice bluetoothDevice, int type)
	{
		// Same steps as fromBluetoothDevice, plus the type mapping, but without the log line.
		BluetoothDeviceInfo device = new BluetoothDeviceInfo();
		device.setId(bluetoothDevice.getAddress().hashCode());
		device.setName(bluetoothDevice.getName());
		device.setAddress(bluetoothDevice.getAddress());
		device.setBondState(toBondState(bluetoothDevice.getBondState()));
		device.setType(toDeviceType(type));
		device.setDeviceClass(deviceClassOf(bluetoothDevice.getName()));
		return device;
	}
	
	/**
	 * Prefix checks are case-sensitive and the first match wins: "URIT-8021" gives
	 * CLASS_URIT_GLUCOSE, "urit-8021" gives CLASS_UNKNOWN, and null or "" gives CLASS_UNKNOWN.
	 */
	public static String deviceClassOf(String name)
	{
		if (TextUtils.isEmpty(name))
		{
			return CLASS_UNKNOWN;
		}
		else if (name.startsWith("URIT-80"))
		{
			return CLASS_URIT_GLUCOSE;
		}
		else if (name.startsWith("CSR-SP"))
		{
			return CLASS_BELTER_THERMOMETER;
		}
		else if (name.startsWith("eBlood-Pressure"))
		{
			return CLASS_BELTER_EBLOODPRESSURE;
		}
		else
		{
			return CLASS_UNKNOWN;
		}
	}
	
	/**
	 * Maps only the classic, LE and unknown platform codes; any other value, such as the
	 * platform's dual-mode type, falls to default and yields TYPE_NONE.
	 */
	public static int toDeviceType(int bluetoothDeviceType)
	{
		int type = TYPE_NONE;
		switch (bluetoothDeviceType)
		{
			case BluetoothDevice.DEVICE_TYPE_CLASSIC:
				type = TYPE_CLASSIC;
				break;
			case BluetoothDevice.DEVICE_TYPE_LE:
				type = TYPE_LE;
				break;
			case BluetoothDevice.DEVICE_TYPE_UNKNOWN:
				type = TYPE_UNKNOWN;
				break;
			default:
				break;
		}
		
		return type;
	}
	
	
	
	/**
	 * Translates the platform BOND_NONE/BONDING/BONDED codes to 0/1/2.
	 */
	private static int toBondState(int bondstate)
	{
		int bondStateByOwn = BOND_NONE;
		switch (bondstate)
		{
			case BluetoothDevice.BOND_NONE:
				bondStateByOwn = BOND_NONE;
				break;
			case BluetoothDevice.BOND_BONDING:
				bondStateByOwn = BOND_BONDING;
				break;
			case BluetoothDevice.BOND_BONDED:
				bondStateByOwn = BOND_BONDED;
				break;
			default:
				break;
		}
		
		return bondStateByOwn;		
	}

	public long getId()
	{
		return id;
	}

	public void setId(long id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public int getBondState()
	{
		return bondState;
	}

	public void setBondState(int bondState)
	{
		this.bondState = bondState;
	}

	public int getConnectState()
	{
		return connectState;
	}

	public void setConnectState(int connectState)
	{
		this.connectState = connectState;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public String getDeviceClass()
	{
		return deviceClass;
	}
	

	public void setDeviceClass(String deviceClass)
	{
		this.deviceClass = deviceClass;
	}

	/**
	 * Prints one "key=value" pair per line, each newline-terminated, with states and type as raw
	 * ints.
	 */
	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append("id=").append(id).append("\n");
		sb.append("name=").append(name).append("\n");
		sb.append("address=").append(address).append("\n");
		sb.append("connect=").append(connectState).append("\n");
		sb.append("bond=").append(bondState).append("\n");
		sb.append("deviceClass=").append(deviceClass).append("\n");
		sb.append("type=").append(type).append("\n");
		return sb.toString();
	}
}
