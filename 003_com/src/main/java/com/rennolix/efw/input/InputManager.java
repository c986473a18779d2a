/*
 * Single shared access point for input devices: it creates a TouchPad eagerly and tries to create
 * an accelerometer by class name when constructed.
 */
package com.rennolix.efw.input;

public class InputManager {

    private static final InputManager INSTANCE = new InputManager();
    private TouchPad touchPad;
    private Object accelometer;

    public static InputManager getInstance() {
        return INSTANCE;
    }

    private InputManager() {
        touchPad = new TouchPad();

        // the accelerometer is optional; it stays null when its class is not available
        try {
            // Loading by name avoids a compile-time reference to that class; the result is held as
            // a plain Object, so callers must cast it.
            accelometer = Class.forName("com.rennolix.efw.input.Accelerometer").newInstance();
        } catch (ClassNotFoundException ex) {
        } catch (IllegalAccessException ex) {
        } catch (InstantiationException ex) {
        }
    }

    public Object getAccelometer() {
        return accelometer;
    }

    /**
     * Package-private, so only input-package code can swap the device objects.
     */
    void setAccelometer(Object accelometer) {
        this.accelometer = accelometer;
    }

    public TouchPad getTouchPad() {
        return touchPad;
    }

    void setTouchPad(TouchPad touchPad) {
        this.touchPad = touchPad;
    }
}
