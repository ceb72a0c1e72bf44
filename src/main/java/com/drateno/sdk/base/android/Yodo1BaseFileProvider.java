/*
 * Empty FileProvider subclass; all of its behaviour comes from AndroidX FileProvider.
 */
package com.drateno.sdk.base.android;

import androidx.core.content.FileProvider;

public class Yodo1BaseFileProvider extends FileProvider {
}
