/*
 * Defines the C2D_MESSAGE permission name as a constant in a nested permission class, with the
 * same value as the other Manifest classes here.
 */
package com.drateno.push.custom;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.drateno.hanglinerescue.permission.C2D_MESSAGE";
    }
}
