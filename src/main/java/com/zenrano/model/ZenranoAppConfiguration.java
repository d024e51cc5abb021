package com.zenrano.model;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class ZenranoAppConfiguration {

    /**
     * Stored in the app's internal files directory.
     */
    private static final String SAVE_FILE_NAME = "latest_configuration";

    private static final Gson gson = new Gson();

    private static ZenranoAppConfiguration instance = null;

    private AppConfiguration appConfiguration;

    private final FileReader fileReader;

    private final FileWriter fileWriter;

    private ZenranoAppConfiguration(AppConfiguration appConfiguration, FileReader reader, FileWriter fileWriter ) {
        this.appConfiguration = appConfiguration;
        this.fileReader = reader;
        this.fileWriter = fileWriter;
    }

    /**
     * Replaces any earlier instance and writes the given configuration to the file at once.
     */
    public static AppConfiguration init(Context context, AppConfiguration appConfiguration){
        File saveFile = new File(context.getFilesDir(), SAVE_FILE_NAME);
        final FileWriter writer;
        final FileReader reader;
        try {
            // Opening the FileWriter truncates the file, so the previously saved configuration is
            // gone before the new one is written. The writer is opened before the reader.
            writer = new FileWriter(saveFile);
            reader = new FileReader(saveFile);
        } catch (IOException e) {
            // The IOException is replaced by an unchecked exception that does not keep the cause.
            throw new InitializationException();
        }
        instance =  new ZenranoAppConfiguration(appConfiguration, reader, writer);
        instance.save();
        return instance.appConfiguration;
    }

    private void save(){
        gson.toJson(appConfiguration, fileWriter);
    }

    /**
     * Writes the new configuration, then makes it the in-memory one.
     */
    private void save(AppConfiguration appConfiguration){
        gson.toJson(appConfiguration, fileWriter);
        this.appConfiguration = appConfiguration;
    }

    private AppConfiguration restore(){
        return gson.fromJson(fileReader, AppConfiguration.class);
    }

    /**
     * Requires init to have run first, because instance is null until then.
     */
    public static void update(AppConfiguration appConfiguration){
        instance.save(appConfiguration);
    }

    /**
     * Requires init to have run first. The context argument is not read.
     */
    public static AppConfiguration restore(Context context){
        return instance.restore();
    }

    /**
     * Returns null until init has run.
     */
    public static AppConfiguration get(){
        return instance != null ? instance.appConfiguration : null;
    }

    private static class InitializationException extends RuntimeException {

    }
}
