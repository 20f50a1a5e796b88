/*
 * FileUtils is declared here as an empty public class with no fields or methods.
 */
package com.quarorel.dpscontent.utils;

public class FileUtils { }
