/*
 * When its view is created, the fragment scans the adapter's bonded devices and keeps those whose
 * device class matches the glucose-meter class. Each match goes into meters and its label into
 * names, in the same order, so a list position indexes both. The chosen-meter text is first set
 * from BluetoothStateMonitor's used devices. A tap saves that meter through DeviceListStore and
 * shows it.
 */
package com.ralsadex.mhs.phone.ui.device;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralsadex.mhs.phone.PhoneBaseFragment;
import com.ralsadex.mhs.phone.device.BluetoothDeviceInfo;
import com.ralsadex.mhs.phone.device.BluetoothStateMonitor;
import com.ralsadex.mhs.phone.device.DeviceListStore;
import com.ralsadex.mhs.phone.diabetes.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Glucose meter setup: lists the paired glucose meters; the one tapped is kept as the meter in use.
 */
public class DiabetesDeviceSetupFragment extends PhoneBaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Kept in step with the adapter's names: list position i is meters.get(i).
     */
    private final List<BluetoothDeviceInfo> meters = new ArrayList<BluetoothDeviceInfo>();
    private TextView chosenView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_device_setup, container, false);
        chosenView = (TextView) rootView.findViewById(R.id.device_chosen);

        List<String> names = new ArrayList<String>();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With no adapter, or with Bluetooth turned off, the list stays empty and there is nothing
        // to tap.
        if (adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                BluetoothDeviceInfo info = BluetoothDeviceInfo.fromBluetoothDevice(device);
                if (BluetoothDeviceInfo.CLASS_URIT_GLUCOSE.equals(info.getDeviceClass())) {
                    meters.add(info);
                    // Each label is the device name, a space, then its address.
                    names.add(info.getName() + " " + info.getAddress());
                }
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.device_listview);
        listView.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);

        // If several used devices are meters, each showChosen call overwrites the text, so the
        // last one wins.
        for (BluetoothDeviceInfo used : BluetoothStateMonitor.getInstance(activity).getUsedDevices()) {
            if (BluetoothDeviceInfo.CLASS_URIT_GLUCOSE.equals(used.getDeviceClass())) {
                showChosen(used);
            }
        }
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes meters directly, which relies on names and meters having been
        // filled together.
        DeviceListStore.saveDevice(activity, meters.get(position));
        showChosen(meters.get(position));
    }

    private void showChosen(BluetoothDeviceInfo meter) {
        chosenView.setText(getString(R.string.device_setup_chosen, meter.getName()));
    }
}
