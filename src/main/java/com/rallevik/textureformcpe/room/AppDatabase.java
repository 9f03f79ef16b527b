package com.rallevik.textureformcpe.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.data.NewsRecord;
import app.db.NotificationDao;
import entity.NotificationEntity;

/**
 * The app's local Room database: received notifications and saved news. Callers query it on the
 * main thread, so main-thread queries are allowed.
 */
@Database(entities = {NotificationEntity.class, NewsRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;
    private static Context instanceContext;

    public abstract NotificationDao notificationDao();

    /**
     * The single database of the application. It is built again only for another application
     * context (a new application under test).
     */
    public static synchronized AppDatabase getDatabase(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instanceContext != app) {
            instance = Room.databaseBuilder(app, AppDatabase.class, "app_database.db")
                    .allowMainThreadQueries()
                    .build();
            instanceContext = app;
        }
        return instance;
    }
}
