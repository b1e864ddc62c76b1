/*
 * Sets up each home-screen widget so that a tap on its frame opens SettingsActivity.
 */
package com.calleza.wallpaper.sunset.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.calleza.wallpaper.sunset.R;
import com.calleza.wallpaper.sunset.SettingsActivity;

public class WidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager manager, int idList[]) {


        for (int i=0; i<idList.length; i++) {
            int appWidgetId = idList[i];
            Intent intent = new Intent(context, SettingsActivity.class);
            // Every widget uses the same intent and request code 0, so they all share one pending
            // intent.
            PendingIntent pending = PendingIntent.getActivity(context, 0, intent, 0);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(),R.layout.widget);
            remoteViews.setOnClickPendingIntent(R.id.widget_frame, pending);
            // Replaces that widget's whole view with the freshly built layout.
            manager.updateAppWidget(appWidgetId, remoteViews);
        }
    }
}
