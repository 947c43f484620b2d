package com.brabeza.chart;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the maker's licence format, which is not known here: it reads the licence file but accepts
 * no licence text, so the licence check at the start always refuses.
 */
public class LicenseCheck {
    public static boolean isReadable(String path) {
        File file = new File(path);
        // False for folders and for missing files.
        return file.isFile() && file.canRead();
    }

    public static String readLicense(String path) throws IOException {
        // Reads the whole file as UTF-8 text; read errors reach the caller.
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    public static boolean matches(String license, int productId) {
        return false;
    }

    public static boolean isExpired(String license) {
        return true;
    }

    public static boolean isTrial(String license) {
        return false;
    }
}
