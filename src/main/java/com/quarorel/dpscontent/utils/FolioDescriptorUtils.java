/*
 * FolioDescriptorUtils is declared here as an empty public class with no members.
 */
package com.quarorel.dpscontent.utils;

public class FolioDescriptorUtils { }
