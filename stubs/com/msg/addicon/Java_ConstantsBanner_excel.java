// Stand-in for the maker's promo library (no registry serves it): the fields MainActivity shares
// with it.
package com.msg.addicon;

public class Java_ConstantsBanner_excel {

    public static String PACKAGE_NAME;
    public static String[] apppackagtenamelistbenner;
    public static String[] appnamelistbanner;
}
