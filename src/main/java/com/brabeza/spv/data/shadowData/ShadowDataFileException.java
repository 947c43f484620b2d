package com.brabeza.spv.data.shadowData;

/**
 * Raised when the shadow data file cannot be written.
 */
public class ShadowDataFileException extends Exception {
    public ShadowDataFileException(Throwable cause) {
        // The cause carries the underlying error of the failed write.
        super(cause);
    }
}
