package valroNo;

import com.rennolix.efw.manager.EMidlet;

public class Midlet extends EMidlet {

    MIDPCanvas myCanvas;

    public static int lastLevelValue = 1;

    public void start() {
        String lastLevel = getSettings().get("lastlevel");
        try {
            lastLevelValue = Integer.parseInt(lastLevel);
        } catch (Exception ex) {
        }

        myCanvas = new MIDPCanvas();
        myCanvas.setTickDuration(35);
        myCanvas.setPaintDuration(35);
        setUserCanvas(myCanvas);
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
