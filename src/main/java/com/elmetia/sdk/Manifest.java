package com.elmetia.sdk;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
	/**
	 * Permission name constant; every generated Manifest here carries the same package-scoped
	 * value.
	 */
	public static final class permission {
		public static final String C2D_MESSAGE =
			"com.drateno.hanglinerescue.permission.C2D_MESSAGE";
	}
}
