/*
 * Prints a queue ticket on a Star Micronics printer and reports the outcome through a listener.
 * PrintTicket builds an ordered list of byte chunks, mixing raw command bytes with ticket text in
 * French or English, and hands it to sendCommand. sendCommand joins the chunks into one buffer,
 * opens the port and writes inside a checked block. It then maps the final printer status to a
 * listener call. When the port throws, it also sends a printer-off log request to the server and
 * shows its answer as a toast. Everything is static, and no state is kept between calls.
 */
package com.garnenia.rightq.printer;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.garnenia.rightq.R;
import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.Ticket;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.LogPrinterRequest;
import com.garnenia.rightq.server.responses.LogPrinterResponse;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.Utils;
import com.starmicronics.stario.StarIOPort;
import com.starmicronics.stario.StarIOPortException;
import com.starmicronics.stario.StarPrinterStatus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class StarPrinterUtilities {

    /**
     * Receives print outcomes as a message plus an operation label, which sendCommand always
     * passes as Print ticket. Status problems go to onStarPrintErrorStatus, and port exceptions go
     * to onStarPrintError.
     */
    public interface OnStarPrinterInteractionListener {
        void onStarPrintSuccess(String success, String operation);

        void onStarPrintErrorStatus(String error, String operation);

        void onStarPrintError(String error, String operation);

    }

    /**
     * Returns sendCommand's result, which is true only when the job ends with the cover closed,
     * paper present and the printer online. Chunk order in byteList is print order. Text goes
     * through String.getBytes() with the platform default charset, which on Android is UTF-8, and
     * that charset carries the accented French wording.
     */
    public static boolean PrintTicket(Context context, String portName, String portSettings, String printerName, Ticket ticket, OnStarPrinterInteractionListener callBack) {
        ArrayList<byte[]> byteList = new ArrayList<byte[]>();

        byteList.add(new byte[]{
        });

        byteList.add(new byte[]{
        });

        byteList.add(new byte[]{
        });

        byteList.add(new byte[]{
        });

        byteList.add(new byte[]{
        });


        byteList.add((ticket.getcompany() + "\n\n\n").getBytes());


        byteList.add(new byte[]{

        });

        byteList.add(new byte[]{

        });

        byteList.add(new byte[]{

        });

        byteList.add(new byte[]{

        });

        byteList.add((ticket.getagence() + "\n\n\n").getBytes());



        byteList.add(new byte[]{

        });

        byteList.add(new byte[]{

        });
        byteList.add(new byte[]{

        });

        byteList.add((ticket.getticket() + "\n\n").getBytes());

        // The locale language selects which wording block prints the ticket body; both blocks
        // print the issue time, the queue and the waiting information in the same order.
        String language = LocaleHelper.getLanguage(context);
        if (!language.equals("")) {
            if (language.equals("")) {
                byteList.add(new byte[]{

                });

                byteList.add(new byte[]{

                });

                byteList.add(new byte[]{

                });

                // Formats the arrival date and hour, joined by a space, through
                // Utils.getFormattedTime, then appends the arrival date cut at its last space, so
                // a b c keeps a b. An arrival date with no space makes lastIndexOf return -1, and
                // substring then throws.
                byteList.add(("" + Utils.getFormattedTime(ticket.getarrivaldate()+" "+ticket.getarrivalhour()) + ", " + ticket.getarrivaldate().substring(0, ticket.getarrivaldate().lastIndexOf(" ")) + "\n").getBytes());

                byteList.add(new byte[]{

                });

                byteList.add(new byte[]{

                });


                byteList.add(("Vous êtes dans la file d'attente " + ticket.getservice().toLowerCase() + "\n\n").getBytes());


                byteList.add(new byte[]{

                });

                // Three-way split on the waiting count. More than one prints the count and the
                // estimated wait, exactly one prints the you-are-next text with the wait, and zero
                // or negative prints only the it's-your-turn sentence.
                if (ticket.getpeoplewaiting() > 1) {

                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add("".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    // With 4 waiting this yields 4 personnes, followed by the fixed sentence and
                    // the average wait in minutes.
                    byteList.add((ticket.getpeoplewaiting() + " personnes").getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add(" devant vous et votre temps d'attente estimé est de ".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add((ticket.getaveragewaiting() + " minutes.\n\n").getBytes());


                    byteList.add(new byte[]{

                    });
                } else if (ticket.getpeoplewaiting() == 1) {

                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add("Vous êtes le suivant".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add("\net votre temps d'attente estimé est de ".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add((ticket.getaveragewaiting() + " minutes.\n\n").getBytes());


                    byteList.add(new byte[]{

                    });

                } else {

                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add("Vous êtes le premier dans la file d'attente. C'est votre tour ! \n\n".getBytes());
                }
            }
        } else {
                byteList.add(new byte[]{

                });

                byteList.add(new byte[]{

                });


                // English issue line, built the same way as the French one, so the arrival date
                // needs a space here too.
                byteList.add(("Issued at " + Utils.getFormattedTime(ticket.getarrivaldate()+" "+ticket.getarrivalhour()) + ", " + ticket.getarrivaldate().substring(0, ticket.getarrivaldate().lastIndexOf(" ")) + "\n").getBytes());


                byteList.add(new byte[]{

                });


                byteList.add(new byte[]{

                });


                byteList.add(("You are in the " + ticket.getservice().toLowerCase() + " queue\n\n").getBytes());

                // Same three-way split as the French block. With 2 waiting, the text reads There
                // are 2 people before you, followed by the average wait.
                if (ticket.getpeoplewaiting() > 1) {

                    byteList.add(new byte[]{

                    });


                    byteList.add(new byte[]{

                    });


                    byteList.add(new byte[]{

                    });


                    byteList.add("There are ".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add((ticket.getpeoplewaiting() + " people").getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });

                    byteList.add(" before you and your estimated waiting time is ".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add((ticket.getaveragewaiting() + " minutes.\n\n").getBytes());


                    byteList.add(new byte[]{

                    });
                } else if (ticket.getpeoplewaiting() == 1) {

                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add(new byte[]{

                    });

                    byteList.add("You are next".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add("\nand your estimated waiting time is ".getBytes());
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add((ticket.getaveragewaiting() + " minutes.\n\n").getBytes());


                    byteList.add(new byte[]{

                    });

                } else {
                    byteList.add(new byte[]{

                    });

                    byteList.add(new byte[]{

                    });


                    byteList.add("You are first in the queue. \n It's your turn! \n\n".getBytes());
                }
        }

        byteList.add(new byte[]{

        });

        byteList.add(("" +
                "").getBytes());


        return sendCommand(context, portName, portSettings, byteList, callBack);
    }

    /**
     * Works in two passes: it sums the chunk lengths to size the buffer, then copies each chunk at
     * a running offset. Chunks of lengths 3, 0 and 5 give an 8-byte array, copied at offsets 0, 3
     * and 3. An empty list gives a zero-length array, and a null chunk throws
     * NullPointerException.
     */
    private static byte[] convertFromListByteArrayTobyteArray(List<byte[]> ByteArray) {
        int dataLength = 0;
        for (int i = 0; i < ByteArray.size(); i++) {
            dataLength += ByteArray.get(i).length;
        }

        int distPosition = 0;
        byte[] byteArray = new byte[dataLength];
        for (int i = 0; i < ByteArray.size(); i++) {
            System.arraycopy(ByteArray.get(i), 0, byteArray, distPosition, ByteArray.get(i).length);
            distPosition += ByteArray.get(i).length;
        }

        return byteArray;
    }

    /**
     * Returns false when the port throws StarIOPortException or the final status shows the cover
     * open, paper empty or the printer offline; otherwise it returns true. Both the normal path
     * and the exception path call the listener, so callBack must not be null.
     */
    private static boolean sendCommand(Context context, String portName, String portSettings, ArrayList<byte[]> byteList, OnStarPrinterInteractionListener callBack) {
        boolean result = true;
        StarIOPort port = null;


        try {

            // Opens the port with a 50 * 1000 = 50,000 ms timeout. If this throws, port stays null
            // and the finally block skips the release.
            port = StarIOPort.getPort(portName, portSettings, 50 * 1000, context);


            try {
                // Half-second pause after opening, before the status is read. An interrupt only
                // cuts the pause short.
                Thread.sleep(500);
            } catch (InterruptedException e) {
            }

            // Takes the status before writing; endCheckedBlock later reports the state after the
            // job.
            StarPrinterStatus status = port.beginCheckedBlock();

            // An offline start is reported, but the write still proceeds, so the listener can hear
            // about offline twice.
            if (true == status.offline) {
                callBack.onStarPrintErrorStatus(context.getString(R.string.msg_print_disconnect), "Print ticket");
            }

            byte[] commands = convertFromListByteArrayTobyteArray(byteList);

            port.writePort(commands, 0, commands.length);

            // Gives the printer up to 30,000 ms to finish before endCheckedBlock returns its
            // status.
            port.setEndCheckedBlockTimeoutMillis(30000);
            status = port.endCheckedBlock();

            // Only the first matching condition is reported: with the cover open and the paper
            // empty together, only the cover-open message is sent.
            if (true == status.coverOpen) {
                callBack.onStarPrintErrorStatus(context.getResources().getString(R.string.msg_print_coveropen), "Print ticket");
            } else if (true == status.receiptPaperEmpty) {
                callBack.onStarPrintErrorStatus(context.getResources().getString(R.string.msg_print_nopaper), "Print ticket");
           } else if (true == status.offline) {
                callBack.onStarPrintErrorStatus(context.getResources().getString(R.string.msg_print_disconnect), "Print ticket");
            } else {
                callBack.onStarPrintSuccess("Print done", "Print ticket");
            }
            // Built from the same three flags, so it is true exactly when onStarPrintSuccess was
            // called.
            result = !status.coverOpen && !status.receiptPaperEmpty && !status.offline;
        } catch (StarIOPortException e) {
            // Records the exception, then reports the printer as off to the server before telling
            // the listener.
            RightQ.crashlytics.recordException(e);
            LogPrinterRequest mLogPrinterRequest = new LogPrinterRequest();
            mLogPrinterRequest.setCode("PRINTER_OFF");

            // JSON body with equipment, status and office fields. RightQ.getUSer() is dereferenced
            // here, so a missing user throws from inside this catch.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("equipment", "RightQ Android");
            jsonObject.addProperty("status", "OFF");
            jsonObject.addProperty("office", RightQ.getUSer().getagence());
            Gson gson = new GsonBuilder().create();
            String printerstatus = gson.toJson(jsonObject);


            try {
                // URL-encodes the JSON as UTF-8, a charset every Java platform supports, before
                // storing it in the request.
                mLogPrinterRequest.setMessageGson(URLEncoder.encode(printerstatus, "UTF-8"));
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            // The server's answer only shows as a toast: success when statusCode is 200 with no
            // message text, failure otherwise. The single-argument callback does nothing.
            RightQ.getDataManager().LogPrinter(mLogPrinterRequest, new IDataManager.IResultLitener<LogPrinterResponse>() {
                @Override
                public void onResultObtained(LogPrinterResponse result) {

                }

                @Override
                public void onResultObtained(LogPrinterResponse result, String message, int statusCode) {
                    if(statusCode==200 && TextUtils.equals(message,"")){
                        Toast.makeText(context, context.getString(R.string.msglog_printer), Toast.LENGTH_LONG) .show();
                    }else{
                        Toast.makeText(context, context.getString(R.string.msglog_printer_fail), Toast.LENGTH_LONG) .show();
                    }
                }
            });

            // The listener gets the offline message whatever the log request's outcome turns out
            // to be.
            callBack.onStarPrintError(context.getString(R.string.handlingmsg_err_offline), "Print ticket");

            result = false;
        } finally {
            // Releases the port only if it was obtained. Release errors are recorded and
            // swallowed, so they do not change the returned result.
            if (port != null) {
                try {
                    StarIOPort.releasePort(port);
                } catch (StarIOPortException e) {
                    RightQ.crashlytics.recordException(e);
                }
            }
        }
        return result;
    }
}
