package com.landalia.app.gps.model;

/**
 * Car brand or model item of the brand pickers; accessed through its public fields.
 */
public class BrandInfoEntity {
    public String brandName;
    public String factoryId;
}
