/*
 * Adapts every context-taking request method of IDataManager to a matching overload that takes
 * only the request and a result listener. When a Context is given, the caller's listener is first
 * wrapped in ListenerWrapper, which relays both result callbacks to it. When the Context is null,
 * the caller's listener is passed on as is. No state is kept between calls, so the methods may be
 * called in any order. Being abstract, the class leaves the two-argument overloads to other code.
 */
package com.garnenia.rightq.server;

import android.content.Context;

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
import com.garnenia.rightq.server.responses.GenerateTicketResponse;
import com.garnenia.rightq.server.responses.LogPrinterResponse;
import com.garnenia.rightq.server.responses.SearchCRMResponse;
import com.garnenia.rightq.server.responses.SendSMSTicketResponse;
import com.garnenia.rightq.server.responses.SetApiKeyResponse;
import com.garnenia.rightq.server.responses.SignInResponse;

import java.util.ArrayList;

/**
 * Holds no fields, so one instance can serve any number of callers, and the choice of whether to
 * wrap is made afresh on every call.
 */
public abstract class DataManagerWrapper implements IDataManager {

    @Override
    public void LogPrinter(Context context, LogPrinterRequest request, IResultLitener<LogPrinterResponse> resultLitener) {
        // A null context skips the wrapper, so the two-argument LogPrinter receives the original
        // listener object, which may itself be null; with a context it receives a new
        // ListenerWrapper on each call.
        LogPrinter(request, context != null ? new ListenerWrapper<>(context, resultLitener) : resultLitener);
    }

    @Override
    public void ListDisplays(Context context, ListDisplayRequest request, IResultLitener<ArrayList<DisplayTV>> resultLitener) {
        ListDisplays(request, context != null ? new ListenerWrapper<>(context, resultLitener) : resultLitener);
    }

    @Override
    public void ListPlaylist(Context context, PlaylistRequest request, IResultLitener<ArrayList<DisplayTV.Playlist>> resultLitener) {
        ListPlaylist(request, context != null ? new ListenerWrapper<>(context, resultLitener) : resultLitener);
    }

    @Override
    public void ListOffices(Context context, OfficeRequest request, IResultLitener<ArrayList<Office>> resultLitener) {
        // Example: ListOffices(null, req, l) calls ListOffices(req, l) with l itself, while
        // ListOffices(ctx, req, l) passes a fresh ListenerWrapper around l.
        ListOffices(request, context != null ? new ListenerWrapper<>(context, resultLitener) : resultLitener);
    }

    @Override
    public void AddDisplay(Context context, AddDisplayRequest request, IResultLitener<DisplayTV> resultLitener) {
        AddDisplay(request, context != null ? new ListenerWrapper<>(context, resultLitener) : resultLitener);
    }

    @Override
    public void signIn(Context context, SignInRequest signInRequest, IResultLitener<SignInResponse> litener) {
        // The condition is written the other way round from most methods here (context == null
        // first), but the outcome is the same: a null context passes the listener directly,
        // otherwise it is wrapped.
        signIn(signInRequest, context == null ? litener : new ListenerWrapper<>(context, litener));
    }

    @Override
    public void signInByCryptId(Context context, SignInRequestInByCryptId signInRequest, IResultLitener<SignInResponse> litener) {
        // Same inverted test as signIn, with the same result for null and non-null contexts.
        signInByCryptId(signInRequest, context == null ? litener : new ListenerWrapper<>(context, litener));
    }

    @Override
    public void setApiKey(Context context, SetApiKeyRequest setApiKeyRequest, IResultLitener<SetApiKeyResponse> litener) {
        setApiKey(setApiKeyRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void getServices(Context context, ServicesRequest servicesRequest, IResultLitener<ArrayList<Services>> litener) {
        getServices(servicesRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void getOfficeAreas(Context context, OfficeAreasRequest officeAreasRequest, IResultLitener<ArrayList<OfficeAreas>> litener) {
        getOfficeAreas(officeAreasRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void getAgeRange(Context context, AgeRangeRequest ageRangeRequest, IResultLitener<ArrayList<AgeRange>> litener) {
        getAgeRange(ageRangeRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void getCustomerTypes(Context context, CustomerTypesRequest customerTypesRequest, IResultLitener<ArrayList<CustomerTypes>> litener) {
        getCustomerTypes(customerTypesRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void getCustoms1(Context context, Customs1Request customs1Request, IResultLitener<ArrayList<Customs1>> litener) {
        getCustoms1(customs1Request, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void generateTicket(Context context, GenerateTicketRequest generateTicketRequest, IResultLitener<GenerateTicketResponse> litener) {
        generateTicket(generateTicketRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void sendSMSTicket(Context context, SendSMSTicketRequest sendSMSTicketRequest, IResultLitener<SendSMSTicketResponse> litener) {
        sendSMSTicket(sendSMSTicketRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void addTV(Context context, AddTVRequest addTVRequest, IResultLitener<TVmodel> litener) {
        // The wrapper's type argument is inferred from the listener, here TVmodel, so the
        // wrapper's result type always matches what the two-argument addTV expects.
        addTV(addTVRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void getTVs(Context context, TVsRequest tVsRequest, IResultLitener<ArrayList<TVmodel>> litener) {
        getTVs(tVsRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }

    @Override
    public void searchCRM(Context context, SearchCRMRequest searchCRMRequest, IResultLitener<SearchCRMResponse> litener) {
        searchCRM(searchCRMRequest, context != null ? new ListenerWrapper<>(context, litener) : litener);
    }


    /**
     * Implements the same listener interface as the object it wraps and forwards each callback
     * one-to-one. It is private and static, so only the methods above build it, and it holds no
     * reference to the enclosing instance.
     */
    private static final class ListenerWrapper<Result> implements IResultLitener<Result> {
        /**
         * May be null, since the methods above wrap whatever listener the caller supplied; both
         * callbacks check for this before forwarding.
         */
        private final IResultLitener<Result> mWrappedListener;

        /**
         * Keeps only the listener it is given; a null listener is allowed and turns both callbacks
         * into no-ops.
         */
        public ListenerWrapper(Context context, IResultLitener<Result> wrappedListener) {
            mWrappedListener = wrappedListener;
        }
        public void onResultObtained(Result result) {
            // Forwards to the one-argument callback, so the listener receives the same overload it
            // would have received unwrapped.
            if (mWrappedListener != null) mWrappedListener.onResultObtained(result);
        }

        /**
         * The message and the code are passed through unchanged. The wrapper does not check or
         * alter either value.
         */
        public void onResultObtained(Result result, String message, int code) {
            // A null wrapped listener makes this call do nothing, matching the one-argument
            // callback above.
            if (mWrappedListener != null)
                mWrappedListener.onResultObtained(result, message, code);
        }
    }
}
