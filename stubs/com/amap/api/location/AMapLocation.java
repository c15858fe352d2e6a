// Stand-in for the AMap location SDK's AMapLocation: one fix, read from the stand-in's locations.txt.
package com.amap.api.location;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * The SDK's AMapLocation extends android.location.Location, but this stub is a plain object.
 * Location's own methods, such as getAccuracy or getTime, are therefore missing here.
 */
public class AMapLocation {

    // Reported when locations.txt has no entry of the requested name (the SDK's "location failed" kind of code).
    static final int ERROR_NO_LOCATION = 4;

    private int errorCode;
    private double latitude;
    private double longitude;
    private String province = "";
    private String city = "";
    private String district = "";
    private String street = "";
    private String streetNum = "";
    private String aoiName = "";
    private String address = "";

    /**
     * The entry called name in locations.txt (lines of
     * name|lat|lng|province|city|district|street|streetNum|aoiName|address), or a failed fix.
     */
    static AMapLocation load(String name, boolean needAddress) {
        AMapLocation location = new AMapLocation();
        location.errorCode = ERROR_NO_LOCATION;
        InputStream in = AMapLocation.class.getResourceAsStream("/com/amap/api/location/locations.txt");
        if (in == null) {
            throw new IllegalStateException("com/amap/api/location/locations.txt is not on the class path");
        }
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                String[] f = line.trim().split("\\|", -1);
                if (line.startsWith("#") || f.length < 10 || !f[0].equals(name)) {
                    continue;
                }
                location.errorCode = 0;
                location.latitude = Double.parseDouble(f[1]);
                location.longitude = Double.parseDouble(f[2]);
                if (needAddress) {
                    location.province = f[3];
                    location.city = f[4];
                    location.district = f[5];
                    location.street = f[6];
                    location.streetNum = f[7];
                    location.aoiName = f[8];
                    location.address = f[9];
                }
                break;
            }
            reader.close();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return location;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
