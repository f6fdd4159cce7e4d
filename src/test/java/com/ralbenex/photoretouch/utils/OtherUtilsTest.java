package com.ralbenex.photoretouch.utils;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OtherUtilsTest {

    @Test
    public void emailRuleAcceptsAddressesAndRejectsMalformedOnes() {
        assertTrue(OtherUtils.isEmail("user.name+tag@mail.example.com"));
        assertFalse(OtherUtils.isEmail("user@example"));
        assertFalse(OtherUtils.isEmail("@example.com"));
        assertFalse(OtherUtils.isEmail("user example@example.com"));
    }

    @Test
    public void md5IsLowerCaseHexAndEmptyForEmptyInput() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", OtherUtils.md5("abc"));
        assertEquals(OtherUtils.md5("42"), OtherUtils.md5(42));
        assertEquals("", OtherUtils.md5(""));
    }
}
