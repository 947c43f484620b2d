package com.brabeza;

/**
 * Raised when a project file cannot be read or written.
 */
public class AppException extends Exception {
    public AppException(String message, Throwable cause) {
        // Config prefixes the message with the file path.
        super(message, cause);
    }
}
