/*
 * Builds a ticket's text lines from a Ticket in the app's saved language and returns them as a
 * list whose order fixes where each line prints. Callers read the list by index, so NUMBER_LINE
 * must keep pointing at the ticket number added third; adding or moving lines shifts which line
 * printers enlarge. Strings come from the resources of a context switched to
 * Utils.getAppLanguage(). Text from the server goes through Utils.encodeString so HTML entities
 * become characters.
 */
package com.garnenia.rightq.printer;

import android.content.Context;

import androidx.core.text.HtmlCompat;

import com.garnenia.rightq.R;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * The text lines of a printed ticket, the same ones the ticket preview shows, in the app's
 * language: company, branch, ticket number, time and date of issue, service, then the waiting
 * line. EpsonPrinter, AidlUtil and BluetoothUtil lay them out; StarPrinterUtilities builds its own.
 */
public final class TicketText {

    /** Index of the ticket number, which printers show large. */
    public static final int NUMBER_LINE = 2;

    private TicketText() {
    }

    /**
     * The six lines, without line ends. Missing ticket fields give empty lines.
     */
    public static List<String> lines(Context context, Ticket ticket) {
        // LocaleHelper.initialize also sets the default locale and updates the passed context's
        // own resources, so this call changes more than newContext.
        Context newContext = LocaleHelper.initialize(context, Utils.getAppLanguage());
        List<String> lines = new ArrayList<>();
        lines.add(Utils.encodeString(ticket.getcompany()));

        // As the preview: the first letter kept, the rest lower-cased.
        String branch = Utils.encodeString(ticket.getagence());
        // The guard is needed because encodeString returns "" for a null field, and substring(0,
        // 1) throws on an empty string. Example: "SFAX ROUTE" becomes "Sfax route".
        if (!branch.isEmpty()) {
            branch = branch.substring(0, 1).concat(branch.substring(1).toLowerCase());
        }
        lines.add(branch);

        // A null number gives an empty line, so the list keeps six entries and NUMBER_LINE stays
        // valid.
        lines.add(ticket.getticket() == null ? "" : ticket.getticket());
        // A null date becomes the text "null" in the concatenation, but getFormattedTime only
        // looks for H:mm, so an hour of "9:05:00" still gives "09:05". The second argument falls
        // back to "" for a null date.
        lines.add(newContext.getString(R.string.date_and_time_ticket_was_issued,
                Utils.getFormattedTime(ticket.getarrivaldate() + " " + ticket.getarrivalhour()),
                ticket.getarrivaldate() == null ? "" : ticket.getarrivaldate()));
        lines.add(newContext.getString(R.string.queue_service_name,
                ticket.getservice() == null ? "" : ticket.getservice().toLowerCase()));

        String waiting;
        // More than one person uses the plural string with the count and the average wait. Exactly
        // one uses the singular string with the wait only. Zero or a negative count uses the
        // no-queue text.
        if (ticket.getpeoplewaiting() > 1) {
            waiting = newContext.getString(R.string.waiting_people_and_waiting_time,
                    String.valueOf(ticket.getpeoplewaiting()), String.valueOf(ticket.getaveragewaiting()));
        } else if (ticket.getpeoplewaiting() == 1) {
            waiting = newContext.getString(R.string.waiting_person_and_waiting_time,
                    String.valueOf(ticket.getaveragewaiting()));
        } else {
            waiting = newContext.getString(R.string.waiting_people_no_queue_text);
        }
        // The waiting strings carry HTML markup for the preview; the printers get the plain text.
        lines.add(HtmlCompat.fromHtml(waiting, HtmlCompat.FROM_HTML_MODE_LEGACY).toString().trim());
        // The list always holds six entries, whatever fields were missing.
        return lines;
    }
}
