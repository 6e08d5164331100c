/*
 * Declares the server operations the app can call, each returning nothing and delivering its
 * outcome through an IResultLitener typed to that call's result. Most operations come as a pair of
 * overloads, one taking an Android Context and one without, with the same request and listener
 * types. A few, such as getVersion, getBranch and getLogs, exist only with a Context. Requests are
 * mostly the immutable or bean-style objects from the requests package, while the statistics,
 * logs, email, office-user and CRM-user calls take loose strings instead, so argument order there
 * is unchecked by the compiler.
 */
package com.garnenia.rightq.server;

import android.content.Context;

import com.garnenia.rightq.model.Branch;
import com.garnenia.rightq.model.Offices;
import com.garnenia.rightq.model.SearchClient;
import com.garnenia.rightq.model.data.AgeRange;
import com.garnenia.rightq.model.data.CustomerTypes;
import com.garnenia.rightq.model.data.Customs1;
import com.garnenia.rightq.model.data.DisplayTV;
import com.garnenia.rightq.model.data.Office;
import com.garnenia.rightq.model.data.OfficeAreas;
import com.garnenia.rightq.model.data.Services;
import com.garnenia.rightq.model.data.TVmodel;
import com.garnenia.rightq.server.requests.AddDisplayRequest;
import com.garnenia.rightq.server.requests.AddTVRequest;
import com.garnenia.rightq.server.requests.AgeRangeRequest;
import com.garnenia.rightq.server.requests.CustomerTypesRequest;
import com.garnenia.rightq.server.requests.Customs1Request;
import com.garnenia.rightq.server.requests.GenerateTicketRequest;
import com.garnenia.rightq.server.requests.ListDisplayRequest;
import com.garnenia.rightq.server.requests.LogPrinterRequest;
import com.garnenia.rightq.server.requests.OfficeAreasRequest;
import com.garnenia.rightq.server.requests.OfficeRequest;
import com.garnenia.rightq.server.requests.PlaylistRequest;
import com.garnenia.rightq.server.requests.SearchCRMRequest;
import com.garnenia.rightq.server.requests.SendSMSTicketRequest;
import com.garnenia.rightq.server.requests.ServicesRequest;
import com.garnenia.rightq.server.requests.SetApiKeyRequest;
import com.garnenia.rightq.server.requests.SignInRequest;
import com.garnenia.rightq.server.requests.SignInRequestInByCryptId;
import com.garnenia.rightq.server.requests.TVsRequest;
import com.garnenia.rightq.server.requests.VersionRequest;
import com.garnenia.rightq.server.responses.DashboardData;
import com.garnenia.rightq.server.responses.GenerateTicketResponse;
import com.garnenia.rightq.server.responses.LogPrinterResponse;
import com.garnenia.rightq.server.responses.SearchCRMResponse;
import com.garnenia.rightq.server.responses.SendSMSTicketResponse;
import com.garnenia.rightq.server.responses.SetApiKeyResponse;
import com.garnenia.rightq.server.responses.SignInResponse;
import com.garnenia.rightq.server.responses.VersionResponse;

import java.util.ArrayList;
import java.util.List;

public interface IDataManager {

    /**
     * Callback for a result of type Result. Both overloads are abstract, so every listener must
     * implement both even if the data manager only ever calls one. The second overload also
     * receives the reply's message and its integer code.
     */
    public interface IResultLitener<Result> {
        /**
         * Receives only the result; which overload fires for a given call is decided by the
         * implementing data manager, so listeners should handle both.
         */
        public void onResultObtained(Result result);
        /**
         * The message and code travel alongside the result, letting a listener tell apart replies
         * that carry the same result value.
         */
        public void onResultObtained(Result result, String message, int code);
    }

    /**
     * Lists displays for the company and office held in the request; the result is a list of
     * DisplayTV.
     */
    void ListDisplays(Context context, ListDisplayRequest request,
                      IResultLitener<ArrayList<DisplayTV>> listener);

    /**
     * Same operation as above without a Context.
     */
    void ListDisplays(ListDisplayRequest request,
                      IResultLitener<ArrayList<DisplayTV>> listener);

    /**
     * Playlist entries are DisplayTV.Playlist, a type nested in DisplayTV, so display and playlist
     * results share one model class.
     */
    void ListPlaylist(Context context, PlaylistRequest request,
                      IResultLitener<ArrayList<DisplayTV.Playlist>> listener);

    void ListPlaylist(PlaylistRequest request,
                      IResultLitener<ArrayList<DisplayTV.Playlist>> listener);

    /**
     * Unlike the list calls, the listener receives the single DisplayTV that was added.
     */
    void AddDisplay(Context context, AddDisplayRequest request,
                    IResultLitener<DisplayTV> listener);

    void AddDisplay(AddDisplayRequest request,
                    IResultLitener<DisplayTV> listener);

    /**
     * Takes an OfficeRequest whose office id is 0 when built with the one-argument constructor.
     */
    void ListOffices(Context context, OfficeRequest request,
                     IResultLitener<ArrayList<Office>> listener);

    void ListOffices(OfficeRequest request,
                     IResultLitener<ArrayList<Office>> listener);

   /**
    * The request wraps only a crypt id; both sign-in routes deliver a SignInResponse, so one
    * listener type serves either.
    */
   void signInByCryptId(Context context, SignInRequestInByCryptId requestInByCryptId,
                                IResultLitener<SignInResponse> listener);

    void signInByCryptId(SignInRequestInByCryptId requestInByCryptId,
                         IResultLitener<SignInResponse> listener);

    /**
     * Credential-based sign-in, delivering the same SignInResponse type as the crypt-id route.
     */
    void signIn(Context context, SignInRequest request,
                        IResultLitener<SignInResponse> listener);

    void signIn(SignInRequest request,
                IResultLitener<SignInResponse> listener);

    /**
     * Sends a LogPrinterRequest and reports a LogPrinterResponse.
     */
    void LogPrinter(Context context, LogPrinterRequest request,
                    IResultLitener<LogPrinterResponse> listener);

    void LogPrinter(LogPrinterRequest request,
                    IResultLitener<LogPrinterResponse> listener);

    /**
     * No request object and no Context overload: the api key and user id are passed as plain
     * strings, api key first.
     */
    void getOfficesWithUsers(String apiKey, String userId,IResultLitener<Offices> listener);

    /**
     * Result is a SearchClient, a different type from the SearchCRMResponse that searchCRM
     * delivers.
     */
    void getUserFromCRM(String apiKey, String mobile,IResultLitener<SearchClient> listener);

    /**
     * The request carries the ticket's service, area, customer details and CRM ids fixed at
     * construction.
     */
    void generateTicket(Context context, GenerateTicketRequest ticketRequest, IResultLitener<GenerateTicketResponse> listener);
    void generateTicket(GenerateTicketRequest ticketRequest, IResultLitener<GenerateTicketResponse> listener);

    /**
     * Exists only with a Context, and its result is typed as List rather than ArrayList like the
     * other list calls.
     */
    void getBranch(Context context, String apiKey, String userId, IResultLitener<List<Branch>> listener);

    /**
     * Result is a SearchCRMResponse.
     */
    void searchCRM(Context context, SearchCRMRequest searchCRMRequest, IResultLitener<SearchCRMResponse> listener);
    void searchCRM(SearchCRMRequest searchCRMRequest, IResultLitener<SearchCRMResponse> listener);

    /**
     * Exists only with a Context; VersionRequest has no fields, so the request carries no data.
     */
    void getVersion(Context context, VersionRequest versionRequest, IResultLitener<VersionResponse> listener);

    /**
     * Sends a SetApiKeyRequest holding only the api key.
     */
    void setApiKey(Context context, SetApiKeyRequest setApiKeyRequest, IResultLitener<SetApiKeyResponse> listener);
    void setApiKey(SetApiKeyRequest setApiKeyRequest, IResultLitener<SetApiKeyResponse> listener);

    /**
     * Custom values are fetched per office, since the request holds an office id.
     */
    void getCustoms1(Context context, Customs1Request customs1Request, IResultLitener<ArrayList<Customs1>> listener);
    void getCustoms1(Customs1Request customs1Request, IResultLitener<ArrayList<Customs1>> listener);

    void getOfficeAreas(Context context, OfficeAreasRequest officeAreasRequest, IResultLitener<ArrayList<OfficeAreas>> listener);
    void getOfficeAreas(OfficeAreasRequest officeAreasRequest, IResultLitener<ArrayList<OfficeAreas>> listener);

    /**
     * The request adds an int category id to the api key and office id.
     */
    void getServices(Context context, ServicesRequest servicesRequest, IResultLitener<ArrayList<Services>> listener);
    void getServices(ServicesRequest servicesRequest, IResultLitener<ArrayList<Services>> listener);

    /**
     * The request holds only the api key and ticket id.
     */
    void sendSMSTicket(Context context, SendSMSTicketRequest request, IResultLitener<SendSMSTicketResponse> listener);
    void sendSMSTicket(SendSMSTicketRequest request, IResultLitener<SendSMSTicketResponse> listener);

    void getTVs(Context context, TVsRequest request, IResultLitener<ArrayList<TVmodel>> listener);
    void getTVs(TVsRequest request, IResultLitener<ArrayList<TVmodel>> listener);

    void getCustomerTypes(Context context, CustomerTypesRequest request, IResultLitener<ArrayList<CustomerTypes>> listener);
    void getCustomerTypes(CustomerTypesRequest request, IResultLitener<ArrayList<CustomerTypes>> listener);

    /**
     * The listener receives the single TVmodel created from the QR code and office id.
     */
    void addTV(Context context, AddTVRequest request, IResultLitener<TVmodel> listener);
    void addTV(AddTVRequest request, IResultLitener<TVmodel> listener);

    void getAgeRange(Context context, AgeRangeRequest request, IResultLitener<ArrayList<AgeRange>> listener);
    void getAgeRange(AgeRangeRequest request, IResultLitener<ArrayList<AgeRange>> listener);

    /**
     * Dates are plain strings, so their format is not fixed by this signature.
     */
    void getStatistics(String apiKey, String startDate, String endDate, String officeId, IResultLitener<DashboardData> listener);

    /**
     * Eight positional strings; the result is delivered as a single String.
     */
    void getLogs(Context context, String apiKey,
                 String startDate,String endDate,
                 String office, String user, String channel, String loggedUser,
                 IResultLitener<String> listener);

    /**
     * Five positional strings, with the file name before the user id. A swapped pair is not caught
     * by the compiler.
     */
    void sendLogsByEmail(String apiKey,String filename,String userId, String language, String channel,IResultLitener<String> listener);

    /**
     * Seven positional strings with the api key fifth, unlike the calls above that take it first.
     */
    void sendTicketByEmail(String ticketNumber,String customerName, String customerEmail,String serviceId,String apiKey,String language,IResultLitener<String> listener);

}
