/*
 * Stand-in for the JSR-135 (Mobile Media API) interface javax.microedition.media.control.VideoControl, which
 * MicroEmulator 2.0.4 lacks and no registry serves: the interface alone, with the members the games call. No player
 * of the emulator hands one out, so getControl("VideoControl") stays null and the games' own null checks decide.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {

    int USE_DIRECT_VIDEO = 1;

    Object initDisplayMode(int mode, Object arg);

    int getSourceWidth();

    int getSourceHeight();

    void setDisplayLocation(int x, int y);

    void setDisplaySize(int width, int height) throws MediaException;

    void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

    void setVisible(boolean visible);
}
