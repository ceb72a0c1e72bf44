// Stand-in for the UMeng game analytics (9.x, com.umeng.analytics.game.UMGameAgent): once UMConfigure.init has run it
// keeps the levels, payments, items bought and used, the player level and the bonuses it is given; the levels and the
// player level where a test can read them. Nothing is sent anywhere.
package com.umeng.analytics.game;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The real agent also needs UMGameAgent.init(context) before these calls; here UMConfigure.init
 * alone is enough.
 */
public class UMGameAgent {

    public record Pay(double money, double coin, int source) {
    }

    public record Item(String item, int number, double price) {
    }

    public record Bonus(double coin, int trigger) {
    }

    private static final Map<String, String> levels = new HashMap<>();
    private static final List<Pay> pays = new ArrayList<>();
    private static final List<Item> bought = new ArrayList<>();
    private static final List<Item> used = new ArrayList<>();
    private static final List<Bonus> bonuses = new ArrayList<>();
    private static int playerLevel;

    public static synchronized void startLevel(String level) {
        if (UMConfigure.isInit()) levels.put(level, "started");
    }

    public static synchronized void finishLevel(String level) {
        if (UMConfigure.isInit()) levels.put(level, "finished");
    }

    public static synchronized void failLevel(String level) {
        if (UMConfigure.isInit()) levels.put(level, "failed");
    }

    public static synchronized void pay(double money, double coin, int source) {
        if (UMConfigure.isInit()) pays.add(new Pay(money, coin, source));
    }

    public static synchronized void buy(String item, int number, double price) {
        if (UMConfigure.isInit()) bought.add(new Item(item, number, price));
    }

    public static synchronized void use(String item, int number, double price) {
        if (UMConfigure.isInit()) used.add(new Item(item, number, price));
    }

    public static synchronized void setPlayerLevel(int level) {
        if (UMConfigure.isInit()) playerLevel = level;
    }

    public static synchronized void bonus(double coin, int trigger) {
        if (UMConfigure.isInit()) bonuses.add(new Bonus(coin, trigger));
    }

    public static synchronized String getLevelState(String level) {
        return levels.get(level);
    }



    public static synchronized int getPlayerLevel() {
        return playerLevel;
    }
}
