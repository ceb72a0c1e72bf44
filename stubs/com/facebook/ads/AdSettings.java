// Stand-in for Meta Audience Network (com.facebook.ads): the privacy settings the SDK keeps.
package com.facebook.ads;

public class AdSettings {
    private static boolean mixedAudience;
    private static String[] dataProcessingOptions = new String[0];

    public static void setMixedAudience(boolean value) {
        mixedAudience = value;
    }

    public static void setDataProcessingOptions(String[] options) {
        dataProcessingOptions = options;
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        dataProcessingOptions = options;
    }
}
