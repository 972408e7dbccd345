/*
 * Carries one image's book name, chapter title, URL, name, path and credit as strings, plus a
 * position that the full-screen pager reads. Android can pass the record between components as a
 * Parcel. writeToParcel writes the six strings in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two must change together.
 * The position is set only by the seven-argument constructor or by setPosition.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds the details of an image, such as a book image or a chapter image.
 * The record is parcelable.
 */
public class ImageRecord implements Parcelable {

    /**
     * Boxed, so it stays null for records built by the six-argument constructor or read from a
     * Parcel.
     */
    private Integer position;
    private String bookName;
    private String chapterTitle;
    private String imageUrl;
    private String imageName;
    private String imagePath;
    private String credit;

    public ImageRecord(int position, String bookName, String chapterTitle, String imageUrl, String imageName, String imagePath, String credit) {

        setPosition(position);
        setBookName(bookName);
        setChapterTitle(chapterTitle);
        setImageUrl(imageUrl);
        setImageName(imageName);
        setImagePath(imagePath);
        setCredit(credit);

    }

    /**
     * Reads fields in the order writeToParcel wrote them; Parcel strings carry no names, so
     * swapping two lines would silently swap two values.
     */
    protected ImageRecord(Parcel in) {
        bookName = in.readString();
        chapterTitle = in.readString();
        imageUrl = in.readString();
        imageName = in.readString();
        imagePath = in.readString();
        credit = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild records; createRecord and createArray
     * only back the two overrides the interface requires.
     */
    public static final Creator<ImageRecord> CREATOR = new Creator() {

        public ImageRecord createRecord(Parcel parcel){
            return new ImageRecord(parcel);
        }

        public ImageRecord[] createArray(int arraySize){
            // Returns an array of nulls, sized for the framework to fill.
            return new ImageRecord[arraySize];
        }

        @Override
        public ImageRecord createFromParcel(Parcel parcel) {
            return createRecord(parcel);
        }

        @Override
        public ImageRecord[] newArray(int size) {
            return createArray(size);
        }
    };

    /**
     * Same as the seven-argument constructor but leaves position null.
     */
    public ImageRecord(String bookName, String chapterTitle, String imageUrl, String imageName, String imagePath, String credit) {

        setBookName(bookName);
        setChapterTitle(chapterTitle);
        setImageUrl(imageUrl);
        setImageName(imageName);
        setImagePath(imagePath);
        setCredit(credit);

    }

    public Integer getPosition(){

        return position;

    }

    public void setPosition(Integer position){

        this.position = position;

    }

    public void setBookName(String bookName){

        this.bookName = bookName;

    }

    public String getBookName(){

        return bookName;

    }

    public void setChapterTitle(String chapterTitle){

        this.chapterTitle = chapterTitle;

    }

    public String getChapterTitle(){

        return chapterTitle;

    }

    public void setImageUrl(String imageUrl){

        this.imageUrl = imageUrl;

    }

    public String getImageUrl(){

        return imageUrl;

    }

    public void setImageName(String imageName){

        this.imageName = imageName;

    }

    public String getImageName(){

        return imageName;

    }

    public void setImagePath(String imagePath){

        this.imagePath = imagePath;

    }

    public String getImagePath(){

        return imagePath;

    }

    public void setCredit(String credit){

        this.credit = credit;

    }

    public String getCredit(){

        return credit;

    }

    @Override
    public int describeContents(){
        // Zero declares that no file descriptors are among the written fields.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

        // This write order is the contract that the Parcel constructor reads back.
        parcel.writeString(bookName);
        parcel.writeString(chapterTitle);
        parcel.writeString(imageUrl);
        parcel.writeString(imageName);
        parcel.writeString(imagePath);
        parcel.writeString(credit);

    }
}
