/*
 * For any message, resets the bound adapter's row state and redraws the list.
 * RingPlayerController's stop callback sends what 0, and the value is not read.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.os.Handler;
import android.os.Message;

final class PlayerRefreshHandler extends Handler {
  RingPlayerController parent;
  PlayerRefreshHandler(RingPlayerController parent) {
      this.parent = parent;
  }

  @Override
  public final void handleMessage(Message msg) {
      parent.adapter.reset();
      parent.adapter.notifyDataSetChanged();
  }

}
