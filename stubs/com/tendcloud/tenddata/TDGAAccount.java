// Stand-in for TalkingData Game Analytics (4.0.x): the player's account. setAccount makes (or finds) the account with
// that id and makes it the current one; the setters keep what they are given, where a test can read it.
package com.tendcloud.tenddata;

import java.util.HashMap;
import java.util.Map;

public class TDGAAccount {

    public enum AccountType {
        ANONYMOUS, REGISTERED, SINA_WEIBO, QQ, QQ_WEIBO, ND91,
        TYPE1, TYPE2, TYPE3, TYPE4, TYPE5, TYPE6, TYPE7, TYPE8, TYPE9, TYPE10
    }

    public enum Gender {
        UNKNOW, MALE, FEMALE
    }

    private static final Map<String, TDGAAccount> accounts = new HashMap<>();
    private static TDGAAccount current;

    private final String accountId;
    private AccountType accountType = AccountType.ANONYMOUS;
    private String accountName;
    private int level;
    private Gender gender = Gender.UNKNOW;
    private int age;
    private String gameServer;

    private TDGAAccount(String accountId) {
        this.accountId = accountId;
    }

    public static synchronized TDGAAccount setAccount(String accountId) {
        // The account is only stored here, with no check that TalkingDataGA.init has run; the real
        // SDK reports the account to TalkingData. The same id returns the same object, which keeps
        // its earlier settings.
        current = accounts.computeIfAbsent(accountId, TDGAAccount::new);
        return current;
    }

    public static synchronized TDGAAccount getCurrent() {
        return current;
    }

    public void setAccountType(AccountType type) {
        accountType = type;
    }

    public void setAccountName(String name) {
        accountName = name;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGameServer(String server) {
        gameServer = server;
    }

    public String getAccountId() {
        return accountId;
    }

    public AccountType getAccountType() {
        return accountType;
    }

    public String getAccountName() {
        return accountName;
    }

    public int getLevel() {
        return level;
    }

    public Gender getGender() {
        return gender;
    }

    public int getAge() {
        return age;
    }

    public String getGameServer() {
        return gameServer;
    }
}
