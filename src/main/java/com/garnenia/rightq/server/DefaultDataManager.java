/*
 * Turns each data request of the app into a URL on one of three server bases and sends it through
 * a single shared Volley queue, decoding replies with Gson. Every public method only builds its
 * URL, mostly as "name/value" path segments, and hands it with a type token to
 * performObjectRequest, which queues a JsonObjectRequest. Replies are unwrapped from a
 * GeneralResponse envelope and given to the caller's listener, once through each of its two
 * onResultObtained overloads. The queue and the configured Gson are static, and both are set up by
 * the first getInstance call.
 */
package com.garnenia.rightq.server;

import android.content.Context;
import android.net.Uri;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.garnenia.rightq.R;
import com.garnenia.rightq.TvFragment;
import com.garnenia.rightq.application.RightQ;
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
import com.garnenia.rightq.server.responses.GeneralResponse;
import com.garnenia.rightq.server.responses.GenerateTicketResponse;
import com.garnenia.rightq.server.responses.LogPrinterResponse;
import com.garnenia.rightq.server.responses.SearchCRMResponse;
import com.garnenia.rightq.server.responses.SendSMSTicketResponse;
import com.garnenia.rightq.server.responses.SetApiKeyResponse;
import com.garnenia.rightq.server.responses.SignInResponse;
import com.garnenia.rightq.server.responses.VersionResponse;
import com.garnenia.rightq.utils.LocaleHelper;
import com.garnenia.rightq.utils.PMLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DefaultDataManager extends DataManagerWrapper {

    private static DefaultDataManager instance = null;

    /**
     * Starts as a plain Gson. The private constructor replaces it with one that can read
     * DisplayTV, so every decode after getInstance goes through that adapter, including DisplayTV
     * values nested in lists.
     */
    private static Gson GSON = new Gson();
    /**
     * Created once in getInstance from the application context and shared by all requests; it
     * stays null until then.
     */
    private static RequestQueue iRequestQueue;

    // Each server address is a system property, so a run can point it at a local stand-in.
    public static final String BASE_URL = System.getProperty("rightq.base_url", "https://api.queuedesk.example/");
    private static final String BASE_URL2 = System.getProperty("rightq.base_url2", "http://playerworker.queuedesk.example:17000/");
    private static final String BASE_URL3 = System.getProperty("rightq.base_url3", "https://branch.queuedesk.example/");
    private static final String BASE_CRM_URL = BASE_URL + "search/call/method/search_crm/";

    private DefaultDataManager() {
        // Writes the static field. The constructor is only reached from getInstance, so this runs
        // once per process.
        GSON = new GsonBuilder().registerTypeAdapter(DisplayTV.class, new TvFragment.DisplayDeserializer()).create();
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and build two managers or
     * two queues. Callers get the same object every time.
     */
    public static synchronized IDataManager getInstance() {
        if (instance == null) {
            instance = new DefaultDataManager();
            iRequestQueue = Volley.newRequestQueue(RightQ.getContext());
        }
        return instance;
    }


    @Override
    public void LogPrinter(LogPrinterRequest request, IResultLitener<LogPrinterResponse> litener) {
        // The key and e-mail come from the signed-in user held by RightQ, not from the request, so
        // a user must be set before logging. The message is placed in a path segment as given.
        String url = BASE_URL + "log/call/method/saveAudit/" +
                "apikey/"+ RightQ.getUSer().getapikey()+
                "/code/" + request.getCode() +
                "/message/" + request.getMessageGson() +
                "/usermail/"+ RightQ.getUSer().getemail();

        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<LogPrinterResponse>>() {
                });
    }

    @Override
    public void ListDisplays(ListDisplayRequest request, final IResultLitener<ArrayList<DisplayTV>> litener) {
        // Uses query style on the second base. For company 5 and office 0 the URL ends
        // "displays?CompanyId=5"; with office 12 it gains "&CompanyOfficeId=12". Zero therefore
        // means all offices of the company.
        String url = BASE_URL2 + "api/display/v1/displays?CompanyId=" + request.getCompanyId() ;
        if(request.getCompanyOfficeId() != 0)
            url += ("&CompanyOfficeId=" + request.getCompanyOfficeId());
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<DisplayTV>>>() {
                });
    }

    @Override
    public void ListPlaylist(PlaylistRequest request, IResultLitener<ArrayList<DisplayTV.Playlist>> litener) {
        // Same filter rule as ListDisplays: an office id of 0 leaves CompanyOfficeId out.
        String url = BASE_URL2 + "api/display/v1/playlists?CompanyId=" + request.getCompanyId() ;
        if(request.getCompanyOfficeId() != 0)
            url += ("&CompanyOfficeId=" + request.getCompanyOfficeId());
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<DisplayTV.Playlist>>>() {
                });
    }

    @Override
    public void ListOffices(OfficeRequest request, IResultLitener<ArrayList<Office>> litener) {
        // Same filter rule: office 0 asks for every office of the company.
        String url = BASE_URL2 + "api/display/v1/offices?CompanyId=" + request.getCompanyId() ;
        if(request.getCompanyOfficeId() != 0)
            url += ("&CompanyOfficeId=" + request.getCompanyOfficeId());
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<Office>>>() {
                });
    }

    @Override
    public void AddDisplay(AddDisplayRequest request, IResultLitener<DisplayTV> litener) {
        // All values are joined into the query string as given, without encoding. The language is
        // taken from the current user, not from the request.
        String url = BASE_URL2 + "api/display/v1/addDisplay?companyOfficeId="+request.getCompanyOfficeId()+"&name="+request.getName()+
         "&userId="+request.getUserId()+"&companyId="+request.getCompanyId()+"&playListId="+request.getPlayListId()+"&textFlow="+request.getTextFlow()+
        "&barCode="+request.getBarCode()+"&mainColour="+request.getMainColour()+"&language="+RightQ.getUSer().getlanguage();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<DisplayTV>>() {
                });
    }

    /**
     * Builds a query string with Uri.Builder, which percent-encodes each key and value. For base
     * "a/b" and {q: "x y"} it gives "a/b?q=x%20y". Entries follow the map's iteration order, and a
     * null map returns the base as parsed.
     */
    public String parseURL(String base, Map<String, String> params) {
        Uri.Builder uri = Uri.parse(base).buildUpon();
        if (params != null) {
            for (String param : params.keySet()) {
                uri.appendQueryParameter(param, params.get(param));
            }
        }
        return uri.build().toString();
    }

    @Override
    public void searchCRM(SearchCRMRequest request, IResultLitener<SearchCRMResponse> litener) {
        // The key, mobile and user id are taken from the request and joined as path segments. The
        // reply decodes to one SearchCRMResponse.
        String url = BASE_URL + "search/call/method/find_client/" +
                "apikey/" + request.getApikey() +
                "/mobile/" + request.getMobile()+
                "/userId/"  + request.getUserId();

        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<SearchCRMResponse>>() {
                });
    }

    @Override
    public void signIn(SignInRequest request,
                       IResultLitener<SignInResponse> litener) {
        // Only the e-mail and password go through Uri.encode, so characters such as '/' or '?' in
        // them stay inside their own path segment instead of changing the path.
        String url = BASE_URL + "qbasev3/call/method/login/" +
                "apikey/" + RightQ.getUSer().getapikey() +
                "/username/" + Uri.encode(request.getEmail()) +
                "/password/" + Uri.encode(request.getPassword());
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<SignInResponse>>() {
                });
    }
@Override
    public  void signInByCryptId(SignInRequestInByCryptId request, IResultLitener<SignInResponse> litener) {
        // Signs in with the id alone and no password. The reply has the same shape as signIn.
        String url = BASE_URL + "qbasev3/call/method/login_QR/" +
                "apikey/" + RightQ.getUSer().getapikey() +
                "/username/" + request.getId() ;
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<SignInResponse>>() {
                });
    }

    @Override
    public void setApiKey(SetApiKeyRequest request, IResultLitener<SetApiKeyResponse> litener) {
        // The key to check comes from the request, not from the current user.
        String url = BASE_URL + "qbasev3/call/method/checkapicode/" +
                "apikey/" + request.getApikey();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<SetApiKeyResponse>>() {
                });
    }

    @Override
    public void getServices(ServicesRequest request, IResultLitener<ArrayList<Services>> litener) {
        // Lists the services of one office filtered by category id; all three values are taken
        // from the request.
        String url = BASE_URL + "kioskv4/call/method/getservices/" +
                "apikey/" + request.getApikey() +
                "/office/" + request.getOfficeid() +
                "/type/" + request.getCategoryid();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<Services>>>() {
                });
    }

    @Override
    public void getVersion(Context context, VersionRequest request, IResultLitener<VersionResponse> litener) {
        // The app code is fixed, so neither the context nor the request changes the URL.
        String url = BASE_URL + "versioning/call/method/checkAppVersion/" +
                "appcode/" + "RIGHTQW" ;
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<VersionResponse>>() {
                });
    }

    @Override
    public void getOfficeAreas(OfficeAreasRequest request, IResultLitener<ArrayList<OfficeAreas>> litener) {
        String url = BASE_URL + "kioskv2/call/method/getareasoffice/" +
                "apikey/" + request.getApikey() +
                "/office/" + request.getOfficeid();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<OfficeAreas>>>() {
                });
    }

    @Override
    public void getAgeRange(AgeRangeRequest request, IResultLitener<ArrayList<AgeRange>> litener) {
        String url = BASE_URL + "kioskv2/call/method/getagespool/" +
                "apikey/" + request.getApikey() ;
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<AgeRange>>>() {
                });
    }

    @Override
    public void getCustomerTypes(CustomerTypesRequest request, IResultLitener<ArrayList<CustomerTypes>> litener) {
        String url = BASE_URL + "kioskv2/call/method/getcustomer_types/" +
                "apikey/" + request.getApikey() ;
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<CustomerTypes>>>() {
                });
    }


    @Override
    public void getCustoms1(Customs1Request request, IResultLitener<ArrayList<Customs1>> litener) {
        String url = BASE_URL + "kioskv2/call/method/getofficecustoms1/" +
                "apikey/" + request.getApikey() +
                "/office/" + request.getOfficeid();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<Customs1>>>() {
                });
    }


    @Override
    public void generateTicket(GenerateTicketRequest request, IResultLitener<GenerateTicketResponse> litener) {
        // Builds sixteen key/value pairs in a fixed order. The language comes from LocaleHelper
        // for the app context at call time, not from the request. Values are joined as given, so
        // an empty value leaves an empty segment, e.g. "/comment//userid/".
        String url = BASE_URL + "kioskv2/call/method/generate_ticket/" +
                "apikey/" + request.getApikey() +
                "/service/" + request.getServiceId() +
                "/fullname/" + request.getFullname() +
                "/mobile/" + request.getMobile() +
                "/comment/" + request.getComment() +
                "/userid/" + request.getUser() +
                "/language/" + LocaleHelper.getLanguage(RightQ.getContext()) +
                "/area/" + request.getAreaId() +
                "/sex/" + request.getSexId() +
                "/agerange/" + request.getAgeRangeId() +
                "/customertype/" + request.getCustomerTypeId()+
                "/custom1/" + request.getCustom1Id()+
                "/crmcontact_id/" + request.getmCrmcontact_id()+
                "/crmsubscription_id/" + request.getmCrmsubscription_id()+
                "/mobile_w_prefix/" + request.getMobile_w_prefix()+
                "/creatorid/" + request.getCreatorid();

        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<GenerateTicketResponse>>() {
                });
    }

    @Override
    public void sendSMSTicket(SendSMSTicketRequest request, IResultLitener<SendSMSTicketResponse> litener) {
        // Asks the server to send an SMS for an existing ticket id, in the current app language.
        String url = BASE_URL + "kioskv2/call/method/sendsmsticket/" +
                "apikey/" + request.getApikey() +
                "/id/" + request.getTicketId() +
                "/language/" + LocaleHelper.getLanguage(RightQ.getContext());
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<SendSMSTicketResponse>>() {
                });
    }

    @Override
    public void addTV(AddTVRequest request, IResultLitener<TVmodel> litener) {
        // Links a TV to an office using the scanned QR code. The reply decodes to a single
        // TVmodel.
        String url = BASE_URL + "qbasev2/call/method/ConnectTv/" +
                "apikey/" + request.getApikey() +
                "/qrcode/" + request.getQRCode() +
                "/officeid/" + request.getOfficeid();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<TVmodel>>() {
                });

    }

    @Override
    public void getTVs(TVsRequest request, IResultLitener<ArrayList<TVmodel>> litener) {
        // The reply is the list of TVs for one office.
        String url = BASE_URL + "qbasev2/call/method/TvList/" +
                "apikey/" + request.getApikey() +
                "/officeid/" + request.getOfficeid();
        performObjectRequest(url, litener,
                new TypeToken<GeneralResponse<ArrayList<TVmodel>>>() {
                });
    }

    @Override
    public void sendTicketByEmail(String mTicketNumber, String customerName,
                                  String customerEmail, String mServiceId, String apikey, String language,
                                  IResultLitener<String> litner) {

        String url;
        // Name and e-mail go through Uri.encode, since names may hold spaces and e-mails may hold
        // characters that would split the path. The other values are joined as given.
        url = BASE_URL + "qbasev3/call/method/sendmail"+"/ticket/" + mTicketNumber + "/customername/" + Uri.encode(customerName) +
                "/email/" + Uri.encode(customerEmail) +  "/service_id/" + mServiceId + "/apikey/"
                + apikey + "/language/" + language;
        performObjectRequest(url, litner,
                new TypeToken<GeneralResponse<String>>() {
                });
    }


    /**
     * Shortcut used by every call except getUserFromCRM, so all other requests are GETs.
     */
    private final <ResultType> void performObjectRequest(String url, IResultLitener<ResultType> litener, TypeToken<GeneralResponse<ResultType>> token) {
        performObjectRequest(Request.Method.GET, url, litener, token);
    }
    /**
     * The token carries ResultType at runtime, which erasure would otherwise lose, so Gson can
     * build the right list or object inside GeneralResponse. If the listener is null, the request
     * is still sent and its reply dropped.
     */
    private <ResultType> void performObjectRequest(int method, String url, final IResultLitener<ResultType> litener, final TypeToken<GeneralResponse<ResultType>> token) {
        // The URL carries API keys and passwords, so it is not logged
        PMLog.d("Performing request");
        // The body is null, so a POST sends no content. Volley delivers both listeners on the main
        // thread.
        JsonObjectRequest request = new JsonObjectRequest(method, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject object) {
                // The raw reply is logged in full before decoding.
                if (litener != null) {
                    PMLog.i(object.toString());
                    GeneralResponse<ResultType> responseObject = safeDecodeJSONObject(object, token);
                    // On success the data, message and result code come from the envelope. The
                    // one-argument overload is always called before the three-argument one.
                    if(responseObject != null){
                        litener.onResultObtained(responseObject.getData());
                        litener.onResultObtained(responseObject.getData(), responseObject.getMessasge(), responseObject.getResultCode());
                    } else {
                        // The reply parsed as JSON but not as the envelope. The listener gets null
                        // data, null message and code 0, the same shape an error produces.
                        litener.onResultObtained(null);
                        litener.onResultObtained(null, null, 0);
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                PMLog.e("Volley error: " + volleyError.getMessage());
                // Default message, kept when no better one can be read from the server.
                String message =  RightQ.getContext().getResources().getString(R.string.failed_connect);
                // Tries to read the server's own message from the error body. With no network
                // response (timeout, no connection) or a body that isn't an envelope, the
                // exception is caught and the default message stays. If the envelope decodes but
                // holds no message, message becomes null.
                try {
                    JSONObject jsonObject = new JSONObject(new String(volleyError.networkResponse.data));
                    GeneralResponse<ResultType> responseObject = safeDecodeJSONObject(jsonObject, token);
                    message = responseObject.getMessasge();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                volleyError.printStackTrace();
                // Errors always report null data and code 0, so that pair means either a failed
                // call or an unreadable reply.
                if (litener != null) {
                    litener.onResultObtained(null);
                    litener.onResultObtained(null, message, 0);
                }
            }
        });
        // Sets a 5000 ms initial timeout. The retry count and backoff multiplier are Volley's
        // defaults, and each retry lengthens the timeout by that multiplier.
        request.setRetryPolicy(
                new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        iRequestQueue.add(request);
    }

    /**
     * Returns null for a null object or for JSON that does not fit the type; other exceptions are
     * not caught here. The object is round-tripped through a string because Gson reads text, not
     * org.json objects.
     */
    private final <T> T safeDecodeJSONObject(JSONObject object, TypeToken<T> token) {
        if (object == null)
            return null;
        try {
            return GSON.fromJson(object.toString(), token.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void getStatistics(String apiKey, String open_date, String today,
                              String mService, IResultLitener<DashboardData> listener) {
        // trim only drops whitespace at the two ends of the whole URL: a trailing space in
        // mService would be removed, but one inside a segment would not. The URL ends with a slash
        // after the office value.
        String url = (BASE_URL + "qbasev3/call/method/statisticsv2/apikey/"
                + apiKey + "/startdate/" + open_date + "/enddate/" + today +
                "/office/" + mService + "/").trim();

        performObjectRequest(url, listener, new TypeToken<GeneralResponse<DashboardData>>() {
        });

    }

    @Override
    public void getBranch(Context context, String apiKey, String userId,
                          IResultLitener<List<Branch>> listener) {
        // The context is not used to build the URL. The reply decodes to a list of Branch.
        String url = (BASE_URL + "qbasev3/call/method/getoffices/apikey/"
                + apiKey + "/user/" + userId).trim();
        performObjectRequest(url, listener, new TypeToken<GeneralResponse<List<Branch>>>() {
        });
    }

    @Override
    public void getLogs(Context context, String apiKey, String startDate, String endDate,
                        String office, String user, String event, String loggedUser,
                        IResultLitener<String> listener) {
        // The event argument is sent as the channel segment. Reply data is a String.
        String url = (BASE_URL + "qbasev3/call/method/logs/apikey/"
                + apiKey + "/startdate/" + startDate + "/enddate/" + endDate +
                "/office/" + office + "/user/" + user + "/channel/" + event + "/loggeduser/" + loggedUser).trim();

        performObjectRequest(url, listener, new TypeToken<GeneralResponse<String>>() {
        });
    }


    @Override
    public void sendLogsByEmail(String apiKey, String filename, String userId, String language,
                                String channel, IResultLitener<String> listener) {
        // Asks the server to e-mail the log file named by filename, for the given user, language
        // and channel.
        String url = (BASE_URL + "qbasev3/call/method/sendlogs_mail/apikey/" + apiKey + "/filename/" +
                filename + "/userid/" + userId + "/language/" + language + "/channel/"
                + channel).trim();

        performObjectRequest(url, listener, new TypeToken<GeneralResponse<String>>() {
        });


    }

    @Override
    public void getOfficesWithUsers(String apiKey, String userId,
                                    IResultLitener<Offices> listener) {
        // The reply decodes to a single Offices object.
        String url = (BASE_URL + "qbasev3/call/method/officeusers/apikey/" + apiKey + "/user/" + userId).trim();

        performObjectRequest(url, listener, new TypeToken<GeneralResponse<Offices>>() {
        });
    }

    @Override
    public void getUserFromCRM(String apiKey, String mob, IResultLitener<SearchClient> listener) {


        String url = (BASE_URL + "search/call/method/search_crm/apikey/"
                + apiKey + "/mobile/" + mob).trim();
        // The only POST. With a null body, all parameters travel in the path.
        performObjectRequest(Request.Method.POST,url, listener,
                new TypeToken<GeneralResponse<SearchClient>>() {
                });
    }


}
