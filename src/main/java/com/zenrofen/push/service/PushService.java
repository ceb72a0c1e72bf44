/*
 * Constructs a push service subclass whose creation is logged and timed: a static helper logs
 * before delegation, the private constructor logs again and starts a measurement keyed by the
 * constructor signature, and the public constructor then stops it.
 */
package com.zenrofen.push.service;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.tendcloud.tenddata.game.zy;

public class PushService
  extends zy
{
  private PushService(StartTimeStats startTimeStats)
  {
    Logger.d("TalkingData|SafeDK: Execution> Lcom/zenrofen/push/service/PushService;-><init>()V");
    if (!DexBridge.startMeasureIfSDKEnabled("com.tendcloud.tenddata|Lcom/zenrofen/push/service/PushService;-><init>()V")) {
      return;
    }
  }

  public PushService()
  {
    this(logAndGetStartTimeStats());
    // Runs only after the private constructor returns, and uses the same signature key.
    StartTimeStats.getInstance().stopMeasure("Lcom/zenrofen/push/service/PushService;-><init>()V");
  }

  // Logs the execution before delegating, since nothing may precede this(...)
  private static StartTimeStats logAndGetStartTimeStats()
  {
    Logger.d("TalkingData|SafeDK: Execution> Lcom/zenrofen/push/service/PushService;-><init>()V");
    return StartTimeStats.getInstance();
  }
}
