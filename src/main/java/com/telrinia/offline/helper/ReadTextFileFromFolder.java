/*
 * Reads an asset text file into an array with one element per line, reading the file twice: once
 * to count lines for sizing the array and again to fill it.
 */
package com.telrinia.offline.helper;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class ReadTextFileFromFolder {

    public  String[] readTextFileFromAssets(Context context, String filepath) {
        BufferedReader reader = null;
     // Starts empty so an open failure returns a zero-length array rather than null; an error
     // during the second pass leaves the remaining entries null.
     String[]readDataResultArray=new String[0];
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filepath)));

            int countLine=0;
            // first pass counts the lines
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                countLine=countLine+1;
            }

           // The first reader is at end of stream, so the asset is reopened for the second pass.
           readDataResultArray=new String[countLine];
            countLine=0;
            reader.close();
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(filepath)));
            while ((mLine = reader.readLine()) != null) {

                readDataResultArray[countLine] = mLine;
                countLine=countLine+1;
            }

        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }

        return readDataResultArray;
    }
}
