/*
 * Stand-in for the Baidu location SDK's address of a fix (the SDK is not served by any registry).
 */
package com.baidu.location;

public class Address {
    public final String country;
    public final String city;

    Address(String country, String city) {
        this.country = country;
        this.city = city;
    }
}
