/*
 * Empty FragmentActivity subclass; all of its behaviour comes from AndroidX FragmentActivity.
 */
package com.drateno.sdk.base.android;

import androidx.fragment.app.FragmentActivity;

public class Yodo1BaseFragmentActivity extends FragmentActivity {
}
