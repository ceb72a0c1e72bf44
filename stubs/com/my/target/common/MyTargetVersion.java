// Stand-in for myTarget (com.my.target.common): the SDK version.
package com.my.target.common;

public final class MyTargetVersion {
    public static final String VERSION = "5.22.1";
}
