/*
 * Pauses the controller's player whenever the call state is anything other than idle, that is
 * while ringing or on a call; going back to idle does not resume playback.
 */
package com.nd.hilauncherdev.myphone.myring.online;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

  final class CallStateListener extends PhoneStateListener {
      RingPlayerController parent;
      CallStateListener(RingPlayerController parent) {
          this.parent = parent;
      }

      @Override
      public final void onCallStateChanged(int state, String incomingNumber) {
          if (state != TelephonyManager.CALL_STATE_IDLE && parent.player != null) {
              parent.player.pause();
          }
      }
  }
