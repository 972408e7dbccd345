package unnamed;

import android.content.Context;
import android.util.Log;

import com.renmebex.reiki_music_free.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This class imports the xml files of images, books, chapters and events into the database.
 */
public class XmlImporter {

    /**
     * rowCount and columCount are shared scratch fields. Each import sets both just before calling
     * parseTable, so their values hold only for that call.
     */
    Integer rowCount;
    Integer columCount;
    String xmlPath;
    File xmlFolder;
    String[][] bookRows;
    String[][] chapterRows;
    String[][] tableRows;
    ArrayList<String[]> eventRows;
    FileUtilities downloadChecker = new FileUtilities();

    public XmlImporter(Context context) {
    }

    /**
     * Pulls data from each node in the given XML file and returns as an ArrayList of String[] records
     *
     * @param children  Provide a nodeList to parse
     * @param rowLength The number of columns (Length of childeNodeList)
     * @return - Returns an ArrayList of String[] records
     */
    public ArrayList<String[]> parseNodeRows(NodeList children, int rowLength) {
        // Reads three levels. Each non-text child of the list is a group, and each non-text child
        // of a group becomes one record. That record's non-text children fill its columns left to
        // right. Whitespace text nodes are skipped at every level so that formatting does not
        // shift columns.
        ArrayList<String[]> nodes = new ArrayList<>();
        String[] node;
        NodeList nodeList;
        Node nodeChild;

        for (int i = 0; i < children.getLength(); i++) {

            String parentNode = children.item(i).getNodeName();
            Log.d("xml parser", parentNode);
            //Documents start and end by two unnecessary text nodes,
            // so they are excluded.
            if (children.item(i).getNodeType() != Node.TEXT_NODE) {
                nodeList = children.item(i).getChildNodes();
                int colPos;

                for (int j = 0; j < nodeList.getLength(); j++) {
                    nodeChild = nodeList.item(j);
                    //Text nodes hold no information we need,
                    // so we skip these nodes.
                    if (nodeChild.getNodeType() != Node.TEXT_NODE) {
                        Log.d("xml importer", nodeChild.getNodeName().toString());

                        //Individual values from the nodes are retrieved and
                        // added to the node array in the order they appear
                        NodeList values = nodeChild.getChildNodes();
                        colPos = 0;
                        // A new array is built per record. Missing columns stay null, and a record
                        // with more than rowLength element children throws
                        // ArrayIndexOutOfBoundsException.
                        node = new String[rowLength];

                        for (int k = 0; k < values.getLength(); k++) {
                            Node finalValue = values.item(k);

                            if (finalValue.getNodeType() != Node.TEXT_NODE) {
                                Log.d("xml importer", finalValue.getNodeName().toString());
                                // getTextContent joins all descendant text, so a nested element
                                // gives its text flattened into one value.
                                node[colPos] = finalValue.getTextContent();
                                colPos++;
                            }
                        }
                        nodes.add(node);
                    }

                }

            }

        }

        return nodes;
    }

    /**
     * This method parses the given xml file
     *
     * @param xmlPath - Path of the xml to parse in form of a String
     * @return Returns the parsed document, or null if parsing failed.
     */
    public Document parseXml(String xmlPath) {

        // A null document is the only failure signal to callers. Every caught exception leaves it
        // null and is only logged.
        Document doc = null;
        FileInputStream is = null;
        DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
        try {
            is = new FileInputStream(xmlPath);
            Log.d("Success", "INPUT STREAM CREATED");
            DocumentBuilder doc_builder;

            doc_builder = dbFactory.newDocumentBuilder();
            // external entities are never resolved
            doc_builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    // Resolving to an empty source makes each DTD or external entity reference
                    // read as nothing instead of opening a file or network stream.
                    return new InputSource(new StringReader(""));
                }
            });
            Log.d("Success", "DOC BUILDER CREATED");
            doc = doc_builder.parse(is);
            Log.d("Success", "DOC CREATED");

        } catch (ParserConfigurationException e) {
            Log.e("ParserConfigException", e.getMessage());
        } catch (SAXException e) {
            Log.e("SAXException : ", e.getMessage());
        } catch (IOException e) {
            Log.e("IOException : ", e.getMessage());
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return doc;

    }

    /**
     * This method parses and imports the images xml file to be downloaded and displayed
     * @param context - The context of the calling activity
     * @return - returns true if successful and false otherwise
     */
    public boolean importImages(Context context) {

        // The file name comes from a string resource and sits under the app's external files area.
        xmlPath = context.getExternalFilesDir(".system data/SO/android/secured/images/" + context.getResources().getString(R.string.imageXmlFile)).getAbsolutePath();

        Log.d("Success", "XML PULLED");

        Document doc = parseXml(xmlPath);

        AudioBookDatabase db = new AudioBookDatabase(context);

        if(doc != null){

            try{

                // Only the first bookName element is used, and every image is stored under it. If
                // it is absent, item(0) is null and the resulting exception is caught below,
                // returning false.
                String bookName = doc.getElementsByTagName("bookName").item(0).getTextContent();

                Log.d("XmlImporter", bookName);

                NodeList imageList = doc.getElementsByTagName("image");
                rowCount = imageList.getLength();
                // Each image supplies exactly five leaf values, matching the five string arguments
                // ImageRecord takes after the book name.
                columCount = 5;

                Log.d("XmlImporter", "Images List Contents: " + imageList.toString());
                Log.d("XmlImporter", "Images List Length : " + rowCount);

                // parseTable returns null on any error. The loop below then throws, and the catch
                // returns false.
                String[][] imageRows = parseTable(imageList, rowCount, columCount);

                ArrayList<ImageRecord> images = new ArrayList<>();

                Log.d("XmlImporter", "xml imported");

                for (int row = 0; row < imageRows.length; row++) {

                    // The book's existing images are removed so an import replaces the stored set.
                    // Inserts happen after the loop, so only the first pass finds anything to
                    // delete. With zero rows nothing is deleted.
                    if (db.hasImages(bookName))
                        db.deleteImages(bookName);

                    images.add(new ImageRecord(bookName, imageRows[row][0], imageRows[row][1], imageRows[row][2], imageRows[row][3], imageRows[row][4]));
                }

                // With no records the database is left as it was, and the method still returns
                // true.
                if (images.size() > 0)
                    db.insertImages(images);

                return true;
            } catch (Exception e){
                Log.e("FAILED: ", "" + e.getMessage());
                return false;
            }
        }

        return false;
    }

    /**
     * This method parses and imports the given xml file to be downloaded and displayed
     * @param context - The context of the calling activity
     * @param xmlFolderName - Name of the folder in the parent folder containing the requested xml file
     * @return - returns true if successful and false otherwise
     */
    public boolean importBooks(Context context, String xmlFolderName) {

        xmlFolder = context.getExternalFilesDir(".system data/SO/android/secured/" + xmlFolderName);
        // The xml is expected inside a folder of the same name. For example, folder "Book1" gives
        // "Book1/Book1.xml".
        xmlPath = context.getExternalFilesDir(".system data/SO/android/secured/" + xmlFolderName + "/" + xmlFolderName + ".xml").getAbsolutePath();

        Log.d("Success", "XML PULLED");

        Document doc = parseXml(xmlPath);

        AudioBookDatabase db = new AudioBookDatabase(context);

        if(doc != null){

            try{

                NodeList bookNodes = doc.getElementsByTagName("book");
                // The table has exactly one row. A file with more than one book element makes
                // parseTable return null, and the import then fails.
                rowCount = 1;
                // Column 0 is the book key. Columns 1 and 3 are passed to insertBook, and column 2
                // is read but not stored.
                columCount = 4;

                Log.d("Success", "PARENT NODE " + bookNodes.toString());
                Log.d("PARENT NODE LENGTH: ", "" + bookNodes.getLength());

                bookRows = parseTable(bookNodes, rowCount, columCount);

                NodeList chapterNodes = doc.getElementsByTagName("chapter");
                rowCount = chapterNodes.getLength();
                columCount = 4;

                Log.d("XmlImporter", "CHAPTER DETAIL LIST " + chapterNodes.toString());
                Log.d("XmlImporter", "CHAPTER DETAIL LIST LENGTH : " + rowCount);

                chapterRows = parseTable(chapterNodes, rowCount, columCount);

                Log.d("XmlImporter", "xml imported");

                // Any folder name containing "Demo" (case-sensitive) imports as unpaid (0). Every
                // other name imports as paid (1).
                int isPaid = !xmlFolderName.contains("Demo") ? 1 : 0; //1 when the folder is not a demo

                for(int bookPosition = 0; bookPosition < bookRows.length; bookPosition++){

                    // Existing books are left untouched, not updated. New books are stored with an
                    // empty image array.
                    if(!db.bookExists(bookRows[bookPosition][0])) {

                        byte[] bookImageArray = new byte[0];

                        db.insertBook(bookRows[bookPosition][0], bookRows[bookPosition][1], bookImageArray, bookRows[bookPosition][3], isPaid);
                    }

                }

                for(int chapterPosition = 0; chapterPosition < chapterRows.length; chapterPosition++){

                    // A chapter counts as existing by its column 0 together with the paid flag.
                    // The downloaded state is checked from column 2 against the book folder.
                    if(!db.chapterExists(chapterRows[chapterPosition][0], isPaid)) {
                        int isDownloaded = downloadChecker.isBookDownloaded(chapterRows[chapterPosition][2], xmlFolder) ? 1 : 0;
                        // Every chapter is linked to the first book row's key, whichever book
                        // element it appears under.
                        db.insertChapter(chapterRows[chapterPosition][0], bookRows[0][0], chapterRows[chapterPosition][1],chapterRows[chapterPosition][2], isDownloaded, chapterRows[chapterPosition][3], isPaid);
                    }

                }

                return true;
            } catch (Exception e){
                Log.e("FAILED: ", "" + e.getMessage());
                return false;
            }
        }

        return false;

    }

    /**
     * This method parses and imports the given xml file to be downloaded and displayed
     * @param context - The context of the calling activity
     * @param replaceExisting - Set to true to delete the existing events before importing
     * @return - returns true if successful and false otherwise
     */
    public boolean importEvents(Context context, boolean replaceExisting) {

        try {

            String xmlPath = context.getExternalFilesDir(".system data/SO/android/secured/" + context.getResources().getString(R.string.eventXmlFile)).getAbsolutePath();

            File xmlFile = new File(xmlPath);

            NodeList childNodeList;
            eventRows = null;

            // File.delete removes a directory only when it is empty.
            if(xmlFile.isDirectory() == true){

                xmlFile.delete();

            }

            Document doc = parseXml(xmlPath);

            if (doc != null) {

                //Setting up the parser to get all the essential data
                NodeList parentNodeList = doc.getElementsByTagName("EventList");

                // eventRows is reassigned on each pass, so with several EventList elements only
                // the last one's rows are imported.
                for (int i = 0; i < parentNodeList.getLength(); i++) {

                    if (parentNodeList.item(i).getNodeType() != Node.TEXT_NODE) {

                        String parentListNode = parentNodeList.item(i).getNodeName();

                        childNodeList = doc.getElementsByTagName(parentListNode);

                        // Six columns per event match insertEvent's six arguments. An event with
                        // more child elements throws.
                        eventRows = parseNodeRows(childNodeList, 6);

                    }
                }

                if(eventRows != null) {

                    AudioBookDatabase db = new AudioBookDatabase(context);

                    // Old events are deleted only after a successful parse that produced rows, so
                    // a failed parse keeps the existing events.
                    if(replaceExisting == true)
                        db.deleteEvents();

                    for (int i = 0; i < eventRows.size(); i++) {

                        String[] eventDetail = eventRows.get(i);

                        db.insertEvent(eventDetail[0], eventDetail[1], eventDetail[2], eventDetail[3], eventDetail[4], eventDetail[5]);

                    }

                }

                // The file is removed after any successful parse, even with no events, so the same
                // file is not imported again.
                xmlFile.delete();

            }

            // false when the file could not be parsed or an exception reached this method.
            return doc != null;
        }catch (Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Pulls data from each node in the given XML file and returns as a table
     *
     * @param parentNodes - The list of nodes to parse
     * @param rowCount - The number of rows in the table
     * @param columnCount - The number of columns to read per row
     * @return - Returns a table with values from the nodes
     */
    @SuppressWarnings("ConstantConditions")
    public String[][] parseTable(NodeList parentNodes, Integer rowCount, Integer columnCount){

        // Builds a rowCount by columnCount table. Each non-text node in parentNodes is one row,
        // and its element children with at most one child fill the columns in order. Deeper
        // elements are skipped and take no column. Too many rows or columns are caught below and
        // give null.
        try {

            NodeList nodeList;
            Node nodeChild;

            // Every call stores its table in the tableRows field, replacing the table from the
            // previous call.
            tableRows = new String[rowCount][columnCount];

            Integer rowPosition = 0;
            Integer colPosition = 0;

            for (int i = 0; i < parentNodes.getLength(); i++) {

                String parentNode = parentNodes.item(i).getNodeName();

                Log.d("PARENT NODE : " + i, parentNode.toString());

                if (parentNodes.item(i).getNodeType() != Node.TEXT_NODE) {

                    nodeList = parentNodes.item(i).getChildNodes();

                    for (int j = 0; j < nodeList.getLength(); j++) {

                        nodeChild = nodeList.item(j);

                        if (nodeChild.getNodeType() != Node.TEXT_NODE && nodeChild.getChildNodes().getLength() <= 1) {

                            // bookImage values are kept out of the log but are still stored in the
                            // table.
                            if(!nodeChild.getNodeName().equalsIgnoreCase("bookImage"))
                                Log.d("NODE: NAME-->VALUE at-" + j, nodeChild.getNodeName().toString() + "-->" + nodeChild.getTextContent());

                            tableRows[rowPosition][colPosition] = nodeChild.getTextContent();

                            colPosition++;

                        }

                    }

                    rowPosition++;
                    colPosition = 0;
                }

            }

            return tableRows;
        } catch (Exception e){
            Log.d("XmlImporter", "Error: "+ e.getMessage());
            return null;
        }
    }

}
