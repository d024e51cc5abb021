/*
 * Keeps the current AppConfiguration in a process-wide instance and mirrors it to a JSON file in
 * the app's files directory. init must run first: it creates the instance, writes the given
 * configuration and returns it. update rewrites the file and replaces the in-memory copy. The
 * static restore parses the file without replacing the in-memory copy. update and restore throw
 * NullPointerException before init, while get returns null then. I/O failures surface as the
 * unchecked InitializationException.
 */
package com.zenrano.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ZenranoAppConfiguration {

    private static final String SAVE_FILE_NAME = "latest_configuration";

    private static final Gson gson = new Gson();

    private static ZenranoAppConfiguration instance = null;

    private AppConfiguration appConfiguration;

    private final File saveFile;

    private ZenranoAppConfiguration(AppConfiguration appConfiguration, File saveFile) {
        this.appConfiguration = appConfiguration;
        this.saveFile = saveFile;
    }

    public static AppConfiguration init(Context context, AppConfiguration appConfiguration){
        File saveFile = new File(context.getFilesDir(), SAVE_FILE_NAME);
        instance =  new ZenranoAppConfiguration(appConfiguration, saveFile);
        instance.save();
        return instance.appConfiguration;
    }

    private void save(){
        save(appConfiguration);
    }

    /**
     * Replaces the file's contents with the new configuration, then makes it the in-memory one.
     */
    private void save(AppConfiguration appConfiguration){
        // Opening the FileWriter truncates the file; closing it writes the JSON out.
        try (FileWriter writer = new FileWriter(saveFile)) {
            gson.toJson(appConfiguration, writer);
        } catch (IOException e) {
            throw new InitializationException();
        }
        // Assigned only after the write succeeds, so a failed write leaves the previous
        // configuration in memory.
        this.appConfiguration = appConfiguration;
    }

    private AppConfiguration restore(){
        try (FileReader reader = new FileReader(saveFile)) {
            return gson.fromJson(reader, AppConfiguration.class);
        } catch (IOException e) {
            throw new InitializationException();
        }
    }

    public static void update(AppConfiguration appConfiguration){
        instance.save(appConfiguration);
    }

    public static AppConfiguration restore(Context context){
        return instance.restore();
    }

    public static AppConfiguration get(){
        return instance != null ? instance.appConfiguration : null;
    }

    private static class InitializationException extends RuntimeException {

    }
}
