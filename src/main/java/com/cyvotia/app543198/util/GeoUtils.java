/*
 * Builds one space-separated address string in a fixed order: feature name, each address line,
 * locality, admin area, then country. Fields that StringUtils.isNull rejects are skipped.
 */
package com.cyvotia.app543198.util;

import android.location.Address;

public final class GeoUtils {
    public GeoUtils() {
    }

    public static final String getAddressForMaps(Address address) {
        StringBuilder sb = new StringBuilder();
        if(!StringUtils.isNull(address.getFeatureName())) {
            sb.append(address.getFeatureName());
            sb.append(" ");
        }

        // Runs to getMaxAddressLineIndex inclusive; that is -1 when there are no lines, so the
        // loop then does nothing.
        for(int i = 0; i <= address.getMaxAddressLineIndex(); ++i) {
            if(!StringUtils.isNull(address.getAddressLine(i))) {
                sb.append(address.getAddressLine(i));
                sb.append(" ");
            }
        }

        if(!StringUtils.isNull(address.getLocality())) {
            sb.append(address.getLocality());
            sb.append(" ");
        }

        if(!StringUtils.isNull(address.getAdminArea())) {
            sb.append(address.getAdminArea());
            sb.append(" ");
        }

        if(!StringUtils.isNull(address.getCountryName())) {
            sb.append(address.getCountryName());
            sb.append(" ");
        }

        // trim drops the final space; an address with no usable fields gives an empty string.
        return sb.toString().trim();
    }
}
