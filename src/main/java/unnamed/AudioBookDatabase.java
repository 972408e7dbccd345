/*
 * Keeps an audiobook app's local SQLite store of books, chapters, bookmarks, highlights, events,
 * in-app purchase flags and image records on top of SQLiteOpenHelper. Most methods open the
 * database through getWritableDatabase or getReadableDatabase, run one query or write, copy cursor
 * rows into the app's value objects, and close the cursor and database before returning. Callers
 * name books by title, and most chapter, bookmark and highlight queries turn that title into a
 * bookId with a subquery on tbBook, while tbImages stores the title itself. Several methods first
 * call another method that opens and closes the database on its own, and only then open their own
 * handle.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renmebex.reiki_music_free.R;

import java.io.File;
import java.util.ArrayList;

public class AudioBookDatabase extends SQLiteOpenHelper{
    /**
     * Reassigned to a fresh handle at the start of most methods and closed before they return, so
     * it is not kept open between calls and only means something inside the method that just set
     * it.
     */
    SQLiteDatabase database;
    /**
     * Holds the array last built by getChapters or getChaptersByStatus, and both return this same
     * array; each call allocates a new one, so arrays already handed out are not changed by later
     * calls.
     */
    Chapter[] chapters;
    /**
     * Recreated at the start of every bookmark and highlight read and used to turn stored
     * positions into the values the result objects are built with.
     */
    TimeConverter converter;
    /**
     * Needed by clearSecuredFiles to read the folder name resource and resolve the external files
     * directory.
     */
    private Context context;

    /**
     * Opens the database file dbAudioBookApp at schema version 3; SQLiteOpenHelper calls onCreate
     * when the file is new and onUpgrade when the stored version is lower. Nothing is opened until
     * a method asks for a readable or writable handle.
     */
    public AudioBookDatabase(Context context){
        super(context, "dbAudioBookApp", null, 3);
        this.context=context;
    }

    /**
     * Builds all seven tables; each statement uses IF NOT EXISTS, so onUpgrade can call this after
     * dropping them. Cursor readers below depend on the column order declared here: SELECT * on
     * tbChapter gives chapterId, chapterName, refBookId, chapterLength, fileName, status,
     * chapterInfo and appVerion at indexes 0 to 7.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column name appVerion, spelled this way in several tables, is what every insert and
        // query below uses, so renaming it means changing each of them.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbBook (bookId INTEGER PRIMARY KEY, bookName TEXT, authorName TEXT, bookImage BLOB,bookIntro TEXT,appVerion INTEGER)");
        Log.d("SUCCESS","Book table created");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbChapter (chapterId INTEGER PRIMARY KEY, chapterName TEXT, refBookId INTEGER, chapterLength TEXT, fileName TEXT, status INTEGER, chapterInfo TEXT, appVerion INTEGER, FOREIGN KEY(refBookId) REFERENCES tbBook(bookId))");
        Log.d("SUCCESS","Chapter table created");
        // Bookmarks and highlights point to their book through refeBookId and to their chapter
        // through refChapterId; both are plain integers with no declared foreign key.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbBookmark(bookmarkId INTEGER PRIMARY KEY, refChapterId INTEGER, bookmarkPoint TEXT, bookmarkTitle TEXT, refeBookId INTEGER,appVerion INTEGER)");
        Log.d("SUCCESS","Bookmark table created");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbHighlight(highlightId INTEGER PRIMARY KEY, refChapterId INTEGER, refeBookId INTEGER, startPoint INTEGER, stopPoint INTEGER,appVerion INTEGER)");
        Log.d("SUCCESS","Highlight table created");
        // Event rows have no link to books; getEvents reads them back with the highest eventID
        // first.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbEventList (eventID INTEGER PRIMARY KEY, event_title TEXT,event_discription TEXT,event_url TEXT,event_date TEXT,event_venue TEXT,event_time TEXT)");
        Log.d("DBHELPER","tbEventList is Sucessfully created");
        db.execSQL("CREATE TABLE IF NOT EXISTS tbInAppPurchase (purchseId INTEGER PRIMARY KEY, userID TEXT, purchaseStatus INTEGER)");
        Log.d("SUCCESS","Book table created");
        // Image rows link to a book and chapter by name rather than by id, which is why deleteBook
        // and deleteImages match them on bookName.
        db.execSQL("CREATE TABLE IF NOT EXISTS tbImages (imageID INTEGER PRIMARY KEY, bookName TEXT,chapterName TEXT,imageFileName TEXT,imageDescription TEXT,beginTime TEXT,endTime TEXT)");
        Log.d("DBHELPER","tbImages is Sucessfully created");
    }

    /**
     * Any move to version 3 discards all stored rows: each table is dropped, the files in the
     * secured folder are deleted, and onCreate rebuilds an empty schema. The switch looks only at
     * newVersion, so the same path runs whether the old version was 1 or 2, and any other target
     * version leaves the schema as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

        switch(newVersion){

            case 3:
                database.execSQL("DROP TABLE IF EXISTS tbBook");
                database.execSQL("DROP TABLE IF EXISTS tbChapter");
                database.execSQL("DROP TABLE IF EXISTS tbBookmark");
                database.execSQL("DROP TABLE IF EXISTS tbHighlight");
                database.execSQL("DROP TABLE IF EXISTS tbEventList");
                database.execSQL("DROP TABLE IF EXISTS tbInAppPurchase");
                database.execSQL("DROP TABLE IF EXISTS tbImages");

                Log.d("SUCCESS","All Tables Droped");
                clearSecuredFiles();
                onCreate(database);
            break;
        }
    }

    /**
     * Deletes the entries directly inside a folder under the app's external files directory whose
     * last path segment comes from the folder_name string resource. getExternalFilesDir returns
     * null when shared storage is unavailable, and then nothing is deleted; File.delete removes
     * files and empty folders only, so a non-empty subfolder stays.
     */
    public void clearSecuredFiles(){

        String folderName = context.getString(R.string.folder_name);
        File Dir= context.getExternalFilesDir(".system data/SO/android/secured/"+folderName);
        if (Dir!=null){
                    String[] children = Dir.list();
                    for (int i = 0; i < children.length; i++)
                    {
                        new File(Dir, children[i]).delete();
                    }
                }
    }

    /**
     * Adds one book row with a bookId assigned by SQLite. A duplicate name creates a second row,
     * and name lookups such as getBookId then return whichever matching row the cursor yields
     * last.
     */
    public void insertBook(String bookName, String author, byte[] image, String bookIntro, Integer appVersion){

        database=this.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put("bookName", bookName);
        values.put("authorName", author);
        // Stored as a BLOB; getBook reads it back with getBlob.
        values.put("bookImage", image);
        values.put("bookIntro", bookIntro);
        values.put("appVerion", appVersion);

        database.insert("tbBook", null, values);
        database.close();

        Log.d("SUCCESS ","Book '"+bookName+"' Inserted in tbBook");
    }

    /**
     * Resolves bookName to its bookId and inserts the chapter under it, using one writable handle
     * for both the query and the insert. If no book matches, refBookId stays 0, which no
     * automatically assigned bookId equals, so book-name subqueries will not find the chapter.
     */
    public void insertChapter(String chapterName, String bookName, String chapterLength, String fileName, Integer status, String chapterInfo, Integer appVersion){

        database=this.getWritableDatabase();
        String query="SELECT bookId FROM tbBook WHERE bookName=?";
        Integer refBookId=0;
        // String.valueOf turns a null name into the text null, so a null argument searches for a
        // book with that literal name instead of failing; every bound name in this class is passed
        // the same way.
        Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(bookName)});
        // The loop runs to the last row, so with duplicate book names the chapter is attached to
        // the last match.
        if(cursor.moveToFirst()){
            do{
                refBookId=cursor.getInt(0);

            }while(cursor.moveToNext());
        }
        cursor.close();

        ContentValues values=new ContentValues();
        values.put("chapterName", chapterName);
        values.put("refBookId", refBookId);
        values.put("chapterLength", chapterLength);
        values.put("fileName", fileName);
        values.put("status", status);
        values.put("chapterInfo", chapterInfo);
        values.put("appVerion", appVersion);

        database.insert("tbChapter", null, values);
        database.close();

        Log.d("SUCCESS",chapterName+" Inserted under "+bookName);
    }
    /**
     * Returns true when a chapter with this name exists for the given app version, in any book.
     * The version is pasted into the SQL as a quoted literal; the INTEGER affinity of appVerion
     * turns '3' into 3 before comparing, so it matches rows written by insertChapter.
     */
    public Boolean chapterExists(String chapterName, Integer appVerion){
        database=this.getReadableDatabase();
        String query="SELECT chapterName FROM tbChapter WHERE chapterName=?"+" AND appVerion='"+appVerion+"'";

        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(chapterName)});
        if(cursor.getCount()>0){
            cursor.close();
            database.close();

            return true;
        }
        else{
            cursor.close();
            database.close();

            return false;
        }
    }
    /**
     * True when at least one tbBook row has exactly this name; SQLite's default collation makes
     * the match case-sensitive.
     */
    public Boolean bookExists(String bookName){
        database=this.getReadableDatabase();
        String query="SELECT bookName FROM tbBook WHERE bookName=?";

        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(bookName)});

        if(cursor.getCount()>0){
            cursor.close();
            database.close();

            return true;
        }
        else{
            cursor.close();
            database.close();

            return false;
        }
    }
    /**
     * Returns -1 when no book has this name, and with several matches the bookId of the last row
     * read.
     */
    public int getBookId(String bookName){

        database= this.getReadableDatabase();

        String query="SELECT bookId FROM tbBook WHERE bookName=?";
        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(bookName)});
        int bookId=-1;

        if(cursor.moveToFirst()){
            do{
                bookId=cursor.getInt(0);
            }while(cursor.moveToNext());
        }

        cursor.close();
        database.close();

        return bookId;
    }
    /**
     * Returns the name stored for a bookId, or null when no row has that id; getAllBookmarks,
     * getHighlights and getAllHighlights call it once per row.
     */
    public String getBookName(int bookId){

        database=this.getReadableDatabase();

        String query="SELECT bookName FROM tbBook WHERE bookId="+bookId;
        Cursor cursor=database.rawQuery(query, null);
        String bookName=null;

        if(cursor.getCount()>0){

            if(cursor.moveToFirst()){
                do{
                    bookName=cursor.getString(0);
                }while(cursor.moveToNext());
            }
        }

        cursor.close();
        database.close();

        return bookName;
    }
    /**
     * Builds a MediaItem only when exactly one book has this name; zero or several matches both
     * return null. bookId is read as text and parsed back into an int.
     */
    public MediaItem getBook(String bookName){

        database=this.getReadableDatabase();
        String query="SELECT bookId,bookName,authorName,bookImage,bookIntro,appVerion FROM tbBook WHERE bookName=?";
        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS: ","Matching Book found : "+cursor.getCount());
        if(cursor.getCount()==1){
            MediaItem book=null;

            if(cursor.moveToFirst()){

                do{
                    book=new MediaItem(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getBlob(3), cursor.getString(4), cursor.getInt(5));

                }while(cursor.moveToNext());
            }

            cursor.close();
            database.close();

            return book;
        }
        else{
            cursor.close();
            database.close();

            return null;
        }
    }
    /**
     * Finds a chapter by its own name plus its book's name, so two books may hold chapters with
     * the same name. Returns a Chapter only for exactly one match and null otherwise; the
     * constructor takes the SELECT * columns at indexes 0 to 7 in table order.
     */
    public Chapter getChapter(String chapterName, String bookName){

        database=this.getReadableDatabase();
        String query="SELECT * FROM tbChapter WHERE chapterName=? AND refBookId IN(SELECT bookId FROM tbBook WHERE bookName = ?)";
        Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(chapterName), String.valueOf(bookName)});

        if(cursor.getCount()==1){
            Chapter chapter=new Chapter();
            Integer chapterIndex=0;

            if(cursor.moveToFirst()){
                do{
                    chapter=new Chapter(Integer.parseInt(cursor.getString(0)), cursor.getString(1), Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6),cursor.getInt(7));
                    chapterIndex++;
                }while(cursor.moveToNext());
            }
            cursor.close();
            database.close();

            return chapter;
        }
        else{
            cursor.close();
            database.close();
            return null;
        }
    }
    /**
     * Returns the name for a chapterId, or null when no row matches; both highlight readers call
     * it for every highlight.
     */
    public String getChapterName(Integer chapterId){

        database=this.getReadableDatabase();
        String query="SELECT chapterName FROM tbChapter WHERE chapterId="+chapterId;
        Cursor cursor=database.rawQuery(query,null);
        String chapterName=null;

        if(cursor.moveToFirst()){
            do{
                chapterName=cursor.getString(0);
            }while(cursor.moveToNext());
        }
        cursor.close();
        database.close();

        return chapterName;
    }
    /**
     * Returns the zero-based position of chapterId among the chapters of bookId, in the order the
     * query returns rows. Example: if book 7 yields chapterIds 10, 12 and 15, chapterId 12 gives
     * 1. An id that is not in the book and a book with no chapters both give 0, the same as the
     * first chapter.
     */
    public int getChapterIndex(Integer chapterId, Integer bookId){

        database=this.getReadableDatabase();
        String query="SELECT chapterId FROM tbChapter WHERE refBookId='"+bookId+"'";
        Cursor cursor=database.rawQuery(query, null);
        int chapterIndex=0;

        if(cursor.getCount()>0){
            if(cursor.moveToFirst()){
                do{
                    // chapterId is an Integer compared with an int, so == unboxes it and compares
                    // values rather than references.
                    if(cursor.getInt(0)==chapterId){
                        cursor.close();
                        database.close();

                        return chapterIndex;
                    }
                    chapterIndex++;
                }while(cursor.moveToNext());
            }
            cursor.close();
            database.close();

            return 0;
        }
        else{
            cursor.close();
            database.close();

            return 0;
        }
    }
    /**
     * Removes a book and what hangs off it: images by name, then bookmarks, highlights and
     * chapters by id, and the book row last. getBookId opens and closes the database itself, so it
     * runs before the writable handle is taken. If no book has this name the id is -1 and only
     * image rows matching the name are deleted.
     */
    public void deleteBook(String bookName){

        int bookId=getBookId(bookName);
        database=this.getWritableDatabase();

        database.delete("tbImages","bookName=?",new String[]{String.valueOf(bookName)});
        database.delete("tbBookmark","refeBookId="+bookId,null);
        database.delete("tbHighlight","refeBookId="+bookId,null);
        database.delete("tbChapter","refBookId="+bookId,null);
        database.delete("tbBook","bookId="+bookId,null);

        database.close();
    }

    /**
     * Stores a user's purchase flag: it inserts a row when getPurchaseUserId finds none and
     * otherwise updates the existing row through updatePurchase, so one row per user is kept as
     * long as rows are only added here.
     */
    public void saveInAppPurchase (String userID, Boolean purchaseState){


        String currentUserID = getPurchaseUserId(userID);

        if(currentUserID== null) {

            database = this.getWritableDatabase();

            ContentValues values = new ContentValues();
            values.put("userID", userID);
            // Stored as 1 for true and 0 for false; isPurchased treats only 1 as purchased.
            values.put("purchaseStatus", purchaseState ?1:0);

            database.insert("tbInAppPurchase", null, values);
            database.close();

            Log.d("SUCCESS ", "Book '" + userID + "' Inserted in tbBook");
        }
        else
        {
            updatePurchase(userID,purchaseState);
        }


    }

    /**
     * Returns the userID itself when a row exists for it and null otherwise, so callers use it as
     * an existence check.
     */
    public String getPurchaseUserId(String userId){

        database=this.getReadableDatabase();

        String query="SELECT userID FROM tbInAppPurchase WHERE userID=?";

        String purchaseUserId = null;

        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(userId)});

        if (cursor.getCount()!= 0)
            if(cursor.moveToFirst()){
                do{
                    purchaseUserId=cursor.getString(0);
                }while(cursor.moveToNext());
            }
        cursor.close();
        database.close();

        return purchaseUserId;
    }

    /**
     * Starts at -1 so a missing user reads as not purchased; only a stored purchaseStatus of 1
     * gives true, while 0 or no row gives false.
     */
    public  boolean isPurchased(String userId){

        int isPurchased= -1;

        // getPurchaseUserId closes its own handle, so the status query below opens the database
        // again.
        String currentUserid= getPurchaseUserId(userId);

        if(currentUserid!= null) {

            database = this.getReadableDatabase();
            String query = "SELECT purchaseStatus FROM tbInAppPurchase WHERE userID=?";
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(userId)});

            if (cursor.getCount()!= 0)
                if(cursor.moveToFirst()){
                    do{
                        isPurchased=cursor.getInt(0);
                    }while(cursor.moveToNext());
                }
            cursor.close();
            database.close();

        }

        if (isPurchased == 1){

            return true;
        }

        else {

            return false;
        }
    }

    /**
     * Sets purchaseStatus on every row with this userID and returns whether at least one row
     * changed; a user with no row gets false, not a new row.
     */
    public boolean updatePurchase(String userID, Boolean purchaseState){

        database=this.getWritableDatabase();

        ContentValues values=new ContentValues();
        values.put("purchaseStatus", purchaseState ?1:0);

        Integer updatedEntries=database.update("tbInAppPurchase",values,"userID=?",new String[]{String.valueOf(userID)});
        if(updatedEntries>0){
            database.close();
            return true;
        }
        else{
            database.close();
            return false;
        }
    }

    /**
     * Returns each chapter of the named book in cursor order, or null when it has none. The array
     * is sized from getCount before the loop, so the rows fill indexes 0 to count-1.
     */
    public Chapter[] getChapters(String bookName){

        database=this.getReadableDatabase();
        String query="SELECT chapterId,chapterName,refBookId,chapterLength,fileName, status, chapterInfo,appVerion FROM tbChapter WHERE refBookId IN (SELECT bookId FROM tbBook WHERE bookName=?)";
        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS:- getChapters()","No. of Chapters found : "+cursor.getCount());

        if(cursor.getCount()>0){
            chapters=new Chapter[cursor.getCount()];
            Integer chapterIndex=0;

            if(cursor.moveToFirst()){

                do{
                    chapters[chapterIndex]=new Chapter(Integer.parseInt(cursor.getString(0)), cursor.getString(1), Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4), cursor.getInt(5),cursor.getString(6),cursor.getInt(7));
                    chapterIndex++;
                }while(cursor.moveToNext());
            }
            cursor.close();
            database.close();

            return chapters;
        }
        else{
            cursor.close();
            database.close();

            return null;
        }
    }

    /**
     * Like getChapters but keeps only chapters whose status equals the given int, which is pasted
     * into the SQL; setChapterUptodate is what writes status 1.
     */
    public Chapter[] getChaptersByStatus(String bookName, int status){

        database=this.getReadableDatabase();
        String query="SELECT chapterId,chapterName,refBookId,chapterLength,fileName, status, chapterInfo,appVerion FROM tbChapter WHERE refBookId IN (SELECT bookId FROM tbBook WHERE bookName=?) AND status="+status;
        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS:- getChapters()","No. of Chapters found : "+cursor.getCount());

        if(cursor.getCount()>0){
            chapters=new Chapter[cursor.getCount()];
            Integer chapterIndex=0;

            if(cursor.moveToFirst()){

                do{
                    chapters[chapterIndex]=new Chapter(Integer.parseInt(cursor.getString(0)), cursor.getString(1), Integer.parseInt(cursor.getString(2)), cursor.getString(3), cursor.getString(4), cursor.getInt(5),cursor.getString(6),cursor.getInt(7));
                    chapterIndex++;
                }while(cursor.moveToNext());
            }
            cursor.close();
            database.close();

            return chapters;
        }
        else{
            cursor.close();
            database.close();

            return null;
        }
    }
    /**
     * Sets status to 1 on the named chapter of the named book and returns true if a row changed,
     * false when no chapter matched.
     */
    public boolean setChapterUptodate(String chapterName, String bookName){

        database=this.getWritableDatabase();
        ContentValues values=new ContentValues();
        values.put("status", 1);
        Integer updatedEntries=database.update("tbChapter",values,"chapterName=? AND refBookId IN(SELECT bookId FROM tbBook WHERE bookName = ?)",new String[]{String.valueOf(chapterName), String.valueOf(bookName)});
        if(updatedEntries>0){
            database.close();
            return true;
        }
        else{
            database.close();
            return false;
        }
    }
    /**
     * Reads column 5 of SELECT *, which is status in the order onCreate declares; returns 0 when
     * no chapter has this id, the same as a stored 0.
     */
    public int getChapterStatus(int chapterId){
        int status=0;
        String query="select * from tbChapter where chapterId="+chapterId;
        SQLiteDatabase db=this.getReadableDatabase();

        Cursor cursor=db.rawQuery(query,null);
        if(cursor.moveToFirst()){
            do{
                status=cursor.getInt(5);
            }while(cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return status;
    }
    /**
     * tbBook has no status column, so status inside the subquery resolves to the outer tbChapter
     * row, making the subquery correlated per chapter.
     */
    public Integer countUptodateChapters(String bookName){
        database=this.getReadableDatabase();

        String query="SELECT * FROM tbChapter WHERE refBookId IN (SELECT bookId FROM tbBook WHERE bookName=? AND status == 1)";
        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bookName)});
        Log.d("SUCCESS","No. of Uptodate Chapters found : "+cursor.getCount());

        if(cursor.getCount()>0) {

            cursor.close();
            database.close();
            return cursor.getCount();
        }
        else{
            cursor.close();
            database.close();

            return 0;
        }
    }


    // FOR BOOKMARK
    public OrderInfo[] getBookmarks(String bookName){

        // Collects the named book's bookmarks into OrderInfo objects, or returns null when it has
        // none. The book name is the argument itself rather than a per-row lookup.
        String query="SELECT bookmarkId, refeBookId, bookmarkTitle, bookmarkPoint,appVerion FROM tbBookmark WHERE refeBookId IN (SELECT bookId FROM tbBook WHERE bookName=?)";
        SQLiteDatabase db=this.getWritableDatabase();

        OrderInfo[] bookmarks=null;

        Cursor cursor=db.rawQuery(query, new String[]{String.valueOf(bookName)});
        converter=new TimeConverter();

        if(cursor.getCount()>0){

            bookmarks=new OrderInfo[cursor.getCount()];
            Integer bookmarkIndex=0;

            if(cursor.moveToFirst()){
                do{
                    // bookmarkPoint is a TEXT column, so it is read as a string and parsed with
                    // Long.valueOf before the converter gets it.
                    bookmarks[bookmarkIndex]=new OrderInfo(cursor.getInt(0), cursor.getInt(1), bookName, cursor.getString(2),converter.convert(Long.valueOf(cursor.getString(3))),cursor.getInt(4));
                    bookmarkIndex++;
                }while(cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();

        return bookmarks;
    }
    /**
     * Returns the bookmarks of every book, or null when the table is empty. Rows carry only a book
     * id, so getBookName runs once per row; a bookmark whose book row is gone gets a null name.
     */
    public OrderInfo[] getAllBookmarks(){

        SQLiteDatabase db=this.getWritableDatabase();

        OrderInfo[] bookmarks=null;

        Cursor cursor=db.rawQuery( "SELECT bookmarkId, refeBookId, bookmarkTitle, bookmarkPoint,appVerion FROM tbBookmark", null);
        converter=new TimeConverter();

        if(cursor.getCount()>0){

            bookmarks=new OrderInfo[cursor.getCount()];
            Integer bookmarkIndex=0;

            if(cursor.moveToFirst()){

                do{
                    String bookName=getBookName(cursor.getInt(1));
                    bookmarks[bookmarkIndex]=new OrderInfo(cursor.getInt(0), cursor.getInt(1), bookName, cursor.getString(2),converter.convert(Long.valueOf(cursor.getString(3))),cursor.getInt(4));
                    bookmarkIndex++;
                }while(cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();

        return bookmarks;
    }
    /**
     * Adds a bookmark and returns true; it returns false only when an exception reaches the catch
     * block, whose message is logged.
     */
    public boolean insertBookmark(Integer chapterId, Integer bookmarkPoint, String bookmarkTitle, Integer bookId, Integer appVerion){

        try{
            database=this.getWritableDatabase();

            ContentValues values=new ContentValues();
            values.put("refChapterId", chapterId);
            // bookmarkPoint goes into a TEXT column, so 90500 is stored as the text '90500', which
            // is why the readers parse it with Long.valueOf.
            values.put("bookmarkPoint", bookmarkPoint);
            values.put("bookmarkTitle", bookmarkTitle);
            values.put("refeBookId", bookId);
            values.put("appVerion",appVerion);

            database.insert("tbBookmark", null, values);
            database.close();

            return true;
        }
        catch(Exception e){

            Log.d("DBHELPER",e.getMessage());
            return false;
        }
    }
    /**
     * Looks for an exact match on chapter id and position. bookmarkPoint is TEXT and is compared
     * with an integer literal; TEXT affinity turns the literal into text first, so 90500 matches a
     * stored '90500'.
     */
    public boolean isBookmarked(Integer chapterId, Integer bookmarkPoint){

        database=this.getReadableDatabase();

        String query="SELECT * FROM tbBookmark WHERE refChapterId="+chapterId+" AND bookmarkPoint="+bookmarkPoint;
        Cursor cursor=database.rawQuery(query, null);
        if(cursor.getCount()>0){
            cursor.close();
            database.close();

            return true;
        }
        else{
            cursor.close();
            database.close();

            return false;
        }
    }
    /**
     * Counts by loading every row into a cursor; the total covers all books.
     */
    public Integer countBookmarks(){

        SQLiteDatabase db=this.getReadableDatabase();

        Cursor cursor=db.rawQuery("SELECT * FROM tbBookmark", null);
        Integer bookmarkCount=cursor.getCount();

        cursor.close();
        db.close();

        return bookmarkCount;
    }
    /**
     * Deletes by primary key; an id with no row deletes nothing.
     */
    public void deleteBookmark(Integer bookmarkId){
        SQLiteDatabase db=this.getWritableDatabase();
        db.delete("tbBookmark","bookmarkId="+bookmarkId,null);
        db.close();
    }


    //FOR HIGHLIGHTS
    public PlaybackPolicy[] getHighlights(String bookName){

        // Returns the named book's highlights, or null when it has none. Each row triggers
        // getBookName and getChapterName to fill in the names, and start and stop points come from
        // INTEGER columns read with getInt, unlike the text bookmark points.
        String query="SELECT highlightId, refchapterId, refeBookId, startPoint, stopPoint,appVerion FROM tbHighlight WHERE refeBookId IN (SELECT bookId FROM tbBook WHERE bookName=?)";
        SQLiteDatabase db=this.getReadableDatabase();

        PlaybackPolicy[] highlights=null;

        Cursor cursor=db.rawQuery(query, new String[]{String.valueOf(bookName)});
        converter=new TimeConverter();

        if(cursor.getCount()>0){

            highlights=new PlaybackPolicy[cursor.getCount()];
            Integer highlightIndex=0;

            if(cursor.moveToFirst()){
                do{
                    String highlightBookName=getBookName(cursor.getInt(2));
                    String chapterName=getChapterName(cursor.getInt(1));
                    highlights[highlightIndex]=new PlaybackPolicy(cursor.getInt(0), cursor.getInt(1), chapterName, cursor.getInt(2), highlightBookName, converter.convert(cursor.getInt(3)), converter.convert(cursor.getInt(4)),cursor.getInt(5));
                    highlightIndex++;
                }while(cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();

        return highlights;
    }
    /**
     * Same as getHighlights across all books; a highlight whose chapter or book row is gone gets a
     * null name.
     */
    public PlaybackPolicy[] getAllHighlights(){

        SQLiteDatabase db=this.getReadableDatabase();

        PlaybackPolicy[] highlights=null;

        Cursor cursor=db.rawQuery( "SELECT highlightId, refchapterId, refeBookId, startPoint, stopPoint,appVerion FROM tbHighlight", null);
        converter=new TimeConverter();

        if(cursor.getCount()>0){

            highlights=new PlaybackPolicy[cursor.getCount()];
            Integer highlightIndex=0;

            if(cursor.moveToFirst()){

                do{
                    String bookName=getBookName(cursor.getInt(2));
                    String chapterName=getChapterName(cursor.getInt(1));
                    highlights[highlightIndex]=new PlaybackPolicy(cursor.getInt(0), cursor.getInt(1), chapterName, cursor.getInt(2), bookName, converter.convert(cursor.getInt(3)), converter.convert(cursor.getInt(4)),cursor.getInt(5));
                    highlightIndex++;
                }while(cursor.moveToNext());
            }
        }

        cursor.close();
        db.close();

        return highlights;
    }
    /**
     * Stores one highlight span tied to its book and chapter by id and returns true, or logs the
     * exception message and returns false.
     */
    public boolean insertHighlight(Integer chapterId, Integer bookId, long startPoint, long stopPoint, Integer appVerion){

        try{
            database=this.getWritableDatabase();

            ContentValues values=new ContentValues();
            values.put("refChapterId", chapterId);
            values.put("refeBookId", bookId);
            values.put("startPoint", startPoint);
            values.put("stopPoint", stopPoint);
            values.put("appVerion",appVerion);

            database.insert("tbHighlight", null, values);
            database.close();

            Log.d("DBHELPER","Highlight saved in DB");
            return true;
        }
        catch(Exception e){

            Log.d("DBHELPER", e.getMessage());
            return false;
        }
    }
    public void deleteHighlight(Integer highlightId){

        SQLiteDatabase db=this.getWritableDatabase();
        db.delete("tbHighlight","highlightId="+highlightId,null);
        db.close();
    }
    /**
     * Counts every highlight across all books by loading the rows into a cursor.
     */
    public Integer countHighlights(){

        SQLiteDatabase db=this.getReadableDatabase();

        Cursor cursor=db.rawQuery("SELECT * FROM tbHighlight", null);
        Integer highlightCount=cursor.getCount();

        cursor.close();
        db.close();

        return highlightCount;
    }


    // FOR EVENT
    public void insertEvent(String title, String description, String url, String date, String venue, String time){

        // Gets the data repository in write mode
        database = this.getWritableDatabase();

        // Create a new map of values, where column names are the keys
        ContentValues values = new ContentValues();
        // Date and time are stored as text exactly as given; getEvents orders by eventID, not by
        // these values.
        values.put("event_title", title);
        values.put("event_discription", description);
        values.put("event_url", url);
        values.put("event_date", date);
        values.put("event_venue",venue);
        values.put("event_time",time);

        // Insert the new row, returning the primary key value of the new row
        database.insert("tbEventList", null, values);

        Log.d("DBHELPER",title + " is inserted into db" );
    }

    /**
     * Returns all events, highest eventID first, or null when the table is empty; AddressInfo
     * receives the six text columns in the order selected.
     */
    public AddressInfo[] getEvents(){


        database= this.getReadableDatabase();
        Cursor cursor = database.rawQuery("SELECT event_title,event_discription,event_url,event_date,event_venue,event_time FROM tbEventList ORDER BY eventID DESC",null);

        if(cursor.getCount()>0){
            AddressInfo[] events=new AddressInfo[cursor.getCount()];
            int eventIndex=0;
            if(cursor.moveToFirst()){
                do{

                    events[eventIndex]=new AddressInfo(cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));
                    eventIndex++;
                }while(cursor.moveToNext());
            }
            cursor.close();
            database.close();
            return events;
        }else{
            cursor.close();
            database.close();
            return null;
        }

    }

    /**
     * Removes every event row while keeping the table.
     */
    public void deleteEvents(){

        database= this.getWritableDatabase();
        database.delete("tbEventList",null,null);
        database.close();

    }

    // TO STORE IMAGES IN DATABASE
    public void insertImages(ArrayList<ImageRecord> list){

        // Inserts the whole list in one transaction: if an exception escapes the loop,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row, and the
        // exception is logged, not rethrown. One transaction also avoids a separate commit for
        // each row.
        database=this.getWritableDatabase();
        database.beginTransaction();
        try {
            // One ContentValues is reused for all records; each key is overwritten on every pass,
            // so no value carries over from the previous record.
            ContentValues values = new ContentValues();

            for (ImageRecord image : list) {
                // Each getter feeds the column named beside it: getImageUrl into imageFileName,
                // getImageName into imageDescription, getImagePath into beginTime and getCredit
                // into endTime; getImages reads these back by position in that column order.
                values.put("bookName", image.getBookName());
                values.put("chapterName", image.getChapterTitle());
                values.put("imageFileName", image.getImageUrl());
                values.put("imageDescription", image.getImageName());
                values.put("beginTime", image.getImagePath());
                values.put("endTime", image.getCredit());
                database.insert("tbImages", null, values);
            }

            database.setTransactionSuccessful();
        }catch(Exception e){
            Log.e("DBHELPER",e.getMessage());
        }
        finally {
            database.endTransaction();
            database.close();
        }
    }
    /**
     * Returns the image records for one chapter of one book, matched by names, or null when there
     * are none. ImageRecord gets imageID parsed from text, then the six text columns in table
     * order.
     */
    public ArrayList<ImageRecord> getImages(String bookName,String chapterName){

        database=this.getReadableDatabase();

        String query="SELECT * FROM tbImages WHERE bookName=? AND chapterName=?";
        ArrayList<ImageRecord> imagesList=null;

        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bookName), String.valueOf(chapterName)});

        if(cursor.getCount()>0){
            imagesList=new ArrayList<>();

            if(cursor.moveToFirst()){

                do{
                    imagesList.add(new ImageRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5),cursor.getString(6)));
                    Log.d("Images-DB",""+cursor.getString(0));
                }while(cursor.moveToNext());
            }

            cursor.close();
            database.close();

            return imagesList;
        }
        else{
            cursor.close();
            database.close();

            return null;
        }
    }
    /**
     * Same as getImages but covers every chapter of the named book.
     */
    public ArrayList<ImageRecord> getImagesByBook(String bookName){

        database=this.getReadableDatabase();

        String query="SELECT * FROM tbImages WHERE bookName=?";
        ArrayList<ImageRecord> imagesList=null;

        Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(bookName)});

        if(cursor.getCount()>0){
            imagesList=new ArrayList<>();

            if(cursor.moveToFirst()){

                do{
                    imagesList.add(new ImageRecord(Integer.parseInt(cursor.getString(0)), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4),cursor.getString(5),cursor.getString(6)));
                    Log.d("Images-DB",""+cursor.getString(0));
                }while(cursor.moveToNext());
            }

            cursor.close();
            database.close();

            return imagesList;
        }
        else{
            cursor.close();
            database.close();

            return null;
        }
    }
    /**
     * count(*) always yields exactly one row, so LIMIT 1 does not cap the count; longForQuery
     * reads that single value, for example 3 matching rows give 3 and true, none give 0 and false.
     */
    public boolean hasImages(String bookName){

        database=this.getWritableDatabase();

        String query="select count(*) from tbImages where bookName=? limit 1";
        long doesExists=DatabaseUtils.longForQuery(database, query, new String[]{String.valueOf(bookName)});
        database.close();
        return (doesExists>0);
    }
    /**
     * Removes every image row for this book name across all its chapters; deleteBook does the same
     * as its first step.
     */
    public void deleteImages(String bookName){

        database=this.getWritableDatabase();
        database.delete("tbImages","bookName=?",new String[]{String.valueOf(bookName)});
        database.close();
    }
}
