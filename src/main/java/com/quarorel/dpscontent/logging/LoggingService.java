/*
 * An empty public class with no fields, methods or behaviour.
 */
package com.quarorel.dpscontent.logging;

public class LoggingService { }
