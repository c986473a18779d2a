/*
 * Keeps the single shared row of players. initialize builds them in a line, the input handlers
 * make them jump in a staggered order, tick steers each player toward its slot and drops those
 * that leave play, and draw paints them. One eagerly created instance is reached through
 * getInstance. Its package-private list is also read directly by the obstacle classes' collision
 * handlers. initialize must run before pointerPressed, keyPressed, getX or getY, which use the
 * list without a null check; draw, tick, moveInStartPos and despawnPlayers do nothing while it is
 * null.
 */
package com.rennolix.platform.domain;

import com.hardwire.dymix.DynamicWorld;
import com.hardwire.utils.MathUtils;
import com.rennolix.platform.data.Constants;
import com.rennolix.platform.data.DataManager;
import com.rennolix.platform.main.BoombaCanvas;
import com.rennolix.platform.util.Utils;

import javax.microedition.lcdui.Graphics;

public class PlayersManager {

    private static final PlayersManager instance = new PlayersManager();
    /**
     * Replaced with a fresh list on each initialize call; tick and despawnPlayers shrink it in
     * place.
     */
    PlayersObjList playersObjList;

    public static PlayersManager getInstance() {
        return instance;
    }

    public void initialize(DynamicWorld world) {
        playersObjList = new PlayersObjList();
        // Both counts grow by three per getUpdateX2 step; for example, updateX2 = 1 with a base of
        // 2 gives 5 players.
        int boombasCnt = 3 * DataManager.getInstance().getUpdateX2() + DataManager.getInstance().getBoombasCnt();
        int armorsCnt = 3 * DataManager.getInstance().getUpdateX2() + DataManager.getInstance().getArmorsCnt();

        for (int i = 0; i < boombasCnt; i++) {
            Player player;

            // The last armorsCnt players get true as the fourth constructor argument: with 5
            // players and armorsCnt 4, indices 1 to 4 get true and index 0 gets false; if
            // armorsCnt is at least boombasCnt, every player gets true.
            if (i >= boombasCnt - armorsCnt) {
                // Players are spaced DISTANCE_BETWEEN_PLAYERS apart along x from
                // PLAYER_START_POSITION, and each gets id 10000 + i.
                player = new Player(world, Constants.PLAYER_START_POSITION + i * Constants.DISTANCE_BETWEEN_PLAYERS, Constants.PLAYER_START_POSITION_Y, true, 10000 + i);
            } else {
                player = new Player(world, Constants.PLAYER_START_POSITION + i * Constants.DISTANCE_BETWEEN_PLAYERS, Constants.PLAYER_START_POSITION_Y, false, 10000 + i);
            }

            playersObjList.addElement(player);
        }
    }

    /**
     * The jump value depends on a player's place in the x ordering, not on its list index.
     */
    public void pointerPressed(int x, int y) {
        int[] playersX = new int[playersObjList.size()];

        for (int i = 0; i < playersObjList.size(); i++) {
            playersX[i] = ((Player) playersObjList.elementAt(i)).getPosition().x;
        }
        //Bubble sort Player's by X-Axis
        int[] orderByX = Utils.bubleSort(playersX);

        // orderByX[i] is used as a list index, and the i-th entry gets (size - i - 1) * 112, so
        // three players get 224, 112 and 0.
        for (int i = 0; i < playersObjList.size(); i++) {
            ((Player) playersObjList.elementAt(orderByX[i])).jump((playersObjList.size() - i - 1) * 112);
        }
    }

    /**
     * Either of the two key codes runs the same staggered jump as pointerPressed; any other code
     * does nothing.
     */
    public void keyPressed(int keyCode) {
        switch (keyCode) {
            case 202:
            case 221:
                int[] playersX = new int[playersObjList.size()];

                for (int i = 0; i < playersObjList.size(); i++) {
                    playersX[i] = ((Player) playersObjList.elementAt(i)).getPosition().x;
                }
                //Bubble sort Player's by X-Axis
                int[] orderByX = Utils.bubleSort(playersX);

                for (int i = 0; i < playersObjList.size(); i++) {
                    ((Player) playersObjList.elementAt(orderByX[i])).jump((playersObjList.size() - i - 1) * 112);
                }
                break;
        }
    }

    public PlayersObjList getPlayersObjList() {
        return playersObjList;
    }

    public void draw(Graphics g) {
        if (playersObjList != null) {
            for (int i = 0; i < playersObjList.size(); i++) {
                ((Player) playersObjList.elementAt(i)).draw(g);
            }
        }
    }

    /**
     * player_x is read after player.tick(), so steering and removal use the position from this
     * tick.
     */
    public void tick() {
        if (playersObjList != null) {
            int player_x;

            int startPosPlayers = BoombaCanvas.distance + Constants.PLAYER_START_POSITION;
            // endPosPlayers is one spacing past the last slot; with distance 0, start S, spacing D
            // and 3 players it is S + 3D.
            int endPosPlayers = startPosPlayers + ((playersObjList.size()) * Constants.DISTANCE_BETWEEN_PLAYERS);

            for (int i = 0; i < playersObjList.size(); i++) {
                Player player = ((Player) playersObjList.elementAt(i));

                player.tick();
                player_x = player.getPosition_shiftedRight().x;

                // Speed up or slow down players to keep them in their slot of the row
                if (player.isActive) {
                    // Both bounds for player i work out to startPosPlayers + i *
                    // DISTANCE_BETWEEN_PLAYERS, so SPEED is set only when player_x equals that
                    // value; behind it the x velocity becomes 10092, and ahead of it 6192.
                    if (player_x < startPosPlayers + (i * Constants.DISTANCE_BETWEEN_PLAYERS)) {
                        player.getLinearVelocity().set(10092, player.getLinearVelocity().y);
                    } else if (player_x > endPosPlayers - (((playersObjList.size() - i)) * Constants.DISTANCE_BETWEEN_PLAYERS)) {
                        player.getLinearVelocity().set(6192, player.getLinearVelocity().y);
                    } else {
                        player.getLinearVelocity().set(Constants.SPEED, player.getLinearVelocity().y);
                    }
                }

                // A player is dropped once it is more than 64 pixels behind distance, is flagged
                // removed, or falls below WORLD_HEIGHT; its velocity has already been set in this
                // pass.
                if (player_x + 64 < BoombaCanvas.distance || player.isRemoved || player.getPosition_shiftedRight().y > Constants.WORLD_HEIGHT) {
                    player.despawnPlayer();
                    playersObjList.removeElement(player);
                    // Shrinking endPosPlayers along with the list keeps the upper bound of later
                    // slots unchanged, and i-- revisits the index that the next player has shifted
                    // into.
                    endPosPlayers -= Constants.DISTANCE_BETWEEN_PLAYERS;
                    i--;
                }
            }
        }

    }

    /**
     * dx is index-aligned with the list and needs at least as many entries as there are players.
     */
    public void moveInStartPos(int[] dx) {
        if (playersObjList != null) {
            for (int i = 0; i < playersObjList.size(); i++) {
                ((Player) playersObjList.elementAt(i)).moveInStartPos(dx[i]);
            }
        }
    }

    public void despawnPlayers() {
        if (playersObjList != null) {
            // Walks from the end, so removeElementAt never shifts an element that is still to be
            // visited.
            for (int i = playersObjList.size() - 1; i >= 0; i--) {
                ((Player) playersObjList.elementAt(i)).despawnPlayer();
                playersObjList.removeElementAt(i);
            }
        }
    }

    /**
     * Returns the largest raw x, shifted right; because the search starts at 0, an empty list or
     * all-negative x gives shiftRight(0).
     */
    public int getX() {
        int x = 0;
        for (int i = 0; i < playersObjList.size(); i++) {
            int playerX = ((Player) playersObjList.elementAt(i)).getPosition().x;
            if (x < playerX) {
                x = playerX;
            }
        }
        return MathUtils.shiftRight(x);
    }

    /**
     * Averages raw y before shifting; for example, raw values 100 and 300 give shiftRight(200).
     * The empty check guards the division, since the loop adds nothing in that case.
     */
    public int getY() {
        int y = 0;
        for (int i = 0; i < playersObjList.size(); i++) {
            y += ((Player) playersObjList.elementAt(i)).getPosition().y;
        }
        if (playersObjList.isEmpty()) {
            return 0;
        }
        return MathUtils.shiftRight(y / playersObjList.size());
    }
}
