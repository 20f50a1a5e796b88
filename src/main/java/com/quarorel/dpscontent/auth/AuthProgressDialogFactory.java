/*
 * Declares a public class with no fields or methods.
 */
package com.quarorel.dpscontent.auth;

public class AuthProgressDialogFactory { }
