/*
 * Immutable value pairing a country key with its server count, with value-based equality so two
 * entries match only when both fields match; the constructor rejects a null name.
 */
package com.dallalin.secvpn.ui.fragment;

import kotlin.jvm.internal.Intrinsics;

public final class VpnCountryInfo {

    public final String countryName;
    public final int serverCount;

    public VpnCountryInfo(String countryName, int serverCount) {
        Intrinsics.checkNotNullParameter(countryName, "countryName");
        this.countryName = countryName;
        this.serverCount = serverCount;
    }

    public String toString() {
        return "VpnCountryInfo(countryName=" + this.countryName + ", serverCount=" + this.serverCount + ')';
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnCountryInfo)) {
            return false;
        }
        VpnCountryInfo vpnCountryInfo = (VpnCountryInfo) obj;
        return Intrinsics.areEqual(this.countryName, vpnCountryInfo.countryName) && this.serverCount == vpnCountryInfo.serverCount;
    }

    public int hashCode() {
        // Built from the same fields as equals, so equal entries hash alike; for name "A" (hash
        // 65) and 2 servers the result is 65*31+2 = 2017.
        return (this.countryName.hashCode() * 31) + this.serverCount;
    }
}
