/*
 * An empty class whose body holds no member declarations.
 */
package com.quarorel.dpscontent.folioview.controller;

public class ArticleViewController { }
