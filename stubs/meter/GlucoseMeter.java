/*
 * Stand-in for the Bluetooth glucose meter (a device, not code): a paired meter with a
 * name and an address that sends each reading over its serial link as text, a header line and then
 * "CR NO MM-DD HH:MM:SS RESULT UNIT" (meter number, record number, date, time, value, unit).
 * The link is the far end of the phone's Bluetooth socket (in tests, Robolectric's
 * ShadowBluetoothSocket.getInputStreamFeeder()).
 */
package meter;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.Locale;

public class GlucoseMeter {
    private final String name;
    private final String address;
    private int records;

    public GlucoseMeter(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** Measures value (mmol/L) and sends the reading over link; returns the text sent. */
    public String measure(float value, OutputStream link) throws IOException {
        records++;
        String text = String.format(Locale.US, "%s\r\n1 %d %3$tm-%3$td %3$tH:%3$tM:%3$tS %4$.1f mmol/L\r\n",
                name, records, new Date(), value);
        link.write(text.getBytes("US-ASCII"));
        link.flush();
        return text;
    }
}
