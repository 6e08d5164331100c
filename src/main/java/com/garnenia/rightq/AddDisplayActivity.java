/*
 * Shows a form for registering a display: it prefills a bar code from the launching intent, lets
 * the user pick a colour, a playlist and an office, and sends the result through the data manager.
 * init binds the views and starts two list requests through RightQ.getDataManager(), whose
 * callbacks fill the two drop-downs and enable the add button. The add listener builds an
 * AddDisplayRequest from the form and the current RightQ user, then resolves the chosen playlist
 * and office by matching the drop-down text against the loaded lists. On success the created
 * DisplayTV goes back to the caller and the activity finishes. Two nested adapters show names in
 * the closed fields and toString values in the drop-down rows.
 */
package com.garnenia.rightq;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.garnenia.rightq.application.RightQ;
import com.garnenia.rightq.model.data.DisplayTV;
import com.garnenia.rightq.model.data.Office;
import com.garnenia.rightq.server.IDataManager;
import com.garnenia.rightq.server.requests.AddDisplayRequest;
import com.garnenia.rightq.server.requests.OfficeRequest;
import com.garnenia.rightq.server.requests.PlaylistRequest;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import yuku.ambilwarna.AmbilWarnaDialog;

public class AddDisplayActivity extends AppCompatActivity
{
    private Toolbar mToolbar;

    private AppCompatEditText mEditScrollingText;
    /**
     * Bar code from the launching intent's "code" extra; it is null when the extra is absent, and
     * init copies it into an editable field, so the user can change it before sending.
     */
    private String mQRcode;
    private EditText mTextQrCode;
    private TextView mTextColor;
    private MaterialBetterSpinner mSpinner;
    private View mViewColor;
    /**
     * Copy of the playlists loaded in init; it stays null until that listing succeeds with status
     * 200, which is why the add listener checks it before searching.
     */
    private ArrayList<DisplayTV.Playlist> mPlaylists;
    /**
     * Offices loaded the same way; null until that listing succeeds.
     */
    private ArrayList<Office> mOffices;
    private CustomArrayAdapter adapterPlaylist;
    private CustomArrayAdapterOffice adapterOffice;
    private AppCompatButton mButtonAdd;
    private AppCompatEditText mEditName;
    private MaterialBetterSpinner mSpinnerOffice;
    private ProgressBar mProgressBarOffice;
    private ProgressBar mProgressBar;

    View.OnClickListener OnButtonAddListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {

            AddDisplayRequest request= new AddDisplayRequest();
            String TextFlow=null,maincolour=null, name=null;
            // The three free-text fields are URL-encoded as UTF-8, so "Hall A" becomes "Hall+A";
            // if encoding threw, the matching value would stay null and be set on the request as
            // null.
            try
            {
                TextFlow = URLEncoder.encode(mEditScrollingText.getText().toString().trim(), "utf-8");
                maincolour = URLEncoder.encode(mTextColor.getText().toString().trim(), "utf-8");
                name= URLEncoder.encode(mEditName.getText().toString().trim(), "utf-8");
            } catch (UnsupportedEncodingException e)
            {
                e.printStackTrace();
            }
            request.setTextFlow(TextFlow);
            request.setMainColour(maincolour);
            request.setBarCode(mTextQrCode.getText().toString().trim());
            request.setCompanyId(String.valueOf(RightQ.getUSer().getcompanyid()));
            // The user's agence id is the default office; it is replaced below only when the
            // office drop-down text matches a loaded office.
            request.setCompanyOfficeId(RightQ.getUSer().getagenceid());
            request.setName(name);
            request.setUserId(RightQ.getUSer().getid());

            // The button is enabled as soon as either list is loaded, so the other one may still be missing
            String pl_name = mSpinner.getText().toString();
            // The first playlist whose toString equals the drop-down text wins; if none matches,
            // because nothing was chosen or the list never loaded, the request gets no playlist
            // id.
            if (mPlaylists != null) {
                for (DisplayTV.Playlist pl : mPlaylists){

                    if(TextUtils.equals(pl_name , pl.toString())){
                        request.setPlayListId(pl.getId());
                        break;
                    }
                }
            }
            String o_name = mSpinnerOffice.getText().toString();
            if (mOffices != null) {
                for (Office of : mOffices){

                    if(TextUtils.equals(o_name , of.toString())){
                        // Replaces the default office set above with the chosen office's numeric
                        // id, as a string.
                        request.setCompanyOfficeId(String.valueOf(of.getId()));
                        break;
                    }
                }
            }
            // The answer arrives through the four-argument callback; the one-argument overload
            // does nothing.
            RightQ.getDataManager().AddDisplay(AddDisplayActivity.this, request, new IDataManager.IResultLitener<DisplayTV>()
            {
                @Override
                public void onResultObtained(DisplayTV result, String token, int AuthStatus)
                {
                    // A non-null DisplayTV means success and is returned in the "display" extra
                    // with RESULT_OK; a null result keeps the form open with a toast, so the user
                    // can try again.
                    if (result!= null){

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("display", result);
                        setResult(RESULT_OK,returnIntent);
                        finish();
                    }else
                    {
                        Toast.makeText(getBaseContext(), R.string.failed_toAddDisplay, Toast.LENGTH_LONG).show();
                    }

                }

                @Override
                public void onResultObtained(DisplayTV result)
                {

                }

            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_display);

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        this.setTitle(getResources().getString(R.string.title_addTv_activity));

        // Read before init, which copies it into the bar code field.
        mQRcode = getIntent().getStringExtra("code");

        init();
    }

    /**
     * Views are bound first because the colour picker and both list callbacks use them; both
     * drop-downs are then hidden behind progress bars with add disabled until a list arrives.
     */
    private void init() {

        mTextQrCode = (EditText) findViewById(R.id.editQrCode);
        mTextColor = (TextView) findViewById(R.id.textColor);
        mSpinner = (MaterialBetterSpinner) findViewById(R.id.spinner2);
        mViewColor = findViewById(R.id.viewColor);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mButtonAdd = (AppCompatButton) findViewById(R.id.buttonAddDisplay);
        mEditScrollingText = (AppCompatEditText) findViewById(R.id.editScrollingText);
        mEditName = (AppCompatEditText) findViewById(R.id.editName);
        mSpinnerOffice = (MaterialBetterSpinner) findViewById(R.id.spinnerOffice);
        mProgressBarOffice = (ProgressBar) findViewById(R.id.progressBarOffice);

        mTextQrCode.setText(mQRcode);

        mTextColor.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The picker opens at this fixed colour every time, not at the last choice.
                int defaultRGB = Color.parseColor("#3865a8");
                AmbilWarnaDialog dialog = new AmbilWarnaDialog(AddDisplayActivity.this, defaultRGB, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        // color is the color selected by the user.
                        String hex_color = "#"+String.format("#%X", color).substring(3)	;
                        // For an opaque pick of 0xFF3865A8, format "#%X" gives "#FF3865A8",
                        // substring(3) drops the "#" and the two alpha digits to leave "3865A8",
                        // and the prefix makes "#3865A8"; so the text omits alpha while the swatch
                        // below gets the full int.
                        mTextColor.setText(hex_color);
                        mViewColor.setBackgroundColor(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog){
                        // cancel was selected by the user
                    }

                });
                dialog.show();
            }
        });

        mProgressBar.setVisibility(View.VISIBLE);
        mSpinner.setVisibility(View.GONE);
        // Either list request succeeding enables this, so a click can happen while the other list
        // is still loading.
        mButtonAdd.setEnabled(false);

        mProgressBarOffice.setVisibility(View.VISIBLE);
        mSpinnerOffice.setVisibility(View.GONE);

        RightQ.getDataManager().ListPlaylist(this, new PlaylistRequest(RightQ.getUSer().getcompanyid()), new IDataManager.IResultLitener<ArrayList<DisplayTV.Playlist>>()
        {
            @Override
            public void onResultObtained(ArrayList<DisplayTV.Playlist> result, String token, int AuthStatus)
            {
                // Only status 200 fills the drop-down; any other status leaves the progress bar
                // showing, the drop-down hidden and mPlaylists null.
                if (AuthStatus == 200)
                {
                    // A copy is kept for matching on click, while the adapter receives the result
                    // list itself.
                    mPlaylists= new ArrayList<>(result);
                    adapterPlaylist = new CustomArrayAdapter(getBaseContext(),R.layout.custom_dropdown_item, result);
                    mSpinner.setAdapter(adapterPlaylist);

                    mProgressBar.setVisibility(View.GONE);
                    mSpinner.setVisibility(View.VISIBLE);
                    mButtonAdd.setEnabled(true);
                }
            }

            @Override
            public void onResultObtained(ArrayList<DisplayTV.Playlist> result) {

            }

        });

        RightQ.getDataManager().ListOffices(this, new OfficeRequest(RightQ.getUSer().getcompanyid()), new IDataManager.IResultLitener<ArrayList<Office>>()
        {
            @Override
            public void onResultObtained(ArrayList<Office> result, String token, int AuthStatus)
            {
               // Same pattern as the playlists: on 200 it keeps a copy, shows the office drop-down
               // and enables add, even if the playlists have not arrived.
               if (AuthStatus ==200)
               {
                   mOffices= new ArrayList<>(result);
                   adapterOffice = new CustomArrayAdapterOffice(getBaseContext(), R.layout.custom_dropdown_item,result);
                   mSpinnerOffice.setAdapter(adapterOffice);

                   mProgressBarOffice.setVisibility(View.GONE);
                   mSpinnerOffice.setVisibility(View.VISIBLE);
                   mButtonAdd.setEnabled(true);
               }
            }

            @Override
            public void onResultObtained(ArrayList<Office> result) {

            }

        });

        mButtonAdd.setOnClickListener(OnButtonAddListener);
    }


    /**
     * Office adapter: the closed field shows getName, while each drop-down row shows toString in a
     * freshly inflated platform one-line row.
     */
    public class CustomArrayAdapterOffice extends ArrayAdapter
    {

        ArrayList<Office> list= new ArrayList<>();

        public CustomArrayAdapterOffice(Context context, int layout_id, List<Office> objects)
        {
            super(context, layout_id, objects);

            // A private copy used for labels; the base class holds the passed list and takes
            // getCount from it, so both must hold the same offices for position lookups to line
            // up.
            list = new ArrayList<>(objects);


        }
        @Override
        public int getCount()
        {
            return super.getCount();
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast requires the layout's root to be a TextView; the base class fills it with
            // the item's toString, which is then replaced by getName.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setText(list.get(position).getName());
            return v;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent)
        {

            LayoutInflater layoutInflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // convertView is ignored, so every drop-down row is a newly inflated view.
            View view = layoutInflater.inflate(android.R.layout.simple_dropdown_item_1line,parent,false);

            TextView textView=(TextView)view;

            textView.setText(list.get(position).toString());
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {

            return getCustomView(position,convertView,parent);

        }

    }

    /**
     * Playlist adapter; it works like the office adapter except that drop-down rows use
     * custom_dropdown_item, whose root must also be a TextView for the cast below.
     */
    public class CustomArrayAdapter extends ArrayAdapter {

        ArrayList<DisplayTV.Playlist> list=new ArrayList<>();

        public CustomArrayAdapter(Context context, int id, List<DisplayTV.Playlist> items)
        {
            super(context, id, items);
            list=new ArrayList<>(items);

        }

        @Override
        public int getCount()
        {
            return super.getCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed field shows the playlist name, while the drop-down rows and the click
            // matching use toString.
            TextView v = (TextView) super.getView(position, convertView, parent);
            v.setText(list.get(position).getName());
            return v;
        }

        public View getCustomView(int position, View convertView, ViewGroup parent)
        {

            LayoutInflater layoutInflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = layoutInflater.inflate(R.layout.custom_dropdown_item,parent,false);

            TextView textView=(TextView)view;

            textView.setText(list.get(position).toString());
            return view;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent)
        {

            return getCustomView(position,convertView,parent);

        }

    }

}
