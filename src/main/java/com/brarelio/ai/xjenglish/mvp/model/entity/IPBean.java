/*
 * Holds location and network details as eight plain String fields, including city, country,
 * regionName, isp and org. Each field is read and written by its own getter and setter, with no
 * parsing.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity;

public final class IPBean {
    private String as;
    private String city;
    private String country;
    private String isp;
    private String org;
    private String query;
    private String regionName;
    /**
     * Status is text rather than a flag, so callers compare its string value. It is null when not
     * set, so check for null or compare from the literal side.
     */
    private String status;

    public final String getAs() {
        return this.as;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getCountry() {
        return this.country;
    }

    public final String getIsp() {
        return this.isp;
    }

    public final String getOrg() {
        return this.org;
    }

    public final String getQuery() {
        return this.query;
    }

    public final String getRegionName() {
        return this.regionName;
    }

    public final String getStatus() {
        return this.status;
    }

    public final void setAs(String as) {
        this.as = as;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setCountry(String country) {
        this.country = country;
    }

    public final void setIsp(String isp) {
        this.isp = isp;
    }

    public final void setOrg(String org) {
        this.org = org;
    }

    public final void setQuery(String query) {
        this.query = query;
    }

    public final void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
