package com.teltefen.headerjunction.helper;

import android.content.Context;
import android.util.Log;

import com.teltefen.headerjunction.objects.CategoryRow;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public class InternalStorage
{
    private static final String TAG = "InternalStorage";
    public static final String categoriesFile = "categories_file";

    /**
     * Reads objects until a null or any exception. writeCategories writes no terminator, so
     * reading normally ends in EOFException. Every exception is swallowed, the stream is closed,
     * and the categories read so far are returned, an empty list if the file is missing.
     */
    public static ArrayList<CategoryRow> readCategories(String file, Context context){
        ArrayList<CategoryRow> categories = new ArrayList<>();
        ObjectInputStream is = null;
        try {
            FileInputStream fis = context.openFileInput(file);
            is = new ObjectInputStream(fis);
            CategoryRow category;
            do{
                category = (CategoryRow) is.readObject();
                if(category != null){
                    categories.add(category);
                }
            }while(category != null);

        } catch (Exception e) {
        }
        try {
            if(is != null) is.close();
        } catch (IOException e) {
        }

        return categories;
    }
    public static void writeCategories(String file, Context context, ArrayList<CategoryRow> categories) {
        FileOutputStream fos;

        try {
            // MODE_PRIVATE without append replaces the file. Objects are written one by one, with
            // no count, and an empty list leaves only the stream header.
            fos = context.openFileOutput(file, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            for(int i = 0; i< categories.size(); i++){
                os.writeObject(categories.get(i));

            }
            Log.e(TAG, "wrote programs to internal memory programs.length " + categories.size());
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
