package com.drateno.mas.revenue;

public final class R {

  private R() {
  }
}
