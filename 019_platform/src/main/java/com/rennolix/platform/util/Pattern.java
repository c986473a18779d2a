package com.rennolix.platform.util;

import com.hardwire.dymix.CollisionProxy;
import com.hardwire.dymix.DynamicWorld;
import com.hardwire.dymix.PhysicalObject;
import com.hardwire.dymix.PhysicsException;
import com.hardwire.dymix.StaticObject;
import com.hardwire.utils.MathUtils;
import com.hardwire.utils.Vector2;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * One chunk of the ground: its tiles, and a static body for each row's run of solid tiles, from x = 0. A new
 * chunk takes the bodies of the one before out of the world, as the chunks are rebuilt from x = 0.
 */
public class Pattern {

    private static Pattern current;
    private final DynamicWorld world;
    private final TiledLayer layer;
    private final int tileSize;
    private final Vector runs = new Vector();
    private final Vector bodies = new Vector();
    private boolean wireframe;
    private int paintAreaWidth;
    private int paintAreaHeight;

    public Pattern(DynamicWorld world, Image tiles, int columns, int rows, int tileSize) {
        this.world = world;
        this.tileSize = tileSize;
        layer = new TiledLayer(columns, rows, tiles, tileSize, tileSize);
    }

    /**
     * Sets the tiles of the map (tile codes 1 to 91; 0 and the object codes from 92 on are empty) and finds the
     * runs of solid tiles of each row. All tiles of the tileset collide as squares.
     */
    public void initCollisProxy(byte[][] map, String tilesetKey) {
        for (int r = 0; r < map.length; r++) {
            int start = -1;
            for (int c = 0; c <= map[r].length; c++) {
                boolean solid = c < map[r].length && map[r][c] > 0 && map[r][c] < 92;
                if (solid) {
                    layer.setCell(c, r, map[r][c]);
                    start = start < 0 ? c : start;
                } else if (start >= 0) {
                    runs.addElement(new int[]{start, r, c - start});
                    start = -1;
                }
            }
        }
    }

    /**
     * Puts a static body of each run into the world, after taking out the bodies of the chunk before.
     */
    public void initialize() {
        if (current != null) {
            current.despawn();
        }
        current = this;
        try {
            for (int i = 0; i < runs.size(); i++) {
                int[] run = (int[]) runs.elementAt(i);
                StaticObject body = new StaticObject();
                body.initBody(world, new CollisionProxy(MathUtils.createBlock(run[2] * tileSize, tileSize), false), 512, 0);
                body.spawnBody(new Vector2(run[0] * tileSize + run[2] * tileSize / 2, run[1] * tileSize + tileSize / 2).shiftLeft(), 0);
                bodies.addElement(body);
            }
        } catch (PhysicsException ex) {
            ex.printStackTrace();
        }
    }

    private void despawn() {
        try {
            for (int i = 0; i < bodies.size(); i++) {
                ((PhysicalObject) bodies.elementAt(i)).despawnBody();
            }
        } catch (PhysicsException ex) {
            ex.printStackTrace();
        }
        bodies.removeAllElements();
    }

    /**
     * Whether the outlines of the bodies are drawn over the tiles.
     */
    public void setWireframe(boolean wireframe) {
        this.wireframe = wireframe;
    }

    /**
     * The width, from the chunk's left edge, that is painted.
     */
    public void setPaintAreaWidth(int paintAreaWidth) {
        this.paintAreaWidth = paintAreaWidth;
    }

    public void setPaintAreaHeight(int paintAreaHeight) {
        this.paintAreaHeight = paintAreaHeight;
    }

    public int getWidth() {
        return layer.getWidth();
    }

    public int getHeight() {
        return layer.getHeight();
    }

    public void paint(Graphics g) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(layer.getX(), layer.getY(), paintAreaWidth, paintAreaHeight);
        layer.paint(g);
        if (wireframe) {
            g.setColor(0xff0000);
            for (int i = 0; i < runs.size(); i++) {
                int[] run = (int[]) runs.elementAt(i);
                g.drawRect(run[0] * tileSize, run[1] * tileSize, run[2] * tileSize - 1, tileSize - 1);
            }
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }
}
