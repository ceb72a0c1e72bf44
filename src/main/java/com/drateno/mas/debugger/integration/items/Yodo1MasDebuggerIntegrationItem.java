/*
 * Base of the debugger's per-network entries. Subclasses give the network name and the adapter
 * class names per mediation. The base holds the SDK status and version, finds a version by
 * reflection, and writes both to a Parcel so an entry can move between components. The Parcel
 * holds the status name and then the version, and the Parcel constructor reads them back in that
 * order.
 */
package com.drateno.mas.debugger.integration.items;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * One ad network in the debugger's integration list: whether its SDK is there, its version, the permissions it
 * needs and the adapter class names under each mediation.
 */
public abstract class Yodo1MasDebuggerIntegrationItem implements Parcelable {

    public enum SdkStatus {
        Initialized, Null
    }

    public SdkStatus sdkStatus = SdkStatus.Null;
    public String sdkVersion;

    /**
     * Sets nothing: the status stays Null and the version null.
     */
    public Yodo1MasDebuggerIntegrationItem(Context context) {
    }

    public Yodo1MasDebuggerIntegrationItem(Parcel in) {
        // valueOf needs exactly a name written by writeToParcel; any other string throws.
        sdkStatus = SdkStatus.valueOf(in.readString());
        sdkVersion = in.readString();
    }

    /**
     * Reads a static String field of the SDK by name; null when the SDK or the field is not there.
     */
    public String getSDKVersion(String className, String fieldName) {
        try {
            // getField finds only public fields, inherited ones included. Any failure, from a
            // missing class to a non-static field read with a null target, ends in the catch.
            Field field = Class.forName(className).getField(fieldName);
            Object value = field.get(null);
            return value != null ? value.toString() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions() {
        ArrayList<Yodo1MasDebuggerIntegrationItemPermission> permissions = new ArrayList<>();
        // Every network needs INTERNET; the returned list is new, so callers or overrides can add
        // to it.
        permissions.add(new Yodo1MasDebuggerIntegrationItemPermission("INTERNET", android.Manifest.permission.INTERNET));
        return permissions;
    }

    public abstract String adapterNameOfDrateno();

    public abstract String adapterNameOfAdMob();

    public abstract String adapterNameOfIronSource();

    public abstract String adapterNameOfApplovin();

    public abstract String getNetworkName();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sdkStatus.name());
        dest.writeString(sdkVersion);
    }
}
