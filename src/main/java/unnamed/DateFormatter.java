/*
 * Converts between Calendar values and "dd/MM/yyyy" text in the default locale and time zone, so a
 * string from getCurrentDate can be read back by parseDate.
 */
package unnamed;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/*

	 This class is used to Format Date string.


*/

public class DateFormatter {
    
    Context context;
    
    public DateFormatter(Context context) {
        this.context = context;
    }
    
    public String getCurrentDate() {
        
        // current date
        Calendar calendar = Calendar.getInstance();
        
        // date format
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        
        return dateFormat.format(calendar.getTime());
    }
    
    /**
     * Throws ParseException when the text does not begin with that pattern. SimpleDateFormat is
     * lenient by default, so an out-of-range day rolls into the next month.
     */
    public Calendar parseDate(String date) throws ParseException {
        
        Date parsedDate = new SimpleDateFormat("dd/MM/yyyy").parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        return calendar;
    }
}
