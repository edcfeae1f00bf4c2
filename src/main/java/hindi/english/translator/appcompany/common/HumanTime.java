/*
 * Converts the gap between now and a date to a coarse phrase, cutting each unit down by
 * whole-number division. For example, 5400 seconds is 90 minutes, then 1 hour, so "1 hour ago".
 */
package hindi.english.translator.appcompany.common;

import java.util.Date;

/**
 * Says how long ago a time was, in the words a person would use.
 */
public class HumanTime {

    public static String getFriendlyTime(Date date) {
        long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
        // A date in the future gives a negative count and so also lands here.
        if (seconds < 60) {
            return "just now";
        }
        long minutes = seconds / 60;
        if (minutes < 60) {
            return ago(minutes, "minute");
        }
        long hours = minutes / 60;
        if (hours < 24) {
            return ago(hours, "hour");
        }
        long days = hours / 24;
        // A gap of 24 to 47 hours gives 1 day, shown as yesterday.
        if (days == 1) {
            return "yesterday";
        }
        if (days < 30) {
            return ago(days, "day");
        }
        if (days < 365) {
            // Months count as 30 days and years as 365: 45 days gives "1 month ago", 400 days "1
            // year ago".
            return ago(days / 30, "month");
        }
        return ago(days / 365, "year");
    }

    private static String ago(long count, String unit) {
        return count + " " + unit + (count == 1 ? "" : "s") + " ago";
    }
}
