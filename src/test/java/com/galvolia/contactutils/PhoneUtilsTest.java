/*
 * Checks the static number helpers of PhoneUtils after a PhoneUtils has been built with a SIM
 * operator set on the shadow TelephonyManager. The constructor is what reads the SIM country; the
 * static calls after it use that country for numbers without an international prefix. The second
 * test shows that a country chosen with selectCountry survives a new PhoneUtils, and it selects 39
 * again in finally so later tests see the SIM's country.
 */
package com.galvolia.contactutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneUtilsTest {

    @Test
    public void numbersOfTheSimCountryAndAnotherAreFormattedClassifiedAndPlaced() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setSimOperator("22210"); // MCC 222: Italy
        new PhoneUtils(ctx);

        // national numbers take the SIM country's code, international ones keep theirs
        assertEquals("393471234567", PhoneUtils.formatNumber("347 123 4567", false));
        assertEquals("442071234567", PhoneUtils.formatNumber("+44 20 7123 4567", false));
        // A 00 prefix is read the same way as a plus sign.
        assertEquals("442071234567", PhoneUtils.formatNumber("0044 20 7123 4567", false));
        // Too short to be a number: formatNumber returns an empty string, not null.
        assertEquals("", PhoneUtils.formatNumber("12-34", false));

        PhoneUtils.PhoneInfo it = PhoneUtils.getPhoneInfo("393471234567");
        assertTrue(it.isValid && it.isMobile);
        assertEquals(39, it.countryCode);
        assertEquals("Italy", it.regionName);
        PhoneUtils.PhoneInfo uk = PhoneUtils.getPhoneInfo("+442071234567");
        assertTrue(uk.isValid);
        assertFalse(uk.isMobile);
        assertEquals(2071234567L, uk.nationalNumber);
        assertFalse(PhoneUtils.getPhoneInfo("39123").isValid);

        // Three cases: 0 for a valid number of the selected country, 1 for a valid foreign one, -1
        // for an invalid one.
        assertEquals(0, PhoneUtils.classifyNumber("393471234567"));
        assertEquals(1, PhoneUtils.classifyNumber("442071234567"));
        assertEquals(-1, PhoneUtils.classifyNumber("39123"));

        // Without a prefix a number is taken as national, with one the prefix decides, and a
        // number too short to match gives null.
        assertEquals("Italy", PhoneUtils.findCountryForNumber("3471234567").name);
        assertEquals("United Kingdom", PhoneUtils.findCountryForNumber("+442071234567").name);
        assertEquals(null, PhoneUtils.findCountryForNumber("12"));
    }

    @Test
    public void aChosenCountryStaysWhenPhoneUtilsIsMadeAgain() {
        Context ctx = RuntimeEnvironment.getApplication();
        shadowOf(ctx.getSystemService(TelephonyManager.class)).setSimOperator("22210"); // MCC 222: Italy
        new PhoneUtils(ctx);
        try {
            assertTrue(PhoneUtils.selectCountry("44"));
            // Built again with the same SIM, PhoneUtils keeps the chosen 44: a national number
            // gets 44, not the SIM country's code.
            new PhoneUtils(ctx);
            assertEquals("442071234567", PhoneUtils.formatNumber("20 7123 4567", false));
        } finally {
            PhoneUtils.selectCountry("39");
        }
    }
}
