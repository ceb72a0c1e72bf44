/*
 * Plain holder of the player's account details; nothing is checked when a value is set.
 */
package com.drateno.android.dmp;

/**
 * The player's account as the game gives it to analytics (Yodo1Analytics.setAccount / login). Level and age are
 * -100 while not set.
 */
public class Yodo1DMPAccount {

    /**
     * Each gender carries the numeric code that getValue returns: UNKNOWN 0, MALE 1, FEMALE 2.
     */
    public enum Gender {
        UNKNOWN(0), MALE(1), FEMALE(2);

        private final int value;

        Gender(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * accountId, accountName and gameServer stay null until set.
     */
    private String accountId;
    private String accountName;
    /** "REGISTERED" for the game's own accounts, else the name of the account's provider. */
    private String accountType = "REGISTERED";
    /**
     * -100 marks a value as not set, so a real level or age of -100 cannot be told apart from
     * none.
     */
    private int level = -100;
    private int age = -100;
    private String gameServer;
    /**
     * Defaults to UNKNOWN rather than null, but setGender(null) still stores null.
     */
    private Gender gender = Gender.UNKNOWN;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getGameServer() {
        return gameServer;
    }

    public void setGameServer(String gameServer) {
        this.gameServer = gameServer;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
