/*
 * When the native kill flag is set, ends the running scan activity early. Each overload clears the
 * flag, stores a freshly constructed empty response as JSON under "result" in the "result"
 * preferences, and finishes the activity with RESULT_OK and an empty intent. The two overloads
 * differ only in the response type written. The passed context must be a ScanActivityBase, or the
 * cast throws.
 */
package com.telrinia.offline.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.SydeVio.NativeSydeVio;
import com.telrinia.ezlogger.EzLogUtility;
import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.response.ResponseSmart;
import com.google.gson.Gson;

public class TerminateSDK {

    public void terminateScannerkillApi(Context context, Response response) {
        if (new NativeSydeVio().getKillApiFlag()) {
            EzLogUtility.Ezlog("Application Killed",
                    "Data From OCR  - Kill Api", EzLogUtility.EZ_LOG.EZDEBUG);

            // The flag is cleared before finishing so that a later check does not terminate again.
            new NativeSydeVio().setKillApiFlag(false);
            Intent data = new Intent();
            SharedPreferences sharedpreferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            // The caller's response is replaced by a new empty object, so none of its scanned data
            // is saved.
            response = new Response();
            editor.putString("result", new Gson().toJson(response));
            editor.commit();
            editor.apply();
            ((ScanActivityBase) context).setResult(Activity.RESULT_OK, data);
            ((ScanActivityBase) context).finish();
        }
    }


    /**
     * Same steps as the Response overload, but it writes an empty ResponseSmart.
     */
    public void terminateScannerkillApi(Context context, ResponseSmart response) {
        if (new NativeSydeVio().getKillApiFlag()) {
            EzLogUtility.Ezlog("Application Killed",
                    "Data From OCR  - Kill Api", EzLogUtility.EZ_LOG.EZDEBUG);

            new NativeSydeVio().setKillApiFlag(false);
            Intent data = new Intent();
            SharedPreferences sharedpreferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            response = new ResponseSmart();
            editor.putString("result", new Gson().toJson(response));
            editor.commit();
            editor.apply();
            ((ScanActivityBase) context).setResult(Activity.RESULT_OK, data);
            ((ScanActivityBase) context).finish();
        }
    }
}
