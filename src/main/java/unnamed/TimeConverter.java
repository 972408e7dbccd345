package unnamed;

/*

	 This class converts a play position in milliseconds to the text the lists show
	 ("HH:MM:SS.mmm", e.g. 3723004 -> "01:02:03.004") and that text back to milliseconds.
	 toMillis also reads shorter forms: "MM:SS", "SS" and no fraction ("00:01:00" -> 60000).

*/

public class TimeConverter {

    public String convert(long ms) {

        if (ms < 0)
            ms = 0;

        long hours = ms / 3600000;
        long minutes = (ms / 60000) % 60;
        long seconds = (ms / 1000) % 60;
        long millis = ms % 1000;

        return String.format(java.util.Locale.US, "%02d:%02d:%02d.%03d", hours, minutes, seconds, millis);
    }

    public String convert(int ms) {
        return convert((long) ms);
    }

    public long toMillis(String text) {

        String time = text.trim();
        long millis = 0;

        int dot = time.indexOf('.');
        if (dot >= 0) {
            // the fraction is read as part of a second: ".5" is 500 ms, ".004" is 4 ms
            String fraction = (time.substring(dot + 1) + "000").substring(0, 3);
            millis = Long.parseLong(fraction);
            time = time.substring(0, dot);
        }

        long seconds = 0;
        for (String part : time.split(":")) {
            seconds = seconds * 60 + Long.parseLong(part.trim());
        }

        return seconds * 1000 + millis;
    }
}
