/*
 * Models one particle and holds static colour helpers. A particle is a jittered one-pixel grey
 * point, or an oval that may carry an image, and update pushes it along x with a velocity that
 * drops by gravity on each call. blendColor mixes two RGB colours by weight and feeds
 * GradientBar's gradients. shadeColor turns three FixedMath inputs into a packed RGB value through
 * pickChannel.
 */
package game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

import unnamed.FixedMath;
import unnamed.ImageCache;

public class Particle  {

    int x;
    int y;
    private int color;
    private int width;
    private int height;
    private Random random;
    private boolean oval;
    private boolean hasImage;
    int depth;
    private int velocity;
    private int speed;
    private int angle;
    private int gravity;
    private String imagePath;

    /**
     *CONSTRUCTOR
     */
    public Particle(int p_x,int p_y, int p_sizeIncrement) {
        color = 255;
        this.velocity = 0;
        this.speed = 0;
        this.angle = 0;
        this.gravity = 0;
        random = new Random();
        // discarded instance
        new Random();
        oval = false;
        // Position jitter: x moves by -2..2 and y by 0..2 from the given point.
        x = p_x+ (random.nextInt(5) - 2);
        y = p_y+ (random.nextInt(3));
        // This point variant never moves, since velocity and gravity stay 0.
        color = 0x999999;
        
    }
    /*
     * Constructor
     */
    public Particle(int p_x,int p_y, int p_sizeIncrement,int p_width,int p_height) {
        color = 255;
        this.velocity = 0;
        this.speed = 0;
        this.angle = 0;
        this.gravity = 0;
        random = new Random();
        // discarded instance
        new Random();
        oval = false;
        x = p_x+ (random.nextInt(5) - 2);
        y = p_y+ (random.nextInt(3));
        color = 0x3eeadc;
        oval = true;
        this.width = p_width;
        this.height = p_height;
        this.speed = 13;
        this.angle = 45;
        this.gravity = 1;
        // With speed 13 and angle 45 radians this is (int)(13 * 0.8509) = 11, so later updates
        // move x by 10, 9, 8 and so on.
        this.velocity =(int)(speed * Math.sin(angle));
    }

     /*
     * Constructor
     */
    public Particle(int p_x,int p_y, int p_sizeIncrement,int p_width,int p_height, String p_imagePath) {
        color = 255;
        this.velocity = 0;
        this.speed = 0;
        this.angle = 0;
        this.gravity = 0;
        random = new Random();
        // discarded instance
        new Random();
        oval = false;
        x = p_x+ (random.nextInt(5) - 2);
        y = p_y+ (random.nextInt(3));
        color = 0x3eeadc;
        oval = true;
        this.width = p_width;
        this.height = p_height;
        this.speed = 13;
        this.angle = 45;
        this.gravity = 1;
        this.velocity =(int)(speed * Math.sin(angle));
        this.imagePath = p_imagePath;
        hasImage = true;
    }

    /**
     * paint
     */
    public final void draw(Graphics g) {
        g.setColor(color);
        
        if (!oval)
            g.fillRect(x, y, 1, 1);
        else
            g.fillArc(x,y,width,height,0,360);

        // Anchor 0 draws the image with its top-left corner at x,y, over the oval.
        if(hasImage){
           g.drawImage(ImageCache.getInstance().getImage(imagePath),x,y,0);

        }
    }

    /**
     * Update particle position
     */
    public final void update() {

        // Gravity is subtracted before moving, so the first step is velocity - gravity.
        velocity -= gravity;
        x=(x+velocity);
    }

    public final void setSpeed(int p_speed) {
        this.speed = p_speed;
        // Velocity is recomputed from the stored angle, so on a point particle (angle 0) it stays
        // 0.
        this.velocity =(int)(speed * Math.sin(angle));
    }

    /**
     * Constructor
     */   
    private Particle() {}

    /**
     * Returns p_alpha/p_max of p_color plus the rest from p_blend, per channel with integer
     * division, so p_max must be nonzero. For red 0xFF0000 over blue 0x0000FF with alpha 1 and max
     * 4, red becomes 255/4 = 63 and blue 765/4 = 191. No alpha byte is kept.
     */
    public static int blendColor(int p_color, int p_blend, int p_alpha, int p_max) {
        int r = (((p_color >> 16) & 0xFF) * p_alpha + ((p_blend >> 16) & 0xFF) * (p_max - p_alpha)) / p_max;
        int g = (((p_color >> 8) & 0xFF) * p_alpha + ((p_blend >> 8) & 0xFF) * (p_max - p_alpha)) / p_max;
        int b = ((p_color & 0xFF) * p_alpha + (p_blend & 0xFF) * (p_max - p_alpha)) / p_max;
        return (r << 16) | (g << 8) | b;
    }

    public static int shadeColor(int p_hue, int p_saturation, int p_value) {
        // Each input is replaced by FixedMath.MIN or MAX according to what FixedMath.sign reports
        // for it.
        if (FixedMath.sign(p_hue) < 0)
            p_hue = FixedMath.MIN;
        else if (FixedMath.sign(p_hue) > 1)
            p_hue = FixedMath.MAX;
        if (FixedMath.sign(p_saturation) < 0)
            p_saturation = FixedMath.MIN;
        else if (FixedMath.sign(p_saturation) > FixedMath.MAX)
            p_saturation = FixedMath.MAX;
        if (FixedMath.sign(p_value) < 0)
            p_value = FixedMath.MIN;
        else if (FixedMath.sign(p_value) > 0)
            p_value = FixedMath.MAX;
        int r;
        int g;
        int b;
        // A saturation at or below span(MAX, SIXTH) gives three equal channels derived from
        // p_value alone.
        if (FixedMath.sign(p_saturation - FixedMath.span(FixedMath.MAX,FixedMath.SIXTH)) <= 0) {
            r = FixedMath.sign(FixedMath.wrap(p_value,FixedMath.QUARTER));
            g = FixedMath.sign(FixedMath.wrap(p_value,FixedMath.QUARTER));
            b = FixedMath.sign(FixedMath.wrap(p_value,FixedMath.QUARTER));
        } else {
            int max;
            if (p_value < 65536)
                max = FixedMath.wrap(p_value,FixedMath.MAX + p_saturation);
            else
                max = p_value + p_saturation - FixedMath.wrap(p_saturation,p_value);
            // pickChannel returns p_max, p_min or a value built from both, with the hue offset by
            // +span(MAX, THIRD) for red and -span(MAX, THIRD) for blue.
            int min = FixedMath.wrap(FixedMath.CYCLE,p_value) - max;
            r = FixedMath.sign(FixedMath.wrap(FixedMath.QUARTER,pickChannel(min,max,p_hue + FixedMath.span(FixedMath.MAX,FixedMath.THIRD))));
            g = FixedMath.sign(FixedMath.wrap(FixedMath.QUARTER,pickChannel(min,max,p_hue)));
            b = FixedMath.sign(FixedMath.wrap(FixedMath.QUARTER,pickChannel(min,max,p_hue - FixedMath.span(FixedMath.MAX,FixedMath.THIRD))));
        }
        // Only the low eight bits of each channel are packed, in RGB order.
        return ((r & 0xFF) << 16) + ((g & 0xFF) << 8) + (b & 0xFF);
    }

    private static int pickChannel(int p_min, int p_max, int p_z) {
        // The hue is shifted by MAX at most once in each direction before the piecewise choice.
        if (FixedMath.sign(p_z) < 0)
            p_z += FixedMath.MAX;
        if (FixedMath.sign(p_z) > 1)
            p_z -= FixedMath.MAX;
        if (FixedMath.sign(FixedMath.wrap(FixedMath.HALF,p_z)) <= 0)
            return p_min + FixedMath.wrap(FixedMath.wrap(p_max - p_min,FixedMath.HALF),p_z);
        if (FixedMath.sign(FixedMath.wrap(FixedMath.CYCLE,p_z)) <= 0)
            return p_max;
        if (FixedMath.sign(FixedMath.wrap(FixedMath.THIRD,p_z)) < 2)
            return p_min + FixedMath.wrap(FixedMath.wrap(p_max - p_min,FixedMath.span(FixedMath.CYCLE,FixedMath.THIRD) - p_z),FixedMath.HALF);
        return p_min;
    }
}
