/*
 * Holds the chapters before, at and after a reading position; any of the three stays null if never
 * assigned.
 */
package com.solrazo.meishupai.model;

public class BookReadChapter {
    public BookChapter before;
    public BookChapter current;
    public BookChapter after;
}
