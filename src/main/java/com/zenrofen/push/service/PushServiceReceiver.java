/*
 * Constructs a push receiver subclass with the same logged and timed creation: a static helper
 * logs, then the private constructor logs and starts a measurement, and the public constructor
 * stops it.
 */
package com.zenrofen.push.service;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tendcloud.tenddata.game.zw;

public class PushServiceReceiver
  extends zw
{
  private PushServiceReceiver(StartTimeStats startTimeStats)
  {
    Logger.d("TalkingData|SafeDK: Execution> Lcom/zenrofen/push/service/PushServiceReceiver;-><init>()V");
    // The measurement begins only after the implicit superclass constructor has run, so that work
    // falls outside the timed span.
    if (!DexBridge.startMeasureIfSDKEnabled("com.tendcloud.tenddata|Lcom/zenrofen/push/service/PushServiceReceiver;-><init>()V")) {
      return;
    }
  }

  public PushServiceReceiver()
  {
    this(logAndGetStartTimeStats());
    StartTimeStats.getInstance().stopMeasure("Lcom/zenrofen/push/service/PushServiceReceiver;-><init>()V");
  }

  // Logs the execution before delegating, since nothing may precede this(...)
  private static StartTimeStats logAndGetStartTimeStats()
  {
    Logger.d("TalkingData|SafeDK: Execution> Lcom/zenrofen/push/service/PushServiceReceiver;-><init>()V");
    return StartTimeStats.getInstance();
  }
}
