package com.quarorel.dpscontent.foliomodel.parser;

/**
 * A folio manifest or article file that is malformed or lacks a required attribute.
 */
public class FolioReaderException extends Exception {
    private static final long serialVersionUID = 1L;

    public FolioReaderException(String message) {
        super(message);
    }

    public FolioReaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
