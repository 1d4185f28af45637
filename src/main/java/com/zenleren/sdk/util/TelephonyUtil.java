/*
 * Reports the SIM country code and operator name from the TelephonyManager, returning null when
 * that service is unavailable.
 */
package com.zenleren.sdk.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class TelephonyUtil {

    private final TelephonyManager telephonyManager;

    public TelephonyUtil(Context context) {
        this.telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public final String getSimCountryIso() {

        String simCountryIso = null;

        if (null == this.telephonyManager) {
            return simCountryIso;
        }

        simCountryIso = this.telephonyManager.getSimCountryIso();

        // On CDMA phones only, a null or empty SIM country falls back to the network country;
        // other phone types return the SIM value as is, empty included.
        if (TelephonyManager.PHONE_TYPE_CDMA == this.telephonyManager.getPhoneType() &&
           (null == simCountryIso || simCountryIso.isEmpty())) {
            simCountryIso = this.telephonyManager.getNetworkCountryIso();
        }

        return simCountryIso;
    }

    public final String getSimOperatorName() {

        String simOperatorName = null;

        if (null == this.telephonyManager) {
            return simOperatorName;
        }

        simOperatorName = this.telephonyManager.getSimOperatorName();

        // Same CDMA-only fallback as above, here to the network operator name.
        if (TelephonyManager.PHONE_TYPE_CDMA == this.telephonyManager.getPhoneType() &&
           (null == simOperatorName || simOperatorName.isEmpty())) {
            simOperatorName = this.telephonyManager.getNetworkOperatorName();
        }

        return simOperatorName;
    }
}
