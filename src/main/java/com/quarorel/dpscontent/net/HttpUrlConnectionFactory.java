/*
 * Declares a public class with no fields, constructors or methods.
 */
package com.quarorel.dpscontent.net;

public class HttpUrlConnectionFactory { }
