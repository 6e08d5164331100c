/*
 * Hosts the app's navigation graph and routes the user once the welcome screen's background task
 * reports back. onCreate installs a back handler that closes the activity on the three entry
 * destinations and navigates up everywhere else. onCompletion, a
 * WelcomeScreenFragment.ProgressListener callback, sends a signed-in user to DashboardActivity and
 * everyone else to login or auth choice. The saved locale is applied in attachBaseContext, before
 * any resources are loaded.
 */
package com.garnenia.rightq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.OnBackPressedCallback;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.garnenia.rightq.baseActivity.MyAppCompatActivity;
import com.garnenia.rightq.database.DLayerUser;
import com.garnenia.rightq.fragments.QRCodeReaderFragment;
import com.garnenia.rightq.fragments.WelcomeScreenFragment;
import com.garnenia.rightq.utils.LocaleHelper;

public class AppMainActivity extends MyAppCompatActivity implements WelcomeScreenFragment.ProgressListener {
    private static final String TAG = "AppMainActivity";
    DLayerUser dLayerUser;
    public static AppMainActivity mainActivityInstance;

    private boolean mtaskResult_set = false;
    private Integer mtaskResult = 0;
    NavController navController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and the inflated layout pick it up.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mainActivityInstance = this;
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // While no destination is current, the back press is consumed and nothing happens.
                if(navController.getCurrentDestination() != null) {
                    if(navController.getCurrentDestination().getId() == R.id.welcomeScreenFragment 
                        || navController.getCurrentDestination().getId() == R.id.authChoiceFragment 
                        || navController.getCurrentDestination().getId() == R.id.loginPageFragment2) {
                        finish();
                    } else {
                        navController.navigateUp();
                    }
                }
            }
        };
        // Registered with this activity as lifecycle owner, so the handler is only active while
        // the activity is started.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);
        dLayerUser = new DLayerUser();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == QRCodeReaderFragment.QR_CODE_SCAN_ACTIVITY_REQUEST_CODE) {
                Log.e(TAG, "Result from QR code reader activity.");
            }
        }
    }

    @Override
    public void onCompletion(Integer taskResult, DLayerUser dl) {
        // Replaces the DLayerUser built in onCreate with the one the task produced.
        dLayerUser = dl;
        try {
            // For example, a result of 1 with a signed-in user opens the dashboard, and 1 without
            // one opens the login page. Any other value opens auth choice. A null result throws on
            // unboxing, the catch swallows it, and no navigation happens.
            if (taskResult == 1) {
                if(dLayerUser.isSignedIn()) {
                    startActivity(new Intent(this, DashboardActivity.class));
                } else {
                    navController.navigate(R.id.action_welcomeScreenFragment_to_loginPageFragment2);
                }
            } else {
                navController.navigate(R.id.action_welcomeScreenFragment_to_authChoiceFragment);
            }
        } catch (Exception e) {}

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    public void onResultSet(boolean resultBool) {
        mtaskResult_set = resultBool;
    }

    @Override
    public void onTaskStarted(Integer resultInt) {
        mtaskResult = resultInt;
    }
}
