/*
 * Checks how the glucose driver reports its Bluetooth link state. Before each test, a shadow
 * device with the meter's name and address is bonded to an enabled default adapter. The socket
 * created from it is the same one the driver later gets. Each test binds DeviceService, fetches
 * the driver and records every data string and state change in events. Closing the socket before
 * binding makes the meter unreachable; closing its input feeder after binding ends a live link.
 */
package com.ralsadex.mhs.phone.device.driver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.os.Looper;

import com.ralsadex.mhs.phone.device.BluetoothDeviceInfo;
import com.ralsadex.mhs.phone.device.DeviceService;
import com.ralsadex.mhs.phone.device.callback.DeviceListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import meter.GlucoseMeter;

@RunWith(RobolectricTestRunner.class)
public class DeviceDriverTest {
    private final GlucoseMeter meter = new GlucoseMeter("URIT-80 01", "00:11:22:33:44:55");
    /**
     * Holds every data string and "state N" entry the listener reports, in order of arrival.
     */
    private final List<String> events = new ArrayList<>();
    private BluetoothDevice device;
    private BluetoothSocket link;

    @Before
    public void pairMeter() throws Exception {
        device = ShadowBluetoothDevice.newInstance(meter.getAddress());
        shadowOf(device).setName(meter.getName());
        // Classic type, matching the RFCOMM socket made below.
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_CLASSIC);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        // the shadow hands every caller the same socket: the driver's link to the meter
        link = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
    }

    /** As DeviceServiceConnection does: the glucose driver from the bound service, with a listener. */
    private DeviceDriver bindDriver() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceService service = Robolectric.buildService(DeviceService.class).create().get();
        // onBind is called directly, without a ServiceConnection, to reach the binder and through
        // it the service.
        DeviceService.DeviceBinder binder = (DeviceService.DeviceBinder) service.onBind(new Intent(app, DeviceService.class));
        DeviceDriver driver = binder.getService().getDriver(BluetoothDeviceInfo.CLASS_URIT_GLUCOSE);
        driver.setDeviceListener(new DeviceListener() {
            public void onDataReceived(String data) { events.add(data); }
            public void onDeviceFound(BluetoothDeviceInfo info) { }
            public void onDeviceLost(BluetoothDeviceInfo info) { }
            public void onStateChanged(BluetoothDeviceInfo info, int state) { events.add("state " + state); }
        });
        return driver;
    }

    private void awaitEvents(int count) throws InterruptedException {
        // Polls up to 250 times at 20 ms, about 5 s, running the main looper each time so posted
        // callbacks reach the listener. If the count is never reached, it returns quietly and
        // leaves the failure to the asserts.
        for (int i = 0; i < 250 && events.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void meterOutOfReachIsNotConnected() throws Exception {
        // The shared socket is closed before the driver tries it, so the driver must stay
        // disconnected.
        link.close();
        DeviceDriver driver = bindDriver();
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, driver.getDeviceInfo().getConnectState());
    }

    @Test
    public void lostLinkIsReportedAsDisconnected() throws Exception {
        DeviceDriver driver = bindDriver();
        // Ending the socket's input stream is how the link is lost. Exactly one state event,
        // disconnected, must follow.
        shadowOf(link).getInputStreamFeeder().close();
        awaitEvents(1);
        assertEquals(Collections.singletonList("state " + BluetoothProfile.STATE_DISCONNECTED), events);
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, driver.getDeviceInfo().getConnectState());
    }
}
