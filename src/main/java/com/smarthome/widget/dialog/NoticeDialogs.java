/*
 * Shows an alert with a fixed title and the given message, whose OK button opens the system
 * app-details settings screen for this app. The cancelable flag only decides whether Cancel also
 * ends the calling Activity; the dialog itself is built and shown in one call.
 */
package com.smarthome.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;

import com.xm.xmsmarthome.R;

public class NoticeDialogs {
    public static void show(Context context,String message,boolean cancelable){
        // With cancelable false the Cancel button still appears, but its listener is null, so
        // tapping it only closes the dialog.
        new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.important_note))
                .setMessage(message)
                .setNegativeButton(context.getString(android.R.string.cancel), cancelable ? new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only an Activity can be finished; for any other Context, Cancel just
                        // closes the dialog.
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }:null)
                .setPositiveButton(context.getString(android.R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openAppSettings(context);
                    }
                }).show();
    }
    private static void openAppSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI names which app's details page ACTION_APPLICATION_DETAILS_SETTINGS
        // opens, here the app that owns the context.
        Uri uri = Uri.parse("package:" + context.getPackageName());
        intent.setData(uri);
        context.startActivity(intent);
    }
}
