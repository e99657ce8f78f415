// Stand-in for the tools library's history database: saves an entity's fields as one row of
// the table named after its class, in SQLite, with the values as parameters.
package com.waychel.tools.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class HistoryDb {
    final Context context;
    final String name;

    public HistoryDb(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    public void save(Object entity) {
        String columns = "";
        String marks = "";
        List<Object> values = new ArrayList<Object>();
        try {
            for (Field field : entity.getClass().getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    columns += (columns.length() == 0 ? "" : ",") + field.getName();
                    marks += (marks.length() == 0 ? "?" : ",?");
                    values.add(field.get(entity));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = entity.getClass().getSimpleName();
        SQLiteDatabase db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        try {
            db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + columns + ")");
            db.execSQL("INSERT INTO " + table + " (" + columns + ") VALUES (" + marks + ")", values.toArray());
        } finally {
            db.close();
        }
    }
}
