package com.rennolix.platform.data;

import com.rennolix.efw.io.KeyValuePair;
import com.rennolix.efw.manager.EMidlet;

/**
 * The player's progress, kept in the framework's settings (the record store): the locations opened, the
 * upgrades bought in the shop, and the money, in all and of the last game.
 */
public class DataManager {

    private static final DataManager instance = new DataManager();
    private int locationCnt;
    private int boombasCnt;
    private int armorsCnt;
    private int doublejumpFlag;
    private int updateX2;
    private int money;
    private int currMoney;

    public static DataManager getInstance() {
        return instance;
    }

    private int load(String key, int value) {
        String stored = EMidlet.getInstance().getSettings().get(key);
        return stored == null ? value : Integer.parseInt(stored);
    }

    private void save(String key, int value) {
        EMidlet.getInstance().getSettings().add(new KeyValuePair(key, String.valueOf(value)));
    }

    public void loadDataForLocation() {
        locationCnt = load("LocationCnt", 1);
    }

    public void saveDataForLocation() {
        save("LocationCnt", locationCnt);
    }

    public int getLocationCnt() {
        return locationCnt;
    }

    public void setLocationCnt(int locationCnt) {
        this.locationCnt = locationCnt;
    }

    /**
     * A new player has three Boombas, no armour and no double jump.
     */
    public void loadDataForUpgrades() {
        boombasCnt = load("BoombasCnt", 3);
        armorsCnt = load("ArmorsCnt", 0);
        doublejumpFlag = load("DoublejumpFlag", 0);
        updateX2 = load("UpdateX2", 0);
    }

    public void saveDataForUpgrades() {
        save("BoombasCnt", boombasCnt);
        save("ArmorsCnt", armorsCnt);
        save("DoublejumpFlag", doublejumpFlag);
        save("UpdateX2", updateX2);
    }

    public int getBoombasCnt() {
        return boombasCnt;
    }

    public void setBoombasCnt(int boombasCnt) {
        this.boombasCnt = boombasCnt;
    }

    public int getArmorsCnt() {
        return armorsCnt;
    }

    public void setArmorsCnt(int armorsCnt) {
        this.armorsCnt = armorsCnt;
    }

    public int getDoublejumpFlag() {
        return doublejumpFlag;
    }

    public void setDoublejumpFlag(int doublejumpFlag) {
        this.doublejumpFlag = doublejumpFlag;
    }

    public int getUpdateX2() {
        return updateX2;
    }

    public void loadDataForMoney() {
        money = load("Money", 0);
        currMoney = load("CurrMoney", 0);
    }

    public void saveDataForMoney() {
        save("Money", money);
        save("CurrMoney", currMoney);
    }

    public int getMoney() {
        return money;
    }

    public void addMoney(int amount) {
        money += amount;
    }

    /**
     * The money of the last game.
     */
    public void setCurrMoney(int currMoney) {
        this.currMoney = currMoney;
    }
}
