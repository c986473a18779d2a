package Main;

import java.util.Timer;

import unnamed.TileLayer;
import unnamed.TimerRegistry;

/**
 * Four-digit LED counter drawn with a tile layer. The public value can
 * be driven by a timer task started with startTimer().
 */
public final class LedCounter {
    /** Tile layer holding one cell per digit. */
    private TileLayer digits;
    private Timer timer;
    public int value;
    private boolean running;
    private int[] digitCodes, digitPattern;
    private int digitWidth = 9, digitHeight = 9, digitCols = 4, digitRows = 1, posX = 0, posY = 0;

    public LedCounter(int cols, int rows, int width, int height) {
        running = false;
        timer = new Timer();
        TimerRegistry.getInstance().register(timer);
    }

    public void setPosition(int x, int y) {
        posX = x;
        posY = y;
    }

    /**
     * The layer is created on first call, at the position set then. Later calls to setPosition do
     * not move it.
     */
    public TileLayer getDigits() {
        if (digits == null) {
            digits = new TileLayer(digitCols, digitRows, "/image/LED_digit.png", digitWidth, digitHeight);
            digits.setPosition(posX, posY);
        }
        return digits;
    }

    /**
     * getDigits must have been called first, since the layer may still be null.
     */
    public void setValue(int i) {
        digitPattern = toDigits(i);
        drawDigits(digits, digitPattern);
    }

    /**
     * Starts the timer task once if it was armed by setRunning().
     */
    public void startTimer() {
        if (running) {
            // Runs first at once and then every second. Clearing running means repeated calls
            // schedule only once.
            timer.schedule(new CounterTask(this), 0, 1000);
            running = false;
        }
    }

    /** Arms the timer for the next startTimer() call; the argument is ignored. */
    public void setRunning(boolean enabled) {
        running = true;
    }

    /**
     * Writes one digit per cell.
     */
    private static void drawDigits(TileLayer layer, int[] codes) {
        for (int i = 0; i < codes.length; i++) {
            layer.setCell(i, 0, codes[i]);
        }
    }

    /**
     * Splits a value of up to four digits into cell indices, left-aligned
     * without leading zeros; 10 stands for a zero digit.
     */
    private static int[] toDigits(int number) {
        // Expects 0 to 9999. 1205 gives {1,2,10,5}, 40 gives {4,10,0,0} and 0 gives {10,0,0,0}.
        // Unused cells stay 0.
        int[] sum = new int[]{number / 1000, number % 1000 / 100, number % 100 / 10, number % 10};
        int[] cells = new int[4];
        byte digit = 0;
        boolean printEmpty = true;
        if (number != 0) {
            for (byte j = 0; j < sum.length; j++) {
                if (sum[j] != 0) {
                    printEmpty = false;
                    cells[digit] = sum[j];
                    digit++;
                } else {
                    if (sum[j] == 0 && !printEmpty) {
                        cells[digit] = 10;
                        digit++;
                    }
                }
            }
        } else {
            cells[0] = 10;
        }
        return cells;
    }

    /** Redraws the current value; called by the timer task. */
    static void refresh(LedCounter counter) {
        // Runs on the timer thread with whatever value holds at that moment.
        counter.digitCodes = counter.toDigits(counter.value);
        counter.drawDigits(counter.digits, counter.digitCodes);
    }
}
