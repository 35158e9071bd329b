// Stand-in for the maker's promo server (no registry serves its library, and the server can't be
// reached): it hands back the lists that a run or a test puts into the system properties
// "promo.packages" and "promo.names", comma-separated and in the same order. Where one is not set,
// its getter returns null, as a failed fetch would.
package com.msg.addicon;

public class Java_URLsearchBanner_excel {

    /** The promoted apps' packages. */
    public String[] get_app_packagename_listbanner_icon() {
        return list("promo.packages");
    }

    /** The promoted apps' names. */
    public String[] get_app_packagename_listbanner() {
        return list("promo.names");
    }

    private static String[] list(String property) {
        String value = System.getProperty(property);
        return value == null ? null : value.split(",");
    }
}
