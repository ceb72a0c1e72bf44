/*
 * Pairs a display name with a manifest permission string, fixed at construction.
 */
package com.drateno.mas.debugger.integration.items;

/**
 * A permission a network needs: its short name and the manifest permission.
 */
public class Yodo1MasDebuggerIntegrationItemPermission {
    public final String name;
    public final String permission;

    public Yodo1MasDebuggerIntegrationItemPermission(String name, String permission) {
        this.name = name;
        this.permission = permission;
    }
}
