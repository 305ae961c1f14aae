/*
 * Compares two formatted forms of a number and, when they differ, looks up a leading dial code in
 * a small table to build "+"-prefixed display strings. classify writes its results into the public
 * fields of the instance.
 */
package com.galvolia.contactutils;

public class PhoneCountryInfo {

    /**
     * Parallel arrays: the name at each index belongs to the code at the same index.
     */
    public static String[] COUNTRY_CODES = {"220", "297", "354", "47", "54", "592", "597", "64", "65", "673", "960", "961"};
    public static String[] COUNTRY_NAMES = {"Gambia", "Aruba", "Iceland", "Norway", "Argentina", "Guyana", "Suriname", "New Zealand", "Singapore", "Brunei", "Maldives", "Lebanon"};

    public int status = 0;
    public String normalized[] = new String[2];
    public String formatted[] = new String[2];
    public String dialCode = "";

    public PhoneCountryInfo() {
    }

    /**
     * Returns 1 when both PhoneUtils.formatNumber forms are equal, leaving dialCode and formatted
     * untouched; otherwise returns 2 after filling them. The first code in table order that
     * prefixes normalized[1] wins, so "6591234567" matches "65" and gives "+6591234567
     * (Singapore)". With no match, i ends at the table length, no name is appended and dialCode
     * keeps its previous value.
     */
    public int classify(String number, String countryCode) {

        normalized[0] = PhoneUtils.formatNumber(number, false);
        normalized[1] = PhoneUtils.formatNumber(number, true);

        if(normalized[1].equals(normalized[0])) {
            status = 1;
            return status;
        }

        status = 2;

        int i = 0;
        for(i =0; i < COUNTRY_CODES.length; i++) {
            if(normalized[1].startsWith(COUNTRY_CODES[i])) {
                dialCode = COUNTRY_CODES[i];
                break;
            }
        }

        formatted[0] = "+" + normalized[0];
        formatted[1] = "+" + normalized[1] + (i < COUNTRY_CODES.length ? " (" + COUNTRY_NAMES[i] + ")" : "");
        return status;
    }
}
