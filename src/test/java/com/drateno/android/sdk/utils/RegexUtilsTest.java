package com.drateno.android.sdk.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.drateno.sdk.kit.Yodo1CommonUtils;

import org.junit.Test;

/** The rules of the real-name form (ID card, Chinese name) and of the phone fields. */
public class RegexUtilsTest {

    @Test
    public void idCardNeedsItsCheckCharacterAndARealBirthDate() {
        assertTrue(RegexUtils.checkIdCard("11010519491231002X"));
        assertTrue(RegexUtils.checkIdCard("11010519491231002x"));
        assertTrue(RegexUtils.checkIdCard("440304199001011233"));
        assertFalse(RegexUtils.checkIdCard("440304199001011234"));   // check character
        assertFalse(RegexUtils.checkIdCard("440304199002301233"));   // 30 February
        assertFalse(RegexUtils.checkIdCard("440304209901011233"));   // born in the future
        assertFalse(RegexUtils.checkIdCard("040304199001011233"));   // area code starts with 0
        assertFalse(RegexUtils.checkIdCard("44030419900101123"));    // 17 characters
        assertFalse(RegexUtils.checkIdCard(null));
    }

    @Test
    public void nameMustBeChinese() {
        assertTrue(RegexUtils.checkChinese("张三"));
        assertFalse(RegexUtils.checkChinese("Zhang San"));
        assertFalse(RegexUtils.checkChinese("张3"));
        assertFalse(RegexUtils.checkChinese(""));
    }

    @Test
    public void phoneIsAnElevenDigitMobileNumber() {
        assertTrue(Yodo1CommonUtils.isMobile("13800138000"));
        assertFalse(Yodo1CommonUtils.isMobile("12800138000"));
        assertFalse(Yodo1CommonUtils.isMobile("1380013800"));
        assertFalse(Yodo1CommonUtils.isMobile("+8613800138000"));
        assertFalse(Yodo1CommonUtils.isMobile(null));
    }
}
