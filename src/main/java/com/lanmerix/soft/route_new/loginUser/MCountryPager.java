package com.lanmerix.soft.route_new.loginUser;

/**
 * Holds the listener for a picked country code; the picking itself is done by CountryPager.
 */
public class MCountryPager {
    CountryCodeListener countryCodeListener;

    public MCountryPager(CountryCodeListener countryCodeListener) {
        this.countryCodeListener = countryCodeListener;
    }

    public interface CountryCodeListener {
        void itemCode(String code);
    }
}
