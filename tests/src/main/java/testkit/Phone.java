package testkit;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.MicroEmulator;
import org.microemu.app.Headless;

/**
 * Starts a MIDlet in MicroEmulator in this JVM, the way org.microemu.app.Headless does from the command line,
 * and drives it through the emulator's display as the phone's keys and screen would.
 */
public final class Phone {

    /** Every URL the MIDlet handed to platformRequest, in order. */
    public static final List<String> platformRequests = new ArrayList<>();

    /** How many times a MIDlet has told the host that it has ended. */
    public static volatile int ended;

    private Phone() {
    }

    /** Starts the MIDlet with the large device (or the device XML given) and the .jad's properties. */
    public static MIDlet start(String midletClass, String jad, String... device) {
        List<String> args = new ArrayList<>(List.of("--device",
                device.length > 0 ? device[0] : "org/microemu/device/large/device.xml", "--appclassloader", "system"));
        if (jad != null) {
            args.add("--propertiesjad");
            args.add(jad);
        }
        args.add(midletClass);
        Headless.main(args.toArray(new String[0]));
        MicroEmulator host = MIDletBridge.getMicroEmulator();
        MIDletBridge.setMicroEmulator((MicroEmulator) Proxy.newProxyInstance(Phone.class.getClassLoader(),
                new Class<?>[] {MicroEmulator.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("platformRequest")) {
                        platformRequests.add((String) arguments[0]);
                        return false;
                    }
                    if (method.getName().equals("notifyDestroyed")) {
                        ended++;
                    }
                    return method.invoke(host, arguments);
                }));
        waitFor(() -> MIDletBridge.getCurrentMIDlet() != null, 30000);
        return MIDletBridge.getCurrentMIDlet();
    }

    public static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    public static Displayable current() {
        return display().getCurrent();
    }

    /** A key pressed and released, as the phone sends it; returns once the MIDlet has handled both. */
    public static void key(int keyCode) {
        display().keyPressed(keyCode);
        display().keyReleased(keyCode);
        settle();
    }

    /** A tap; returns once the MIDlet has handled it. */
    public static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        settle();
    }

    /** Waits until the events sent so far have been handled. */
    public static void settle() {
        CountDownLatch handled = new CountDownLatch(1);
        MIDletAccess midlet = MIDletBridge.getMIDletAccess();
        DisplayAccess display = midlet == null ? null : midlet.getDisplayAccess();
        if (display == null) {
            return; // the MIDlet has ended
        }
        display.getDisplay().callSerially(handled::countDown);
        try {
            handled.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Paints the current screen into an image of its size and returns the image. */
    public static Image screen() {
        Displayable d = current();
        Image image = Image.createImage(d.getWidth(), d.getHeight());
        display().paint(image.getGraphics());
        return image;
    }

    /** Saves a painted screen as a PNG file, to look at. */
    public static void save(Image image, String file) throws java.io.IOException {
        javax.imageio.ImageIO.write((java.awt.image.RenderedImage) ((org.microemu.device.j2se.J2SEMutableImage) image)
                .getImage(), "png", new java.io.File(file));
    }

    /** The RGB of one pixel of a painted screen. */
    public static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    /**
     * The value stored as "key|value" under the key in the record store, read with a store object of its own (not
     * the MIDlet's, which may be open or closing on its threads); null when there is none.
     */
    public static String record(String storeName, String key) {
        try {
            RecordStore store = RecordStore.openRecordStore(storeName, true);
            try {
                RecordEnumeration records = store.enumerateRecords(null, null, false);
                while (records.hasNextElement()) {
                    String record = new String(records.nextRecord());
                    if (record.startsWith(key + "|")) {
                        return record.substring(key.length() + 1);
                    }
                }
                return null;
            } finally {
                store.closeRecordStore();
            }
        } catch (RecordStoreException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the condition holds; false when it did not within the time. */
    public static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
        return true;
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
