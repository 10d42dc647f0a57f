/*
 * Ends a scan by serializing the result with Gson into the private SharedPreferences file result
 * under the key result, then clearing the activity's image view, setting RESULT_OK with an empty
 * intent and finishing the activity. Both overloads do the same steps for Response and
 * ResponseSmart; the context must be a ScanActivityBase, or the casts throw ClassCastException
 * after the result is already stored.
 */
package com.telrinia.offline.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.telrinia.offline.camera.ScanActivityBase;
import com.telrinia.offline.models.response.Response;
import com.telrinia.offline.models.response.ResponseSmart;
import com.google.gson.Gson;

import org.json.JSONObject;

public class FinalResponse {

    public void sendFinalResponse(Context context, JSONObject callbackData, Response response) {

        Intent intent = new Intent();

        SharedPreferences sharedPreferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("result", new Gson().toJson(response));

        // commit writes synchronously, so the stored result is persisted before finish closes the
        // activity.
        editor.commit();
        editor.apply();

        ((ScanActivityBase) context).imageView.setImageBitmap(null);

        ((ScanActivityBase) context).setResult(Activity.RESULT_OK, intent);

        ((ScanActivityBase) context).finish();

    }

    public void sendFinalResponse(Context context, JSONObject callbackData, ResponseSmart response) {

        Intent intent = new Intent();

        SharedPreferences sharedPreferences = context.getSharedPreferences("result", Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString("result", new Gson().toJson(response));

        editor.commit();
        editor.apply();

        ((ScanActivityBase) context).imageView.setImageBitmap(null);

        ((ScanActivityBase) context).setResult(Activity.RESULT_OK, intent);

        ((ScanActivityBase) context).finish();

    }



}
