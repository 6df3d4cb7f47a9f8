package com.tallano.phoneretro.stubs;

import android.telephony.SmsManager;
import android.telephony.SmsMessage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import java.util.ArrayList;

/**
 * Stand-in for the part of the host's SMS service that Robolectric lacks: SmsManager.divideMessage
 * asks that service for the SMS subscription, so here the platform's own splitter gets the default
 * subscription directly. Everything else is Robolectric's ShadowSmsManager; robolectric.properties
 * registers this shadow.
 */
@Implements(SmsManager.class)
public class SmsManagerStandIn extends ShadowSmsManager {

    @Implementation
    protected ArrayList<String> divideMessage(String text) {
        return SmsMessage.fragmentText(text, SmsManager.getDefaultSmsSubscriptionId());
    }
}
