/*
 * Describes the MyTarget ad network for the debugger's integration list. The constructor probes
 * for the network's SDK class by reflection to set the SDK status, then asks the inherited helper
 * for the SDK version. The overrides supply the permission list, one adapter class name per
 * mediation platform, and the display name. A Parcelable creator rebuilds the item from a Parcel
 * through the parent.
 */
package com.drateno.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Yodo1MasDebuggerIntegrationItemMyTarget extends Yodo1MasDebuggerIntegrationItem {
    public Yodo1MasDebuggerIntegrationItemMyTarget(Context context) {
        super(context);

        Class<?> aClass = null;
        // Class.forName throws when the SDK is not on the classpath; the exception is caught and
        // printed, leaving aClass null so the status becomes Null.
        try {
            aClass = Class.forName("com.my.target.common.MyTargetManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Initialized here only means the class could be loaded, not that the SDK was started.
        if (null != aClass) {
            sdkStatus = SdkStatus.Initialized;
        } else {
            sdkStatus = SdkStatus.Null;
        }
        sdkVersion = getSDKVersion("com.my.target.common.MyTargetVersion", "VERSION");
    }

    @Override
    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        // Extends the parent's permission list rather than replacing it.
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = super.permissions();

        // ACCESS_NETWORK_STATE
        Yodo1MasDebuggerIntegrationItemPermission permissionAccessNetworkState = new Yodo1MasDebuggerIntegrationItemPermission("ACCESS_NETWORK_STATE", android.Manifest.permission.ACCESS_NETWORK_STATE);
        permissions.add(permissionAccessNetworkState);

        return permissions;
    }

    @Override
    public String adapterNameOfDrateno() {
        return "com.drateno.mas.mediation.mytarget.Yodo1MasMyTargetAdapter";
    }

    @Override
    public String adapterNameOfAdMob() {
        return "com.google.ads.mediation.mytarget.MyTargetAdapter";
    }

    @Override
    public String adapterNameOfIronSource() {
        return "com.ironsource.adapters.mytarget.MyTargetAdapter";
    }

    @Override
    public String adapterNameOfApplovin() {
        return "com.applovin.mediation.adapters.MyTargetMediationAdapter";
    }

    @Override
    public String getNetworkName() {
        return "MyTarget";
    }

    /**
     * Android uses this static CREATOR to unparcel the item.
     */
    public static final Parcelable.Creator<Yodo1MasDebuggerIntegrationItemMyTarget> CREATOR = new Parcelable.Creator<Yodo1MasDebuggerIntegrationItemMyTarget>() {
        @Override
        public Yodo1MasDebuggerIntegrationItemMyTarget createFromParcel(Parcel in) {
            return new Yodo1MasDebuggerIntegrationItemMyTarget(in);
        }

        @Override
        public Yodo1MasDebuggerIntegrationItemMyTarget[] newArray(int size) {
            return new Yodo1MasDebuggerIntegrationItemMyTarget[size];
        }
    };

    /**
     * Parent reads all state; this subclass declares no fields of its own.
     */
    public Yodo1MasDebuggerIntegrationItemMyTarget(Parcel in) {
        super(in);
    }
}
