package com.quarorel.dpscontent.utils;

/**
 * An opaque token: only the holder of a content object's key may call its key-taking setters.
 */
public final class ModificationKey {
}
