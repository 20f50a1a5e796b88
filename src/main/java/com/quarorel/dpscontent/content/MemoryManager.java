/*
 * Declares a public class with no fields or methods.
 */
package com.quarorel.dpscontent.content;

public class MemoryManager { }
