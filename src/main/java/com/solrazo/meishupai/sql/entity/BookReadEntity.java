/*
 * Plain mutable record of a Long id and four int values (book, chapter, chapter sort and read
 * page), each with a getter and setter; extending BaseEntity lets it serve as the entity type of a
 * DaoImpl.
 */
package com.solrazo.meishupai.sql.entity;

public class BookReadEntity  extends BaseEntity {

    /**
     * Boxed, so it stays null until set; the field starts with a capital letter while its
     * accessors are getId and setId.
     */
    private  Long Id;
    private int bookId;

    private int chapterId;

    private int chapterSort;

    private  int readPage;


    /**
     * Leaves Id null and every int field at 0.
     */
    public BookReadEntity() {

    }




    /**
     * Sets all five fields at once; id may be null.
     */
    public BookReadEntity(Long id, int bookId, int chapterId, int chapterSort, int readPage) {
        this.Id = id;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.chapterSort = chapterSort;
        this.readPage = readPage;
    }

    public int getBookId() {
        return this.bookId;
    }
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
    public int getChapterId() {
        return this.chapterId;
    }
    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }
    public int getChapterSort() {
        return this.chapterSort;
    }
    public void setChapterSort(int chapterSort) {
        this.chapterSort = chapterSort;
    }
    public Long getId() {
        return this.Id;
    }
    public void setId(Long Id) {
        this.Id = Id;
    }
    public int getReadPage() {
        return this.readPage;
    }
    public void setReadPage(int readPage) {
        this.readPage = readPage;
    }

}
