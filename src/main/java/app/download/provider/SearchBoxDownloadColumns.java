/*
 * Gives the tasks the searchboxdownload column names, used as ContentValues keys and in where
 * clauses.
 */
package app.download.provider;

/**
 * Column names of the searchboxdownload table; name() gives the column. The table also has the
 * column extra1, which the code always writes by its literal name.
 */
public enum SearchBoxDownloadColumns {
    /**
     * Each constant's name is the column name itself, so renaming one changes every query that
     * uses it.
     */
    _id, download_id, is_read, gid, viewposition, booktype, bookauthor, bookname, bookcoverurl,
    booknewchapter, bookupdatetime, bookneednewtime, booksrc, bookdownloadinfo, bookneednew,
    bookreadtime, bookcurrentchapter, attachment, lastcid, lastchapter, offlineurl, offlineurltime,
    bookfree, autobuy, viewprogress, txtid, bookaccesstime, uid, operatestatus, operatetime,
    currentcid, chapterprogress, contenttype
}
