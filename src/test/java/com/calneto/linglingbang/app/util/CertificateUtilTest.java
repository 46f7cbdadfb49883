/*
 * Checks CertificateUtil.isValidIdCard against three numbers. The accepted one differs from the
 * second only in its last character, the check digit, and the third also changes one digit inside
 * the birth-date part.
 */
package com.calneto.linglingbang.app.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CertificateUtilTest {

    @Test
    public void idNumberNeedsRealBirthDateAndCheckDigit() {
        assertTrue(CertificateUtil.isValidIdCard("11010519491231002X"));
        assertFalse(CertificateUtil.isValidIdCard("110105194912310021"));
        assertFalse(CertificateUtil.isValidIdCard("110105194913310021"));
    }
}
