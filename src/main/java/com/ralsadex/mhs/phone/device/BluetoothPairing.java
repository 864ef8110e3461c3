/*
 * Pairs the phone with a device by invoking BluetoothDevice bonding methods by name through
 * reflection. pairDevice stops discovery and switches the adapter on if it is off. It then looks
 * up the remote device by address and calls setPin and createBond in an order that depends on
 * whether it is already bonded. The other helpers each invoke one method by name and unbox its
 * Boolean result, letting lookup and invoke exceptions reach the caller.
 */
package com.ralsadex.mhs.phone.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class BluetoothPairing
{
	/**
	 * 与指定地址的蓝牙设备配对。
	 * 
	 * @param address 地址
	 * @param pin 配对密码
	 * @return 配对过程中是否未出现异常
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	public static boolean pairDevice(String address, String pin)
	{
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		adapter.cancelDiscovery();
		
		if(!adapter.isEnabled())
		{
			adapter.enable();
		}
		// Stays true unless a call below throws; a false returned by createBond is not checked.
		boolean result = true;

		// An invalid address is only logged, and getRemoteDevice below still runs with it.
		if(!BluetoothAdapter.checkBluetoothAddress(address))// 检查蓝牙地址是否有效
		{
			Log.d("0106", "devAdd un effient!");
		}
		
		BluetoothDevice device = adapter.getRemoteDevice(address);
		
		// When not bonded, the PIN is set before the bond request; when already bonded, a bond is
		// requested, the PIN set, then a bond requested again.
		if(device.getBondState() != BluetoothDevice.BOND_BONDED)
		{
			Log.d("0106", "NOT BOND_BONDED");
			try
			{
				setPin(device.getClass(), device, pin);// 手机和蓝牙采集器配对
				createBond(device.getClass(), device);
			}
			catch (Exception e)
			{
				result = false;
				Log.d("0106", "setPiN failed!");
				e.printStackTrace();
			}
		}
		else
		{
			Log.d("0106", "HAS BOND_BONDED");
			
			try
			{
				createBond(device.getClass(), device);
				setPin(device.getClass(), device, pin);// 手机和蓝牙采集器配对
				createBond(device.getClass(), device);
			}
			catch (Exception e)
			{
				// 这里蓝牙配对失败。
				result = false;
				Log.d("0106", "setPiN failed!");
				e.printStackTrace();
			}
		}

		return result;
	}

	/**
	 * getMethod finds public methods, including inherited ones; a missing method throws
	 * NoSuchMethodException to the caller.
	 */
	public static boolean createBond(Class btClass, BluetoothDevice device) throws Exception
	{
		Method createBondMethod = btClass.getMethod("createBond");
		Boolean returnValue = (Boolean) createBondMethod.invoke(device);
		return returnValue.booleanValue();
	}

	public static boolean removeBond(Class btClass, BluetoothDevice device) throws Exception
	{
		Method removeBondMethod = btClass.getMethod("removeBond");
		Boolean returnValue = (Boolean) removeBondMethod.invoke(device);
		return returnValue.booleanValue();
	}

	/**
	 * getDeclaredMethod only finds a method declared on btClass itself. The PIN is encoded with
	 * the platform default charset. Every exception is caught here and true is returned, so
	 * pairDevice's catch never sees a setPin failure.
	 */
	public static boolean setPin(Class btClass, BluetoothDevice device, String pin) throws Exception
	{
		try{
			Method setPinMethod = btClass.getDeclaredMethod("setPin", byte[].class);
			Boolean returnValue = (Boolean) setPinMethod.invoke(device,new Object[] { pin.getBytes()});
			Log.d("returnValue", "setPin is success "+device.getAddress()+returnValue.booleanValue());
		}catch (SecurityException e){
			e.printStackTrace();
		}catch (IllegalArgumentException e){
			e.printStackTrace();
		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}
	

	public static boolean cancelPairingUserInput(Class btClass, BluetoothDevice device) throws Exception
	{
		Method createBondMethod = btClass.getMethod("cancelPairingUserInput");
		Boolean returnValue = (Boolean) createBondMethod.invoke(device);
		Log.d("returnValue", "cancelPairingUserInput is success "+returnValue.booleanValue());
		return returnValue.booleanValue();
	}

	public static boolean cancelBondProcess(Class btClass, BluetoothDevice device) throws Exception
	{
		Method createBondMethod = btClass.getMethod("cancelBondProcess");
		Boolean returnValue = (Boolean) createBondMethod.invoke(device);
		return returnValue.booleanValue();
	}

	// 遍历传入类的公开方法和字段
	public static void reflectMembers(Class btClass)
	{
		try
        {
			Method[] methods = btClass.getMethods();
			for(int i = 0; i<methods.length; ++i)
			{
			}
			Field[] fields = btClass.getFields();
			for(int j = 0; j<fields.length; ++j)
			{
			}
		}
        catch (SecurityException e)
        {
	        e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
	        e.printStackTrace();
        }
        catch (Exception e)
        {
	        e.printStackTrace();
        }
	}
}
