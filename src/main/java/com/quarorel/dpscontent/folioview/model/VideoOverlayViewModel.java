/*
 * Declares an empty class in the folio view model package, with no members.
 */
package com.quarorel.dpscontent.folioview.model;

public class VideoOverlayViewModel { }
