/*
 * Checks that Config refuses a Java source file, which is not XML, by throwing AppException.
 */
package com.brabeza;

import org.junit.Test;

public class ConfigTest {
    @Test(expected = AppException.class)
    public void aFileThatIsNoXmlIsRefused() throws Exception {
        new Config("src/main/java/com/brabeza/Config.java");
    }
}
