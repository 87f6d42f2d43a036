/*
 * Checks CharClasses against sample characters: letters, digits, underscore, colon, hyphen, dot,
 * accented and CJK letters and a combining mark count as name characters, while spaces, markup
 * signs and a few symbols do not.
 */
package com.tencent.tbs.license.chart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class CharClassesTest {
    @Test
    public void nameCharactersAreToldFromOthers() {
        for (char c : "aZ_:-.09é中·\u0301".toCharArray()) {
            assertTrue("name " + c, CharClasses.isNameChar(c));
        }
        for (char c : " <&\"=;/\t×\u2000".toCharArray()) {
            assertFalse("not name " + c, CharClasses.isNameChar(c));
        }
        assertTrue(CharClasses.isNameString("w:rPr"));
        assertFalse(CharClasses.isNameString("w rPr"));
        assertFalse(CharClasses.isNameString(""));
    }
}
